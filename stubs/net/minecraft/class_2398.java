// Stand-in for Minecraft's ParticleTypes (particle/ParticleTypes): the particle effects the mod spawns, named after their fields.
package net.minecraft;

public final class class_2398 {
    public static final Effect field_11227 = new Effect("field_11227");
    public static final Effect field_11236 = new Effect("field_11236");
    public static final Effect field_38908 = new Effect("field_38908");

    /** A particle effect (ParticleEffect in Minecraft). */
    public record Effect(String name) {
    }
}
