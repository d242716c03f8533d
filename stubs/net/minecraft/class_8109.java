// Stand-in for Minecraft's DamageSources (entity/damage/DamageSources): the damage sources the mod and the stand-in game deal.
package net.minecraft;

import java.util.Set;

public final class class_8109 {
    public class_1282 method_48802(class_1657 attacker) {
        return new class_1282("player", Set.of());
    }

    public class_1282 method_48829() {
        return new class_1282("outOfWorld", Set.of());
    }

    /** Landing from a height (the stand-in game's fall command). */
    public class_1282 fall() {
        return new class_1282("fall", Set.of(class_8103.field_42250));
    }
}
