/*
 * Draws a fixed-size client-side panel with two tabs. On the offerings tab the player picks a
 * one-item stack from their main hand or inventory grid and sends its registry id to the server.
 * The statistics tab shows four ability cards whose lock state comes from flags stored on the held
 * weapon stack. method_25393 advances the animation phase, particle and countdown fields, and
 * method_25394 and its helpers read them back. method_25402 hit-tests clicks against the same
 * hard-coded geometry that the render code uses, so both must change together. A receiver
 * registered in method_25426 and removed in method_25432 turns the server's reply into a success
 * animation plus a switch to statistics, or an error line.
 */
package zallevik;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_1799;
import net.minecraft.class_2487;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_3417;
import net.minecraft.class_437;
import net.minecraft.class_746;
import net.minecraft.class_7923;
import net.minecraft.class_9279;
import net.minecraft.class_9334;

import zallevik.network.OfferingPayload;
import zallevik.network.OfferingResultPayload;

@Environment(EnvType.CLIENT)
public class SoulreaperScreen extends class_437 {
    /**
     * Panel width in pixels; horizontal centering, tab width (half of this), card widths and
     * particle spawn x all derive from it.
     */
    private static final int WIDTH = 340;
    /**
     * Panel height; the error line (18 above the bottom), the particle respawn height and the
     * inventory grid below the panel are all placed relative to it.
     */
    private static final int HEIGHT = 260;
    /**
     * Selects which content renderer runs and whether the offering-slot, inventory and button
     * click areas respond at all.
     */
    private enum Tab { OFFERINGS, STATS }
    private Tab active = Tab.OFFERINGS;
    /**
     * Grows by 0.05 per tick and feeds the sine pulses of the slot glow and the sacrifice button.
     */
    private float animTime = 0f;
    private final Random rand = new Random();
    private final List<SoulParticle> particles = new ArrayList<>();
    /**
     * The chosen offering, held by this screen only and always limited to a count of one by the
     * click handler; right-click restores this starting constant.
     */
    private class_1799 slotStack = class_1799.field_8037;
    /**
     * Advanced at the same 0.05 per tick as animTime, used only for the item's vertical bob.
     */
    private float slotBobPhase = 0f; // for holographic bob animation
    /**
     * Null means no error line is drawn; showError sets it and method_25393 clears it again.
     */
    private String errorText = null;
    /**
     * Ticks since the current error appeared; the error is dropped once this passes 20.
     */
    private int errorTicks = 0;
    /**
     * True while the success reply is being animated; it also gates the shake countdown.
     */
    private boolean successAnimating = false;
    private int successTicks = 0;
    /**
     * Ticks of panel jitter left; it is only decremented while successAnimating is true.
     */
    private int guiShakeTicks = 0;
    /**
     * Last frame's hover states, so a hover sound plays once when the pointer enters an area
     * rather than every frame.
     */
    private boolean leftHoverPrev = false;
    private boolean rightHoverPrev = false;
    private boolean btnHoverPrev = false;

    public SoulreaperScreen() {
        super(class_2561.method_43470("SOULREAPER"));
    }

    @Override
    protected void method_25426() {
        super.method_25426();
        // The list survives repeated calls on the same instance, so this guard keeps the particle
        // count at 20 instead of adding another batch each time.
        if (particles.isEmpty()) {
            for (int i = 0; i < 20; i++) {
                SoulParticle p = new SoulParticle();
                // Coordinates are panel-local, 0..WIDTH by 0..HEIGHT, not screen coordinates.
                p.x = rand.nextFloat() * WIDTH;
                p.y = rand.nextFloat() * HEIGHT;
                // Rise speed of 0.5 to 0.9 pixels per tick; method_25393 reuses the same range on
                // respawn.
                p.speed = 0.5f + rand.nextFloat() * 0.4f;
                p.hue = rand.nextFloat();
                particles.add(p);
            }
        }

        // receive server feedback and show error/success; open STATS only on success
        ClientPlayNetworking.registerGlobalReceiver(OfferingResultPayload.ID, (payload, context) -> {
            // The state changes are handed to the client's executor, so the fields that render and
            // tick read are written there and not inside the network callback.
            class_310.method_1551().execute(() -> {
                if (payload.success()) {
                    // Resetting successTicks lets a second success restart the full 80-tick
                    // animation; the 6 shake ticks count down only while successAnimating stays
                    // true.
                    successAnimating = true;
                    successTicks = 0;
                    guiShakeTicks = 6;
                    active = Tab.STATS;
                    // Sounds need both the client and the player; without a player the tab switch
                    // and animation still happen silently.
                    if (this.field_22787 != null && this.field_22787.field_1724 != null) {
                        this.field_22787.field_1724.method_5783(class_3417.field_14865, 0.8f, 1.0f);
                        this.field_22787.field_1724.method_5783(class_3417.field_14559, 0.6f, 0.8f);
                    }
                } else {
                    // A server rejection reuses the same error line and sound as the local
                    // validity check in method_25402.
                    showError("INVALID ITEM");
                }
            });
        });
    }

    @Override
    public void method_25419() {
        super.method_25419();
        // The closing sound needs client, world and player all present; if any is missing the
        // screen still closes, just silently.
        if (this.field_22787 != null && this.field_22787.field_1687 != null && this.field_22787.field_1724 != null) {
            this.field_22787.field_1724.method_5783(class_3417.field_14706, 0.3f, 1.6f);
        }
    }

    @Override
    public void method_25432() {
        // Removes the receiver added in method_25426 by the payload id's identifier, so replies
        // arriving after this screen is gone no longer reach its fields.
        ClientPlayNetworking.unregisterGlobalReceiver(OfferingResultPayload.ID.comp_2242());
    }

    @Override
    public boolean method_25421() {
        return false;
    }

    @Override
    public void method_25393() {
        // With the 20 ticks per second implied by the ~4 seconds note below, each phase grows by
        // 1.0 per second.
        animTime += 0.05f;
        slotBobPhase += 0.05f;
        for (SoulParticle p : particles) {
            // Particles move upward. Once above y = -4 they reappear 10 px below the bottom at a
            // new x and speed, so the count stays fixed. Example: speed 0.5 starting at y = 270
            // needs 274 / 0.5 = 548 ticks before it wraps.
            p.y -= p.speed;
            if (p.y < -4) {
                p.y = HEIGHT + 10;
                p.x = rand.nextFloat() * WIDTH;
                p.speed = 0.5f + rand.nextFloat() * 0.4f;
            }
        }
        // showError sets errorTicks to 0, and the text clears on the tick that takes it to 21.
        // Each error is therefore visible for 21 ticks, and a new error restarts the count.
        if (errorText != null) {
            errorTicks++;
            if (errorTicks > 20) {
                errorText = null;
                errorTicks = 0;
            }
        }
        // successAnimating ends when successTicks reaches 81, while the shake stops after its
        // first 6 ticks.
        if (successAnimating) {
            successTicks++;
            if (successTicks > 80) successAnimating = false; // ~4 seconds
            if (guiShakeTicks > 0) guiShakeTicks--;
        }
    }

    /**
     * Centers the panel horizontally. During a shake, nextInt(5) - 2 adds a random offset in
     * -2..2, drawn fresh on every call, so the frame and a click in the same tick can use
     * different offsets.
     */
    private int guiOffsetX() {
        int baseX = (this.field_22789 - WIDTH) / 2;
        if (guiShakeTicks <= 0) return baseX;
        int amp = 2;
        // Example: nextInt returning 0 gives baseX - 2, and returning 4 gives baseX + 2.
        return baseX + (rand.nextInt(amp * 2 + 1) - amp);
    }

    private int guiOffsetY() {
        int baseY = (int)(this.field_22790 * 0.18f); // anchored near top ~18%
        if (guiShakeTicks <= 0) return baseY;
        int amp = 2;
        // Same jitter as guiOffsetX, applied independently, so x and y shake separately.
        return baseY + (rand.nextInt(amp * 2 + 1) - amp);
    }

    @Override
    public void method_25394(class_332 ctx, int mouseX, int mouseY, float delta) {
        // Dims the whole screen with a translucent black before the opaque panel is drawn on top.
        ctx.method_25294(0, 0, this.field_22789, this.field_22790, 0x99000000);

        int x = guiOffsetX();
        int y = guiOffsetY();
        // The panel body is drawn first, so the borders, header and content paint over it.
        ctx.method_25294(x, y, x + WIDTH, y + HEIGHT, 0xFF0D0D0D);

        // Borders
        int crimson = 0xFF8B0000;
        int cyan30 = 0x4000FFFF;
        // A 2 px crimson frame on all four edges, followed by a 1 px translucent cyan line just
        // inside it.
        ctx.method_25294(x, y, x + WIDTH, y + 2, crimson);
        ctx.method_25294(x, y + HEIGHT - 2, x + WIDTH, y + HEIGHT, crimson);
        ctx.method_25294(x, y, x + 2, y + HEIGHT, crimson);
        ctx.method_25294(x + WIDTH - 2, y, x + WIDTH, y + HEIGHT, crimson);
        ctx.method_25294(x + 2, y + 2, x + WIDTH - 2, y + 3, cyan30);
        ctx.method_25294(x + 2, y + HEIGHT - 3, x + WIDTH - 2, y + HEIGHT - 2, cyan30);
        ctx.method_25294(x + 2, y + 2, x + 3, y + HEIGHT - 2, cyan30);
        ctx.method_25294(x + WIDTH - 3, y + 2, x + WIDTH - 2, y + HEIGHT - 2, cyan30);

        // Header
        int headerY = y;
        int headerH = 36;
        // The 36 px header is split at 18: a dark red top half, then a bottom half in the body
        // color.
        ctx.method_25294(x + 2, headerY + 2, x + WIDTH - 2, headerY + headerH / 2, 0xFF1A0000);
        ctx.method_25294(x + 2, headerY + headerH / 2, x + WIDTH - 2, headerY + headerH - 2, 0xFF0D0D0D);
        String title = "§l§f⚔ SOULREAPER ⚔";
        // The title is centered using the font's measured width; the -4 puts the text roughly on
        // the header's midline.
        int txTitle = x + (WIDTH - field_22793.method_1727(title)) / 2;
        int tyTitle = headerY + headerH / 2 - 4;
        ctx.method_51433(field_22793, title, txTitle, tyTitle, 0xFFE8E8E8, false);

        // Corner skulls as tiny colored squares
        int skull = 0xFFEDEADE;
        // Four 16 px squares inset 4 px from each corner, drawn after the header and borders so
        // they sit on top of both.
        ctx.method_25294(x + 4, y + 4, x + 20, y + 20, skull);
        ctx.method_25294(x + WIDTH - 20, y + 4, x + WIDTH - 4, y + 20, skull);
        ctx.method_25294(x + 4, y + HEIGHT - 20, x + 20, y + HEIGHT - 4, skull);
        ctx.method_25294(x + WIDTH - 20, y + HEIGHT - 20, x + WIDTH - 4, y + HEIGHT - 4, skull);

        // Tabs
        int tabY = y + 36;
        int tabH = 28;
        int tabW = WIDTH / 2;
        int leftTabX = x;
        int rightTabX = x + tabW;
        // Hover uses half-open ranges, so the shared edge at x + 170 counts only for the right
        // tab; the click test in method_25402 uses inclusive ranges instead.
        boolean overLeft = mouseX >= leftTabX && mouseX < leftTabX + tabW && mouseY >= tabY && mouseY < tabY + tabH;
        boolean overRight = mouseX >= rightTabX && mouseX < rightTabX + tabW && mouseY >= tabY && mouseY < tabY + tabH;

        ctx.method_25294(x + WIDTH / 2 - 1, tabY + 2, x + WIDTH / 2 + 1, tabY + tabH - 2, 0x6600FFFF);

        int activeBg = 0xFF8B0000;
        int activeText = 0xFFFFFFFF;

        // Offerings tab
        boolean leftActive = active == Tab.OFFERINGS;
        // The active tab gets a crimson fill with white text and a 3 px cyan underline; the
        // inactive tab is dark gray with gray text.
        ctx.method_25294(leftTabX, tabY, leftTabX + tabW, tabY + tabH, leftActive ? activeBg : 0xFF1A1A1A);
        int leftTextColor = leftActive ? activeText : 0xFF666666;
        ctx.method_51433(field_22793, "☠", leftTabX + 8, tabY + tabH / 2 - 4, leftTextColor, false);
        ctx.method_51433(field_22793, "OFFERINGS", leftTabX + 8 + 20, tabY + tabH / 2 - 4, leftTextColor, false);
        if (leftActive) {
            ctx.method_25294(leftTabX, tabY + tabH - 3, leftTabX + tabW, tabY + tabH, 0xFF00FFFF);
        }

        // Stats tab
        boolean rightActive = active == Tab.STATS;
        ctx.method_25294(rightTabX, tabY, rightTabX + tabW, tabY + tabH, rightActive ? activeBg : 0xFF1A1A1A);
        int rightTextColor = rightActive ? activeText : 0xFF666666;
        ctx.method_51433(field_22793, "⚔", rightTabX + 8, tabY + tabH / 2 - 4, rightTextColor, false);
        ctx.method_51433(field_22793, "STATISTICS", rightTabX + 8 + 20, tabY + tabH / 2 - 4, rightTextColor, false);
        if (rightActive) {
            ctx.method_25294(rightTabX, tabY + tabH - 3, rightTabX + tabW, tabY + tabH, 0xFF00FFFF);
        }

        // Hover underline and highlight
        if (overLeft && !leftActive) ctx.method_25294(leftTabX, tabY + tabH - 2, leftTabX + tabW, tabY + tabH, 0x6600FFFF);
        if (overRight && !rightActive) ctx.method_25294(rightTabX, tabY + tabH - 2, rightTabX + tabW, tabY + tabH, 0x6600FFFF);
        // The sound fires only on the frame the pointer enters a tab; the previous-state fields
        // are updated right after for the next frame.
        if (overLeft != leftHoverPrev && overLeft) playHover();
        if (overRight != rightHoverPrev && overRight) playHover();
        leftHoverPrev = overLeft;
        rightHoverPrev = overRight;

        // Content is drawn after the tab bar and before the error line, so the error line stays on
        // top of either tab.
        if (active == Tab.OFFERINGS) {
            renderOfferings(ctx, x, y, mouseX, mouseY);
        } else {
            renderStats(ctx, x, y, mouseX, mouseY);
        }

        // Error line
        if (errorText != null) {
            int color = 0xFFFF3333;
            // The error text is centered in the panel, 18 px above its bottom edge.
            int ex = x + (WIDTH - field_22793.method_1727(errorText)) / 2;
            int ey = y + HEIGHT - 18;
            ctx.method_51439(field_22793, class_2561.method_43470(errorText), ex, ey, color, false);
        }
    }

    private void renderOfferings(class_332 ctx, int x, int y, int mouseX, int mouseY) {
        // Slot
        int slotSize = 64;
        // The 64 px slot is centered: with WIDTH 340, slotX = x + 138. Its label sits 12 px above
        // it at y + 68.
        int slotX = x + (WIDTH - slotSize) / 2;
        int slotY = y + 80;
        String labelTop = "INSERT OFFERING";
        ctx.method_51433(field_22793, labelTop, x + WIDTH / 2 - field_22793.method_1727(labelTop) / 2, slotY - 12, 0xFF888888, false);

        // Slot frame 2px
        ctx.method_25294(slotX, slotY, slotX + slotSize, slotY + slotSize, 0xFF000000);
        // The crimson frame is drawn outside the slot bounds, so the 64x64 interior stays black.
        ctx.method_25294(slotX - 2, slotY - 2, slotX + slotSize + 2, slotY, 0xFF8B0000);
        ctx.method_25294(slotX - 2, slotY + slotSize, slotX + slotSize + 2, slotY + slotSize + 2, 0xFF8B0000);
        ctx.method_25294(slotX - 2, slotY - 2, slotX, slotY + slotSize + 2, 0xFF8B0000);
        ctx.method_25294(slotX + slotSize, slotY - 2, slotX + slotSize + 2, slotY + slotSize + 2, 0xFF8B0000);
        // Cyan inner line
        int cyan30 = 0x4D00FFFF;
        // The cyan line covers the inner pixel of the 2 px frame, leaving one crimson pixel
        // outside it.
        ctx.method_25294(slotX - 1, slotY - 1, slotX + slotSize + 1, slotY, cyan30);
        ctx.method_25294(slotX - 1, slotY + slotSize, slotX + slotSize + 1, slotY + slotSize + 1, cyan30);
        ctx.method_25294(slotX - 1, slotY - 1, slotX, slotY + slotSize + 1, cyan30);
        ctx.method_25294(slotX + slotSize, slotY - 1, slotX + slotSize + 1, slotY + slotSize + 1, cyan30);

        // Pulsing glow frame around the slot
        if (!slotStack.method_7960()) {
            // pulse = 0.5 + 0.5 sin(animTime / 2 * 2π) stays within 0..1 and repeats every 2.0 of
            // animTime, which is 40 ticks.
            float pulse = (float)(0.5 + 0.5 * Math.sin((animTime / 2.0f) * Math.PI * 2));
            // The pulse becomes the alpha byte over a fixed dark red. Example: pulse 0.5 gives
            // alpha 127, which is color 0x7F8B0000.
            int glow = ((int)(pulse * 255) << 24) | 0x8B0000;
            ctx.method_25294(slotX - 4, slotY - 4, slotX + slotSize + 4, slotY - 2, glow);
            ctx.method_25294(slotX - 4, slotY + slotSize + 2, slotX + slotSize + 4, slotY + slotSize + 4, glow);
            ctx.method_25294(slotX - 4, slotY - 4, slotX - 2, slotY + slotSize + 4, glow);
            ctx.method_25294(slotX + slotSize + 2, slotY - 4, slotX + slotSize + 4, slotY + slotSize + 4, glow);
        }

        // Holographic item render and bob
        if (!slotStack.method_7960()) {
            // The 16 px item is centered in the slot: slotX + 32 - 8.
            int itemX = slotX + slotSize / 2 - 8;
            // The cast truncates the sine toward zero, so the bob offset always lies in -1..1
            // pixel.
            int itemY = slotY + slotSize / 2 - 8 + (int)Math.sin(slotBobPhase * Math.PI * 2);
            ctx.method_51445(slotStack, itemX, itemY);
        }

        // Three requirement cards
        int cardsY = y + 156;
        int cardW = 98;
        int cardH = 56;
        int gap = 8;
        // The Emerald and Iron cards always show as ready; only the Diamond card reflects the tier
        // 2 flag of the weapon in the main hand.
        drawReqCard(ctx, x + 12, cardsY, cardW, cardH, "Emerald", 0xFF50C878, true, "5 ⇒ +0.5§c♥");
        drawReqCard(ctx, x + 12 + cardW + gap, cardsY, cardW, cardH, "Iron", 0xFFC0C0C0, true, "20 ⇒ +0.5 AP");
        boolean tier2Unlocked = SoulreaperClientUtil.isTierUnlocked(2);
        drawReqCard(ctx, x + 12 + (cardW + gap) * 2, cardsY, cardW, cardH, "Diamond", 0xFFB9F2FF, tier2Unlocked, "Tier Unlock");

        String rules = "§7 Emerald Block = +0.5 HP + Regen | 20 Iron = +0.5 AP | Diamond: T2 unlock, +2 Armor each extra";
        ctx.method_51433(field_22793, rules, x + WIDTH / 2 - field_22793.method_1727(rules) / 2, y + 216, 0xFF888888, false);

        // Sacrifice button
        int btnW = 180;
        int btnH = 28;
        int btnX = x + (WIDTH - btnW) / 2;
        int btnY = y + 232;
        boolean valid = isValidOffering(slotStack);
        // Button hover includes both edges, which matches the button's click test in method_25402.
        boolean overBtn = mouseX >= btnX && mouseX <= btnX + btnW && mouseY >= btnY && mouseY <= btnY + btnH;
        int btnColor;
        if (valid) {
            // This pulse repeats every 1.5 of animTime (30 ticks). It blends the two reds, and
            // hovering brightens the result by 0.15.
            float pulse = (float)(0.5 + 0.5 * Math.sin(animTime * Math.PI * 4 / 3));
            int base = 0xFF8B0000;
            int alt = 0xFFB22222;
            btnColor = ColorMath.mixColors(base, alt, pulse);
            if (overBtn) btnColor = ColorMath.brighten(btnColor, 0.15f);
        } else {
            btnColor = 0xFF1A1A1A;
            if (overBtn) btnColor = 0xFF2A2A2A;
        }
        ctx.method_25294(btnX, btnY, btnX + btnW, btnY + btnH, btnColor);
        String btnText = valid ? "§l⚡ SACRIFICE ⚡" : "NO OFFERING";
        int btnTextColor = valid ? 0xFFFFFFFF : 0xFF555555;
        ctx.method_51433(field_22793, btnText, x + WIDTH / 2 - field_22793.method_1727(btnText) / 2, btnY + btnH / 2 - 4, btnTextColor, false);
        // Same enter-only hover sound as the tabs, tracked by its own previous-state field.
        if (overBtn != btnHoverPrev && overBtn) playHover();
        btnHoverPrev = overBtn;

        // Player inventory slots (click to pick)
        class_310 mc = class_310.method_1551();
        // The grid needs a player for its inventory; without one it is skipped entirely.
        if (mc.field_1724 != null) {
            int cell = 18;
            int rows = 4;
            int invW = 176;
            // The grid is centered on the screen rather than the panel, and starts 24 px below the
            // panel's bottom edge.
            int invX = (this.field_22789 - invW) / 2;
            int invY = y + HEIGHT + 24;
            ctx.method_25294(invX - 6, invY - 6, invX + invW + 6, invY + rows * cell + 6, 0xAA101010);
            String invTitle = "§7Drag & Drop from Inventory";
            ctx.method_51433(field_22793, invTitle, this.field_22789 / 2 - field_22793.method_1727(invTitle) / 2, invY - 14, 0xFFFFFFFF, false);
            // The three main rows read inventory indices 9..35 in row-major order; the hotbar,
            // indices 0..8, is drawn last, 4 px below them.
            int drawIndex = 9;
            // Main inventory 3 rows
            for (int row = 0; row < 3; row++) {
                for (int col = 0; col < 9; col++) {
                    int sx = invX + col * cell;
                    int sy = invY + row * cell;
                    ctx.method_25294(sx, sy, sx + 16, sy + 16, 0xFF0F0F0F);
                    class_1799 st = mc.field_1724.method_31548().method_5438(drawIndex++);
                    if (!st.method_7960()) ctx.method_51445(st, sx, sy);
                    // Hover bounds are inclusive and cover 17 px per axis, the same test
                    // method_25402 uses when picking a slot.
                    boolean hov = mouseX >= sx && mouseX <= sx + 16 && mouseY >= sy && mouseY <= sy + 16;
                    if (hov) ctx.method_25294(sx, sy, sx + 16, sy + 16, 0x40FFFFFF);
                }
            }
            // Hotbar row
            for (int col = 0; col < 9; col++) {
                int sx = invX + col * cell;
                int sy = invY + 3 * cell + 4;
                ctx.method_25294(sx, sy, sx + 16, sy + 16, 0xFF0F0F0F);
                class_1799 st = mc.field_1724.method_31548().method_5438(col);
                if (!st.method_7960()) ctx.method_51445(st, sx, sy);
                boolean hov = mouseX >= sx && mouseX <= sx + 16 && mouseY >= sy && mouseY <= sy + 16;
                if (hov) ctx.method_25294(sx, sy, sx + 16, sy + 16, 0x40FFFFFF);
            }
        }

        // Success small GUI pulse line
        if (successAnimating) {
            int cx = x + WIDTH / 2;
            int cy = y + 215 + 14;
            int alpha = (int)(120.0 * (1.0 - Math.min(1f, successTicks / 8f)));
            int color = (alpha << 24) | 0x00FFFF;
            ctx.method_25294(cx - 40, cy - 1, cx + 40, cy + 1, color);
        }
    }

    /**
     * Null or empty stacks are rejected. Otherwise the item's registry id must equal one of five
     * fixed ids. The server's reply still decides success.
     */
    private boolean isValidOffering(class_1799 st) {
        if (st == null || st.method_7960()) return false;
        class_2960 id = class_7923.field_41178.method_10221(st.method_7909());
        return id.equals(class_2960.method_60655("minecraft", "emerald_block"))
                || id.equals(class_2960.method_60655("minecraft", "iron_block"))
                || id.equals(class_2960.method_60655("minecraft", "diamond_block"))
                || id.equals(class_2960.method_60655("minecraft", "netherite_ingot"))
                || id.equals(class_2960.method_60655("minecraft", "nether_star"));
    }

    private void drawReqCard(class_332 ctx, int cx, int cy, int cw, int ch, String name, int nameColor, boolean unlocked, String status) {
        // A 1 px gray border around a dark body, a 28 px square in the item's color, the bold name
        // at +40, and a status line at +52.
        ctx.method_25294(cx, cy, cx + cw, cy + ch, 0xFF0F0F0F);
        ctx.method_25294(cx, cy, cx + cw, cy + 1, 0xFF333333);
        ctx.method_25294(cx, cy + ch - 1, cx + cw, cy + ch, 0xFF333333);
        ctx.method_25294(cx, cy, cx + 1, cy + ch, 0xFF333333);
        ctx.method_25294(cx + cw - 1, cy, cx + cw, cy + ch, 0xFF333333);
        // Item placeholder box
        ctx.method_25294(cx + cw / 2 - 14, cy + 8, cx + cw / 2 + 14, cy + 36, nameColor);
        // The bold prefix is part of the string whose width is measured, so the centering uses the
        // same text that is drawn.
        String nm = "§l" + name;
        ctx.method_51433(field_22793, nm, cx + cw / 2 - field_22793.method_1727(nm) / 2, cy + 40, nameColor, false);
        // The status text and color depend only on the unlocked flag.
        String st = unlocked ? "§a✓ READY" : "§cLOCKED";
        int stColor = unlocked ? 0xFF33FF33 : 0xFFFF3333;
        ctx.method_51433(field_22793, st, cx + cw / 2 - field_22793.method_1727(st) / 2, cy + 52, stColor, false);
    }

    private void renderStats(class_332 ctx, int x, int y, int mouseX, int mouseY) {
        // The stack is empty unless the main hand holds the weapon, and getCounter returns 0 for
        // an empty stack, so every counter is 0 then.
        class_1799 held = getHeldSoulreaper();
        int cardX = x + 12;
        int cardW = WIDTH - 24;
        int cardH = 40;
        int gap = 4;
        // Cards step by 44 px (40 tall plus a 4 px gap) from y + 76: at y + 76, 120, 164 and 208,
        // the last ending at y + 248.
        int cardY = y + 76;

        // Usage counters
        long dashUses = SoulreaperClientUtil.getCounter(held, "usesShadowStep");
        long reapUses = SoulreaperClientUtil.getCounter(held, "usesInferno");
        long voidUses = SoulreaperClientUtil.getCounter(held, "usesVoid");
        long judgUses = SoulreaperClientUtil.getCounter(held, "usesJudgment");
        long damageDone = SoulreaperClientUtil.getCounter(held, "damageDealt");
        long kills = SoulreaperClientUtil.getCounter(held, "enemiesSlain");
        long distance = SoulreaperClientUtil.getCounter(held, "distance");

        // T1
        drawAbilityCard(ctx, cardX, cardY, cardW, cardH, 0xFF9B59FF, "T1 SHADOW DASH", "[R-CLICK]", "2.0s", true);
        cardY += cardH + gap;
        boolean t2 = SoulreaperClientUtil.isTierUnlocked(2);
        drawAbilityCard(ctx, cardX, cardY, cardW, cardH, 0xFFFF8C2A, "T2 INFERNO REAVE", "[SHIFT+R]", "6.0s", t2);
        cardY += cardH + gap;
        boolean t3 = SoulreaperClientUtil.isTierUnlocked(3);
        drawAbilityCard(ctx, cardX, cardY, cardW, cardH, 0xFF551A8B, "T3 VOID CLEAVE", "[Q]", "10.0s", t3);
        cardY += cardH + gap;
        boolean t4 = SoulreaperClientUtil.isTierUnlocked(4);
        drawAbilityCard(ctx, cardX, cardY, cardW, cardH, 0xFFFFD700, "T4 REAPER'S JUDGMENT", "[HOLD G]", "30.0s", t4);
    }

    /**
     * The card background is two-tone: the lower half is lighter than the upper half, with a 1 px
     * gray border over both.
     */
    private void drawAbilityCard(class_332 ctx, int cx, int cy, int cw, int ch, int color, String name, String keybind, String cooldown, boolean unlocked) {
        ctx.method_25294(cx, cy, cx + cw, cy + ch, 0xFF0F0F0F);
        ctx.method_25294(cx, cy + ch / 2, cx + cw, cy + ch, 0xFF1A1A1A);
        ctx.method_25294(cx, cy, cx + cw, cy + 1, 0xFF333333);
        ctx.method_25294(cx, cy + ch - 1, cx + cw, cy + ch, 0xFF333333);
        ctx.method_25294(cx, cy, cx + 1, cy + ch, 0xFF333333);
        ctx.method_25294(cx + cw - 1, cy, cx + cw, cy + ch, 0xFF333333);

        // Icon square
        ctx.method_25294(cx + 8, cy + 7, cx + 8 + 24, cy + 7 + 24, color);
        // Takes the second character of the name, the tier digit for names like "T1 ...". The name
        // must have at least two characters.
        String num = name.substring(1, 2);
        ctx.method_51433(field_22793, num, cx + 8 + 11, cy + 7 + 8, 0xFF000000, false);

        // Name
        int nameColor = unlocked ? 0xFFFFFFFF : 0xFF777777;
        // Locked names get the strikethrough formatting code and gray text; unlocked names are
        // bold white.
        String displayName = unlocked ? ("§l" + name) : ("§m" + name);
        ctx.method_51433(field_22793, displayName, cx + 40, cy + 8, nameColor, false);

        // Keybind pill
        int pillW = field_22793.method_1727(keybind) + 8;
        int pillH = 10;
        int pillX = cx + 180;
        int pillY = cy + 6;
        ctx.method_25294(pillX, pillY, pillX + pillW, pillY + pillH, 0xFF000000);
        ctx.method_51433(field_22793, "§b" + keybind, pillX + 3, pillY + 2, 0xFF00FFFF, false);

        // Cooldown or LOCKED
        int cdX = cx + 245;
        int cdColor = unlocked ? 0xFF00FF66 : 0xFFFF4444;
        ctx.method_51433(field_22793, cooldown, cdX, cy + 20, cdColor, false);
        if (!unlocked) {
            ctx.method_51433(field_22793, "§c🔒", cx + 265, cy + 20, 0xFFFF5555, false);
        }
    }

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        // The same offset functions as rendering are used, so the tab, slot, inventory and button
        // bounds below must match the drawing code.
        int x = guiOffsetX();
        int y = guiOffsetY();

        // Tab clicks
        int tabW = WIDTH / 2;
        int tabH = 28;
        int tabY = y + 36;
        int leftTabX = x;
        int rightTabX = x + tabW;
        // These bounds are inclusive, so a click exactly on x + 170 matches the left tab because
        // it is tested first.
        if (mouseY >= tabY && mouseY <= tabY + tabH) {
            if (mouseX >= leftTabX && mouseX <= leftTabX + tabW) {
                active = Tab.OFFERINGS;
                playClick();
                return true;
            } else if (mouseX >= rightTabX && mouseX <= rightTabX + tabW) {
                active = Tab.STATS;
                playClick();
                return true;
            }
        }

        // The slot, inventory and button areas only respond on the offerings tab; on statistics,
        // clicks outside the tabs fall through to super.
        if (active == Tab.OFFERINGS) {
            // Slot click: right-click clear, left-click take 1 from the main hand
            int slotSize = 64;
            int slotX = x + (WIDTH - slotSize) / 2;
            int slotY = y + 80;
            if (mouseX >= slotX && mouseX <= slotX + slotSize && mouseY >= slotY && mouseY <= slotY + slotSize) {
                // Button 1 clears the slot. Any other button takes the main-hand stack, setting
                // its count to 1 if larger, and an empty hand also empties the slot.
                if (button == 1) {
                    slotStack = class_1799.field_8037;
                } else {
                    class_746 player = class_310.method_1551().field_1724;
                    if (player != null) {
                        class_1799 sel = player.method_6047();
                        slotStack = sel.method_7972();
                        if (slotStack.method_7947() > 1) slotStack.method_7939(1);
                    }
                }
                return true;
            }

            // Click inventory slots to set slotStack (copy 1)
            class_310 mc = class_310.method_1551();
            if (mc.field_1724 != null) {
                int cell = 18;
                int invW = 176;
                int invX = (this.field_22789 - invW) / 2;
                int invY = y + HEIGHT + 24;
                int index = 9; // skip hotbar first
                for (int row = 0; row < 3; row++) {
                    for (int col = 0; col < 9; col++) {
                        int sx = invX + col * cell;
                        int sy = invY + row * cell;
                        if (mouseX >= sx && mouseX <= sx + 16 && mouseY >= sy && mouseY <= sy + 16) {
                            class_1799 st = mc.field_1724.method_31548().method_5438(index);
                            slotStack = st.method_7972();
                            // Non-empty picks are limited to one item; clicking an empty inventory
                            // slot leaves the offering slot empty.
                            if (!slotStack.method_7960() && slotStack.method_7947() > 1) slotStack.method_7939(1);
                            return true;
                        }
                        index++;
                    }
                }
                // Hotbar click
                for (int col = 0; col < 9; col++) {
                    int sx = invX + col * cell;
                    int sy = invY + 3 * cell + 4;
                    if (mouseX >= sx && mouseX <= sx + 16 && mouseY >= sy && mouseY <= sy + 16) {
                        class_1799 st = mc.field_1724.method_31548().method_5438(col);
                        slotStack = st.method_7972();
                        if (!slotStack.method_7960() && slotStack.method_7947() > 1) slotStack.method_7939(1);
                        return true;
                    }
                }
            }

            // Sacrifice button click
            int btnW = 180;
            int btnH = 28;
            int btnX = x + (WIDTH - btnW) / 2;
            int btnY = y + 232;
            // An invalid slot shows the error locally and sends nothing. A valid one sends the
            // registry id as a string, and the reply arrives through the receiver from
            // method_25426.
            if (mouseX >= btnX && mouseX <= btnX + btnW && mouseY >= btnY && mouseY <= btnY + btnH) {
                if (!isValidOffering(slotStack)) {
                    showError("INVALID ITEM");
                } else {
                    var id = class_7923.field_41178.method_10221(slotStack.method_7909());
                    ClientPlayNetworking.send(new OfferingPayload(id.toString()));
                    playClick();
                }
                return true;
            }
        }

        // Clicks outside every area handled here go to the superclass.
        return super.method_25402(mouseX, mouseY, button);
    }

    /**
     * Plays only when client, player and world are all present; otherwise it does nothing.
     */
    private void playClick() {
        if (this.field_22787 != null && this.field_22787.field_1724 != null && this.field_22787.field_1687 != null) {
            this.field_22787.field_1724.method_5783(class_3417.field_14698, 0.6f, 1.2f);
        }
    }

    /**
     * Quiet and high-pitched (volume 0.25, pitch 2.0), with the same three null checks as
     * playClick.
     */
    private void playHover() {
        if (this.field_22787 != null && this.field_22787.field_1724 != null && this.field_22787.field_1687 != null) {
            this.field_22787.field_1724.method_5783(class_3417.field_14785, 0.25f, 2.0f);
        }
    }

    /**
     * Only the main hand is checked; anything other than the weapon item, or having no player,
     * yields the empty stack.
     */
    private class_1799 getHeldSoulreaper() {
        class_746 player = class_310.method_1551().field_1724;
        if (player == null) return class_1799.field_8037;
        class_1799 stack = player.method_6047();
        if (stack.method_31574(SoulreaperWeapon.SoulreaperWeapon_ITEM)) return stack;
        return class_1799.field_8037;
    }

    /**
     * Resetting errorTicks gives each call the full 21-tick display, even when an error is already
     * showing.
     */
    private void showError(String text) {
        this.errorText = text;
        this.errorTicks = 0;
        if (this.field_22787 != null && this.field_22787.field_1687 != null && this.field_22787.field_1724 != null) {
            this.field_22787.field_1724.method_5783(class_3417.field_14624.comp_349(), 0.8f, 0.5f);
        }
    }

    @Environment(EnvType.CLIENT)
    private static class SoulParticle {
        float x;
        float y;
        float speed;
        float hue;
    }

    @Environment(EnvType.CLIENT)
    public static class SoulreaperClientUtil {
        /**
         * Reads the current player's main-hand stack, not a passed one. Without the weapon every
         * tier, including 1, is false. With it, tiers 2 to 4 read their stored flags, defaulting
         * to false, and any other tier number returns true.
         */
        public static boolean isTierUnlocked(int tier) {
            class_1799 stack = class_310.method_1551().field_1724 != null ? class_310.method_1551().field_1724.method_6047() : class_1799.field_8037;
            if (!stack.method_31574(SoulreaperWeapon.SoulreaperWeapon_ITEM)) return false;
            // The stack's stored compound is read with a default value, so a weapon that has never
            // been written to yields no flags and thus false for tiers 2 to 4.
            class_2487 nbt = stack.method_58695(class_9334.field_49628, class_9279.field_49302).method_57461();
            return switch (tier) {
                case 2 -> nbt.method_10577("T2Unlocked").orElse(false);
                case 3 -> nbt.method_10577("T3Unlocked").orElse(false);
                case 4 -> nbt.method_10577("T4Unlocked").orElse(false);
                default -> true;
            };
        }

        /**
         * Returns 0 for an empty stack or when the key is absent; it does not check which item the
         * stack is.
         */
        public static long getCounter(class_1799 stack, String key) {
            if (stack.method_7960()) return 0;
            class_2487 nbt = stack.method_58695(class_9334.field_49628, class_9279.field_49302).method_57461();
            return nbt.method_10537(key).orElse(0L);
        }
    }
}
