// Stand-in for Minecraft's DamageTypeTags (registry/tag/DamageTypeTags): the fall damage tag.
package net.minecraft;

public final class class_8103 {
    public static final class_6862<class_1282> field_42250 = new class_6862<>(class_2960.method_60655("minecraft", "is_fall"));
}
