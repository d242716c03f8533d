/*
 * Defines a network payload reporting an offering's outcome: a success flag, a text message and an
 * unlocked tier number.
 */
package zallevik.network;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

public record OfferingResultPayload(boolean success, String message, int unlockedTier) implements class_8710 {
    public static final class_8710.class_9154<OfferingResultPayload> ID = new class_8710.class_9154<>(class_2960.method_60655("soulreaper-weapon-nnncwmxw", "offering_result"));
    /**
     * Fields are encoded in declaration order (boolean, then string, then integer) and decoded the
     * same way into the constructor; reordering either list makes the two ends misread each
     * other's bytes.
     */
    public static final class_9139<class_9129, OfferingResultPayload> CODEC = class_9139.method_56436(
            class_9135.field_48547, OfferingResultPayload::success,
            class_9135.field_48554, OfferingResultPayload::message,
            class_9135.field_48550, OfferingResultPayload::unlockedTier,
            OfferingResultPayload::new
    );

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return ID;
    }
}
