// Stand-in for Minecraft's StatusEffects (entity/effect/StatusEffects): the effects the mod gives.
package net.minecraft;

public final class class_1294 {
    public static final class_6880<Effect> field_5911 = class_6880.of(new Effect("weakness"));
    public static final class_6880<Effect> field_5920 = class_6880.of(new Effect("wither"));
    public static final class_6880<Effect> field_5924 = class_6880.of(new Effect("regeneration"));
    public static final class_6880<Effect> field_5925 = class_6880.of(new Effect("night_vision"));

    /** A status effect (StatusEffect in Minecraft). */
    public record Effect(String name) {
    }
}
