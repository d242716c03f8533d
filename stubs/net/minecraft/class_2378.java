// Stand-in for Minecraft's Registry (registry/Registry): entries stored under their ids.
package net.minecraft;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class class_2378<T> {
    private final Map<class_2960, T> byId = new LinkedHashMap<>();
    private final Map<T, class_2960> ids = new HashMap<>();

    public static <V, T extends V> T method_39197(class_2378<V> registry, class_5321<V> key, T entry) {
        if (registry.byId.putIfAbsent(key.value(), entry) != null) throw new IllegalStateException("Duplicate registration: " + key.value());
        registry.ids.put(entry, key.value());
        return entry;
    }

    public class_2960 method_10221(T entry) {
        return ids.get(entry);
    }

    /** The entry under an id, or null (the stand-in game's give command). */
    public T get(class_2960 id) {
        return byId.get(id);
    }
}
