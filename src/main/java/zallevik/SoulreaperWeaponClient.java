/*
 * Sets up the client side. It registers three key bindings and checks them at the end of every
 * client tick, but only while the weapon is in the main hand. One key opens SoulreaperScreen with
 * a sound, one sends a void cleave request on each press, and holding the judgment key for 1000 ms
 * sends a judgment request. It also registers the HUD overlay and the VFX renderer. A stats-sync
 * receiver copies the server's values into the held weapon's NBT on the client thread.
 */
package zallevik;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.minecraft.class_1799;
import net.minecraft.class_2487;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_3417;
import net.minecraft.class_3675;
import net.minecraft.class_9279;
import net.minecraft.class_9334;

import zallevik.network.JudgmentPayload;
import zallevik.network.StatsSyncPayload;
import zallevik.network.VoidCleavePayload;

@Environment(EnvType.CLIENT)
public class SoulreaperWeaponClient implements ClientModInitializer {

    public static class_304 VOID_CLEAVE_KEY; // Q
    public static class_304 JUDGMENT_KEY;    // G
    public static class_304 GUI_KEY;         // Y

    /**
     * These persist across ticks so the hold time can be measured from the first tick the key was
     * down, using wall-clock milliseconds.
     */
    private boolean wasJudgmentPressed = false;
    private long judgmentPressStart = 0L;

    @Override
    public void onInitializeClient() {
        // Keys
        VOID_CLEAVE_KEY = KeyBindingHelper.registerKeyBinding(new class_304(
                "key." + SoulreaperWeapon.MOD_ID + ".void_cleave",
                class_3675.class_307.field_1668,
                81,
                "category." + SoulreaperWeapon.MOD_ID + ".controls"
        ));

        JUDGMENT_KEY = KeyBindingHelper.registerKeyBinding(new class_304(
                "key." + SoulreaperWeapon.MOD_ID + ".judgment",
                class_3675.class_307.field_1668,
                71,
                "category." + SoulreaperWeapon.MOD_ID + ".controls"
        ));

        GUI_KEY = KeyBindingHelper.registerKeyBinding(new class_304(
                "key." + SoulreaperWeapon.MOD_ID + ".gui",
                class_3675.class_307.field_1668,
                89,
                "category." + SoulreaperWeapon.MOD_ID + ".controls"
        ));

        // The key checks wait until a player exists, so nothing is handled before a world has
        // loaded.
        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            if (client.field_1724 == null) return;
            class_1799 mainHand = client.field_1724.method_6047();

            // Open GUI with Y
            if (GUI_KEY.method_1436()) {
                if (mainHand.method_31574(SoulreaperWeapon.SoulreaperWeapon_ITEM)) {
                    if (client.field_1687 != null && client.field_1724 != null) {

                        client.field_1724.method_5783(class_3417.field_17265, 0.9f, 0.6f);                    }
                    // The screen opens even when the sound was skipped.
                    class_310.method_1551().method_1507(new SoulreaperScreen());
                }
            }

            // Void Cleave (Q)
            if (VOID_CLEAVE_KEY.method_1436()) {
                if (mainHand.method_31574(SoulreaperWeapon.SoulreaperWeapon_ITEM)) {
                    // Each queued press taken here sends one request; the server checks the held
                    // item again.
                    ClientPlayNetworking.send(new VoidCleavePayload());
                }
            }

            // Judgment (G hold 1s)
            if (mainHand.method_31574(SoulreaperWeapon.SoulreaperWeapon_ITEM)) {
                // The first tick with the key down records the start time, and later ticks compare
                // against it. At 1000 ms or more, one payload is sent and the flag is cleared. If
                // the key is still held, the next tick starts a new timer, so another request
                // follows about a second later. Releasing the key resets the timer.
                if (JUDGMENT_KEY.method_1434()) {
                    if (!wasJudgmentPressed) {
                        judgmentPressStart = System.currentTimeMillis();
                        wasJudgmentPressed = true;
                    } else {
                        long holdTime = System.currentTimeMillis() - judgmentPressStart;
                        if (holdTime >= 1000L) {
                            ClientPlayNetworking.send(new JudgmentPayload());
                            wasJudgmentPressed = false;
                        }
                    }
                } else {
                    wasJudgmentPressed = false;
                }
            }
        });

        // One overlay instance is registered, so its Prev fields last for the whole session.
        HudRenderCallback.EVENT.register(new SoulreaperHudOverlay());

        ClientPlayNetworking.registerGlobalReceiver(StatsSyncPayload.ID, (payload, context) -> {
            // execute runs the update on the client's main thread, where the held stack can be
            // changed.
            class_310.method_1551().execute(() -> {
                class_310 mc = class_310.method_1551();
                if (mc.field_1724 == null) return;
                class_1799 stack = mc.field_1724.method_6047();
                // If the weapon is no longer in the main hand, the sync is dropped; values are
                // written only into the currently held stack.
                if (!stack.method_31574(SoulreaperWeapon.SoulreaperWeapon_ITEM)) return;
                class_2487 nbt =
                        stack.method_58695(class_9334.field_49628, class_9279.field_49302)
                                .method_57461();

                // update the weapon NBT from the server values
                nbt.method_10549("AttackPoints", payload.attackPoints());
                // For example, 1.5 hearts is stored back as 3.0.
                nbt.method_10549("EmeraldHeartsBoost", payload.hpHeartsBonus() * 2.0); // stored as HP (2 per heart)
                nbt.method_10569("ArmorBonus", payload.armorBonus());
                nbt.method_10556("T2Unlocked", payload.t2());
                nbt.method_10556("T3Unlocked", payload.t3());
                nbt.method_10556("T4Unlocked", payload.t4());
                // This stores the server's computed percent, for example 50 when T2 and T3 are
                // unlocked.
                nbt.method_10569("PiercePercent", payload.piercePercent());

                stack.method_57379(class_9334.field_49628,
                        class_9279.method_57456(nbt));
            });
        });
        // Particle/VFX renderer
        SoulreaperVfxRenderer.register();

        SoulreaperWeapon.LOGGER.info("Soulreaper Weapon Client initialized");
    }
}
