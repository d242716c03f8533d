/*
 * Sets up the mod's shared and server side. It registers the weapon item, adds it to an item
 * group, and registers five network payload types: three sent from client to server and two sent
 * back. The void cleave and judgment receivers check on the server thread that the weapon is still
 * in the main hand, then hand the work to SoulreaperWeaponItem. The offering receiver checks the
 * offered item id and the unlock state, removes exactly one matching item from the inventory, and
 * updates counters in the weapon's custom-data NBT. It then plays sounds and sends an
 * OfferingResultPayload followed by a StatsSyncPayload.
 */
package zallevik;

import java.util.function.Function;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.itemgroup.v1.ItemGroupEvents;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_1661;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_2378;
import net.minecraft.class_2487;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_5321;
import net.minecraft.class_7706;
import net.minecraft.class_7923;
import net.minecraft.class_7924;
import net.minecraft.class_9279;
import net.minecraft.class_9334;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import zallevik.item.SoulreaperWeaponItem;
import zallevik.network.JudgmentPayload;
import zallevik.network.OfferingPayload;
import zallevik.network.OfferingResultPayload;
import zallevik.network.StatsSyncPayload;
import zallevik.network.VoidCleavePayload;

public class SoulreaperWeapon implements ModInitializer {
    public static final String MOD_ID = "soulreaper-weapon-nnncwmxw";
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

    /**
     * Set once in onInitialize; both the client and server code compare held stacks against it, so
     * it stays null until initialization has run.
     */
    public static class_1792 SoulreaperWeapon_ITEM;

    @Override
    public void onInitialize() {
        LOGGER.info("Initializing Soulreaper Weapon Mod!");

        class_2960 itemId = class_2960.method_60655(MOD_ID, "zallevik");
        class_5321<class_1792> itemKey = class_5321.method_29179(class_7924.field_41197, itemId);
        // The registry key must be on the settings before the factory builds the item, because the
        // item constructor reads its id from the settings.
        SoulreaperWeapon_ITEM = registerItem(
                itemKey,
                settings -> new SoulreaperWeaponItem(settings.method_7889(1)),
                new class_1792.class_1793().method_63686(itemKey).method_7889(1)
        );

        ItemGroupEvents.modifyEntriesEvent(class_7706.field_40202)
                .register(entries -> entries.method_45421(SoulreaperWeapon_ITEM));

        // Each codec tells the networking layer how to encode and decode its payload, so every
        // type is registered here, before the receivers below that handle it.
        PayloadTypeRegistry.playC2S().register(VoidCleavePayload.ID, VoidCleavePayload.CODEC);
        PayloadTypeRegistry.playC2S().register(JudgmentPayload.ID,   JudgmentPayload.CODEC);
        PayloadTypeRegistry.playC2S().register(OfferingPayload.ID,    OfferingPayload.CODEC);
        PayloadTypeRegistry.playS2C().register(OfferingResultPayload.ID, OfferingResultPayload.CODEC);
        PayloadTypeRegistry.playS2C().register(StatsSyncPayload.ID, StatsSyncPayload.CODEC);

        ServerPlayNetworking.registerGlobalReceiver(VoidCleavePayload.ID, (payload, context) -> {
            // The handler moves onto the server thread before touching the player's inventory or
            // world.
            context.server().execute(() -> {
                class_3222 player = context.player();
                if (player == null) return;

                class_1799 mainHand = player.method_6047();
                // The ability runs only when the server itself sees the weapon in the main hand
                // when the packet is handled.
                if (!mainHand.method_31574(SoulreaperWeapon_ITEM)) return;

                class_1792 heldType = mainHand.method_7909();
                // The registered item is a SoulreaperWeaponItem, so this cast is what gives access
                // to its ability methods.
                if (heldType instanceof SoulreaperWeaponItem soulreaperItem) {
                    soulreaperItem.performVoidCleave(player.method_37908(), player, mainHand);
                }
            });
        });

        ServerPlayNetworking.registerGlobalReceiver(JudgmentPayload.ID, (payload, context) -> {
            // Follows the same steps as the void cleave receiver above, but calls
            // performReapersJudgment instead.
            context.server().execute(() -> {
                class_3222 player = context.player();
                if (player == null) return;

                class_1799 mainHand = player.method_6047();
                if (!mainHand.method_31574(SoulreaperWeapon_ITEM)) return;

                class_1792 heldType = mainHand.method_7909();
                if (heldType instanceof SoulreaperWeaponItem soulreaperItem) {
                    soulreaperItem.performReapersJudgment(player.method_37908(), player, mainHand);
                }
            });
        });

        // Server handles offerings and sends the result and stats to the client
        ServerPlayNetworking.registerGlobalReceiver(OfferingPayload.ID, (payload, context) -> {
            // Every failure path returns before any inventory or NBT change and sends no stats
            // sync.
            context.server().execute(() -> {
                class_3222 player = context.player();
                if (player == null) return;

                class_1799 weapon = player.method_6047();
                if (!weapon.method_31574(SoulreaperWeapon_ITEM)) {
                    // Not holding the weapon
                    ServerPlayNetworking.send(player, new OfferingResultPayload(false, "§c⚠ This item holds no power...§r", 0));
                    return;
                }

                String idStr = payload.offeredItemId();
                // An id string that cannot be parsed yields null here and is rejected.
                class_2960 offeredId = class_2960.method_12829(idStr);
                if (offeredId == null) {
                    ServerPlayNetworking.send(player, new OfferingResultPayload(false, "§c⚠ This item holds no power...§r", 0));
                    return;
                }

                // Determine requirement & tier
                int tier = 0;
                boolean isTierOffering = false;
                boolean isEmerald = false, isIron = false, isDiamond = false;

                // The raw string is compared rather than the parsed id. A diamond block unlocks
                // tier 2, a netherite ingot tier 3 and a nether star tier 4. Emerald and iron
                // blocks are stat offerings with tier 0, and any other id is rejected before the
                // inventory is touched.
                if ("minecraft:diamond_block".equals(idStr)) { tier = 2; isTierOffering = true; isDiamond = true; }
                else if ("minecraft:netherite_ingot".equals(idStr)) { tier = 3; isTierOffering = true; }
                else if ("minecraft:nether_star".equals(idStr)) { tier = 4; isTierOffering = true; }
                else if ("minecraft:emerald_block".equals(idStr)) { isEmerald = true; }
                else if ("minecraft:iron_block".equals(idStr)) { isIron = true; }
                else {
                    ServerPlayNetworking.send(player, new OfferingResultPayload(false, "§c⚠ This item holds no power...§r", 0));
                    return;
                }

                // Check NBT state first (no consumption until success)
                class_2487 nbt = weapon.method_58695(class_9334.field_49628, class_9279.field_49302).method_57461();

                // Already unlocked? (for tiered offerings)
                if (isTierOffering) {
                    // Only tiers 3 and 4 are checked here. A diamond block is always accepted,
                    // because after T2 is unlocked it grants armor instead.
                    boolean already = (tier == 3 && nbt.method_10577("T3Unlocked").orElse(false))
                            || (tier == 4 && nbt.method_10577("T4Unlocked").orElse(false));
                    if (already) {
                        ServerPlayNetworking.send(player, new OfferingResultPayload(false, "§c⚠ Already unlocked...§r", tier));
                        return;
                    }
                }

                // Try to consume exactly one from inventory
                boolean consumed = false;
                class_1661 inv = player.method_31548();
                // Slots are scanned in order, and the first non-empty stack whose registry id
                // equals the offered id loses one item. Only one item is taken even when several
                // stacks match.
                for (int i = 0; i < inv.method_5439(); i++) {
                    class_1799 st = inv.method_5438(i);
                    if (!st.method_7960() && class_7923.field_41178.method_10221(st.method_7909()).equals(offeredId)) {
                        st.method_7934(1);
                        consumed = true;
                        break;
                    }
                }
                if (!consumed) {
                    // Not enough items
                    ServerPlayNetworking.send(player, new OfferingResultPayload(false, "§c⚠ Insufficient offering...§r", tier));
                    return;
                }

                // Apply effects (only after consume)
                if (isEmerald) {
                    // Each emerald block adds 0.5 to EmeraldHeartsBoost; for example, the fourth
                    // block stores 2.0, which is later sent as 1.0 heart.
                    int emeralds = nbt.method_10550("EmeraldBlocks").orElse(0) + 1;
                    nbt.method_10569("EmeraldBlocks", emeralds);
                    double boostHealth = nbt.method_10574("EmeraldHeartsBoost").orElse(0.0) + 0.5;
                    nbt.method_10549("EmeraldHeartsBoost", boostHealth);
                    weapon.method_57379(class_9334.field_49628, class_9279.method_57456(nbt));
                } else if (isIron) {
                    int irons = nbt.method_10550("IronBlocks").orElse(0) + 1;
                    nbt.method_10569("IronBlocks", irons);
                    // Attack points rise only on every 20th iron block. At 20 blocks the bonus is
                    // 0.5, at 40 it is 1.0, and blocks 21 to 39 add nothing.
                    if (irons % 20 == 0) {
                        double ap = nbt.method_10574("AttackPoints").orElse(0.0);
                        nbt.method_10549("AttackPoints", ap + 0.5);
                    }
                    weapon.method_57379(class_9334.field_49628, class_9279.method_57456(nbt));
                } else if (isDiamond) {
                    int diamonds = nbt.method_10550("DiamondBlocks").orElse(0);
                    // The first diamond block, while T2 is still locked, unlocks T2 and sets the
                    // counter to 1. After that, each block adds 1 to the counter and 2 to
                    // ArmorBonus: the second block gives 2 and 2, the third gives 3 and 4. If T2
                    // is already unlocked while the counter is 0, the else branch runs and the
                    // counter becomes 1 with 2 armor.
                    if (diamonds <= 0 && !nbt.method_10577("T2Unlocked").orElse(false)) {
                        // First diamond unlocks T2
                        SoulreaperWeaponItem.unlockTier2(weapon);
                        // The NBT is read again after unlockTier2 has changed the weapon, so that
                        // the write below keeps whatever it stored.
                        nbt = weapon.method_58695(class_9334.field_49628, class_9279.field_49302).method_57461();
                        nbt.method_10569("DiamondBlocks", 1);
                        weapon.method_57379(class_9334.field_49628, class_9279.method_57456(nbt));
                    } else {
                        diamonds += 1;
                        nbt.method_10569("DiamondBlocks", diamonds);
                        int armor = nbt.method_10550("ArmorBonus").orElse(0) + 2;
                        nbt.method_10569("ArmorBonus", armor);
                        weapon.method_57379(class_9334.field_49628, class_9279.method_57456(nbt));
                    }
                } else {
                    // Tiers 3 and 4 are left entirely to the item's unlock methods; the local nbt
                    // is not written back in this branch.
                    if (tier == 3) SoulreaperWeaponItem.unlockTier3(weapon);
                    else if (tier == 4) SoulreaperWeaponItem.unlockTier4(weapon);
                }

                // Compose StatsSync for client
                class_2487 live = weapon.method_58695(class_9334.field_49628, class_9279.field_49302).method_57461();
                double apNow = live.method_10574("AttackPoints").orElse(0.0);
                // For example, a stored 3.0 is sent as 1.5; the client multiplies it back by 2.
                double hpBoostHearts = live.method_10574("EmeraldHeartsBoost").orElse(0.0) / 2.0; // hp/2 => hearts
                int armorBonus = live.method_10550("ArmorBonus").orElse(0);
                boolean t2 = live.method_10577("T2Unlocked").orElse(false);
                boolean t3 = live.method_10577("T3Unlocked").orElse(false);
                boolean t4 = live.method_10577("T4Unlocked").orElse(false);

                // Pierce % from the unlocked tiers, capped at 80%
                int piercePct = (int)Math.round(Math.min(0.8, 0.10 + (t2?0.15:0) + (t3?0.25:0) + (t4?0.30:0)) * 100.0);

                // play consume + reward sounds on server
                player.method_37908().method_43128(null, player.method_23317(), player.method_23318(), player.method_23321(),
                        class_3417.field_14865, class_3419.field_15248, 1.0f, 1.0f);
                player.method_37908().method_43128(null, player.method_23317(), player.method_23318(), player.method_23321(),
                        class_3417.field_14559, class_3419.field_15248, 0.6f, 0.6f);

                // Notify client of the successful offering
                ServerPlayNetworking.send(player, new OfferingResultPayload(true, "", tier));

                // Sync stats so the client UI updates instantly
                ServerPlayNetworking.send(player, new StatsSyncPayload(apNow, hpBoostHearts, piercePct, armorBonus, t2, t3, t4));
            });
        });

        LOGGER.info("Soulreaper Weapon Mod initialized successfully!");
    }

    /**
     * Adds the key to the settings, builds the item through the factory, and returns the item as
     * stored in the item registry.
     */
    private static class_1792 registerItem(
            class_5321<class_1792> key,
            Function<class_1792.class_1793, class_1792> factory,
            class_1792.class_1793 settings
    ) {
        class_1792.class_1793 idSettings = settings.method_63686(key);
        class_1792 item = factory.apply(idSettings);
        return class_2378.method_39197(class_7923.field_41178, key, item);
    }
}
