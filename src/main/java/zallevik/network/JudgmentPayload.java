/*
 * Defines a network payload with no fields, so receiving it is the whole message; its codec reads
 * and writes no bytes.
 */
package zallevik.network;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

public record JudgmentPayload() implements class_8710 {
    public static final class_8710.class_9154<JudgmentPayload> ID = new class_8710.class_9154<>(class_2960.method_60655("soulreaper-weapon-nnncwmxw", "judgment"));
    public static final class_9139<class_9129, JudgmentPayload> CODEC = class_9139.method_56431(new JudgmentPayload());

    /**
     * Reports the static ID used to route this payload to its codec.
     */
    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return ID;
    }
}
