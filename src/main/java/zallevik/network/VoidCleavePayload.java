/*
 * Defines a field-less network payload; its type ID carries the whole message.
 */
package zallevik.network;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

public record VoidCleavePayload() implements class_8710 {
    public static final class_8710.class_9154<VoidCleavePayload> ID = new class_8710.class_9154<>(class_2960.method_60655("soulreaper-weapon-nnncwmxw", "void_cleave"));
    /**
     * Sends no bytes and decodes to this one shared instance, since the record holds no state.
     */
    public static final class_9139<class_9129, VoidCleavePayload> CODEC = class_9139.method_56431(new VoidCleavePayload());

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return ID;
    }
}
