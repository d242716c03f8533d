// Stand-in for Minecraft's RegistryEntry (registry/entry/RegistryEntry): a reference to a registered value.
package net.minecraft;

public interface class_6880<T> {
    T comp_349();

    static <T> class_6880<T> of(T value) {
        return () -> value;
    }
}
