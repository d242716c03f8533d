// Stand-in for Minecraft's PlayerEntity (entity/player/PlayerEntity): inventory, abilities, hands from the inventory. It declares
// damage and tick, the mixin's targets.
package net.minecraft;

public class class_1657 extends class_1309 {
    private final class_1661 inventory = new class_1661();
    private final class_1656 abilities = new class_1656();

    public class_1657(class_1937 world, class_243 pos) {
        super(world, pos);
    }

    public class_1661 method_31548() {
        return inventory;
    }

    public class_1656 method_31549() {
        return abilities;
    }

    @Override
    public class_1799 method_5998(class_1268 hand) {
        return inventory.method_5438(hand == class_1268.MAIN_HAND ? inventory.selectedSlot : class_1661.OFF_HAND);
    }

    /**
     * The mixin targets this override, so it must stay declared here even though it only calls
     * super.
     */
    @Override
    public boolean method_64397(class_3218 world, class_1282 source, float amount) {
        return super.method_64397(world, source, amount);
    }

    /**
     * Kept declared here as a mixin target, like the damage override above.
     */
    @Override
    public void method_5773() {
        super.method_5773();
    }
}
