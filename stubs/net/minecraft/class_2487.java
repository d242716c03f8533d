// Stand-in for Minecraft's NbtCompound (nbt/NbtCompound), 1.21.5: typed getters return Optional, and a number reads back under any numeric type.
package net.minecraft;

import java.util.Map;
import java.util.Optional;
import java.util.TreeMap;

/**
 * The text is Java's map form, {key=value}, unlike Minecraft's NbtCompound, whose text is SNBT
 * with typed suffixes, such as 1L for a long.
 */
public final class class_2487 {
    private final Map<String, Object> values = new TreeMap<>();

    public void method_10569(String key, int value) {
        values.put(key, value);
    }

    public void method_10544(String key, long value) {
        values.put(key, value);
    }

    public void method_10549(String key, double value) {
        values.put(key, value);
    }

    /** Booleans are stored as bytes, as in NBT. */
    public void method_10556(String key, boolean value) {
        values.put(key, (byte) (value ? 1 : 0));
    }

    public void method_10582(String key, String value) {
        values.put(key, value);
    }

    public void method_10551(String key) {
        values.remove(key);
    }

    public Optional<Integer> method_10550(String key) {
        return number(key).map(Number::intValue);
    }

    public Optional<Long> method_10537(String key) {
        return number(key).map(Number::longValue);
    }

    public Optional<Double> method_10574(String key) {
        return number(key).map(Number::doubleValue);
    }

    public Optional<Boolean> method_10577(String key) {
        return number(key).map(n -> n.byteValue() != 0);
    }

    public Optional<String> method_10558(String key) {
        return values.get(key) instanceof String s ? Optional.of(s) : Optional.empty();
    }

    private Optional<Number> number(String key) {
        return values.get(key) instanceof Number n ? Optional.of(n) : Optional.empty();
    }

    public class_2487 copy() {
        class_2487 copy = new class_2487();
        copy.values.putAll(values);
        return copy;
    }

    @Override
    public String toString() {
        return values.toString();
    }
}
