/*
 * Each client tick, reads the held Soulreaper weapon's custom data and spawns a ring of particles
 * for every art whose state is running: one at the inferno start point, a rising spiral at the
 * void point, and two small rings around the player for dash and judgment. Nothing is kept between
 * ticks. The rings turn with the world time, so two ticks with the same time give the same angles.
 * The callback exists only after register() has run.
 */
package zallevik;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.minecraft.class_1799;
import net.minecraft.class_2398;
import net.minecraft.class_2487;
import net.minecraft.class_638;
import net.minecraft.class_746;
import net.minecraft.class_9279;
import net.minecraft.class_9334;

@Environment(EnvType.CLIENT)
public class SoulreaperVfxRenderer {
    /** Client particles for each art whose state the held weapon's custom data shows running. */
    public static void register() {
        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            class_746 player = client.field_1724;
            class_638 world = client.field_1687;
            // Both are null before a world is joined, so returning early keeps the lookups below
            // from failing.
            if (player == null || world == null) return;
            class_1799 held = player.method_6047();
            // An empty hand or any other item ends the tick, because only this weapon's data
            // carries the keys read below.
            if (!held.method_31574(SoulreaperWeapon.SoulreaperWeapon_ITEM)) return;
            // A stack with no custom data yields the empty default, so every lookup below falls
            // back to its orElse value.
            class_2487 nbt = held.method_58695(class_9334.field_49628, class_9279.field_49302).method_57461();

            // A stage counts as running from 0 upward; an absent key reads -1, so no ring is
            // drawn.
            boolean inferno = nbt.method_10550("IRStage").orElse(-1) >= 0;
            boolean voidCleave = nbt.method_10550("V3Stage").orElse(-1) >= 0;
            // DashTicks counts only while above zero; an absent key reads 0.
            boolean dash = nbt.method_10550("DashTicks").orElse(0) > 0;
            boolean judgment = nbt.method_10577("JActive").orElse(false);
            // A missing start point falls back to the player's position, so the ring is drawn
            // around the player instead.
            double irX = nbt.method_10574("IRStartX").orElse(player.method_23317());
            double irY = nbt.method_10574("IRStartY").orElse(player.method_23318());
            double irZ = nbt.method_10574("IRStartZ").orElse(player.method_23321());
            double vx = nbt.method_10574("VoidX").orElse(player.method_23317());
            double vy = nbt.method_10574("VoidY").orElse(player.method_23318());
            double vz = nbt.method_10574("VoidZ").orElse(player.method_23321());
            double px = player.method_23317(), py = player.method_23318(), pz = player.method_23321();

            // World time times 0.25 radians turns each ring once about every 25 ticks (2π / 0.25 ≈
            // 25.1).
            double spin = world.method_8510() * 0.25;
            // Twelve points spaced π/6 apart close a full circle; for example, i = 3 sits 90° past
            // the spin angle.
            for (int i = 0; i < 12; i++) {
                double a = spin + i * (Math.PI / 6.0);
                double cos = Math.cos(a), sin = Math.sin(a);
                if (inferno) world.method_8406(class_2398.field_11236, irX + cos * 2.0, irY, irZ + sin * 2.0, 0.0, 0.05, 0.0);
                // Each point also climbs 0.5 blocks, so the twelve points spiral from vy up to vy
                // + 5.5.
                if (voidCleave) world.method_8406(class_2398.field_38908, vx + cos * 3.5, vy + i * 0.5, vz + sin * 3.5, 0.0, 0.0, 0.0);
                if (dash) world.method_8406(class_2398.field_11227, px + cos * 0.3, py + 1.0, pz + sin * 0.3, 0.0, 0.0, 0.0);
                if (judgment) world.method_8406(class_2398.field_11236, px + cos * 1.2, py + 2.5, pz + sin * 1.2, 0.0, 0.0, 0.0);
            }
        });
    }
}
