// Stand-in for Minecraft's Item (item/Item) with its Settings and TooltipContext: the overridable behaviour the mod's item uses.
package net.minecraft;

import java.util.function.Consumer;

public class class_1792 implements class_1935 {
    private final class_1793 settings;

    public class_1792(class_1793 settings) {
        this.settings = settings;
    }

    public int maxCount() {
        return settings.maxCount;
    }

    public int maxDamage() {
        return settings.maxDamage;
    }

    /** The attack damage that a sword's settings add to a hit. */
    public float attackDamage() {
        return settings.attackDamage;
    }

    public boolean method_7886(class_1799 stack) {
        return false;
    }

    public class_1799 method_7854() {
        return new class_1799(this);
    }

    public void method_67187(class_1799 stack, class_9635 context, class_10712 displayComponent,
                             Consumer<class_2561> textConsumer, class_1836 type) {
    }

    public class_1269 method_7836(class_1937 world, class_1657 user, class_1268 hand) {
        return class_1269.PASS;
    }

    public void method_7873(class_1799 stack, class_1309 target, class_1309 attacker) {
    }

    public static class class_1793 {
        private int maxCount = 64;
        private int maxDamage;
        private float attackDamage;

        public class_1793 method_7889(int maxCount) {
            this.maxCount = maxCount;
            return this;
        }

        public class_1793 method_7895(int maxDamage) {
            this.maxDamage = maxDamage;
            this.maxCount = 1;
            return this;
        }

        /** The stand-in keeps no key: the registry holds the id. */
        public class_1793 method_63686(class_5321<class_1792> key) {
            return this;
        }

        public class_1793 method_66333(class_9886 material, float attackDamage, float attackSpeed) {
            this.attackDamage = attackDamage;
            this.maxCount = 1;
            return this;
        }
    }

    public interface class_9635 {
    }
}
