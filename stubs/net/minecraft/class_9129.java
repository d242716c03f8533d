// Stand-in for Minecraft's RegistryByteBuf (network/RegistryByteBuf): a growing byte buffer written, then read in order.
package net.minecraft;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

public class class_9129 {
    private byte[] bytes = new byte[32];
    private int written;
    private int read;

    public void writeByte(int b) {
        if (written == bytes.length) bytes = Arrays.copyOf(bytes, written * 2);
        bytes[written++] = (byte) b;
    }

    public int readByte() {
        if (read >= written) throw new IndexOutOfBoundsException("No more bytes to read");
        // Returns 0 to 255 here, whereas Netty's readByte returns a signed byte.
        return bytes[read++] & 0xFF;
    }

    public void writeVarInt(int value) {
        while ((value & ~0x7F) != 0) {
            writeByte((value & 0x7F) | 0x80);
            value >>>= 7;
        }
        writeByte(value);
    }

    public int readVarInt() {
        int value = 0;
        for (int shift = 0; ; shift += 7) {
            int b = readByte();
            value |= (b & 0x7F) << shift;
            if ((b & 0x80) == 0) return value;
            if (shift >= 28) throw new IllegalStateException("VarInt too big");
        }
    }

    public void writeLong(long value) {
        for (int i = 56; i >= 0; i -= 8) writeByte((int) (value >>> i));
    }

    public long readLong() {
        long value = 0;
        for (int i = 0; i < 8; i++) value = (value << 8) | readByte();
        return value;
    }

    public void writeString(String s) {
        // This stub sets no length limit, unlike Minecraft's 32767-character cap.
        byte[] utf8 = s.getBytes(StandardCharsets.UTF_8);
        writeVarInt(utf8.length);
        for (byte b : utf8) writeByte(b);
    }

    public String readString() {
        byte[] utf8 = new byte[readVarInt()];
        for (int i = 0; i < utf8.length; i++) utf8[i] = (byte) readByte();
        return new String(utf8, StandardCharsets.UTF_8);
    }
}
