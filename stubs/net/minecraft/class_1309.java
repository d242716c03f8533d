// Stand-in for Minecraft's LivingEntity (entity/LivingEntity): health from the max health attribute, damage, status effects, hands.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;

public class class_1309 extends class_1297 {
    public final Map<class_6880<class_1294.Effect>, class_1293> effects = new LinkedHashMap<>();
    private final Map<class_6880<class_5134.Attribute>, class_1324> attributes = new LinkedHashMap<>();
    private float health;

    public class_1309(class_1937 world, class_243 pos) {
        super(world, pos);
        for (class_6880<class_5134.Attribute> a : java.util.List.of(class_5134.field_23716, class_5134.field_23719)) {
            attributes.put(a, new class_1324(a.comp_349().base()));
        }
        health = getMaxHealth();
    }

    public class_1324 method_5996(class_6880<class_5134.Attribute> attribute) {
        return attributes.get(attribute);
    }

    public float getMaxHealth() {
        return (float) attributes.get(class_5134.field_23716).value();
    }

    public float getHealth() {
        return Math.min(health, getMaxHealth());
    }

    public class_1799 method_5998(class_1268 hand) {
        // Every hand is empty in this stub; Minecraft returns the equipped stack.
        return class_1799.field_8037;
    }

    public class_1799 method_6047() {
        return method_5998(class_1268.MAIN_HAND);
    }

    public class_1799 method_6079() {
        return method_5998(class_1268.OFF_HAND);
    }

    public boolean method_6092(class_1293 effect) {
        // Replaces any existing effect outright, unlike Minecraft, which merges with it.
        effects.put(effect.type, effect);
        return true;
    }

    @Override
    public boolean method_5805() {
        return getHealth() > 0;
    }

    @Override
    public boolean method_64397(class_3218 world, class_1282 source, float amount) {
        if (!method_5805()) return false;
        // Full damage here, with no armour or invulnerability ticks.
        health = Math.max(0, getHealth() - amount);
        return true;
    }

    @Override
    public void method_5773() {
        super.method_5773();
        health = getHealth();
        effects.values().removeIf(e -> --e.duration <= 0);
    }
}
