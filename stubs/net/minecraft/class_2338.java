// Stand-in for Minecraft's BlockPos (util/math/BlockPos): the block an entity stands in.
package net.minecraft;

public record class_2338(int x, int y, int z) {
}
