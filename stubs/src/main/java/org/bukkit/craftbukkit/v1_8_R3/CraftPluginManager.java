// Stand-in for the server's plug-in manager (the Minecraft server is the host; see README).
package org.bukkit.craftbukkit.v1_8_R3;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;

/** Finds @EventHandler methods (private ones too) and calls them by priority, then in registration order. */
public class CraftPluginManager implements PluginManager {

    private static final class Handler {
        final Listener listener;
        final Method method;
        final EventHandler info;
        final Plugin plugin;
        final long order;

        Handler(Listener listener, Method method, EventHandler info, Plugin plugin, long order) {
            this.listener = listener;
            this.method = method;
            this.info = info;
            this.plugin = plugin;
            this.order = order;
        }
    }

    private final List<Handler> handlers = new ArrayList<>();
    private final Map<String, Plugin> plugins = new LinkedHashMap<>();
    private long counter;

    public void addPlugin(Plugin plugin) {
        plugins.put(plugin.getName(), plugin);
    }

    public void clearPlugins() {
        plugins.clear();
        handlers.clear();
    }

    @Override
    public Plugin getPlugin(String name) {
        return plugins.get(name);
    }

    @Override
    public synchronized void registerEvents(Listener listener, Plugin plugin) {
        // A plug-in that is not enabled may still register here if it is the one added under its
        // name; Bukkit throws IllegalPluginAccessException for any plug-in that is not enabled.
        if (!plugin.isEnabled() && plugins.get(plugin.getName()) != plugin) {
            throw new IllegalStateException("Plugin attempted to register " + listener + " while not enabled");
        }
        // Private handlers of superclasses are found too; Bukkit looks only at the listener's
        // public methods and the methods declared in the listener's own class.
        for (Class<?> c = listener.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Method m : c.getDeclaredMethods()) {
                EventHandler info = m.getAnnotation(EventHandler.class);
                if (info == null || m.isBridge() || m.getParameterTypes().length != 1
                        || !Event.class.isAssignableFrom(m.getParameterTypes()[0])) {
                    continue;
                }
                m.setAccessible(true);
                handlers.add(new Handler(listener, m, info, plugin, counter++));
            }
        }
        handlers.sort(Comparator.<Handler>comparingInt(h -> h.info.priority().ordinal()).thenComparingLong(h -> h.order));
    }

    /** Drops the listeners of a plug-in that is disabled. */
    public synchronized void unregisterAll(Plugin plugin) {
        handlers.removeIf(h -> h.plugin == plugin);
    }

    @Override
    public void callEvent(Event event) {
        List<Handler> snapshot;
        synchronized (this) {
            snapshot = new ArrayList<>(handlers);
        }
        for (Handler h : snapshot) {
            if (!h.method.getParameterTypes()[0].isInstance(event) || !h.plugin.isEnabled()) {
                continue;
            }
            if (h.info.ignoreCancelled() && event instanceof Cancellable && ((Cancellable) event).isCancelled()) {
                continue;
            }
            try {
                h.method.invoke(h.listener, event);
            } catch (InvocationTargetException e) {
                System.out.println("[Server] Could not pass event " + event.getEventName() + " to " + h.plugin.getName());
                e.getCause().printStackTrace(System.out);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
