// Stand-in for Minecraft's World (world/World): time, entities, damage sources, and an empty space with no blocks. Sounds and
// particles are counted, not played or drawn.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

public class class_1937 {
    public final boolean field_9236;
    public final class_5819 field_9229 = new class_5819();
    public final List<class_1297> entities = new ArrayList<>();
    public final List<String> sounds = new ArrayList<>();
    public int particles;
    public long time;
    private final class_8109 damageSources = new class_8109();

    protected class_1937(boolean isClient) {
        this.field_9236 = isClient;
    }

    public long method_8510() {
        return time;
    }

    public <T extends class_1297> List<T> method_8390(Class<T> type, class_238 box, Predicate<? super T> predicate) {
        List<T> found = new ArrayList<>();
        for (class_1297 e : entities) {
            if (type.isInstance(e) && e.method_5829().intersects(box) && predicate.test(type.cast(e))) found.add(type.cast(e));
        }
        return found;
    }

    /** Nothing to hit: the ray runs to its end. */
    public class_3965 method_17742(class_3959 context) {
        return new class_3965(class_239.class_240.MISS, context.end);
    }

    public void method_43128(class_1657 except, double x, double y, double z, class_3414 sound, class_3419 category, float volume, float pitch) {
        sounds.add(sound.id().toString());
    }

    public void method_60511(class_1657 except, double x, double y, double z, class_6880<class_3414> sound, class_3419 category, float volume, float pitch) {
        method_43128(except, x, y, z, sound.comp_349(), category, volume, pitch);
    }

    public void method_8396(class_1657 except, class_2338 pos, class_3414 sound, class_3419 category, float volume, float pitch) {
        method_43128(except, pos.x(), pos.y(), pos.z(), sound, category, volume, pitch);
    }

    public class_8109 method_48963() {
        return damageSources;
    }

    /** One tick: the time advances and each entity ticks. */
    public void tick() {
        time++;
        for (int i = 0; i < entities.size(); i++) entities.get(i).method_5773();
    }
}
