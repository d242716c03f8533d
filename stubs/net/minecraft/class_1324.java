// Stand-in for Minecraft's EntityAttributeInstance (entity/attribute/EntityAttributeInstance): a base value and its modifiers by id.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;

public final class class_1324 {
    private final double base;
    private final Map<class_2960, class_1322> modifiers = new LinkedHashMap<>();

    public class_1324(double base) {
        this.base = base;
    }

    public class_1322 method_6199(class_2960 id) {
        return modifiers.get(id);
    }

    public boolean method_6200(class_2960 id) {
        return modifiers.remove(id) != null;
    }

    public void method_26835(class_1322 modifier) {
        if (modifiers.putIfAbsent(modifier.id(), modifier) != null) {
            throw new IllegalArgumentException("Modifier is already applied on this attribute: " + modifier.id());
        }
    }

    public double value() {
        double value = base;
        // Only two of Minecraft's three operations count, and the result is not clamped to the
        // attribute's range.
        for (class_1322 m : modifiers.values()) if (m.operation() == class_1322.class_1323.field_6328) value += m.comp_2449();
        for (class_1322 m : modifiers.values()) if (m.operation() == class_1322.class_1323.field_6331) value *= 1.0 + m.comp_2449();
        return value;
    }
}
