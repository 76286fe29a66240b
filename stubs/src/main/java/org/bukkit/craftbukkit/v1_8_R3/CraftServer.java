// Stand-in for the Minecraft server itself (the Minecraft server is the host; see README).
package org.bukkit.craftbukkit.v1_8_R3;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.stream.Collectors;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.OfflinePlayer;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.craftbukkit.v1_8_R3.entity.CraftPlayer;
import org.bukkit.craftbukkit.v1_8_R3.help.CommandHelpTopic;
import org.bukkit.craftbukkit.v1_8_R3.help.SimpleHelpMap;
import org.bukkit.craftbukkit.v1_8_R3.inventory.CraftInventory;
import org.bukkit.craftbukkit.v1_8_R3.scheduler.CraftScheduler;
import org.bukkit.craftbukkit.v1_8_R3.scoreboard.CraftScoreboardManager;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.event.server.ServerCommandEvent;
import org.bukkit.event.server.ServerListPingEvent;
import org.bukkit.help.HelpMap;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

/**
 * The server: worlds named at start-up (the first is the main world), players, plug-ins loaded by their plugin.yml,
 * commands, chat and one tick loop. The server folder is the working directory, as for a real server; players.yml
 * there keeps every player who has played (name, UUID, where they logged out).
 */
public class CraftServer implements Server {

    /** Where a plug-in was loaded from, so that reload can load it again. */
    private static final class Source {
        final Map<String, Object> description;
        final ClassLoader parent;
        final URL jar;

        Source(Map<String, Object> description, ClassLoader parent, URL jar) {
            this.description = description;
            this.parent = parent;
            this.jar = jar;
        }
    }

    private static final File PLAYERS = new File("players.yml");

    private final Map<String, CraftWorld> worlds = new LinkedHashMap<>();
    private final Map<UUID, CraftPlayer> online = new LinkedHashMap<>();
    private final Map<UUID, CraftOfflinePlayer> known = new HashMap<>();
    private final Set<UUID> ops = new HashSet<>();
    private final Map<UUID, Set<String>> permissions = new HashMap<>();
    private final CraftPluginManager pluginManager = new CraftPluginManager();
    private final CraftScheduler scheduler = new CraftScheduler();
    private final CraftConsoleSender console = new CraftConsoleSender();
    private final Map<String, PluginCommand> commands = new LinkedHashMap<>();
    private final Map<String, Command> serverCommands = new LinkedHashMap<>();
    private final List<JavaPlugin> plugins = new ArrayList<>();
    private final List<Source> sources = new ArrayList<>();
    private CraftScoreboardManager scoreboardManager = new CraftScoreboardManager();
    private final SimpleHelpMap helpMap = new SimpleHelpMap();
    private String motd = "A Minecraft Server";
    private int maxPlayers = 20;

    public CraftServer(String... worldNames) {
        for (String name : worldNames.length == 0 ? new String[] {"world"} : worldNames) {
            worlds.put(name, new CraftWorld(this, name));
        }
        Bukkit.setServer(this);
        loadPlayers();
        addServerCommand(new Command("reload") {
            @Override
            public boolean execute(CommandSender sender, String label, String[] args) {
                if (!sender.hasPermission("bukkit.command.reload")) {
                    sender.sendMessage("\u00a7cYou do not have permission to use this command.");
                    return true;
                }
                reload();
                sender.sendMessage("\u00a7aReload complete.");
                return true;
            }
        }, "rl");
        addServerCommand(new Command("clear") {
            @Override
            public boolean execute(CommandSender sender, String label, String[] args) {
                Player target = args.length > 0 ? getPlayerExact(args[0]) : sender instanceof Player ? (Player) sender : null;
                if (!sender.hasPermission("minecraft.command.clear")) {
                    sender.sendMessage("\u00a7cYou do not have permission to use this command.");
                } else if (target == null) {
                    sender.sendMessage("\u00a7cThat player cannot be found");
                } else {
                    target.getInventory().clear();
                    sender.sendMessage("Cleared the inventory of " + target.getName());
                }
                return true;
            }
        });
    }

    /** One of the server's own commands (not a plug-in's): found by its name and aliases, with a help topic for each. */
    private void addServerCommand(Command command, String... aliases) {
        command.setAliases(Arrays.asList(aliases));
        serverCommands.put(command.getName(), command);
        for (String alias : aliases) {
            serverCommands.put(alias, command);
        }
    }

    // ---- plug-ins ----

    /** Loads every plugins/*.jar of the server folder by its plugin.yml. */
    public void loadPlugins() throws IOException {
        File[] jars = new File("plugins").listFiles((d, n) -> n.endsWith(".jar"));
        if (jars == null) {
            return;
        }
        Arrays.sort(jars);
        for (File jar : jars) {
            URL url = jar.toURI().toURL();
            try (URLClassLoader probe = new URLClassLoader(new URL[] {url}, null)) {
                URL yml = probe.findResource("plugin.yml");
                if (yml == null) {
                    System.out.println("[Server] " + jar.getName() + " has no plugin.yml");
                    continue;
                }
                sources.add(new Source(readDescription(yml), getClass().getClassLoader(), url));
            }
        }
    }

    /** Loads the plug-in whose plugin.yml that class loader holds (tests: the plug-in's own classes). */
    public void loadPlugin(ClassLoader loader) throws IOException {
        sources.add(new Source(readDescription(loader.getResource("plugin.yml")), loader, null));
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> readDescription(URL yml) throws IOException {
        try (InputStream in = yml.openStream(); Reader r = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return (Map<String, Object>) new Yaml().load(r);
        }
    }

    /** Builds every loaded plug-in (TitleAPI first, which TaldaTra depends on) and enables them. */
    public void enablePlugins() {
        // A TitleAPI plug-in with no code of its own is built on every enable, ahead of any jar's
        // plug-in; a real server has only the plug-ins found in its folder.
        JavaPlugin titleApi = new JavaPlugin() { };
        titleApi.init("TitleAPI", this, new File("plugins", "TitleAPI"), commands);
        enable(titleApi);
        for (Map.Entry<String, Command> c : serverCommands.entrySet()) {
            helpMap.addTopic(new CommandHelpTopic(c.getKey(), c.getValue().getDescription()));
        }
        for (Source source : sources) {
            JavaPlugin plugin = instantiate(source);
            if (plugin != null) {
                enable(plugin);
            }
        }
    }

    @SuppressWarnings("unchecked")
    private JavaPlugin instantiate(Source source) {
        Map<String, Object> d = source.description;
        String name = String.valueOf(d.get("name"));
        // Dependencies do not change the load order here. A plug-in whose dependency comes later
        // in file-name order fails to load, and softdepend and loadbefore are ignored. A real
        // server loads a plug-in's dependencies before it.
        for (Object dep : (List<Object>) d.getOrDefault("depend", Collections.emptyList())) {
            if (pluginManager.getPlugin(String.valueOf(dep)) == null) {
                System.out.println("[Server] Could not load " + name + ": unknown dependency " + dep);
                return null;
            }
        }
        try {
            ClassLoader loader = source.jar == null ? source.parent : new URLClassLoader(new URL[] {source.jar}, source.parent);
            JavaPlugin plugin = (JavaPlugin) Class.forName(String.valueOf(d.get("main")), true, loader).getDeclaredConstructor().newInstance();
            Map<String, Object> cmds = (Map<String, Object>) d.getOrDefault("commands", Collections.emptyMap());
            for (Map.Entry<String, Object> c : cmds.entrySet()) {
                PluginCommand command = new PluginCommand(c.getKey(), plugin);
                Map<String, Object> info = c.getValue() == null ? Collections.<String, Object>emptyMap() : (Map<String, Object>) c.getValue();
                Object aliases = info.get("aliases");
                command.setAliases(aliases instanceof List ? ((List<Object>) aliases).stream().map(String::valueOf).collect(Collectors.toList())
                        : aliases == null ? Collections.<String>emptyList() : Collections.singletonList(String.valueOf(aliases)));
                command.setDescription(String.valueOf(info.getOrDefault("description", "")));
                command.setUsage(String.valueOf(info.getOrDefault("usage", "")));
                commands.put(command.getName().toLowerCase(), command);
                helpMap.addTopic(new CommandHelpTopic(command.getName(), command.getDescription()));
                for (String alias : command.getAliases()) {
                    commands.putIfAbsent(alias.toLowerCase(), command);
                    helpMap.addTopic(new CommandHelpTopic(alias, command.getDescription()));
                }
            }
            plugin.init(name, this, new File("plugins", name), commands);
            return plugin;
        } catch (ReflectiveOperationException | ClassCastException e) {
            System.out.println("[Server] Could not load " + name);
            e.printStackTrace(System.out);
            return null;
        }
    }

    private void enable(JavaPlugin plugin) {
        plugins.add(plugin);
        pluginManager.addPlugin(plugin);
        try {
            plugin.setEnabled(true);
        } catch (RuntimeException e) {
            System.out.println("[Server] Error occurred while enabling " + plugin.getName());
            e.printStackTrace(System.out);
        }
    }

    public void disablePlugins() {
        List<JavaPlugin> reversed = new ArrayList<>(plugins);
        Collections.reverse(reversed);
        for (JavaPlugin plugin : reversed) {
            try {
                plugin.setEnabled(false);
            } catch (RuntimeException e) {
                System.out.println("[Server] Error occurred while disabling " + plugin.getName());
                e.printStackTrace(System.out);
            }
            scheduler.cancelTasks(plugin);
            pluginManager.unregisterAll(plugin);
        }
        plugins.clear();
        pluginManager.clearPlugins();
        commands.clear();
        helpMap.clear();
    }

    @Override
    public void reload() {
        // The plug-ins come back from the descriptions and jars recorded at start-up, so jars
        // added since then are not picked up. Bukkit's reload scans the plugins folder again.
        disablePlugins();
        scoreboardManager = new CraftScoreboardManager();
        enablePlugins();
    }

    // ---- players ----

    public static UUID offlineUUID(String name) {
        return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
    }

    private void loadPlayers() {
        YamlConfiguration file = YamlConfiguration.loadConfiguration(PLAYERS);
        for (String key : file.getKeys(false)) {
            ConfigurationSection s = file.getConfigurationSection(key);
            CraftOfflinePlayer o = new CraftOfflinePlayer(this, s.getString("name"), UUID.fromString(key));
            o.setPlayedBefore();
            World w = getWorld(s.getString("world"));
            if (w != null) {
                o.logout = new Location(w, s.getDouble("x"), s.getDouble("y"), s.getDouble("z"), (float) s.getDouble("yaw"), (float) s.getDouble("pitch"));
            }
            known.put(o.getUniqueId(), o);
        }
    }

    /** Writes players.yml: every player who has played, where they logged out (online players: where they are). */
    public void savePlayers() {
        // Positions go to players.yml in the working folder; a real server keeps each player's
        // data in the main world's player data files.
        YamlConfiguration file = new YamlConfiguration();
        for (CraftOfflinePlayer o : known.values()) {
            if (!o.hasPlayedBefore() && !online.containsKey(o.getUniqueId())) {
                continue;
            }
            String key = o.getUniqueId().toString();
            Location l = online.containsKey(o.getUniqueId()) ? online.get(o.getUniqueId()).getLocation() : o.logout;
            file.set(key + ".name", o.getName());
            if (l != null) {
                file.set(key + ".world", l.getWorld().getName());
                file.set(key + ".x", l.getX());
                file.set(key + ".y", l.getY());
                file.set(key + ".z", l.getZ());
                file.set(key + ".yaw", (double) l.getYaw());
                file.set(key + ".pitch", (double) l.getPitch());
            }
        }
        try {
            file.save(PLAYERS);
        } catch (IOException e) {
            e.printStackTrace(System.out);
        }
    }

    /** A player logs in where they logged out (first time: the main world's spawn) and joins: the join event's message goes to everyone. */
    public CraftPlayer join(String name) {
        CraftPlayer already = (CraftPlayer) getPlayerExact(name);
        if (already != null) {
            return already;
        }
        UUID id = offlineUUID(name);
        CraftOfflinePlayer record = known.computeIfAbsent(id, u -> new CraftOfflinePlayer(this, name, u));
        CraftPlayer p = new CraftPlayer(this, name, id, record.logout != null ? record.logout : getWorlds().get(0).getSpawnLocation());
        online.put(id, p);
        System.out.println("[Server] " + name + " logged in with entity id " + p.getEntityId() + " at " + p.getLocation());
        PlayerJoinEvent e = new PlayerJoinEvent(p, "\u00a7e" + name + " joined the game");
        pluginManager.callEvent(e);
        if (e.getJoinMessage() != null) {
            broadcastMessage(e.getJoinMessage());
        }
        return p;
    }

    public void quit(CraftPlayer p) {
        PlayerQuitEvent e = new PlayerQuitEvent(p, "\u00a7e" + p.getName() + " left the game");
        pluginManager.callEvent(e);
        p.closeInventory();
        known.get(p.getUniqueId()).logout = p.getLocation();
        known.get(p.getUniqueId()).setPlayedBefore();
        online.remove(p.getUniqueId());
        savePlayers();
        p.leaveWorld();
        if (e.getQuitMessage() != null) {
            broadcastMessage(e.getQuitMessage());
        }
    }

    /** A kicked player leaves as after a quit. */
    public void kick(CraftPlayer p) {
        if (online.containsKey(p.getUniqueId())) {
            quit(p);
        }
    }

    /** The record kept for that UUID, not the online player that getOfflinePlayer hands back: false during a first session. */
    public boolean hasPlayedBefore(UUID id) {
        CraftOfflinePlayer o = known.get(id);
        return o != null && o.hasPlayedBefore();
    }

    public boolean isOp(UUID id) { return ops.contains(id); }

    public void setOp(UUID id, boolean op) {
        if (op) {
            ops.add(id);
        } else {
            ops.remove(id);
        }
    }

    public void grant(UUID id, String node) {
        permissions.computeIfAbsent(id, u -> new HashSet<>()).add(node.toLowerCase());
    }

    public boolean hasPermission(UUID id, String node) {
        return ops.contains(id) || permissions.getOrDefault(id, Collections.<String>emptySet()).contains(node.toLowerCase());
    }

    @Override
    public Collection<? extends Player> getOnlinePlayers() {
        return Collections.unmodifiableCollection(new ArrayList<>(online.values()));
    }

    public Player getPlayerExact(String name) {
        for (CraftPlayer p : online.values()) {
            if (p.getName().equalsIgnoreCase(name)) {
                return p;
            }
        }
        return null;
    }

    /** As on a real server: an exact name, else the only online name that starts with it. */
    @Override
    public Player getPlayer(String name) {
        Player exact = getPlayerExact(name);
        if (exact != null) {
            return exact;
        }
        Player found = null;
        for (CraftPlayer p : online.values()) {
            if (p.getName().toLowerCase().startsWith(name.toLowerCase())) {
                // Two online names with the typed prefix give null here; Bukkit's getPlayer picks
                // the name closest in length to the typed prefix.
                if (found != null) {
                    return null;
                }
                found = p;
            }
        }
        return found;
    }

    @Override
    public Player getPlayer(UUID id) {
        return online.get(id);
    }

    @Override
    public OfflinePlayer getOfflinePlayer(String name) {
        Player p = getPlayerExact(name);
        if (p != null) {
            return p;
        }
        for (CraftOfflinePlayer o : known.values()) {
            if (o.getName().equalsIgnoreCase(name)) {
                return o;
            }
        }
        UUID id = offlineUUID(name);
        return known.computeIfAbsent(id, u -> new CraftOfflinePlayer(this, name, u));
    }

    @Override
    public OfflinePlayer getOfflinePlayer(UUID id) {
        Player p = online.get(id);
        if (p != null) {
            return p;
        }
        CraftOfflinePlayer o = known.get(id);
        return o != null ? o : new CraftOfflinePlayer(this, null, id);
    }

    // ---- worlds ----

    @Override
    public World getWorld(String name) {
        // World names are matched case-sensitively; CraftServer looks worlds up by the lower-cased
        // name.
        return name == null ? null : worlds.get(name);
    }

    @Override
    public List<World> getWorlds() {
        return new ArrayList<World>(worlds.values());
    }

    // ---- commands and chat ----

    @Override
    public PluginCommand getPluginCommand(String name) {
        PluginCommand c = commands.get(name.toLowerCase());
        // A command is found only by its own name, not by an alias; Bukkit's getPluginCommand also
        // finds a plug-in command through its aliases in the command map.
        return c != null && c.getName().equalsIgnoreCase(name) ? c : null;
    }

    public Command getCommand(String label) {
        Command command = commands.get(label.toLowerCase());
        return command != null ? command : serverCommands.get(label.toLowerCase());
    }

    @Override
    public boolean dispatchCommand(CommandSender sender, String commandLine) {
        String[] parts = commandLine.split(" ", -1);
        Command command = getCommand(parts[0]);
        if (command == null) {
            sender.sendMessage("Unknown command. Type \"/help\" for help.");
            return false;
        }
        command.execute(sender, parts[0], Arrays.copyOfRange(parts, 1, parts.length));
        return true;
    }

    /** A command typed at the console: the server command event first, as on a real server. */
    public void consoleCommand(String line) {
        ServerCommandEvent e = new ServerCommandEvent(line);
        pluginManager.callEvent(e);
        dispatchCommand(console, e.getCommand());
    }

    /** What a player types: a command (preprocess event, then dispatch) or a chat line (chat event, then its recipients). */
    public void playerChat(CraftPlayer p, String message) {
        if (message.startsWith("/")) {
            PlayerCommandPreprocessEvent e = new PlayerCommandPreprocessEvent(p, message);
            pluginManager.callEvent(e);
            if (!e.isCancelled()) {
                dispatchCommand(p, e.getMessage().substring(1));
            }
            return;
        }
        // The chat event runs synchronously on the caller's thread; on a real server
        // AsyncPlayerChatEvent for player chat fires off the main thread.
        AsyncPlayerChatEvent e = new AsyncPlayerChatEvent(p, message, new HashSet<Player>(online.values()));
        pluginManager.callEvent(e);
        if (e.isCancelled()) {
            return;
        }
        String line = String.format(e.getFormat(), p.getDisplayName(), e.getMessage());
        for (Player r : e.getRecipients()) {
            r.sendMessage(line);
        }
        System.out.println("[Chat] " + org.bukkit.ChatColor.stripColor(line));
    }

    /** The completions a client gets for a partly typed command line (without the leading '/'). */
    public List<String> tabComplete(CommandSender sender, String line) {
        String[] parts = line.split(" ", -1);
        Command command = getCommand(parts[0]);
        if (command == null || parts.length == 1) {
            return Collections.emptyList();
        }
        String[] args = Arrays.copyOfRange(parts, 1, parts.length);
        List<String> result = command.tabComplete(sender, parts[0], args);
        if (result == null) {
            String last = args[args.length - 1].toLowerCase();
            result = online.values().stream().map(Player::getName).filter(n -> n.toLowerCase().startsWith(last)).collect(Collectors.toList());
        }
        return result;
    }

    @Override
    public int broadcastMessage(String message) {
        // Every online player and the console get the message, with no permission check; Bukkit
        // sends it only to senders with the bukkit.broadcast.user permission.
        for (CraftPlayer p : online.values()) {
            p.sendMessage(message);
        }
        console.sendMessage(message);
        return online.size();
    }

    /** A server-list ping: the MOTD that the list shows. */
    public String ping() {
        ServerListPingEvent e = new ServerListPingEvent(motd);
        pluginManager.callEvent(e);
        return e.getMotd();
    }

    // ---- the tick loop ----

    public void tick() {
        scheduler.tick();
        for (CraftWorld w : worlds.values()) {
            w.tick();
        }
    }

    public void tick(int ticks) {
        for (int i = 0; i < ticks; i++) {
            tick();
        }
    }

    // ---- the rest of the API ----

    @Override public CraftPluginManager getPluginManager() { return pluginManager; }
    @Override public CraftScheduler getScheduler() { return scheduler; }
    @Override public CraftConsoleSender getConsoleSender() { return console; }
    @Override public CraftScoreboardManager getScoreboardManager() { return scoreboardManager; }
    @Override public HelpMap getHelpMap() { return helpMap; }
    @Override public int getMaxPlayers() { return maxPlayers; }
    /**
     * Online mode is always false here; a real server reads it from server.properties.
     */
    @Override public boolean getOnlineMode() { return false; }

    @Override
    public Inventory createInventory(InventoryHolder owner, int size, String title) {
        return new CraftInventory(owner, size, title);
    }

    @Override
    public Inventory createInventory(InventoryHolder owner, InventoryType type, String title) {
        return new CraftInventory(owner, type, title);
    }
}
