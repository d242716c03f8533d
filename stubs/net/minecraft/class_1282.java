// Stand-in for Minecraft's DamageSource (entity/damage/DamageSource): a named kind of damage and its tags.
package net.minecraft;

import java.util.Set;

public final class class_1282 {
    public final String name;
    private final Set<class_6862<class_1282>> tags;

    public class_1282(String name, Set<class_6862<class_1282>> tags) {
        this.name = name;
        this.tags = tags;
    }

    public boolean method_48789(class_6862<class_1282> tag) {
        return tags.contains(tag);
    }
}
