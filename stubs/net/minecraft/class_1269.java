// Stand-in for Minecraft's ActionResult (util/ActionResult): the results of an item use.
package net.minecraft;

/**
 * Only three results, none carrying data, unlike Minecraft's ActionResult, which has more, such as
 * CONSUME.
 */
public interface class_1269 {
    class_9860 field_5812 = new class_9860();
    class_9857 field_5814 = new class_9857();
    class_1269 PASS = new class_1269() {
        @Override
        public String toString() {
            return "PASS";
        }
    };

    final class class_9860 implements class_1269 {
        @Override
        public String toString() {
            return "SUCCESS";
        }
    }

    final class class_9857 implements class_1269 {
        @Override
        public String toString() {
            return "FAIL";
        }
    }
}
