// The stand-in game's host part: one server world with its player, the client connected to it, and what the game does for
// the mod: ticks, item use, hits, falls, keys, mouse clicks and drawing. Start the mod with Loader.start() before using it.
package standin;

import java.util.Objects;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_1661;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_243;
import net.minecraft.class_2960;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_332;
import net.minecraft.class_638;
import net.minecraft.class_746;
import net.minecraft.class_7923;
import net.minecraft.server.MinecraftServer;

public final class Game {
    static {
        Objects.requireNonNull(class_1802.field_8603); // bootstrap: the vanilla items are registered
    }

    public final MinecraftServer server = new MinecraftServer();
    public final class_3218 world = new class_3218();
    public final class_3222 player = new class_3222(world, new class_243(0, 0, 0));
    public final class_310 client = class_310.method_1551();
    public final class_638 clientWorld = new class_638();
    public final class_746 clientPlayer = new class_746(clientWorld, new class_243(0, 0, 0));
    /** The last HUD frame drawn. */
    public class_332 hud;

    public Game() {
        world.entities.add(player);
        clientWorld.entities.add(clientPlayer);
        client.method_1507(null);
        client.field_1724 = clientPlayer;
        client.field_1687 = clientWorld;
        client.server = server;
        client.serverPlayer = player;
    }

    public static class_1792 item(String id) {
        class_2960 parsed = class_2960.method_12829(id);
        return parsed == null ? null : class_7923.field_41178.get(parsed);
    }

    /** Puts a stack in the selected hotbar slot if empty, else in the first empty slot; false when full. */
    public boolean give(class_1792 item, int count) {
        class_1661 inventory = player.method_31548();
        for (int slot = -1; slot < 36; slot++) {
            int target = slot < 0 ? inventory.selectedSlot : slot;
            if (inventory.method_5438(target).method_7960()) {
                inventory.setStack(target, new class_1799(item, count));
                return true;
            }
        }
        return false;
    }

    /** Entity number n: 0 is the player, then the spawned entities in order. */
    public class_1297 entity(int n) {
        return world.entities.get(n);
    }

    public int spawn(class_1297 entity) {
        world.entities.add(entity);
        return world.entities.size() - 1;
    }

    /** A right click with the main hand, used on the server. */
    public class_1269 use() {
        class_1799 stack = player.method_6047();
        return stack.method_7960() ? class_1269.PASS : stack.method_7909().method_7836(world, player, class_1268.MAIN_HAND);
    }

    /** A melee hit with the main hand: 1 plus the item's attack damage, then the item's postHit. */
    public boolean attack(class_1309 target) {
        class_1799 stack = player.method_6047();
        float damage = 1.0f + (stack.method_7960() ? 0 : stack.method_7909().attackDamage());
        boolean hurt = target.method_64397(world, player.method_48923().method_48802(player), damage);
        if (hurt && !stack.method_7960()) stack.method_7909().method_7873(stack, target, player);
        return hurt;
    }

    /** The player lands from a height: one damage a block past the third, from the fall damage source. */
    public boolean fall(double blocks) {
        float damage = (float) Math.ceil(blocks - 3.0);
        return damage > 0 && player.method_64397(world, world.method_48963().fall(), damage);
    }

    public static class_304 key(char key) {
        for (class_304 binding : KeyBindingHelper.KEYS) if (binding.code == Character.toUpperCase(key)) return binding;
        throw new IllegalArgumentException("No key bound to " + key);
    }

    /** One press: down for one tick. */
    public void press(char key) {
        class_304 binding = key(key);
        binding.setPressed(true);
        tick();
        binding.setPressed(false);
    }

    /** Held for a time while the game ticks in real time (20 ticks a second), then released for a tick. */
    public void hold(char key, long millis) throws InterruptedException {
        class_304 binding = key(key);
        binding.setPressed(true);
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            tick();
            Thread.sleep(50);
        }
        binding.setPressed(false);
        tick();
    }

    public boolean click(double x, double y, boolean right) {
        return client.currentScreen != null && client.currentScreen.method_25402(x, y, right ? 1 : 0);
    }

    /** What the client shows: the open screen, or else the HUD. */
    public class_332 draw() {
        if (client.currentScreen == null) return drawHud();
        class_332 frame = new class_332(client.method_22683().method_4486(), client.method_22683().method_4502());
        client.currentScreen.method_25394(frame, -1, -1, 0f);
        return frame;
    }

    private class_332 drawHud() {
        hud = new class_332(client.method_22683().method_4486(), client.method_22683().method_4502());
        HudRenderCallback.EVENT.invoker().onHudRender(hud, null);
        return hud;
    }

    public void tick(int ticks) {
        for (int i = 0; i < ticks; i++) tick();
    }

    public void tick() {
        server.runTasks();
        world.tick();
        class_1661 from = player.method_31548(), to = clientPlayer.method_31548();
        for (int slot = 0; slot < from.method_5439(); slot++) to.setStack(slot, from.method_5438(slot).method_7972());
        to.selectedSlot = from.selectedSlot;
        clientPlayer.sneaking = player.sneaking;
        clientWorld.time = world.time;
        client.runTasks();
        clientPlayer.method_5773();
        ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(client);
        if (client.currentScreen != null) client.currentScreen.method_25393();
        drawHud();
    }
}
