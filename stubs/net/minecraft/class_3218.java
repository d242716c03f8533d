// Stand-in for Minecraft's ServerWorld (server/world/ServerWorld).
package net.minecraft;

import java.util.UUID;

public class class_3218 extends class_1937 {
    public class_3218() {
        super(false);
    }

    public int method_65096(class_2398.Effect effect, double x, double y, double z, int count, double dx, double dy, double dz, double speed) {
        particles += count;
        // Returns count, not Minecraft's count of players reached.
        return count;
    }

    public class_1297 method_66347(UUID uuid) {
        for (class_1297 e : entities) if (e.method_5667().equals(uuid)) return e;
        return null;
    }
}
