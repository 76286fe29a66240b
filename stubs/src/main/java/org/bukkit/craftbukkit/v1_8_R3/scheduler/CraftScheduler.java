// Stand-in for the server's scheduler (the Minecraft server is the host; see README).
package org.bukkit.craftbukkit.v1_8_R3.scheduler;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.plugin.Plugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scheduler.BukkitTask;

/** One tick loop: "async" tasks run on it too. Tasks due in the same tick run in the order they were made. */
public class CraftScheduler implements BukkitScheduler {

    private final class Task implements BukkitTask {
        final int id;
        final Plugin plugin;
        final Runnable runnable;
        final long period;
        long next;
        boolean cancelled;

        Task(int id, Plugin plugin, Runnable runnable, long delay, long period) {
            this.id = id;
            this.plugin = plugin;
            this.runnable = runnable;
            this.period = period;
            this.next = currentTick + Math.max(1, delay);
        }

        @Override public int getTaskId() { return id; }
        @Override public void cancel() { cancelTask(id); }
    }

    private final Map<Integer, Task> tasks = new LinkedHashMap<>();
    private long currentTick;
    // Ids are never reused while the plug-in's classes stay loaded, also by a server started after this one.
    private static int nextId = 1;

    public long getCurrentTick() {
        return currentTick;
    }

    private synchronized Task add(Plugin plugin, Runnable runnable, long delay, long period) {
        if (plugin == null || !plugin.isEnabled()) {
            throw new IllegalArgumentException("Plugin attempted to register task while disabled");
        }
        Task t = new Task(nextId++, plugin, runnable, delay, period);
        tasks.put(t.id, t);
        return t;
    }

    @Override public BukkitTask runTaskLater(Plugin plugin, Runnable task, long delay) { return add(plugin, task, delay, -1); }
    @Override public BukkitTask runTaskTimer(Plugin plugin, Runnable task, long delay, long period) { return add(plugin, task, delay, Math.max(1, period)); }
    @Override public int scheduleSyncDelayedTask(Plugin plugin, Runnable task, long delay) { return add(plugin, task, delay, -1).id; }

    @Override
    public synchronized void cancelTask(int taskId) {
        Task t = tasks.remove(taskId);
        if (t != null) {
            t.cancelled = true;
        }
    }

    @Override
    public synchronized void cancelTasks(Plugin plugin) {
        for (Task t : new ArrayList<>(tasks.values())) {
            if (t.plugin == plugin) {
                cancelTask(t.id);
            }
        }
    }

    /** Runs one tick: every task that is due, a failing task printed and the others going on. */
    public void tick() {
        List<Task> due = new ArrayList<>();
        synchronized (this) {
            currentTick++;
            for (Task t : tasks.values()) {
                if (t.next <= currentTick) {
                    due.add(t);
                }
            }
        }
        for (Task t : due) {
            if (t.cancelled) {
                continue;
            }
            if (t.period > 0) {
                t.next = currentTick + t.period;
            } else {
                synchronized (this) {
                    tasks.remove(t.id);
                }
            }
            try {
                t.runnable.run();
            } catch (RuntimeException e) {
                System.out.println("[Server] Task #" + t.id + " for " + t.plugin.getName() + " generated an exception");
                e.printStackTrace(System.out);
            }
        }
    }
}
