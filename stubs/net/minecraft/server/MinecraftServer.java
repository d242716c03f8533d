// Stand-in for Minecraft's MinecraftServer (server/MinecraftServer): the tasks queued for the server's next tick.
package net.minecraft.server;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

public class MinecraftServer {
    private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();

    /**
     * Always queues, even on the server thread, where Minecraft runs the task at once.
     */
    public void execute(Runnable task) {
        tasks.add(task);
    }

    /** Runs the queued tasks (start of a server tick). */
    public void runTasks() {
        for (Runnable task; (task = tasks.poll()) != null; ) task.run();
    }
}
