// Stand-in for Minecraft's ClientWorld (client/world/ClientWorld).
package net.minecraft;

public class class_638 extends class_1937 {
    public class_638() {
        super(true);
    }

    /**
     * Only counts the particle; Minecraft spawns it.
     */
    public void method_8406(class_2398.Effect effect, double x, double y, double z, double vx, double vy, double vz) {
        particles++;
    }
}
