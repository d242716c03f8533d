/*
 * Drives the client side of the weapon as a player would through a Game: key presses, timed key
 * holds, clicks at fixed coordinates of the 960 x 540 screen, ticks, and the texts and image that
 * the screen and the HUD draw. Each test builds its state from a fresh Game, gives the weapon, and
 * often unlocks tiers with unlock, which uses the weapon with a tier item in the off hand.
 * countSent wraps the client's server so that every payload from then on is counted before it runs
 * on the game server. Weapon NBT is read separately for the server player and the client player,
 * because some stats reach the client only through the sync payload.
 */
package zallevik;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.image.BufferedImage;
import java.util.Collections;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import net.minecraft.class_1269;
import net.minecraft.class_1661;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_2487;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_437;
import net.minecraft.class_7923;
import net.minecraft.class_9279;
import net.minecraft.class_9334;
import net.minecraft.server.MinecraftServer;

import standin.Game;

/** The client's jobs, driven as a player would: keys, clicks on the Soulreaper screen (960 x 540), ticks, the HUD and VFX. */
class ClientJobsTest {
    static final class_1792 WEAPON = SoulreaperWeapon.SoulreaperWeapon_ITEM;
    /**
     * Sound id expected in the client world's sound log when a HUD cooldown runs out; the HUD test
     * checks it is the only sound logged at that moment.
     */
    static final String READY_SOUND = "minecraft:field_14725";
    // Screen layout (panel at 310, 97): offering slot centre, Sacrifice button, first main-inventory slot (9), hotbar slot 0
    static final int SLOT_X = 480, SLOT_Y = 209, BTN_X = 480, BTN_Y = 343, INV_X = 400, INV_Y = 389, HOTBAR_Y = 447;

    /**
     * JUnit creates a new test instance for each test method by default, so every test starts from
     * its own Game.
     */
    private final Game game = new Game();

    @AfterEach
    void leaveTheClientAsFound() {
        // Closes any screen still open through method_25419 and releases G, whose state Game.key
        // reaches statically, so a screen or a held key cannot carry into the next test.
        if (game.client.currentScreen != null) game.client.currentScreen.method_25419();
        Game.key('G').setPressed(false);
    }

    private static class_2487 nbt(class_1799 stack) {
        // Reads the compound from component field_49628, with field_49302 as the fallback, through
        // method_57461; every counter and cooldown key checked in these tests comes from it.
        return stack.method_58695(class_9334.field_49628, class_9279.field_49302).method_57461();
    }

    private class_2487 serverWeapon() {
        return nbt(game.player.method_6047());
    }

    private class_2487 clientWeapon() {
        // The client player's held stack differs from the server's, so values written by the
        // client's sync receiver show here and not in serverWeapon.
        return nbt(game.clientPlayer.method_6047());
    }

    private class_1661 inventory() {
        return game.player.method_31548();
    }

    /** A tier unlocked the game's way: the tier's item in the off hand, then a right click with the weapon. */
    private void unlock(String offHandItem) {
        inventory().setStack(class_1661.OFF_HAND, new class_1799(Game.item(offHandItem), 1));
        // The use has to succeed, or the tier was not unlocked.
        assertEquals(class_1269.field_5812, game.use());
        // An emptied off hand shows that the single tier item was taken, which means the use
        // unlocked a tier rather than casting an art.
        assertTrue(inventory().method_5438(class_1661.OFF_HAND).method_7960());
    }

    /** Counts the payloads the server receives from the client from now on (each receiver queues one server task). */
    private int[] countSent() {
        // A one-element array lets the anonymous server below raise a count that the caller still
        // holds.
        int[] sent = {0};
        // Replaces the client's server reference. Each task still runs on game.server, so
        // behaviour is unchanged and only the count is added; payloads sent before this call are
        // not counted.
        game.client.server = new MinecraftServer() {
            @Override
            public void execute(Runnable task) {
                sent[0]++;
                game.server.execute(task);
            }
        };
        return sent;
    }

    private List<String> shown() {
        // Draws afresh on every call, so the list reflects the state at that moment.
        return game.draw().texts;
    }

    private void openScreen() {
        game.press('Y');
        assertInstanceOf(SoulreaperScreen.class, game.client.currentScreen);
    }

    /** The colour the stand-in draws an item in. */
    private static int itemColor(String id) {
        // Forces alpha to 0xFF over the hash of the item's registry id; finding this value at the
        // offering slot's centre proves that this item is drawn there.
        return 0xFF000000 | class_7923.field_41178.method_10221(Game.item(id)).hashCode();
    }

    /** A translucent fill as it lands on the HUD's empty (transparent) image. */
    private static int onEmpty(int argb) {
        // Fills a fresh 1 x 1 image and reads the pixel back, so the expected value includes
        // whatever blending the drawing does onto a transparent pixel, not the raw argb.
        class_332 pixel = new class_332(1, 1);
        pixel.method_25294(0, 0, 1, 1, argb);
        return pixel.image.getRGB(0, 0);
    }

    private static boolean painted(BufferedImage image, int x1, int y1, int x2, int y2, int argb) {
        // Returns true on the first pixel in the half-open box [x1, x2) x [y1, y2) whose ARGB
        // matches exactly, alpha included; an empty box gives false.
        for (int x = x1; x < x2; x++) for (int y = y1; y < y2; y++) if (image.getRGB(x, y) == argb) return true;
        return false;
    }

    @Test
    void yOpensTheSoulreaperScreenOnlyWithTheWeaponInTheMainHand() {
        // Without the weapon, Y opens nothing.
        game.press('Y');
        assertNull(game.client.currentScreen);
        game.give(WEAPON, 1);
        // The weapon is in slot 0, so selecting slot 1 keeps it in the inventory but out of the
        // main hand.
        inventory().selectedSlot = 1;
        game.press('Y');
        assertNull(game.client.currentScreen);
        inventory().selectedSlot = 0;
        game.press('Y');
        assertInstanceOf(SoulreaperScreen.class, game.client.currentScreen);
    }

    @Test
    void qSendsVoidCleaveWhichTheServerStartsOnlyWithTheWeaponInHand() {
        game.give(WEAPON, 1);
        unlock("minecraft:netherite_ingot");
        // 200 ticks pass the 200-tick Void Cleave cooldown, which is counted from time 0.
        game.tick(200);
        int[] sent = countSent();
        game.press('Q');
        // The time is read before the tick, and the assertion below shows that VoidCleaveCD stores
        // the start time of the cast, not the time it ends.
        long pressedAt = game.world.time;
        game.tick();
        // One press sends exactly one payload.
        assertEquals(1, sent[0]);
        assertEquals(pressedAt, serverWeapon().method_10537("VoidCleaveCD").orElseThrow());
        assertEquals(1L, serverWeapon().method_10537("usesVoid").orElseThrow());
        inventory().selectedSlot = 1;
        game.press('Q');
        // The count stays at 1 even before any tick, so without the weapon in the main hand the
        // client sends nothing at all.
        assertEquals(1, sent[0]);
    }

    @Test
    void gHeldOneSecondSendsJudgmentOnceAndAShorterHoldSendsNothing() throws InterruptedException {
        game.give(WEAPON, 1);
        unlock("minecraft:nether_star");
        // Passes the 600-tick Judgment cooldown.
        game.tick(600);
        int[] sent = countSent();
        // Holds are timed in real milliseconds; 500 ms is under the one-second threshold, so
        // nothing is sent and no cooldown is written.
        game.hold('G', 500);
        assertEquals(0, sent[0]);
        assertTrue(serverWeapon().method_10537("JudgmentCD").isEmpty());
        game.hold('G', 1500);
        assertEquals(1, sent[0]);
        // The cooldown stores the cast's start time, and the world is already past tick 600, so
        // the value is at least 600.
        assertTrue(serverWeapon().method_10537("JudgmentCD").orElseThrow() >= 600);
        assertEquals(1L, serverWeapon().method_10537("usesJudgment").orElseThrow());
    }

    @Test
    void sacrificingAnInventoryItemSendsTheOfferingAndSwitchesToStatistics() {
        game.give(WEAPON, 1);
        // Slot 9 is the first main-inventory slot, the one drawn at INV_X, INV_Y.
        inventory().setStack(9, new class_1799(Game.item("minecraft:emerald_block"), 3));
        openScreen();
        int[] sent = countSent();
        assertTrue(shown().contains("NO OFFERING"));
        // A left click on an inventory slot puts its item in the offering slot; click returns
        // whether the screen handled it.
        assertTrue(game.click(INV_X, INV_Y, false));
        assertTrue(shown().contains("⚡ SACRIFICE ⚡"));
        assertEquals(itemColor("minecraft:emerald_block"), game.draw().image.getRGB(SLOT_X, SLOT_Y));
        assertTrue(game.click(BTN_X, BTN_Y, false));
        // The payload goes out on the click itself, before any tick.
        assertEquals(1, sent[0]);
        // The tick runs the server task, which takes one block (3 becomes 2) and sends back the
        // answer that switches the screen to statistics.
        game.tick();
        assertEquals(2, inventory().method_5438(9).method_7947());
        List<String> texts = shown();
        assertTrue(texts.contains("T1 SHADOW DASH"));
        assertFalse(texts.contains("INSERT OFFERING"));
        // the StatsSync receiver wrote the server's stats onto the client's held weapon (Pierce % only comes that way)
        assertEquals(10, clientWeapon().method_10550("PiercePercent").orElseThrow());
        // A single emerald block gives 0.5 extra hearts, as the server test also checks.
        assertEquals(0.5, clientWeapon().method_10574("EmeraldHeartsBoost").orElseThrow());
        assertTrue(serverWeapon().method_10550("PiercePercent").isEmpty());
    }

    @Test
    void offeringSlotTakesFromTheMainHandRightClickClearsAndInvalidOrRefusedOfferingsShowTheError() {
        game.give(WEAPON, 1);
        inventory().setStack(1, new class_1799(Game.item("minecraft:diamond_block"), 2));
        openScreen();
        int[] sent = countSent();
        // With an empty slot the error is raised on the client alone; nothing is sent.
        game.click(BTN_X, BTN_Y, false); // nothing offered
        assertTrue(shown().contains("INVALID ITEM"));
        // After 21 ticks the error text is gone, so it lasts fewer ticks than that.
        game.tick(21);
        assertFalse(shown().contains("INVALID ITEM"));
        game.click(INV_X, HOTBAR_Y, false); // hotbar slot 0: the weapon itself holds no power
        game.click(BTN_X, BTN_Y, false);
        assertTrue(shown().contains("INVALID ITEM"));
        assertEquals(0, sent[0]);

        inventory().selectedSlot = 1; // the diamond block in the main hand
        game.tick(21);
        // Clicking the offering slot takes the item that is now in the main hand.
        game.click(SLOT_X, SLOT_Y, false);
        assertEquals(itemColor("minecraft:diamond_block"), game.draw().image.getRGB(SLOT_X, SLOT_Y));
        // A right click clears the slot, and its centre goes back to opaque black.
        game.click(SLOT_X, SLOT_Y, true);
        assertTrue(shown().contains("NO OFFERING"));
        assertEquals(0xFF000000, game.draw().image.getRGB(SLOT_X, SLOT_Y));

        game.click(SLOT_X, SLOT_Y, false);
        game.click(BTN_X, BTN_Y, false); // sent, but the server refuses: the weapon is not in the main hand
        assertEquals(1, sent[0]);
        // The refusal shows only when the server's answer arrives on the next tick.
        assertFalse(shown().contains("INVALID ITEM"));
        game.tick();
        List<String> texts = shown();
        assertTrue(texts.contains("INVALID ITEM"));
        assertTrue(texts.contains("INSERT OFFERING"));
        // A refused offering leaves both diamond blocks in the inventory.
        assertEquals(2, inventory().method_5438(1).method_7947());
    }

    @Test
    void statisticsTabShowsTheFourArtsWithTheLockedOnesGreyedAndPadlocked() {
        game.give(WEAPON, 1);
        openScreen();
        // The click at 565, 147 switches to the statistics tab.
        assertTrue(game.click(565, 147, false));
        List<String> texts = shown();
        assertTrue(texts.containsAll(List.of("T1 SHADOW DASH", "T2 INFERNO REAVE", "T3 VOID CLEAVE", "T4 REAPER'S JUDGMENT")));
        assertFalse(texts.contains("INSERT OFFERING"));
        // Only T1 is unlocked on a new weapon, so three cards carry a padlock.
        assertEquals(3, Collections.frequency(texts, "🔒"));
        // card names: T1 at y 173, T2 at y 217; a locked name is drawn grey (struck through), an unlocked one white
        BufferedImage image = game.draw().image;
        assertTrue(painted(image, 362, 173, 500, 195, 0xFFFFFFFF));
        assertTrue(painted(image, 362, 217, 500, 239, 0xFF777777));

        // T4 is unlocked without T3, which leaves only the T3 padlock.
        unlock("minecraft:diamond_block");
        unlock("minecraft:nether_star");
        game.tick();
        assertEquals(1, Collections.frequency(shown(), "🔒"));
        image = game.draw().image;
        assertFalse(painted(image, 362, 217, 500, 239, 0xFF777777));
        assertTrue(painted(image, 362, 217, 500, 239, 0xFFFFFFFF));
    }

    @Test
    void aScreenOpenedAgainAfterClosingOrBeingReplacedStillSwitchesToStatisticsOnSuccess() {
        game.give(WEAPON, 1);
        inventory().setStack(9, new class_1799(Game.item("minecraft:emerald_block"), 2));
        openScreen();
        game.client.currentScreen.method_25419();
        assertNull(game.client.currentScreen);
        openScreen();
        game.client.method_1507(new class_437(class_2561.method_43470("other")) {}); // replaced: its close never runs
        // Clearing the screen lets Y open a new Soulreaper screen.
        game.client.method_1507(null);
        openScreen();
        game.click(INV_X, INV_Y, false);
        game.click(BTN_X, BTN_Y, false);
        game.tick();
        // The two blocks drop to one, so the offering sent from the reopened screen went through
        // and then switched tabs.
        assertEquals(1, inventory().method_5438(9).method_7947());
        assertTrue(shown().contains("T1 SHADOW DASH"));
    }

    @Test
    void hudShowsCooldownSecondsReadyAndLockedAndChimesWhenACooldownEnds() {
        game.give(WEAPON, 1);
        unlock("minecraft:diamond_block");
        game.tick(40); // bars at y 492 from x 383 (T1), 448 (T2), 513 (T3), 578 (T4), 36 wide
        // After 40 ticks the 40-tick T1 cooldown is over; T2 has 120 - 40 = 80 ticks left, which
        // is 4 s at 20 ticks a second.
        assertTrue(game.hud.texts.containsAll(List.of("T1  READY", "T2  4s", "T3  LOCKED", "T4  LOCKED")));
        // x 417 is 383 + 34, still inside T1's 36-wide bar, which is filled green when ready.
        assertEquals(0xFF00FF66, game.hud.image.getRGB(417, 496));
        // Near the left end of T2's bar (448 + 2) the cooling part is drawn red.
        assertEquals(0xFFFF4444, game.hud.image.getRGB(450, 496));
        // x 480 is inside T2's bar (448 to 484) but shows only the translucent background, so the
        // red covers just part of the bar while 80 of 120 ticks remain.
        assertEquals(onEmpty(0x66000000), game.hud.image.getRGB(480, 496));
        assertEquals(onEmpty(0x66000000), game.hud.image.getRGB(515, 496));

        assertEquals(class_1269.field_5812, game.use()); // Shadow Dash: its 2 s start again
        game.tick();
        assertTrue(game.hud.texts.contains("T1  2s"));
        // Clearing the log leaves only sounds played after the cast.
        game.clientWorld.sounds.clear();
        // One tick plus 38 makes 39 ticks since the cast, one short of the 40-tick cooldown, so
        // there is no chime yet.
        game.tick(38);
        assertFalse(game.clientWorld.sounds.contains(READY_SOUND));
        game.tick();
        assertTrue(game.hud.texts.contains("T1  READY"));
        // The 40th tick ends the cooldown, and the chime is logged exactly once.
        assertEquals(List.of(READY_SOUND), game.clientWorld.sounds);
    }

    @Test
    void hudFillsTheJudgmentHoldBarWhileGIsHeldOnlyWithT4() throws InterruptedException {
        game.give(WEAPON, 1);
        // G is set directly instead of through hold, so the test can check the HUD while the key
        // is down, with real time passing in sleep.
        Game.key('G').setPressed(true);
        game.tick();
        Thread.sleep(300);
        game.tick();
        // Without T4 no hold bar is drawn; the pixel stays fully transparent.
        assertEquals(0, game.hud.image.getRGB(431, 481));
        unlock("minecraft:nether_star");
        game.tick();
        Thread.sleep(300);
        game.tick();
        assertEquals(0xFF55FF55, game.hud.image.getRGB(431, 481));
        Game.key('G').setPressed(false);
        game.tick();
        // Releasing G clears the bar on the next tick.
        assertEquals(0, game.hud.image.getRGB(431, 481));
    }

    @Test
    void hudFlashesAtInfernoReaveStageTwoAndFramesTheScreenAtStageThree() {
        game.give(WEAPON, 1);
        unlock("minecraft:diamond_block");
        // 120 ticks pass the Inferno Reave cooldown; sneaking while using casts Inferno Reave
        // instead of Shadow Dash.
        game.tick(120);
        game.player.sneaking = true;
        assertEquals(class_1269.field_5812, game.use());
        // Waits at most 30 ticks for the client's stage to reach 2, checking that the centre stays
        // untouched before then.
        for (int i = 0; i < 30 && clientWeapon().method_10550("IRStage").orElse(-1) != 2; i++) {
            assertEquals(0, game.hud.image.getRGB(480, 270));
            game.tick();
        }
        assertEquals(onEmpty(0x4DFFFFFF), game.hud.image.getRGB(480, 270));
        game.tick();
        assertEquals(3, clientWeapon().method_10550("IRStage").orElseThrow());
        // At stage 3 the edges (x 5, y 5) carry the orange frame, and the centre flash is gone.
        assertEquals(onEmpty(0x33FF8800), game.hud.image.getRGB(5, 270));
        assertEquals(onEmpty(0x33FF8800), game.hud.image.getRGB(480, 5));
        assertEquals(0, game.hud.image.getRGB(480, 270));
    }

    @Test
    void vfxParticlesRiseWhileAnArtRunsAndNotWhenIdle() {
        game.give(WEAPON, 1);
        // 40 ticks pass the T1 cooldown; after that, an idle weapon adds no particles over five
        // more ticks.
        game.tick(40);
        int idle = game.clientWorld.particles;
        game.tick(5);
        assertEquals(idle, game.clientWorld.particles);
        game.use(); // Shadow Dash
        game.tick();
        assertTrue(game.clientWorld.particles > idle);
        // Eleven ticks after the cast, a seven-tick dash is over and particles stop.
        game.tick(10);
        int after = game.clientWorld.particles;
        game.tick(5);
        assertEquals(after, game.clientWorld.particles);
    }

    @Test
    void guiErrorPlaysTheShortErrorSoundOnTheClientPlayer() {
        GuiUtil.error(game.draw());
        // The log holds only this sound, so GuiUtil.error plays one sound.
        assertEquals(List.of("minecraft:field_14624"), game.clientWorld.sounds);
    }
}
