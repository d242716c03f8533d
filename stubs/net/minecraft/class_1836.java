// Stand-in for Minecraft's TooltipType (item/tooltip/TooltipType): passed to appendTooltip, unused.
package net.minecraft;

public interface class_1836 {
}
