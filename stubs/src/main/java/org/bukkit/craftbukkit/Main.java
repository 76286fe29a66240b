// Stand-in for the server's console start (the Minecraft server is the host; see README).
package org.bukkit.craftbukkit;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.World;
import org.bukkit.craftbukkit.v1_8_R3.CraftServer;
import org.bukkit.craftbukkit.v1_8_R3.CraftWorld;
import org.bukkit.craftbukkit.v1_8_R3.entity.CraftEntity;
import org.bukkit.craftbukkit.v1_8_R3.entity.CraftPlayer;
import org.bukkit.craftbukkit.v1_8_R3.scoreboard.CraftScoreboard;
import org.bukkit.entity.Entity;

import com.mojang.api.MojangLookupServer;

import net.minecraft.server.v1_8_R3.Packet;

/**
 * The stand-in console: java -jar server.jar [WORLD ...] in a server folder whose plugins/ holds the plug-in jars.
 * It enables the plug-ins, ticks 20 times a second and reads one verb a line from standard input (see README).
 */
public final class Main {

    private final CraftServer server;
    /** How much of each player's packets, sounds and effects the last show printed (by player object: a rejoin starts anew). */
    private final java.util.Map<CraftPlayer, Integer> packetsShown = new java.util.IdentityHashMap<>();
    private final java.util.Map<CraftPlayer, Integer> soundsShown = new java.util.IdentityHashMap<>();
    private final java.util.Map<CraftPlayer, Integer> effectsShown = new java.util.IdentityHashMap<>();

    private Main(CraftServer server) {
        this.server = server;
    }

    /**
     * Unlike CraftBukkit's Main, which parses launch options and starts the dedicated server, this
     * main enables the plug-ins itself, ticks the server on a daemon thread with a 50 ms sleep
     * after each tick, reads verbs from standard input until "stop" or end of input, then disables
     * plug-ins, saves players and exits.
     */
    public static void main(String[] args) throws Exception {
        MojangLookupServer.start();
        CraftServer server = new CraftServer(args);
        server.loadPlugins();
        server.enablePlugins();
        Main console = new Main(server);
        Object lock = new Object();
        java.util.concurrent.atomic.AtomicLong ticks = new java.util.concurrent.atomic.AtomicLong();
        Thread ticker = new Thread(() -> {
            while (true) {
                synchronized (lock) {
                    server.tick();
                }
                ticks.incrementAndGet();
                try {
                    Thread.sleep(50);
                } catch (InterruptedException e) {
                    return;
                }
            }
        }, "Server tick");
        ticker.setDaemon(true);
        ticker.start();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        while ((line = in.readLine()) != null) {
            // A tab line keeps its trailing space: "NAME tab /friend " completes an empty argument.
            String typed = line.replaceFirst("^\\s+", "");
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            // A server console has no wait verb; here it pauses reading without holding the lock,
            // so ticks go on, until the counter rises by the given count: wait 20 at count 100
            // returns at 120.
            if (line.startsWith("wait ")) {
                long until = ticks.get() + Long.parseLong(line.substring(5).trim());
                while (ticks.get() < until) {
                    Thread.sleep(5);
                }
                continue;
            }
            synchronized (lock) {
                if (line.equals("stop")) {
                    break;
                }
                try {
                    console.run(typed);
                } catch (RuntimeException e) {
                    System.out.println("[Server] " + line + ": " + e);
                    e.printStackTrace(System.out);
                }
            }
        }
        synchronized (lock) {
            ticker.interrupt();
            server.disablePlugins();
            server.savePlayers();
        }
        System.exit(0);
    }

    /** Runs one console verb. */
    public void run(String typed) {
        String line = typed.trim();
        String[] w = line.split(" ");
        switch (w[0]) {
            case "join": server.join(w[1]); return;
            case "quit": server.quit(player(w[1])); return;
            case "console": server.consoleCommand(rest(line, 1)); return;
            case "ping": System.out.println("MOTD: " + ChatColor.stripColor(server.ping())); return;
            case "perm": server.grant(server.getOfflinePlayer(w[1]).getUniqueId(), w[2]); return;
            case "weather": world(w[1]).setStorm(true); return;
            case "entities": entities(world(w[1])); return;
            case "show": show(player(w[1])); return;
            default: break;
        }
        // A first word that is not a fixed verb must name an online player, and the next word
        // picks what that player does; a word starting with "/" goes through that player's chat.
        CraftPlayer p = player(w[0]);
        String verb = w.length > 1 ? w[1] : "";
        if (verb.startsWith("/")) {
            p.chat(rest(line, 1));
            return;
        }
        switch (verb) {
            case "chat": p.chat(rest(line, 2)); break;
            case "tab": System.out.println(p.getName() + " tab: " + server.tabComplete(p, rest(typed, 2).substring(1))); break;
            case "hold": p.holdSlot(Integer.parseInt(w[2])); break;
            case "use": p.use(!(w.length > 2 && w[2].equals("left"))); break;
            case "click": p.click(Integer.parseInt(w[2])); break;
            case "close": p.closeInventory(); break;
            case "sneak": p.setSneaking(true); break;
            case "unsneak": p.setSneaking(false); break;
            case "sprint": p.setSprinting(true); break;
            case "unsprint": p.setSprinting(false); break;
            case "jump": p.jump(); break;
            case "move": p.move(Double.parseDouble(w[2]), Double.parseDouble(w[3]), Double.parseDouble(w[4])); break;
            case "look": p.look(Float.parseFloat(w[2]), Float.parseFloat(w[3])); break;
            case "world": p.teleport(world(w[2]).getSpawnLocation()); break;
            case "interact": p.useEntity(target(p, w[2]), false); break;
            case "attack": p.useEntity(target(p, w[2]), true); break;
            case "fish": p.fish(); break;
            case "drop": p.dropHeld(); break;
            case "damage": p.damage(Double.parseDouble(w[2])); break;
            case "exp": p.collectExp(Integer.parseInt(w[2])); break;
            case "break": p.breakBlock(p.getWorld().getBlockAt(Integer.parseInt(w[2]), Integer.parseInt(w[3]), Integer.parseInt(w[4]))); break;
            case "place": p.placeBlock(p.getWorld().getBlockAt(Integer.parseInt(w[2]), Integer.parseInt(w[3]), Integer.parseInt(w[4]))); break;
            default: System.out.println("[Server] Unknown verb: " + line);
        }
    }

    private static String rest(String line, int words) {
        String[] parts = line.split(" ", words + 1);
        return parts.length > words ? parts[words] : "";
    }

    private CraftPlayer player(String name) {
        CraftPlayer p = (CraftPlayer) server.getPlayerExact(name);
        if (p == null) {
            throw new IllegalArgumentException(name + " is not online");
        }
        return p;
    }

    private CraftWorld world(String name) {
        World w = server.getWorld(name);
        if (w == null) {
            throw new IllegalArgumentException("No world " + name);
        }
        return (CraftWorld) w;
    }

    /** A player's name or an entity id in the clicker's world. */
    private Entity target(CraftPlayer p, String target) {
        if (target.matches("\\d+")) {
            Entity e = ((CraftWorld) p.getWorld()).getEntity(Integer.parseInt(target));
            if (e == null) {
                throw new IllegalArgumentException("No entity " + target + " in " + p.getWorld().getName());
            }
            return e;
        }
        return player(target);
    }

    private void entities(CraftWorld world) {
        for (Entity e : world.getEntities()) {
            System.out.println(world.getName() + ": " + ChatColor.stripColor(((CraftEntity) e).describe()));
        }
    }

    private void show(CraftPlayer p) {
        for (String s : p.describeState()) {
            System.out.println(p.getName() + " show: " + ChatColor.stripColor(s));
        }
        List<String> sidebar = ((CraftScoreboard) p.getScoreboard()).describeSidebar();
        for (String s : sidebar) {
            System.out.println(p.getName() + " sidebar: " + ChatColor.stripColor(s));
        }
        for (Packet packet : since(packetsShown, p, p.getHandle().playerConnection.getSentPackets())) {
            System.out.println(p.getName() + " packet: " + ChatColor.stripColor(String.valueOf(packet)));
        }
        List<?> sounds = since(soundsShown, p, p.getSounds());
        List<?> effects = since(effectsShown, p, p.getEffects());
        if (!sounds.isEmpty()) {
            System.out.println(p.getName() + " sounds: " + sounds);
        }
        if (!effects.isEmpty()) {
            System.out.println(p.getName() + " effects: " + effects);
        }
    }

    /** What that list gained since the last show. */
    private static <T> List<T> since(java.util.Map<CraftPlayer, Integer> shown, CraftPlayer p, List<T> all) {
        List<T> fresh = new java.util.ArrayList<>(all.subList(Math.min(shown.getOrDefault(p, 0), all.size()), all.size()));
        shown.put(p, all.size());
        return fresh;
    }
}
