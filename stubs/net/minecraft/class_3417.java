// Stand-in for Minecraft's SoundEvents (sound/SoundEvents): the sounds the mod plays, each named after its field (the stand-in plays no audio).
package net.minecraft;

public final class class_3417 {
    public static final class_3414 field_14559 = of("field_14559");
    public static final class_3414 field_14671 = of("field_14671");
    public static final class_3414 field_14698 = of("field_14698");
    public static final class_3414 field_14703 = of("field_14703");
    public static final class_3414 field_14706 = of("field_14706");
    public static final class_3414 field_14785 = of("field_14785");
    public static final class_3414 field_14792 = of("field_14792");
    public static final class_3414 field_14865 = of("field_14865");
    public static final class_3414 field_14981 = of("field_14981");
    public static final class_3414 field_17265 = of("field_17265");
    public static final class_3414 field_23116 = of("field_23116");
    public static final class_6880<class_3414> field_14624 = class_6880.of(of("field_14624"));
    public static final class_6880<class_3414> field_14725 = class_6880.of(of("field_14725"));
    public static final class_6880<class_3414> field_15152 = class_6880.of(of("field_15152"));

    private static class_3414 of(String name) {
        // These ids are the field names, unlike Minecraft's sound ids.
        return new class_3414(class_2960.method_60655("minecraft", name));
    }
}
