// Stand-in for Minecraft's Items (item/Items): the vanilla items the mod takes as offerings, registered under their minecraft ids.
package net.minecraft;

public final class class_1802 {
    public static final class_1792 field_8603 = register("diamond_block");
    public static final class_1792 field_22020 = register("netherite_ingot");
    public static final class_1792 field_8137 = register("nether_star");

    static {
        register("emerald_block");
        register("iron_block");
    }

    private static class_1792 register(String path) {
        class_5321<class_1792> key = class_5321.method_29179(class_7924.field_41197, class_2960.method_60655("minecraft", path));
        return class_2378.method_39197(class_7923.field_41178, key, new class_1792(new class_1792.class_1793().method_63686(key)));
    }
}
