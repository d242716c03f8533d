/*
 * Defines a network payload carrying one string, the offered item's ID.
 */
package zallevik.network;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

public record OfferingPayload(String offeredItemId) implements class_8710 {
    public static final class_8710.class_9154<OfferingPayload> ID = new class_8710.class_9154<>(class_2960.method_60655("soulreaper-weapon-nnncwmxw", "offering"));
    /**
     * The codec serializes offeredItemId as a string and rebuilds the record through its
     * constructor, so the field order here must match on both ends.
     */
    public static final class_9139<class_9129, OfferingPayload> CODEC = class_9139.method_56434(
            class_9135.field_48554, OfferingPayload::offeredItemId,
            OfferingPayload::new
    );

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return ID;
    }
}
