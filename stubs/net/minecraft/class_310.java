// Stand-in for Minecraft's MinecraftClient (client/MinecraftClient): the client's player, world, window, text renderer, open screen
// and queued tasks, and the integrated server it is connected to.
package net.minecraft;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import net.minecraft.server.MinecraftServer;

public class class_310 {
    private static final class_310 INSTANCE = new class_310();

    public class_746 field_1724;
    public class_638 field_1687;
    public final class_327 field_1772 = new class_327();
    public class_437 currentScreen;
    /** The connection: the integrated server and this client's player on it. */
    public MinecraftServer server;
    public class_3222 serverPlayer;
    /**
     * Fixed at 960 by 540 in this stub; Minecraft's follows the window and GUI scale.
     */
    private final class_1041 window = new class_1041(960, 540);
    private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();

    public static class_310 method_1551() {
        return INSTANCE;
    }

    public class_1041 method_22683() {
        return window;
    }

    public void method_1507(class_437 screen) {
        if (currentScreen != null) currentScreen.method_25432();
        currentScreen = screen;
        if (screen != null) screen.init(this, window.method_4486(), window.method_4502());
    }

    public void execute(Runnable task) {
        tasks.add(task);
    }

    /** Runs the queued tasks (start of a client tick). */
    public void runTasks() {
        for (Runnable task; (task = tasks.poll()) != null; ) task.run();
    }
}
