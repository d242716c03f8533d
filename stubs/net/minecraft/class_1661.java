// Stand-in for Minecraft's PlayerInventory (entity/player/PlayerInventory): 36 main slots (0-8 the hotbar), then the off hand.
package net.minecraft;

import java.util.Arrays;

public class class_1661 {
    public static final int OFF_HAND = 36;
    public int selectedSlot;
    private final class_1799[] stacks = new class_1799[37];

    public class_1661() {
        Arrays.fill(stacks, class_1799.field_8037);
    }

    public class_1799 method_5438(int slot) {
        return stacks[slot];
    }

    public void setStack(int slot, class_1799 stack) {
        stacks[slot] = stack;
    }

    public int method_5439() {
        return stacks.length;
    }
}
