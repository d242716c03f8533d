// Stand-in for Minecraft's ItemConvertible (item/ItemConvertible): what an item group entry or a stack is made from.
package net.minecraft;

public interface class_1935 {
}
