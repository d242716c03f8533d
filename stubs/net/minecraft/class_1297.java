// Stand-in for Minecraft's Entity (entity/Entity): id, position, velocity that moves it each tick (no gravity or drag: the
// stand-in world is empty space), a 0.6 x 1.8 box, the direction it faces and sneaking.
package net.minecraft;

import java.util.UUID;

public class class_1297 {
    public int field_6008;
    public int field_6012;
    public boolean field_6037;
    /** Where the entity looks; entities face +Z. */
    public class_243 look = new class_243(0, 0, 1);
    public boolean sneaking;

    private final UUID uuid = UUID.randomUUID();
    private final class_1937 world;
    private final class_5819 random = new class_5819();
    private class_243 pos;
    private class_243 velocity = class_243.ZERO;

    public class_1297(class_1937 world, class_243 pos) {
        this.world = world;
        this.pos = pos;
    }

    public UUID method_5667() {
        return uuid;
    }

    public class_1937 method_37908() {
        return world;
    }

    public class_243 method_19538() {
        return pos;
    }

    public double method_23317() {
        return pos.field_1352;
    }

    public double method_23318() {
        return pos.field_1351;
    }

    public double method_23321() {
        return pos.field_1350;
    }

    public class_2338 method_24515() {
        return new class_2338((int) Math.floor(pos.field_1352), (int) Math.floor(pos.field_1351), (int) Math.floor(pos.field_1350));
    }

    public class_238 method_5829() {
        return new class_238(pos.field_1352 - 0.3, pos.field_1351, pos.field_1350 - 0.3, pos.field_1352 + 0.3, pos.field_1351 + 1.8, pos.field_1350 + 0.3);
    }

    public double method_5707(class_243 point) {
        return pos.squaredDistanceTo(point);
    }

    public boolean method_5715() {
        return sneaking;
    }

    /** The stand-in world has no teams. */
    public boolean method_5722(class_1297 other) {
        return false;
    }

    /**
     * Fixed for every entity in this stub; Minecraft's eye height depends on type and pose.
     */
    public float method_5751() {
        return 1.62f;
    }

    public void method_5762(double x, double y, double z) {
        velocity = velocity.method_1031(x, y, z);
    }

    public void method_5783(class_3414 sound, float volume, float pitch) {
        world.sounds.add(sound.id().toString());
    }

    /**
     * Always true in this stub; Minecraft's Entity is not alive once removed.
     */
    public boolean method_5805() {
        return true;
    }

    /**
     * Ignores tickDelta and returns the set look; Minecraft computes it from pitch and yaw.
     */
    public class_243 method_5828(float tickDelta) {
        return look;
    }

    public class_8109 method_48923() {
        return world.method_48963();
    }

    public class_5819 method_59922() {
        return random;
    }

    public void method_5639(float seconds) {
        // nothing burns in the stand-in world
    }

    public boolean method_64397(class_3218 world, class_1282 source, float amount) {
        return false;
    }

    public void method_5773() {
        field_6012++;
        pos = pos.method_1019(velocity);
        // Clearing velocity makes each push last one tick, unlike Minecraft, where velocity
        // carries over.
        velocity = class_243.ZERO;
    }
}
