/*
 * Draws the Soulreaper HUD each frame, but only while the weapon is in the main hand, using values
 * read from the weapon's custom-data NBT. It tints the screen or frames it in orange depending on
 * IRStage, and draws four cooldown bars for T1 to T4 near the bottom centre. While the judgment
 * key is held and T4 is unlocked, it also draws a one-second hold bar. Cooldowns are world-time
 * tick stamps compared with the current world time. Per-instance Prev flags remember the last
 * frame's readiness, so the ready chime plays only on a not-ready to ready change.
 */
package zallevik;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.minecraft.class_1799;
import net.minecraft.class_2487;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_3417;
import net.minecraft.class_9279;
import net.minecraft.class_9334;
import net.minecraft.class_9779;

@Environment(EnvType.CLIENT)
public class SoulreaperHudOverlay implements HudRenderCallback {

    /**
     * These start true so that a cooldown already finished on the first drawn frame makes no
     * sound. They are not updated while the weapon is not held, so a cooldown that finished in the
     * meantime chimes once the weapon is held again.
     */
    private boolean shadowReadyPrev  = true;
    private boolean infernoReadyPrev = true;
    private boolean voidReadyPrev    = true;
    private boolean judgmentReadyPrev= true;

    /**
     * These are static and use wall-clock milliseconds rather than ticks, so the bar tracks real
     * time even when frames and ticks differ.
     */
    private static boolean jHeld = false;
    private static long jStart   = 0L;

    @Override
    public void onHudRender(class_332 ctx, class_9779 tickCounter) {
        class_310 mc = class_310.method_1551();
        if (mc.field_1724 == null || mc.field_1687 == null) return;

        class_1799 stack = mc.field_1724.method_6047();
        if (!stack.method_31574(SoulreaperWeapon.SoulreaperWeapon_ITEM)) return;

        // Cooldown keys hold stamps taken from this same clock. A missing stamp reads as 0, so
        // elapsed becomes the whole world time; for example, now=1000 gives T1 an elapsed of 1000,
        // which is at least 40, so it shows ready.
        long now = mc.field_1687.method_8510();
        // When the weapon has no custom data, the empty default is used instead, and every key
        // read below falls back to its orElse value.
        class_9279 data = stack.method_58695(class_9334.field_49628, class_9279.field_49302);
        class_2487 nbt = data.method_57461();

        // A missing IRStage reads as -1, so neither overlay below is drawn. Stage 2 with a timer
        // of at least 1 fills the whole screen with translucent white.
        int     irStage    = nbt.method_10550("IRStage").orElse(-1);
        int     irTimer    = nbt.method_10550("IRTimer").orElse(0);
        if (irStage == 2 && irTimer >= 1) {
            ctx.method_25294(0, 0, mc.method_22683().method_4486(),
                    mc.method_22683().method_4502(), 0x4DFFFFFF);
        }
        // Four 16-pixel translucent bands run along the edges; the corner squares are covered
        // twice, so they come out darker.
        if (irStage == 3) {
            int w = mc.method_22683().method_4486();
            int h = mc.method_22683().method_4502();
            int thick = 16, orange20 = 0x33FF8800;
            ctx.method_25294(0, 0, thick, h, orange20);
            ctx.method_25294(w - thick, 0, w, h, orange20);
            ctx.method_25294(0, 0, w, thick, orange20);
            ctx.method_25294(0, h - thick, w, h, orange20);
        }

        long t1 = nbt.method_10537("ShadowStepCD").orElse(0L);
        long t2 = nbt.method_10537("InfernoReaveCD").orElse(0L);
        long t3 = nbt.method_10537("VoidCleaveCD").orElse(0L);
        long t4 = nbt.method_10537("JudgmentCD").orElse(0L);

        boolean u2 = nbt.method_10577("T2Unlocked").orElse(false);
        boolean u3 = nbt.method_10577("T3Unlocked").orElse(false);
        boolean u4 = nbt.method_10577("T4Unlocked").orElse(false);

        // The bars sit 48 pixels above the bottom edge. Their x offsets of -97, -32, 33 and 98
        // from the centre are 65 pixels apart, which leaves a 29-pixel gap between the 36-pixel
        // bars.
        int sy = mc.method_22683().method_4502() - 48;
        int cx = mc.method_22683().method_4486() / 2;

        // T1 is always drawn as unlocked; the other three use the unlock flags read above. Each
        // duration here must match the readiness threshold used further down.
        drawCooldown(ctx, cx - 97, sy, now - t1,  40, "§l§fT1  ", true);
        drawCooldown(ctx, cx - 32, sy, now - t2, 120, "§l§6T2  ", u2);
        drawCooldown(ctx, cx + 33, sy, now - t3, 200, "§l§5T3  ", u3);
        drawCooldown(ctx, cx + 98, sy, now - t4, 600, "§l§4T4  ", u4);

        // T4 hold
        if (SoulreaperWeaponClient.JUDGMENT_KEY.method_1434() && u4) {
            if (!jHeld) { jHeld = true; jStart = System.currentTimeMillis(); }
            // Progress is the milliseconds held divided by 1000, capped at 1. For example, 400 ms
            // gives 0.4, so 40 of the 100 pixels are green. This timer is separate from the one in
            // SoulreaperWeaponClient that sends the request, and it resets only on release or
            // while T4 is locked, so the bar stays full while the key stays down after one second.
            float prog = Math.min(1.0f, (System.currentTimeMillis() - jStart) / 1000.0f);
            int cxb = cx - 50;
            int cy  = sy - 14;
            int w   = 100, h=6;
            ctx.method_25294(cxb, cy, cxb+w, cy+h, 0x66000000);
            ctx.method_25294(cxb, cy, cxb+(int)(w*prog), cy+h, 0xFF55FF55);
        } else jHeld = false;

        boolean shadowReady  = (now - t1) >= 40;
        boolean infernoReady = (now - t2) >= 120;
        boolean voidReady    = (now - t3) >= 200;
        boolean judgmentReady= (now - t4) >= 600;

        // Each ability uses the same sound at a different pitch, running from 1.4 for T1 down to
        // 0.8 for T4.
        if (shadowReady && !shadowReadyPrev)
            mc.field_1724.method_5783(class_3417.field_14725.comp_349(), 0.6f, 1.4f);
        if (infernoReady && !infernoReadyPrev)
            mc.field_1724.method_5783(class_3417.field_14725.comp_349(), 0.6f, 1.2f);
        if (voidReady && !voidReadyPrev)
            mc.field_1724.method_5783(class_3417.field_14725.comp_349(), 0.6f, 1.0f);
        if (judgmentReady && !judgmentReadyPrev)
            mc.field_1724.method_5783(class_3417.field_14725.comp_349(), 0.6f, 0.8f);

        // Updated after the sound checks so that the next frame compares against this frame's
        // state.
        shadowReadyPrev   = shadowReady;
        infernoReadyPrev  = infernoReady;
        voidReadyPrev     = voidReady;
        judgmentReadyPrev = judgmentReady;
    }

    /**
     * The fraction still remaining is (cdTicks - elapsed) / cdTicks, floored at 0. For cdTicks=120
     * and elapsed=30, remain is 0.75, so the fill is (int)(36*0.25) = 9 red pixels and the label
     * reads 5s. A locked tier draws grey with no fill and the word LOCKED. A finished one draws a
     * full green bar and READY.
     */
    private void drawCooldown(class_332 ctx, int x, int y, long elapsed,
                              int cdTicks, String label, boolean unlocked) {
        int w = 36, h = 9;
        float remain = Math.max(0f, (float)(cdTicks - elapsed) / cdTicks);

        int bg = 0x66000000;
        int fg;
        if (!unlocked) {
            fg = 0xFF808080;
        } else {
            fg = remain <= 0f ? 0xFF00FF66 : 0xFFFF4444;
        }

        ctx.method_25294(x, y, x+w, y+h, bg);
        int fill = (int)(w * (1 - remain));
        if (!unlocked) fill = 0;
        ctx.method_25294(x, y, x+fill, y+h, fg);

        // Ticks are divided by 20 and rounded up, so a single remaining tick shows 1s rather than
        // 0 until the cooldown has actually ended.
        int secs = (int)Math.ceil(Math.max(0, cdTicks - elapsed) / 20f);
        String text = unlocked ? (label + (secs > 0 ? (secs + "s") : "§a§lREADY")) : (label + "§7LOCKED");
        // The label is drawn 10 pixels above its bar.
        ctx.method_51433(class_310.method_1551().field_1772, text, x, y - 10, 0xFFFFFFFF, false);
    }
}
