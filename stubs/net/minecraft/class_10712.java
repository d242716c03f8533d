// Stand-in for Minecraft's TooltipDisplayComponent (component/type/TooltipDisplayComponent): passed to appendTooltip, unused.
package net.minecraft;

public interface class_10712 {
}
