// Stand-in for Minecraft's DefaultedRegistry (registry/DefaultedRegistry): a registry whose unknown entries have a default id.
package net.minecraft;

public class class_7922<T> extends class_2378<T> {
    private final class_2960 defaultId;

    public class_7922(class_2960 defaultId) {
        this.defaultId = defaultId;
    }

    @Override
    public class_2960 method_10221(T entry) {
        class_2960 id = super.method_10221(entry);
        return id != null ? id : defaultId;
    }
}
