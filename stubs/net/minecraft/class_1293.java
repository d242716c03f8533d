// Stand-in for Minecraft's StatusEffectInstance (entity/effect/StatusEffectInstance): an effect, its ticks left and its amplifier.
package net.minecraft;

public final class class_1293 {
    public final class_6880<class_1294.Effect> type;
    public final int amplifier;
    int duration;

    /**
     * The ambient and showParticles flags are ignored in this stub; Minecraft stores both.
     */
    public class_1293(class_6880<class_1294.Effect> type, int duration, int amplifier, boolean ambient, boolean showParticles) {
        this.type = type;
        this.duration = duration;
        this.amplifier = amplifier;
    }

    public class_1293(class_6880<class_1294.Effect> type, int duration, int amplifier) {
        this(type, duration, amplifier, false, true);
    }

    @Override
    public String toString() {
        return type.comp_349().name() + " " + (amplifier + 1) + " (" + duration + " ticks)";
    }
}
