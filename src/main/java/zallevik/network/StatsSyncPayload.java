/*
 * Defines a network payload carrying a stat snapshot of two doubles, two integers and three
 * booleans.
 */
package zallevik.network;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

public record StatsSyncPayload(
        double attackPoints, double hpHeartsBonus, int piercePercent, int armorBonus,
        boolean t2, boolean t3, boolean t4
) implements class_8710 {
    public static final class_8710.class_9154<StatsSyncPayload> ID = new class_8710.class_9154<>(class_2960.method_60655("soulreaper-weapon-nnncwmxw", "stats_sync"));
    /**
     * Fields are written in the listed order and passed positionally to the constructor on decode;
     * swapping two same-typed entries, such as attackPoints and hpHeartsBonus, would still decode
     * but exchange their values.
     */
    public static final class_9139<class_9129, StatsSyncPayload> CODEC = class_9139.method_64265(
            class_9135.field_48553, StatsSyncPayload::attackPoints,
            class_9135.field_48553, StatsSyncPayload::hpHeartsBonus,
            class_9135.field_48550, StatsSyncPayload::piercePercent,
            class_9135.field_48550, StatsSyncPayload::armorBonus,
            class_9135.field_48547, StatsSyncPayload::t2,
            class_9135.field_48547, StatsSyncPayload::t3,
            class_9135.field_48547, StatsSyncPayload::t4,
            StatsSyncPayload::new
    );

    /**
     * Returns the ID naming this payload type.
     */
    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return ID;
    }
}
