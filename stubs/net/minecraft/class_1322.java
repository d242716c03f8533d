// Stand-in for Minecraft's EntityAttributeModifier (entity/attribute/EntityAttributeModifier) and its Operation.
package net.minecraft;

public record class_1322(class_2960 id, double comp_2449, class_1323 operation) {
    public enum class_1323 {
        /** Adds to the base value. */
        field_6328,
        /** Multiplies the total by (1 + value). */
        field_6331
    }
}
