/*
 * Adds Soulreaper behaviour to class_1657 through two injections at the head of its methods. The
 * first makes method_64397 return false for tagged damage sources while the weapon is in either
 * hand. The second runs on every method_5773 call, keeping a speed modifier, a health modifier and
 * two effects in step with whether the weapon is held. It then advances several timed abilities
 * whose whole state lives as keys in the held item's custom data component: an IR curve sequence,
 * a V3 void sequence, a dash, a J combo and a delayed explosion. Each section reads the component,
 * counts its timers down by one and writes the component back before the next section reads it
 * again.
 */
package zallevik.mixin;

import java.util.List;
import java.util.Random;
import java.util.UUID;

import net.minecraft.class_1282;
import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_1322;
import net.minecraft.class_1324;
import net.minecraft.class_1588;
import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_238;
import net.minecraft.class_243;
import net.minecraft.class_2487;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_5134;
import net.minecraft.class_8103;
import net.minecraft.class_9279;
import net.minecraft.class_9334;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import zallevik.SoulreaperWeapon;

@Mixin(class_1657.class)
public abstract class PlayerEntityMixin {

    // Holding the Soulreaper in either hand cancels fall damage.
    @Inject(method = "method_64397", at = @At("HEAD"), cancellable = true)
    private void soulreaper$cancelFallDamage(class_3218 world, class_1282 source, float amount,
            CallbackInfoReturnable<Boolean> cir) {
        // The cast through Object is the usual Mixin way to reach the target instance, since the
        // mixin class itself is not a subtype of class_1657.
        class_1657 player = (class_1657) (Object) this;

        class_1799 mainHand = player.method_6047();
        class_1799 offHand = player.method_6079();

        boolean holdingSoulreaper = mainHand.method_31574(SoulreaperWeapon.SoulreaperWeapon_ITEM)
                || offHand.method_31574(SoulreaperWeapon.SoulreaperWeapon_ITEM);

        // Setting a return value on a cancellable HEAD injection skips the rest of method_64397
        // and makes it return false; sources outside the class_8103.field_42250 tag, or a player
        // holding neither copy, fall through unchanged.
        if (holdingSoulreaper && source.method_48789(class_8103.field_42250)) {
            cir.setReturnValue(false);
        }
    }

    /**
     * Fixed ids let each tick find, replace or remove only the modifiers this mixin added, leaving
     * any other modifiers on the same attributes alone.
     */
    private static final class_2960 SOULREAPER_SPEED_ID = class_2960.method_60655("soulreaper-weapon-nnncwmxw", "speed_boost");
    private static final class_2960 SOULREAPER_HEALTH_ID = class_2960.method_60655("soulreaper-weapon-nnncwmxw",
            "emerald_health");

    @Inject(method = "method_5773", at = @At("HEAD"))
    private void soulreaper$applyPassives(CallbackInfo ci) {
        class_1657 player = (class_1657) (Object) this;
        class_1799 mainHand = player.method_6047();
        class_1799 offHand = player.method_6079();

        boolean holding = mainHand.method_31574(SoulreaperWeapon.SoulreaperWeapon_ITEM)
                || offHand.method_31574(SoulreaperWeapon.SoulreaperWeapon_ITEM);

        class_1324 speedAttr = player.method_5996(class_5134.field_23719);
        if (speedAttr != null) {
            // Looking up the existing modifier first makes this idempotent: across many ticks the
            // 0.05 modifier is added once when the weapon is taken up and removed once when it
            // leaves both hands.
            class_1322 existing = speedAttr.method_6199(SOULREAPER_SPEED_ID);
            if (holding) {
                if (existing == null) {
                    speedAttr.method_26835(
                            new class_1322(SOULREAPER_SPEED_ID, 0.05,
                                    class_1322.class_1323.field_6331));
                }
            } else {
                if (existing != null) {
                    speedAttr.method_6200(SOULREAPER_SPEED_ID);
                }
            }
        }

        // Without the weapon, the health modifier is dropped and the method returns, so none of
        // the timed abilities below advance; their keys stay on the item and resume counting when
        // it is held again.
        if (!holding) {
            class_1324 healthAttr = player.method_5996(class_5134.field_23716);
            if (healthAttr != null)
                healthAttr.method_6200(SOULREAPER_HEALTH_ID);
            return;
        }

        // A 400-tick effect reapplied every 100 values of field_6012 overlaps itself, so it does
        // not lapse while the weapon is held.
        if (player.field_6012 % 100 == 0) {
            player.method_6092(new class_1293(
                    class_1294.field_5925, 400, 0, true, false));
        }

        // When both hands hold the weapon, the main-hand stack supplies the data and receives
        // every write below.
        class_1799 held = mainHand.method_31574(SoulreaperWeapon.SoulreaperWeapon_ITEM) ? mainHand : offHand;
        class_2487 nbt = held.method_58695(class_9334.field_49628,
                class_9279.field_49302).method_57461();
        // A missing EmeraldHeartsBoost reads as 0.0, which leads to removal of any existing health
        // modifier below.
        double emeraldBoost = nbt.method_10574("EmeraldHeartsBoost").orElse(0.0);

        // Extra max health from the stored emerald boost, refreshed when the value changes.
        class_1324 healthAttr = player.method_5996(class_5134.field_23716);
        if (healthAttr != null) {
            class_1322 h = healthAttr.method_6199(SOULREAPER_HEALTH_ID);
            double cur = h != null ? h.comp_2449() : 0.0;
            if (emeraldBoost > 0) {
                // The 1e-6 tolerance stops the modifier being rebuilt each tick over rounding
                // noise; a change from 4.0 to 6.0 removes the old modifier first, so the id is
                // free, then adds one worth 6.0.
                if (h == null || Math.abs(cur - emeraldBoost) > 1e-6) {
                    if (h != null)
                        healthAttr.method_6200(SOULREAPER_HEALTH_ID);
                    healthAttr.method_26835(new class_1322(SOULREAPER_HEALTH_ID,
                            emeraldBoost, class_1322.class_1323.field_6328));
                }
            } else if (h != null) {
                healthAttr.method_6200(SOULREAPER_HEALTH_ID);
            }
        }

        int emeraldCount = nbt.method_10550("EmeraldBlocks").orElse(0);
        if (emeraldCount >= 1) {
            // Reapplying every 80 ticks with a 220-tick duration leaves 140 ticks of overlap, so
            // the effect stays on while at least one EmeraldBlocks entry is stored.
            if (player.field_6012 % 80 == 0) {
                player.method_6092(new class_1293(
                        class_1294.field_5924, 220, 0, true, false));
            }
        }

        // Re-reading the component here picks up the state after the health section, and later
        // sections re-read it after this one writes back.
        class_2487 irNbt = held.method_58695(class_9334.field_49628,
                class_9279.field_49302).method_57461();
        int irStage = irNbt.method_10550("IRStage").orElse(-1);
        int irTimer = irNbt.method_10550("IRTimer").orElse(0);
        // A stage of -1, or no IRStage key, means idle; the sequence only advances where
        // field_9236 is false, which is also what makes the cast to class_3218 valid.
        if (irStage >= 0 && !player.method_37908().field_9236) {
            class_3218 world = (class_3218) player.method_37908();
            // Missing start keys fall back to the player's current coordinates, with method_5751
            // added to the height.
            double sx = irNbt.method_10574("IRStartX").orElse(player.method_23317());
            double sy = irNbt.method_10574("IRStartY").orElse(player.method_23318() + player.method_5751());
            double sz = irNbt.method_10574("IRStartZ").orElse(player.method_23321());
            String targetsStr = irNbt.method_10558("IRTargets").orElse("");
            // An empty IRTargets yields no ids, so stage 3 still counts down and finishes but
            // damages nothing.
            String[] targetIds = targetsStr.isEmpty() ? new String[0] : targetsStr.split(",");
            if (irStage == 0) {
                // Inward spiral over 12 ticks
                irTimer--;
                if (irTimer <= 0) {
                    irStage = 1; irTimer = 4;
                }
            } else if (irStage == 1) {
                // Stage 1 holds for four ticks; stage 2 then lasts a single tick whose only job is
                // resetting IRSampleIndex to 0 before sampling starts.
                irTimer--;
                if (irTimer <= 0) {
                    irStage = 2; irTimer = 1;
                }

            } else if (irStage == 2) {
                irStage = 3; irTimer = 24;
                irNbt.method_10569("IRSampleIndex", 0);
            } else if (irStage == 3) {
                // Cubic Bezier from the start point to each target, advancing a few samples per tick
                int startIndex = irNbt.method_10550("IRSampleIndex").orElse(0);
                // With five samples per tick over indices 0 to 99, sampling ends after 20 ticks,
                // when IRSampleIndex reaches 100, before the 24-tick timer runs out.
                int step = 5;
                for (String id : targetIds) {
                    java.util.UUID uuid = java.util.UUID.fromString(id);
                    class_1297 ent = world.method_66347(uuid);
                    // Targets that cannot be found, are not class_1309 or fail method_5805 are
                    // skipped, but the shared sample index still advances for them.
                    if (ent instanceof class_1309 le && le.method_5805()) {
                        // The curve's end follows the target's current position each tick, raised
                        // by 0.6 of its method_5751 value.
                        class_243 end = le.method_19538().method_1031(0.0, le.method_5751() * 0.6, 0.0);
                        class_243 start = new class_243(sx, sy, sz);
                        // Seeding from the target's UUID bits gives the same control offsets every
                        // tick, so consecutive samples lie on one stable curve per target instead
                        // of jumping.
                        long h = le.method_5667().getLeastSignificantBits();
                        java.util.Random rand = new java.util.Random(h);

                        // The first control point lies within ±2 horizontally and ±1 vertically of
                        // the start; the second within ±1.5 on each axis of the end.
                        class_243 control1 = start.method_1031(rand.nextDouble() * 4.0 - 2.0, rand.nextDouble() * 2.0 - 1.0, rand.nextDouble() * 4.0 - 2.0);
                        class_243 control2 = end.method_1031(rand.nextDouble() * 3.0 - 1.5, rand.nextDouble() * 3.0 - 1.5, rand.nextDouble() * 3.0 - 1.5);
                        for (int s = 0; s < step; s++) {
                            int si = startIndex + s;
                            // Index 0 gives t = 0 (the start), index 99 gives t = 1 (the end), and
                            // index 50 gives about 0.505.
                            double t = Math.min(1.0, si / 99.0);
                            double u = 1.0 - t;
                            // These are cubic Bernstein weights that sum to 1; at t = 0.5 they are
                            // 0.125, 0.375, 0.375 and 0.125.
                            class_243 w0 = start.method_1021(u*u*u);
                            class_243 w1 = control1.method_1021(3*u*u*t);
                            class_243 w2 = control2.method_1021(3*u*t*t);
                            class_243 w3 = end.method_1021(t*t*t);
                            class_243 pt = w0.method_1019(w1).method_1019(w2).method_1019(w3);

                            // Each sample tests a 1.2-wide cube, and an entity overlapping several
                            // samples is hit once per sample, up to five times per tick.
                            class_238 hit = new class_238(pt.field_1352 - 0.6, pt.field_1351 - 0.6, pt.field_1350 - 0.6, pt.field_1352 + 0.6, pt.field_1351 + 0.6, pt.field_1350 + 0.6);
                            java.util.List<class_1309> hits = world.method_8390(class_1309.class, hit, e2 -> e2 != player && e2.method_5805());
                            for (class_1309 e2 : hits) {
                                // The 1.0 damage splits into 0.7 attributed to the player and 0.3
                                // from the world's other source; a 5% roll also passes 3.0 to
                                // method_5639.
                                float dmg = 1.0f;
                                float pier = dmg * 0.3f;
                                float norm = dmg - pier;
                                if (norm > 0) e2.method_64397(world, player.method_48923().method_48802(player), norm);
                                if (pier > 0) e2.method_64397(world, world.method_48963().method_48829(), pier);
                                if (world.field_9229.method_43057() < 0.05f) e2.method_5639(3.0f);
                            }
                            // t reaches 1.0 only at index 99, in the tick that starts at 95, so
                            // this 4-wide burst of 6.0 damage with a 50% method_5639 roll fires
                            // once per living target.
                            if (t >= 1.0) {
                                class_238 aoe = new class_238(end.field_1352 - 2, end.field_1351 - 2, end.field_1350 - 2, end.field_1352 + 2, end.field_1351 + 2, end.field_1350 + 2);
                                java.util.List<class_1309> list = world.method_8390(class_1309.class, aoe, e2 -> e2 != player);
                                for (class_1309 e2 : list) {
                                    e2.method_64397(world, player.method_48923().method_48802(player), 6.0f);
                                    if (world.field_9229.method_43057() < 0.5f) e2.method_5639(8.0f);
                                }
                            }
                        }
                    }
                }
                // The index advances by five even when no target was alive, so the sequence ends
                // on time regardless.
                irNbt.method_10569("IRSampleIndex", startIndex + step);
                irTimer--;
                // Whichever comes first ends the sequence; after the key is removed, the write
                // just below stores -1, which the idle check treats the same as absence.
                if (irTimer <= 0 || irNbt.method_10550("IRSampleIndex").orElse(0) >= 100) {
                    irStage = -1;
                    irNbt.method_10551("IRStage");
                }
            }
            irNbt.method_10569("IRStage", irStage);
            irNbt.method_10569("IRTimer", irTimer);
            // Writing the rebuilt component back is what carries stage, timer and sample index
            // into the next tick.
            held.method_57379(class_9334.field_49628,
                    class_9279.method_57456(irNbt));
        }

        class_2487 v3 = held.method_58695(class_9334.field_49628,
                class_9279.field_49302).method_57461();
        int vStage = v3.method_10550("V3Stage").orElse(-1);
        int vTimer = v3.method_10550("V3Timer").orElse(0);
        if (vStage >= 0 && !player.method_37908().field_9236) {
            class_3218 world = (class_3218) player.method_37908();
            double vx = v3.method_10574("VoidX").orElse(player.method_23317());
            double vy = v3.method_10574("VoidY").orElse(player.method_23318());
            double vz = v3.method_10574("VoidZ").orElse(player.method_23321());
            // The center sits 3.5 above the stored point, midway up the 7-high column the later
            // stages use.
            class_243 center = new class_243(vx, vy + 3.5, vz);

            if (vStage == 0) {
                for (int i = 0; i < 15; i++) {
                    double rx = vx + (world.field_9229.method_43058() * 8.0 - 4.0);
                    double ry = vy + (world.field_9229.method_43058() * 7.0);
                    double rz = vz + (world.field_9229.method_43058() * 8.0 - 4.0);
                }
                vTimer--;
                // Stage 0 only counts down its stored timer, then stage 1 runs for ten ticks.
                if (vTimer <= 0) { vStage = 1; vTimer = 10; }
            } else if (vStage == 1) {
                // Pull up to five nearby entities toward the void center
                class_238 pullBox = new class_238(vx - 3.0, vy, vz - 3.0, vx + 3.0, vy + 7.0, vz + 3.0);
                java.util.List<class_1309> ents = world.method_8390(class_1309.class, pullBox, e -> e != player && e.method_5805());
                // At most five entities from the 6×7×6 box are pulled each tick, taken in list
                // order.
                int entityCap = Math.min(ents.size(), 5);
                for (int ei = 0; ei < entityCap; ei++) {
                    class_1309 e = ents.get(ei);
                    // The normalized direction toward the center scales to 0.3 horizontally and
                    // 0.05 vertically, added every tick of the ten.
                    class_243 dir = center.method_1020(e.method_19538()).method_1029();
                    e.method_5762(dir.field_1352 * 0.3, dir.field_1351 * 0.05, dir.field_1350 * 0.3);
                    // field_6037 is set alongside every velocity change in this file.
                    e.field_6037 = true;
                    int helixCount = 40;
                    double tickFrac = (10 - vTimer) / 10.0;
                    for (int hi = 0; hi < helixCount; hi++) {
                        double tt = tickFrac + (hi / (double)helixCount) / 10.0;
                        double theta = tt * 8 * Math.PI;
                        double r = 2.0 - tt;
                        double h = (tt < 0.5) ? (tt*2.0)*3.0 : (1.0 - tt)*2.0*3.0;
                        double hx = e.method_23317() + Math.cos(theta) * r;
                        double hz = e.method_23321() + Math.sin(theta) * r;
                        double hy = e.method_23318() + 0.5 + h;
                        world.field_9229.method_43058();
                    }
                }
                vTimer--;
                // Stage 2 runs for 60 ticks.
                if (vTimer <= 0) { vStage = 2; vTimer = 60; }
            } else if (vStage == 2) {
                // Golden-angle spiral column that damages whatever it passes through
                int perTick = 42;
                for (int i = 0; i < perTick; i++) {
                    // The index continues across ticks: the first stage-2 tick (vTimer 60) covers
                    // 0 to 41 and the last (vTimer 1) covers 2478 to 2519, 2520 points in total.
                    double idx = i + (60 - vTimer) * perTick;
                    double p = idx / 2500.0;
                    // Stepping by this golden-angle value in radians spreads consecutive points
                    // around the column instead of stacking them.
                    double phi = idx * 2.399963229728653;
                    // Radius grows from 1.5 at p = 0 to 3.0 at p = 1, while height climbs to 7;
                    // the last points reach p ≈ 1.0076, slightly past both.
                    double radius = 3.0 - 1.5 * (1 - Math.pow(p, 2));
                    double x = vx + Math.cos(phi) * radius;
                    double z = vz + Math.sin(phi) * radius;
                    double y = vy + p * 7.0;
                    if (i % 7 == 0 && world.field_9229.method_43057() < 0.25f) {
                        for (int burst = 0; burst < 3; burst++) {
                        }
                    }
                    class_238 hb = new class_238(x - 0.6, y - 0.6, z - 0.6, x + 0.6, y + 0.6, z + 0.6);
                    java.util.List<class_1309> hit = world.method_8390(class_1309.class, hb, e -> e != player && e.method_5805());
                    // An entity inside several sample cubes in one tick takes 4.0 per cube.
                    for (class_1309 e : hit) {
                        e.method_64397(world, world.method_48963().method_48829(), 4.0f);
                    }
                }

                class_238 dmgBox = new class_238(vx - 3.0, vy, vz - 3.0, vx + 3.0, vy + 7.0, vz + 3.0);
                java.util.List<class_1309> list = world.method_8390(class_1309.class, dmgBox, e -> e != player && e.method_5805());
                for (class_1309 e : list) {
                    // Everything in the 6×7×6 column takes 0.5 per tick, split into 0.3 from the
                    // world's source and 0.2 attributed to the player.
                    float total = 0.5f;
                    float pier = total * 0.6f;
                    float norm = total - pier;
                    if (norm > 0) e.method_64397(world, player.method_48923().method_48802(player), norm);
                    if (pier > 0) e.method_64397(world, world.method_48963().method_48829(), pier);
                }
                vTimer--;
                if (vTimer <= 0) { vStage = 3; vTimer = 6; }
            } else if (vStage == 3) {
                vTimer--;
                // After six ticks, everything alive in an 8×6×8 box takes 30.0 and is pushed away
                // from the center at 0.5 horizontally with 0.2 upward.
                if (vTimer <= 0) {
                    // Final burst: heavy damage and knockback away from the center
                    class_238 boom = new class_238(vx - 4.0, vy, vz - 4.0, vx + 4.0, vy + 6.0, vz + 4.0);
                    java.util.List<class_1309> list = world.method_8390(class_1309.class, boom, e -> e != player && e.method_5805());
                    for (class_1309 e : list) {
                        e.method_64397(world, player.method_48923().method_48802(player), 30.0f);
                        class_243 dir = e.method_19538().method_1020(center).method_1029();
                        e.method_5762(dir.field_1352 * 0.5, 0.2, dir.field_1350 * 0.5);
                        e.field_6037 = true;
                    }
                    for (int i = 0; i < 400; i++) {
                        double ang = i * (2 * Math.PI / 100.0);
                        double x = vx + Math.cos(ang) * 0.5;
                        double z = vz + Math.sin(ang) * 0.5;
                        double y = vy + 1.0 + (player.method_59922().method_43058() * 2.0 - 1.0);
                    }
                    // As in the IR section, the key removed here is rewritten as -1 just below,
                    // which still reads as idle.
                    vStage = -1;
                    v3.method_10551("V3Stage");
                }
            }
            v3.method_10569("V3Stage", vStage);
            v3.method_10569("V3Timer", vTimer);
            held.method_57379(class_9334.field_49628,
                    class_9279.method_57456(v3));
        }

        class_2487 nbtDash = held.method_58695(class_9334.field_49628,
                class_9279.field_49302).method_57461();
        int dashTicks = nbtDash.method_10550("DashTicks").orElse(0);
        if (dashTicks > 0) {
            double vx = nbtDash.method_10574("DashVecX").orElse(0.0);
            double vy = nbtDash.method_10574("DashVecY").orElse(0.0);
            double vz = nbtDash.method_10574("DashVecZ").orElse(0.0);
            // The dash velocity is added on every side, while the contact damage below runs only
            // where field_9236 is false.
            player.method_5762(vx, vy, vz);
            player.field_6037 = true;
            if (!player.method_37908().field_9236) {
                class_3218 world = (class_3218) player.method_37908();
                // Only class_1588 instances within the player's box grown by 1.2 are hit, each for
                // 6.0 per dash tick: 4.2 from the player and 1.8 from the world's source.
                java.util.List<class_1309> hits = world.method_8390(class_1309.class,
                        player.method_5829().method_1014(1.2),
                        e -> e != player && e.method_5805() && e instanceof class_1588);
                for (class_1309 e : hits) {
                    float dmg = 6.0f;
                    float pierce = dmg * 0.3f;
                    float normal = dmg - pierce;
                    if (normal > 0)
                        e.method_64397(world, player.method_48923().method_48802(player), normal);
                    if (pierce > 0)
                        e.method_64397(world, world.method_48963().method_48829(), pierce);
                }
                // The flag is only ever set to true here and stays set for the rest of the dash.
                boolean spawned = nbtDash.method_10577("DashClonesSpawned").orElse(false);
                if (!spawned) {
                    nbtDash.method_10556("DashClonesSpawned", true);
                }
            }
            // The counter is stored even when it reaches 0, and a value of 0 stops this block on
            // the next tick.
            dashTicks -= 1;
            nbtDash.method_10569("DashTicks", dashTicks);
            held.method_57379(class_9334.field_49628,
                    class_9279.method_57456(nbtDash));
        }

        class_2487 jnbt = held.method_58695(class_9334.field_49628,
                class_9279.field_49302).method_57461();
        if (jnbt.method_10577("JActive").orElse(false) && !player.method_37908().field_9236) {
            class_3218 world = (class_3218) player.method_37908();
            int hitStop = jnbt.method_10550("JHitStop").orElse(0);
            int jCharge = jnbt.method_10550("JCharge").orElse(0);
            // JCharge counts down independently of the dash and hit-stop state.
            if (jCharge > 0) {
                jnbt.method_10569("JCharge", jCharge - 1);
            }
            // While hit stop is positive, the combo neither moves the player nor picks a new
            // target.
            if (hitStop > 0) {
                jnbt.method_10569("JHitStop", hitStop - 1);
            } else {
                int jTicks = jnbt.method_10550("JDashTicks").orElse(0);
                if (jTicks > 0) {
                    double vx = jnbt.method_10574("JVelX").orElse(0.0);
                    double vy = jnbt.method_10574("JVelY").orElse(0.0);
                    double vz = jnbt.method_10574("JVelZ").orElse(0.0);
                    player.method_5762(vx, vy, vz);
                    player.field_6037 = true;
                    jTicks--;
                    jnbt.method_10569("JDashTicks", jTicks);
                    // Dash finished: strike the current target
                    if (jTicks == 0) {
                        String tu = jnbt.method_10558("JTargetUuid").orElse("");
                        if (!tu.isEmpty()) {
                            UUID uuid = UUID.fromString(tu);
                            class_1297 target = world.method_66347(uuid);
                            if (target instanceof class_1309 le && le.method_5805()) {
                                // The dash-end strike deals 60.0 from the player and applies two
                                // effects for 200 and 220 ticks at amplifier 2.
                                le.method_64397(world, player.method_48923().method_48802(player), 60.0f);
                                le.method_6092(new class_1293(
                                        class_1294.field_5920, 200, 2));
                                le.method_6092(new class_1293(
                                        class_1294.field_5911, 220, 2));
                                // Two ticks of hit stop pause the combo before the next queued
                                // target is chosen.
                                jnbt.method_10569("JHitStop", 2);
                                // The 2×2×2 box around the target's feet also contains the target,
                                // so it takes the extra 2.0 as well.
                                class_238 hb = new class_238(le.method_23317() - 1, le.method_23318(), le.method_23321() - 1, le.method_23317() + 1, le.method_23318() + 2,
                                        le.method_23321() + 1);
                                java.util.List<class_1309> near = world.method_8390(class_1309.class, hb,
                                        e -> e != player && e.method_5805());
                                for (class_1309 e : near) {
                                    e.method_64397(world, world.method_48963().method_48829(), 2.0f);
                                }
                            }
                        }
                    }
                } else {
                    // Queue exhausted ends the combo; otherwise dash toward the next queued target
                    String queue = jnbt.method_10558("JQueue").orElse("");
                    if (queue.isEmpty()) {
                        for (int i = 0; i < 4; i++) {
                            double delay = i * 0.1;
                            for (int k = 0; k < 700; k++) {
                                double ang = k * (Math.PI / 300.0);
                                double r = (i + 1) * 6.0;
                                double x = player.method_23317() + Math.cos(ang) * r;
                                double z = player.method_23321() + Math.sin(ang) * r;
                                double y = player.method_23318() + 0.5 + (world.field_9229.method_43058() * 0.4 - 0.2);
                            }
                        }
                        // Clearing JActive stops the combo; removing JQueue and JIndex lets a
                        // later combo start from index 0.
                        jnbt.method_10556("JActive", false);
                        jnbt.method_10551("JQueue");
                        jnbt.method_10551("JIndex");
                    } else {
                        String[] parts = queue.split(",");
                        int idx = jnbt.method_10550("JIndex").orElse(0);
                        // Once the index passes the end, the queue is emptied so the next tick
                        // takes the finishing branch above.
                        if (idx >= parts.length) {
                            jnbt.method_10582("JQueue", "");
                        } else {
                            try {
                                UUID uuid = UUID.fromString(parts[idx]);
                                class_1297 target = world.method_66347(uuid);
                                if (target != null) {
                                    class_243 from = player.method_19538();
                                    class_243 to = target.method_19538().method_1031(0.0, 0.2, 0.0);
                                    int ticks = 5;
                                    // Velocity is the distance divided by 5; a target 10 blocks
                                    // away gives 2 blocks per tick, reaching where the target
                                    // stood this tick after five ticks.
                                    class_243 v = to.method_1020(from).method_1021(1.0 / ticks);
                                    jnbt.method_10582("JTargetUuid", uuid.toString());
                                    jnbt.method_10569("JDashTicks", ticks);
                                    jnbt.method_10549("JVelX", v.field_1352);
                                    jnbt.method_10549("JVelY", v.field_1351);
                                    jnbt.method_10549("JVelZ", v.field_1350);
                                    jnbt.method_10569("JIndex", idx + 1);
                                } else {
                                    // A target that cannot be found, or an unparsable UUID caught
                                    // below, still costs one tick as the index moves to the next
                                    // entry.
                                    jnbt.method_10569("JIndex", idx + 1);
                                }
                            } catch (Exception ignored) {
                                jnbt.method_10569("JIndex", idx + 1);
                            }
                        }
                    }
                }
            }
            // One write stores every combo change made this tick.
            held.method_57379(class_9334.field_49628,
                    class_9279.method_57456(jnbt));
        }

        class_2487 nbtDelay = held.method_58695(class_9334.field_49628,
                class_9279.field_49302).method_57461();
        int ticks = nbtDelay.method_10550("DelayedExplodeTicks").orElse(0);
        if (ticks > 0) {
            ticks -= 1;
            // The countdown runs on every side, but the explosion only happens where field_9236 is
            // false.
            if (ticks == 0 && !player.method_37908().field_9236) {
                double ex = nbtDelay.method_10574("DelayedExplodeX").orElse(player.method_23317());
                double ey = nbtDelay.method_10574("DelayedExplodeY").orElse(player.method_23318());
                double ez = nbtDelay.method_10574("DelayedExplodeZ").orElse(player.method_23321());
                class_3218 world = (class_3218) player.method_37908();
                float aoeDmg = 8.0f;
                float pierceRatio = 0.4f;
                // The box spans 5 horizontally and 3 vertically, one block below the stored point
                // and two above.
                class_238 box = new class_238(ex - 2.5, ey - 1.0, ez - 2.5, ex + 2.5, ey + 2.0, ez + 2.5);
                java.util.List<class_1309> list = world.method_8390(class_1309.class, box,
                        e -> e != player && e.method_5805());
                for (class_1309 e : list) {
                    // With a 0.4 ratio, the 8.0 damage splits into 3.2 from the world's source and
                    // 4.8 attributed to the player.
                    float pier = aoeDmg * pierceRatio;
                    float norm = aoeDmg - pier;
                    if (norm > 0)
                        e.method_64397(world, player.method_48923().method_48802(player), norm);
                    if (pier > 0)
                        e.method_64397(world, world.method_48963().method_48829(), pier);
                }
                // The stored coordinates are cleared, and the count of 0 written below keeps this
                // block idle.
                nbtDelay.method_10551("DelayedExplodeX");
                nbtDelay.method_10551("DelayedExplodeY");
                nbtDelay.method_10551("DelayedExplodeZ");
            }
            nbtDelay.method_10569("DelayedExplodeTicks", ticks);
            held.method_57379(class_9334.field_49628,
                    class_9279.method_57456(nbtDelay));
        }
    }

}
