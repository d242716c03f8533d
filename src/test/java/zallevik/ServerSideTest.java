/*
 * Tests the server side against one weapon stack placed in slot 0 of a fresh Game: using it,
 * hitting with it, the payloads the client sends, and the per-tick arts and passives. Helpers read
 * and write the stack's NBT directly, and tiers are unlocked through SoulreaperWeaponItem, so each
 * test sets up state without going through offerings. Cooldowns are tested by setting the world
 * time, because each art stores its start time under its CD key and is refused until the cooldown
 * has passed. offer routes the server's answers into a list by swapping the client receivers for
 * one tick, then restoring them.
 */
package zallevik;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_1282;
import net.minecraft.class_1294;
import net.minecraft.class_1309;
import net.minecraft.class_1588;
import net.minecraft.class_1661;
import net.minecraft.class_1799;
import net.minecraft.class_243;
import net.minecraft.class_2487;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_5134;
import net.minecraft.class_8710;
import net.minecraft.class_9279;
import net.minecraft.class_9334;

import standin.Game;
import zallevik.item.SoulreaperWeaponItem;
import zallevik.network.JudgmentPayload;
import zallevik.network.OfferingPayload;
import zallevik.network.OfferingResultPayload;
import zallevik.network.StatsSyncPayload;
import zallevik.network.VoidCleavePayload;

/** The server side: item use, hits, the payloads the client sends, and the per-tick arts and passives of the mixin. */
class ServerSideTest {
    private final Game game = new Game();
    /**
     * The same stack object sits in the inventory, so changes made to it through set are what the
     * server reads.
     */
    private final class_1799 weapon = new class_1799(SoulreaperWeapon.SoulreaperWeapon_ITEM);

    ServerSideTest() {
        game.player.method_31548().setStack(0, weapon);
    }

    private class_2487 nbt() {
        return weapon.method_58695(class_9334.field_49628, class_9279.field_49302).method_57461();
    }

    /**
     * Writes the key as a double and stores the whole compound back on the stack, so AttackPoints
     * and EmeraldHeartsBoost set here are read back as doubles.
     */
    private void set(String key, double value) {
        class_2487 nbt = nbt();
        nbt.method_10549(key, value);
        weapon.method_57379(class_9334.field_49628, class_9279.method_57456(nbt));
    }

    private class_1588 mob(double x, double z) {
        // Every mob stands at height 0; only the x and z distances to the player at the origin
        // matter.
        class_1588 mob = new class_1588(game.world, new class_243(x, 0, z));
        game.spawn(mob);
        return mob;
    }

    private int count(String id) {
        int n = 0;
        class_1661 inventory = game.player.method_31548();
        // Adds up the counts of every slot that holds the item.
        for (int slot = 0; slot < inventory.method_5439(); slot++) {
            if (inventory.method_5438(slot).method_31574(Game.item(id))) n += inventory.method_5438(slot).method_7947();
        }
        return n;
    }

    /** Sends an offering from the client and returns what the server answers in that tick. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private List<class_8710> offer(String id) {
        List<class_8710> got = new ArrayList<>();
        Map<class_8710.class_9154, ClientPlayNetworking.PlayPayloadHandler> kept = new HashMap<>();
        for (class_8710.class_9154 type : List.of(OfferingResultPayload.ID, StatsSyncPayload.ID)) {
            // Fabric's unregisterGlobalReceiver returns the handler that was registered, or null
            // when there was none; it is kept to be put back.
            kept.put(type, ClientPlayNetworking.unregisterGlobalReceiver(type.comp_2242()));
            // The temporary receiver records payloads in the order they arrive.
            ClientPlayNetworking.registerGlobalReceiver(type, (payload, context) -> got.add(payload));
        }
        try {
            ClientPlayNetworking.send(new OfferingPayload(id));
            // The tick runs the server task, and its answers arrive within that tick.
            game.tick();
        } finally {
            // Runs even when the send or tick fails, so the tests that follow get the original
            // receivers back; a type that had no handler is left with none.
            kept.forEach((type, handler) -> {
                ClientPlayNetworking.unregisterGlobalReceiver(type.comp_2242());
                if (handler != null) ClientPlayNetworking.registerGlobalReceiver(type, handler);
            });
        }
        return got;
    }

    @Test
    void tooltipShowsTheUnlockedArtsAndTheCappedBonuses() {
        SoulreaperWeaponItem.unlockTier2(weapon);
        set("AttackPoints", 20);
        set("EmeraldHeartsBoost", 3);
        List<String> lines = new ArrayList<>();
        // The regex removes each § formatting code together with the character after it, so the
        // lines compare as plain text.
        weapon.method_7909().method_67187(weapon, null, null, text -> lines.add(text.getString().replaceAll("§.", "")), null);
        assertTrue(lines.contains(" ⚡ Inferno Reave [UNLOCKED]"));
        assertTrue(lines.contains(" ⚔ Void Cleave [LOCKED]"));
        // 20 attack points show ATK 35, and a boost of 3 hearts is shown as +1.5.
        assertTrue(lines.contains("⚔ ATK: 35 | ♥ HP: +1.5"), lines::toString);
        assertTrue(lines.contains("🛡 Pierce: 25% | ✦ AP: +20.0"), lines::toString);
        assertTrue(lines.contains("⚒ Armor: +0"));
    }

    @Test
    void diamondBlockInTheOffHandUnlocksTier2OnUse() {
        game.player.method_31548().setStack(class_1661.OFF_HAND, new class_1799(Game.item("minecraft:diamond_block"), 2));
        assertEquals("SUCCESS", game.use().toString());
        assertTrue(nbt().method_10577("T2Unlocked").orElse(false));
        // One of the two diamond blocks is consumed.
        assertEquals(1, count("minecraft:diamond_block"));
        assertTrue(game.world.sounds.contains("minecraft:field_14703"));
        assertTrue(nbt().method_10550("DashTicks").isEmpty()); // the use unlocked, it did not dash
    }

    @Test
    void offHandUnlockRules() {
        class_1661 inventory = game.player.method_31548();
        // In creative mode the nether star stays.
        game.player.method_31549().field_7477 = true; // creative: nothing is consumed
        inventory.setStack(class_1661.OFF_HAND, new class_1799(Game.item("minecraft:nether_star"), 1));
        game.use();
        assertTrue(nbt().method_10577("T4Unlocked").orElse(false)); // tier 4 needs no tier 2 or 3 first
        assertEquals(1, count("minecraft:nether_star"));
        game.player.method_31549().field_7477 = false;
        // Time 40 passes the 40-tick Shadow Dash cooldown that started at time 0.
        game.world.time = 40;
        game.use(); // tier 4 already unlocked: the star stays and the use dashes
        assertEquals(1, count("minecraft:nether_star"));
        // With tier 4 already unlocked, the star is kept and the use starts a 7-tick dash.
        assertEquals(7, nbt().method_10550("DashTicks").orElseThrow());
    }

    @Test
    void shadowDashCarriesThePlayerTwentyBlocksAndHurtsHostilesPassed() {
        class_1588 hostile = mob(0, 10);
        class_1309 animal = new class_1309(game.world, new class_243(0.5, 0, 10));
        game.spawn(animal);
        // Waits out the 40-tick Shadow Dash cooldown.
        game.tick(40);
        assertEquals("SUCCESS", game.use().toString());
        game.tick(7);
        // Seven ticks carry the player 20 blocks from the origin.
        assertEquals(20.0, game.player.method_19538().method_1022(class_243.ZERO), 0.01);
        game.tick();
        assertEquals(20.0, game.player.method_19538().method_1022(class_243.ZERO), 0.01); // the dash is over
        assertEquals(8.0f, hostile.getHealth()); // 6 on each of the two ticks it was within reach
        // The non-hostile animal is passed but not hurt.
        assertEquals(20.0f, animal.getHealth());
        // The distance counter adds the 20 blocks travelled.
        assertEquals(20L, nbt().method_10537("distance").orElseThrow());
        assertEquals(1L, nbt().method_10537("usesShadowStep").orElseThrow());
    }

    @Test
    void attackPointsLengthenTheDashByFourBlocksAtMost() {
        set("AttackPoints", 10);
        game.world.time = 40;
        game.use();
        game.tick(7);
        // With 10 attack points, the dash covers 24 blocks: 4 more than the 20 of the plain dash.
        assertEquals(24.0, game.player.method_19538().method_1022(class_243.ZERO), 0.01);
    }

    @Test
    void artsNeedTheirTierAndWaitForTheirCooldown() {
        record Art(String cooldownKey, int cooldown, Runnable cast) {}
        List<Art> arts = List.of(
                new Art("ShadowStepCD", 40, () -> { game.player.sneaking = false; game.use(); }),
                new Art("InfernoReaveCD", 120, () -> { game.player.sneaking = true; game.use(); }),
                new Art("VoidCleaveCD", 200, () -> ClientPlayNetworking.send(new VoidCleavePayload())),
                new Art("JudgmentCD", 600, () -> ClientPlayNetworking.send(new JudgmentPayload())));
        // Elements 1 to 3 are the tier 2 to 4 arts; a new weapon has only tier 1, so none of these
        // writes a cooldown.
        for (Art art : arts.subList(1, 4)) { // locked at first
            game.world.time = 1000;
            art.cast().run();
            game.tick();
            assertTrue(nbt().method_10537(art.cooldownKey()).isEmpty(), art.cooldownKey());
        }
        SoulreaperWeaponItem.unlockTier2(weapon);
        SoulreaperWeaponItem.unlockTier3(weapon);
        SoulreaperWeaponItem.unlockTier4(weapon);
        for (Art art : arts) {
            // Casts at 1000, one tick before the cooldown ends, and exactly when it ends. For Void
            // Cleave that is 1000, 1199 and 1200: the cast at 1199 is refused and the key stays
            // 1000, while the cast at 1200 stores 1200.
            for (long time : new long[] {1000, 1000 + art.cooldown() - 1, 1000 + art.cooldown()}) {
                game.world.time = time;
                art.cast().run();
                game.tick();
                assertEquals(time == 1000 + art.cooldown() - 1 ? 1000 : time, nbt().method_10537(art.cooldownKey()).orElseThrow(), art.cooldownKey());
            }
        }
        // Slot 1 holds no weapon.
        game.player.method_31548().selectedSlot = 1; // the payloads do nothing without the weapon in the main hand
        game.world.time = 5000;
        arts.get(2).cast().run();
        arts.get(3).cast().run();
        game.tick();
        // The values are still those the loop stored last (1000 + 200 and 1000 + 600), so neither
        // payload acted at time 5000.
        assertEquals(1200L, nbt().method_10537("VoidCleaveCD").orElseThrow());
        assertEquals(1600L, nbt().method_10537("JudgmentCD").orElseThrow());
    }

    @Test
    void infernoReaveStrikesTheFifteenNearestTargets() {
        SoulreaperWeaponItem.unlockTier2(weapon);
        game.world.time = 120;
        game.player.sneaking = true;
        List<class_1588> near = new ArrayList<>();
        // Fifteen mobs at z 5 with x from -7 to 7, all nearer than the sixteenth at distance 19.
        for (int x = -7; x <= 7; x++) near.add(mob(x, 5));
        class_1588 sixteenth = mob(0, -19);
        assertEquals("SUCCESS", game.use().toString());
        game.tick(40);
        for (class_1588 mob : near) assertTrue(mob.getHealth() < 20.0f);
        assertEquals(20.0f, sixteenth.getHealth());
        // The player takes no damage from its own art.
        assertEquals(20.0f, game.player.getHealth());
    }

    @Test
    void voidCleaveOpensARiftThatPullsUpToFiveAndBursts() {
        SoulreaperWeaponItem.unlockTier3(weapon);
        game.world.time = 200;
        List<class_1588> inside = new ArrayList<>();
        // Six mobs at x of plus or minus 2 and z of 0, 2 and 4, all inside the rift's pull.
        for (int z = 0; z <= 4; z += 2) { inside.add(mob(-2, z)); inside.add(mob(2, z)); }
        class_1588 edge = mob(3.95, 2); // only within the final burst
        class_1588 away = mob(0, 8);
        ClientPlayNetworking.send(new VoidCleavePayload());
        game.tick(9); // 8 ticks of opening, then the first pull
        // After the opening, five of the six are pulled within 2 blocks of the centre line; the
        // pull is limited to five.
        assertEquals(5, inside.stream().filter(m -> Math.abs(m.method_23317()) < 2).count());
        game.tick(74);
        assertEquals(20.0f, edge.getHealth());
        // The burst comes on the 84th tick after the cast (9 + 74 + 1).
        game.tick();
        assertEquals(0.0f, edge.getHealth());
        assertTrue(edge.method_23317() > 3.95); // knocked away from the rift
        for (class_1588 mob : inside) assertEquals(0.0f, mob.getHealth());
        assertEquals(20.0f, away.getHealth());
    }

    @Test
    void judgmentDashesToEachTargetPlayersFirst() {
        SoulreaperWeaponItem.unlockTier4(weapon);
        game.world.time = 600;
        class_1588 mob = mob(3, 0);
        // The other player stands 8 blocks away, farther than the mob at 3, yet is struck first.
        class_3222 other = new class_3222(game.world, new class_243(-8, 0, 0));
        game.spawn(other);
        ClientPlayNetworking.send(new JudgmentPayload());
        game.tick(7);
        assertEquals(0.0f, other.getHealth()); // the farther player is struck first
        assertEquals(20.0f, mob.getHealth());
        // An amplifier of 2 plus 1 gives level III.
        assertEquals(3, other.effects.get(class_1294.field_5920).amplifier + 1); // Wither III
        game.tick(8);
        assertEquals(0.0f, mob.getHealth());
        assertTrue(mob.effects.containsKey(class_1294.field_5911)); // Weakness
        // After striking the mob, the player stands at its x of 3.
        assertEquals(3.0, game.player.method_23317(), 0.01);
    }

    @Test
    void judgmentTakesThreePlayersAtMost() {
        SoulreaperWeaponItem.unlockTier4(weapon);
        game.world.time = 600;
        List<class_3222> players = new ArrayList<>();
        // Four players at x of -6, -9, -12 and -15.
        for (int x = -6; x >= -15; x -= 3) {
            players.add(new class_3222(game.world, new class_243(x, 0, 0)));
            game.spawn(players.get(players.size() - 1));
        }
        class_1588 farthest = mob(0, 20);
        ClientPlayNetworking.send(new JudgmentPayload());
        game.tick(40);
        for (class_3222 player : players.subList(0, 3)) assertEquals(0.0f, player.getHealth());
        assertEquals(20.0f, players.get(3).getHealth());
        // The mob at distance 20, farther than every player, is still struck, so only the players
        // are limited to three.
        assertEquals(0.0f, farthest.getHealth());
        // The art has ended within 40 ticks.
        assertFalse(nbt().method_10577("JActive").orElse(true));
    }

    @Test
    void emeraldOfferingIsConsumedAndReportedToTheClient() {
        game.give(Game.item("minecraft:emerald_block"), 3);
        // The result payload comes first, then the stats sync, both within the one tick.
        assertEquals(List.of(new OfferingResultPayload(true, "", 0), new StatsSyncPayload(0, 0.25, 10, 0, false, false, false)),
                offer("minecraft:emerald_block"));
        assertEquals(2, count("minecraft:emerald_block"));
        assertEquals(1, nbt().method_10550("EmeraldBlocks").orElseThrow());
        assertEquals(0.5, nbt().method_10574("EmeraldHeartsBoost").orElseThrow());
        assertTrue(game.world.sounds.containsAll(List.of("minecraft:field_14865", "minecraft:field_14559")));
    }

    @Test
    void refusedOfferingsConsumeNothing() {
        SoulreaperWeaponItem.unlockTier3(weapon);
        game.give(Game.item("minecraft:netherite_ingot"), 1);
        // The NBT snapshot proves below that no refusal changed the weapon.
        String before = nbt().toString(), noPower = "§c⚠ This item holds no power...§r";
        assertEquals(List.of(new OfferingResultPayload(false, noPower, 0)), offer("minecraft:dirt"));
        // A string that is not a valid id gets the same refusal as an item with no power.
        assertEquals(List.of(new OfferingResultPayload(false, noPower, 0)), offer("Not An Id"));
        // The player holds no iron block.
        assertEquals(List.of(new OfferingResultPayload(false, "§c⚠ Insufficient offering...§r", 0)), offer("minecraft:iron_block"));
        // Tier 3 is already unlocked, and the answer reports that tier.
        assertEquals(List.of(new OfferingResultPayload(false, "§c⚠ Already unlocked...§r", 3)), offer("minecraft:netherite_ingot"));
        game.player.method_31548().selectedSlot = 2;
        // With slot 2 selected, the weapon is not in the main hand, so even a valid offering is
        // refused.
        assertEquals(List.of(new OfferingResultPayload(false, noPower, 0)), offer("minecraft:netherite_ingot"));
        assertEquals(1, count("minecraft:netherite_ingot"));
        assertEquals(before, nbt().toString());
    }

    @Test
    void offeringsRaiseTiersArmorAndAttackPoints() {
        for (String id : List.of("iron_block", "diamond_block", "netherite_ingot", "nether_star")) game.give(Game.item("minecraft:" + id), 20);
        // Nineteen iron blocks still give no attack points.
        for (int i = 1; i < 20; i++) offer("minecraft:iron_block");
        assertEquals(0.0, nbt().method_10574("AttackPoints").orElse(0.0));
        // The 20th iron block gives 0.5 attack points.
        assertEquals(0.5, ((StatsSyncPayload) offer("minecraft:iron_block").get(1)).attackPoints()); // every 20th iron block
        // The first diamond block unlocks tier 2, which the answer reports as 2, and raises pierce
        // to 25.
        assertEquals(List.of(new OfferingResultPayload(true, "", 2), new StatsSyncPayload(0.5, 0, 25, 0, true, false, false)),
                offer("minecraft:diamond_block"));
        // A second diamond block, with tier 2 already unlocked, gives 2 armor.
        assertEquals(2, ((StatsSyncPayload) offer("minecraft:diamond_block").get(1)).armorBonus()); // later ones give armor
        assertEquals(50, ((StatsSyncPayload) offer("minecraft:netherite_ingot").get(1)).piercePercent());
        // Each tier item raises pierce, and at the nether star it stops at the cap of 80; the
        // three unlock flags are now all true.
        assertEquals(new StatsSyncPayload(0.5, 0, 80, 2, true, true, true), offer("minecraft:nether_star").get(1)); // pierce capped at 80
        assertEquals(0, count("minecraft:iron_block"));
        // All 20 iron blocks and 2 of the diamond blocks were consumed.
        assertEquals(18, count("minecraft:diamond_block"));
    }

    @Test
    void hitAddsExtraDamageAnAreaBlowAndADelayedExplosion() {
        class_1588 target = mob(0, 2);
        class_1588 beside = mob(1.5, 2);
        class_1588 away = mob(6, 2);
        assertTrue(game.attack(target));
        assertEquals(0.0f, target.getHealth()); // 6 + 8 extra + 8 area
        // The neighbour 1.5 blocks away takes only the area blow of 8 (20 to 12).
        assertEquals(12.0f, beside.getHealth());
        // damageDealt counts only the extra 8, not the melee or area damage.
        assertEquals(8L, nbt().method_10537("damageDealt").orElseThrow());
        assertTrue(game.world.sounds.containsAll(List.of("minecraft:field_14706", "minecraft:field_15152")));
        assertTrue(game.world.particles > 0);
        // The explosion has not come 15 ticks after the hit.
        game.tick(15);
        assertEquals(12.0f, beside.getHealth());
        game.tick();
        // On the 16th tick the delayed explosion takes 8 more from the neighbour (12 to 4).
        assertEquals(4.0f, beside.getHealth(), 1e-4);
        assertEquals(20.0f, away.getHealth());
    }

    @Test
    void hitDamageGrowsWithTiersAndAttackPointsAndPiercesByTier() {
        Map<String, Float> taken = new HashMap<>();
        class_1588 dummy = new class_1588(game.world, new class_243(0, 0, 2)) {
            @Override
            public boolean method_64397(class_3218 world, class_1282 source, float amount) {
                // Sums what the dummy receives under each damage source name, and records the
                // damage without applying it.
                taken.merge(source.name, amount, Float::sum);
                return true;
            }
        };
        game.spawn(dummy);
        game.attack(dummy);
        // The pierced share moves to the outOfWorld source: 8 at 10 % is 7.2 + 0.8, and 8 at 30 %
        // is 5.6 + 2.4.
        assertEquals(6 + 7.2f + 5.6f, taken.get("player"), 1e-4); // melee, extra 8 (10 % pierces), area 8 (30 % pierces)
        assertEquals(0.8f + 2.4f, taken.get("outOfWorld"), 1e-4);
        taken.clear();
        SoulreaperWeaponItem.unlockTier2(weapon);
        SoulreaperWeaponItem.unlockTier3(weapon);
        SoulreaperWeaponItem.unlockTier4(weapon);
        set("AttackPoints", 100);
        game.attack(dummy);
        // 23 at 80 % pierce splits into 4.6 and 18.4, and 8 at 60 % splits into 3.2 and 4.8.
        assertEquals(6 + 4.6f + 3.2f, taken.get("player"), 1e-4); // extra 23 (35 at most, 80 % pierces), area 60 % pierces
        assertEquals(18.4f + 4.8f, taken.get("outOfWorld"), 1e-4);
        // The counter adds this hit's extra 23 to the earlier 8.
        assertEquals(8L + 23L, nbt().method_10537("damageDealt").orElseThrow());
    }

    @Test
    void passivesApplyWhileTheWeaponIsHeld() {
        game.give(Game.item("minecraft:emerald_block"), 1);
        game.tick();
        // Holding the weapon raises the field_23719 attribute from 0.1 to 0.105.
        assertEquals(0.105, game.player.method_5996(class_5134.field_23719).value(), 1e-9);
        assertTrue(game.player.effects.containsKey(class_1294.field_5925)); // Night Vision
        // No Regeneration without emerald offerings.
        assertFalse(game.player.effects.containsKey(class_1294.field_5924));
        offer("minecraft:emerald_block");
        game.tick(80);
        // One emerald offering adds 0.5 to max health.
        assertEquals(20.5f, game.player.getMaxHealth());
        assertTrue(game.player.effects.containsKey(class_1294.field_5924)); // Regeneration
        game.player.method_31548().setStack(class_1661.OFF_HAND, weapon); // the off hand counts too
        game.player.method_31548().setStack(0, class_1799.field_8037);
        game.tick();
        assertEquals(0.105, game.player.method_5996(class_5134.field_23719).value(), 1e-9);
        game.player.method_31548().setStack(class_1661.OFF_HAND, class_1799.field_8037);
        game.tick();
        assertEquals(0.1, game.player.method_5996(class_5134.field_23719).value(), 1e-9);
        assertEquals(20.0f, game.player.getMaxHealth()); // the emerald health goes with the weapon
    }

    @Test
    void judgmentTakesThirtyTargets() {
        SoulreaperWeaponItem.unlockTier4(weapon);
        game.world.time = 600;
        List<class_1588> nearest = new ArrayList<>();
        // Three columns (x 3, 6, 9) by ten rows (z -12 to 15 in steps of 3) make 30 mobs, all
        // nearer than the one at distance 20.
        for (int x = 3; x <= 9; x += 3) for (int z = -12; z <= 15; z += 3) nearest.add(mob(x, z));
        class_1588 farthest = mob(0, 20);
        ClientPlayNetworking.send(new JudgmentPayload());
        game.tick(260);
        for (class_1588 mob : nearest) assertEquals(0.0f, mob.getHealth());
        assertEquals(20.0f, farthest.getHealth());
    }

    @Test
    void infernoReaveImpactHurtsWhatStandsBesideATarget() {
        // The impact needs the target alive at the end of its random path: tried in fresh worlds until one is.
        boolean hurt = false;
        for (int trial = 0; trial < 20 && !hurt; trial++) {
            // Each trial builds a new test object, with a fresh world and weapon.
            ServerSideTest t = new ServerSideTest();
            SoulreaperWeaponItem.unlockTier2(t.weapon);
            t.game.world.time = 120;
            t.game.player.sneaking = true;
            t.mob(0, 6);
            t.game.use();
            class_1588 beside = t.mob(0, 7.9); // arrives after the cast: no target of its own
            t.game.tick(40);
            // The neighbour loses 6 (20 to 14) from the impact.
            hurt = beside.getHealth() == 14.0f;
        }
        assertTrue(hurt);
    }
}
