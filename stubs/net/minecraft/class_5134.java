// Stand-in for Minecraft's EntityAttributes (entity/attribute/EntityAttributes): the attributes the mod changes, with their player base values.
package net.minecraft;

public final class class_5134 {
    public static final class_6880<Attribute> field_23716 = class_6880.of(new Attribute("max_health", 20.0));
    public static final class_6880<Attribute> field_23719 = class_6880.of(new Attribute("movement_speed", 0.1));

    /** An attribute (EntityAttribute in Minecraft) and its base value. */
    public record Attribute(String name, double base) {
    }
}
