// Stand-in for Minecraft's RenderTickCounter (client/render/RenderTickCounter): passed to the HUD callback, unused.
package net.minecraft;

/**
 * Empty here; the game's interface declares the tick-delta getters.
 */
public interface class_9779 {
}
