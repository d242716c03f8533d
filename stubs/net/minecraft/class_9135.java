// Stand-in for Minecraft's PacketCodecs (network/codec/PacketCodecs): the codecs of the mod's payload fields.
package net.minecraft;

public final class class_9135 {
    public static final class_9139<class_9129, Boolean> field_48547 = class_9139.of((buf, v) -> buf.writeByte(v ? 1 : 0), buf -> buf.readByte() != 0);
    public static final class_9139<class_9129, Integer> field_48550 = class_9139.of(class_9129::writeVarInt, class_9129::readVarInt);
    public static final class_9139<class_9129, Double> field_48553 =
            class_9139.of((buf, v) -> buf.writeLong(Double.doubleToLongBits(v)), buf -> Double.longBitsToDouble(buf.readLong()));
    /**
     * No length cap, unlike Minecraft's STRING codec.
     */
    public static final class_9139<class_9129, String> field_48554 = class_9139.of(class_9129::writeString, class_9129::readString);
}
