// Stand-in for Minecraft's SoundEvent (sound/SoundEvent): a sound's id.
package net.minecraft;

public record class_3414(class_2960 id) {
}
