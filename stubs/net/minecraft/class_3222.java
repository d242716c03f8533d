// Stand-in for Minecraft's ServerPlayerEntity (server/network/ServerPlayerEntity): a player in the server world.
package net.minecraft;

public class class_3222 extends class_1657 {
    public class_3222(class_3218 world, class_243 pos) {
        super(world, pos);
    }
}
