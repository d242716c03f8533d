// Stand-in for Minecraft's PacketCodec (network/codec/PacketCodec): writes a value to a buffer and reads it back.
package net.minecraft;

import java.util.function.BiConsumer;
import java.util.function.Function;

import com.mojang.datafixers.util.Function3;
import com.mojang.datafixers.util.Function7;

public interface class_9139<B, V> {
    V decode(B buf);

    void encode(B buf, V value);

    static <B, V> class_9139<B, V> of(BiConsumer<B, V> encoder, Function<B, V> decoder) {
        return new class_9139<>() {
            @Override
            public V decode(B buf) {
                return decoder.apply(buf);
            }

            @Override
            public void encode(B buf, V value) {
                encoder.accept(buf, value);
            }
        };
    }

    static <B, V> class_9139<B, V> method_56431(V value) {
        // This codec writes nothing and decodes to the given value whatever is passed to encode,
        // whereas Minecraft's unit codec throws when asked to encode a value not equal to that
        // one.
        return of((buf, v) -> { }, buf -> value);
    }

    static <B, C, T1> class_9139<B, C> method_56434(class_9139<? super B, T1> codec1, Function<C, T1> from1, Function<T1, C> to) {
        return of((buf, v) -> codec1.encode(buf, from1.apply(v)), buf -> to.apply(codec1.decode(buf)));
    }

    static <B, C, T1, T2, T3> class_9139<B, C> method_56436(
            class_9139<? super B, T1> codec1, Function<C, T1> from1,
            class_9139<? super B, T2> codec2, Function<C, T2> from2,
            class_9139<? super B, T3> codec3, Function<C, T3> from3,
            Function3<T1, T2, T3, C> to) {
        return of((buf, v) -> {
            codec1.encode(buf, from1.apply(v));
            codec2.encode(buf, from2.apply(v));
            codec3.encode(buf, from3.apply(v));
        }, buf -> to.apply(codec1.decode(buf), codec2.decode(buf), codec3.decode(buf)));
    }

    static <B, C, T1, T2, T3, T4, T5, T6, T7> class_9139<B, C> method_64265(
            class_9139<? super B, T1> codec1, Function<C, T1> from1,
            class_9139<? super B, T2> codec2, Function<C, T2> from2,
            class_9139<? super B, T3> codec3, Function<C, T3> from3,
            class_9139<? super B, T4> codec4, Function<C, T4> from4,
            class_9139<? super B, T5> codec5, Function<C, T5> from5,
            class_9139<? super B, T6> codec6, Function<C, T6> from6,
            class_9139<? super B, T7> codec7, Function<C, T7> from7,
            Function7<T1, T2, T3, T4, T5, T6, T7, C> to) {
        return of((buf, v) -> {
            codec1.encode(buf, from1.apply(v));
            codec2.encode(buf, from2.apply(v));
            codec3.encode(buf, from3.apply(v));
            codec4.encode(buf, from4.apply(v));
            codec5.encode(buf, from5.apply(v));
            codec6.encode(buf, from6.apply(v));
            codec7.encode(buf, from7.apply(v));
        }, buf -> to.apply(codec1.decode(buf), codec2.decode(buf), codec3.decode(buf), codec4.decode(buf),
                codec5.decode(buf), codec6.decode(buf), codec7.decode(buf)));
    }
}
