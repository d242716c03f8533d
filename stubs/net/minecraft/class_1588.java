// Stand-in for Minecraft's HostileEntity (entity/mob/HostileEntity): a hostile mob.
package net.minecraft;

public class class_1588 extends class_1309 {
    public class_1588(class_1937 world, class_243 pos) {
        super(world, pos);
    }
}
