/*
 * Bootstraps the plugin on the server. onEnable fills static fields with config-file wrappers, a
 * database connection and helper objects. It then builds each listener, manager, gadget, lobby
 * item and command object with the plugin passed in, and starts the scoreboard scheduler last. The
 * static getters hand these shared objects to the rest of the program, so each returns null until
 * onEnable reaches the step that assigns it. The files are loaded before the database because the
 * connection settings come from the config file, and onDisable clears the instance and closes the
 * connection.
 */
package taldatra.files;

import com.connorlinfoot.titleapi.TitleAPI;

import taldatra.files.YMLFiles.Config;
import taldatra.files.YMLFiles.Lobbys;
import taldatra.files.YMLFiles.Messages;
import taldatra.files.YMLFiles.lobbyitems.FeaturesFile;
import taldatra.files.YMLFiles.lobbyitems.HidePlayerFile;
import taldatra.files.YMLFiles.lobbyitems.LobbySwitcherFile;
import taldatra.files.YMLFiles.lobbyitems.ProfileFile;
import taldatra.files.YMLFiles.lobbyitems.TeleporterFile;
import taldatra.files.commands.BuildCommand;
import taldatra.files.commands.ChatClearCommand;
import taldatra.files.commands.ClassicCommands;
import taldatra.files.commands.CoinsCommand;
import taldatra.files.commands.FlyCommand;
import taldatra.files.commands.FriendCommand;
import taldatra.files.commands.LeaveCommand;
import taldatra.files.commands.LobbySetupCommand;
import taldatra.files.commands.MuteCommand;
import taldatra.files.commands.PartyCommand;
import taldatra.files.gadgets.BowGadget;
import taldatra.files.gadgets.EnderpearlGadget;
import taldatra.files.gadgets.EnterhakenGadget;
import taldatra.files.gadgets.FireballGadget;
import taldatra.files.gadgets.FireworkGadget;
import taldatra.files.gadgets.GunGadget;
import taldatra.files.gadgets.JetPackGadget;
import taldatra.files.gadgets.JumpBoostGadget;
import taldatra.files.gadgets.PaintballGadget;
import taldatra.files.gadgets.ShieldGadget;
import taldatra.files.gadgets.TnTGadget;
import taldatra.files.gadgets.TrampolinGadget;
import taldatra.files.listeners.CommandRewriteListener;
import taldatra.files.listeners.CustomBootsListener;
import taldatra.files.listeners.DoubleJump;
import taldatra.files.listeners.ItemSwitchListener;
import taldatra.files.listeners.JoinListener;
import taldatra.files.listeners.PetListener;
import taldatra.files.listeners.QuitListener;
import taldatra.files.listeners.ServerListListener;
import taldatra.files.listeners.SneakInvListener;
import taldatra.files.lobbyitems.Features;
import taldatra.files.lobbyitems.HidePlayer;
import taldatra.files.lobbyitems.LobbySwitcher;
import taldatra.files.lobbyitems.Profile;
import taldatra.files.lobbyitems.Teleporter;
import taldatra.files.utils.animations.InventoryAnimation;
import taldatra.files.utils.manager.HideManager;
import taldatra.files.utils.manager.LobbyManager;
import taldatra.files.utils.manager.MobDisguise;
import taldatra.files.utils.manager.NettyInjection;
import taldatra.files.utils.manager.PartyManager;
import taldatra.files.utils.manager.ScoreboardManager;
import taldatra.files.utils.manager.SkinChanger;
import taldatra.files.utils.manager.TablistManager;
import taldatra.files.utils.manager_classes.Gadget;
import taldatra.files.utils.mysql.MySQL;
import taldatra.files.utils.mysql.MySQLPlayer;

import org.bukkit.Bukkit;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * All shared state sits in static fields, so each enable overwrites the previous values and any
 * class can reach them without a reference to this object.
 */
public final class Main extends JavaPlugin {
    private static Config configYML;
    private static Messages messagesYML;
    private static FeaturesFile featuresYML;
    private static TeleporterFile teleporterYML;
    private static ProfileFile profileYML;
    private static HidePlayerFile hidePlayerYML;
    private static LobbySwitcherFile lobbySwitcherYML;
    private static Lobbys lobbysYML;
    private static MySQL mySQL;
    private static TitleAPI titleAPI;
    private static PartyManager pm;
    private static NettyInjection nettyInjection;
    private static MobDisguise mobDisguise;
    private static SkinChanger skinChanger;
    /**
     * Set at the start of onEnable and cleared in onDisable, so getInstance returns null outside
     * the enabled period.
     */
    private static Main instance;

    @Override
    public void onEnable() {
        instance = this; //SET INSTANCE
        // Created before every other step, so objects built later in onEnable can already reach it
        // through getNettyInjection.
        nettyInjection = new NettyInjection(this, "Disguiser"); //START NETTY
        Bukkit.getConsoleSender().sendMessage("[TaldaTra] §aenabled");

        // Must run before registerMySQL, which reads the connection settings from configYML;
        // swapping the two calls would dereference a null field.
        registerYMLFiles(); //Register all ymlfiles

        registerMySQL(); //Start MySQL

        // Runs after the files and database are set up, so the constructors called here can
        // already use the static getters for them.
        registerListener(); //Start all Listener
        registerCommands();

        // Called last, after registerListener has created a ScoreboardManager instance.
        ScoreboardManager.startScheduler();
    }

    @Override
    public void onDisable() {
        instance = null;
        Bukkit.getConsoleSender().sendMessage("[TaldaTra] §cdisabled");
        // mySQL can still be null if onEnable stopped before registerMySQL, and the check keeps
        // shutdown from throwing a NullPointerException.
        if(mySQL != null) {
            mySQL.disconnect();
        }
    }

    /**
     * Only the party manager, skin changer and mob disguise are kept for the static getters. The
     * other objects are dropped once this method returns, so any lasting effect they have comes
     * from their own constructors.
     */
    private void registerListener() {
        new JoinListener(this);
        new QuitListener(this);
        new CommandRewriteListener(this);
        new ServerListListener(this);
        new LobbyManager(this);
        new MySQLPlayer(this);
        new ScoreboardManager(this);
        new HideManager(this);
        new TrampolinGadget(this);
        new BowGadget(this);
        new EnderpearlGadget(this);
        new EnterhakenGadget(this);
        new FireballGadget(this);
        new FireworkGadget(this);
        new GunGadget(this);
        new PaintballGadget(this);
        new JetPackGadget(this);
        new JumpBoostGadget(this);
        new ShieldGadget(this);
        new TnTGadget(this);
        new DoubleJump(this);
        new PetListener(this);
        new SneakInvListener(this);
        new ItemSwitchListener(this);
        new InventoryAnimation(this);
        pm = new PartyManager(this);
        new TablistManager(this);
        new Gadget(this);
        new CustomBootsListener(this);
        skinChanger = new SkinChanger(this);
        mobDisguise = new MobDisguise(this);
        new Teleporter(this);
        new HidePlayer(this);
        new LobbySwitcher(this);
        new Profile(this);
        new Features(this);
    }

    /**
     * Each command object gets the plugin and is not stored, like most objects in
     * registerListener.
     */
    private void registerCommands() {
        new ClassicCommands(this);
        new BuildCommand(this);
        new ChatClearCommand(this);
        new CoinsCommand(this);
        new FlyCommand(this);
        new FriendCommand(this);
        new LeaveCommand(this);
        new LobbySetupCommand(this);
        new MuteCommand(this);
        new PartyCommand(this);
    }

    /**
     * Fills every file field behind the getters below; registerMySQL and the message getters read
     * these fields and fail on null if called before this runs.
     */
    private void registerYMLFiles() {
        lobbysYML = new Lobbys();
        configYML = new Config();
        messagesYML = new Messages();
        featuresYML = new FeaturesFile();
        hidePlayerYML = new HidePlayerFile();
        teleporterYML = new TeleporterFile();
        profileYML = new ProfileFile();
        lobbySwitcherYML = new LobbySwitcherFile();
    }

    /**
     * Reads host, port, database, username and password as strings from the MySQL section of the
     * config. A missing key makes getString return null, and that null is passed to the MySQL
     * constructor unchanged.
     */
    public void registerMySQL() {
        mySQL = new MySQL(configYML.getConfig().getString("MySQL.host"), configYML.getConfig().getString("MySQL.port"), configYML.getConfig().getString("MySQL.database"), configYML.getConfig().getString("MySQL.username"), configYML.getConfig().getString("MySQL.password")); //Create new MySQL class
    }

    public static Main getInstance() { return instance; }
    public static NettyInjection getNettyInjection() { return nettyInjection; }
    public static MobDisguise getMobDisguise() { return mobDisguise; }
    public static SkinChanger getSkinChanger() { return skinChanger; }
    public static PartyManager getPartyManager() { return pm; }
    public static Config getConfigYML() { return configYML; }
    public static Messages getMessagesYML() { return messagesYML; }
    public static FeaturesFile getFeaturesYML() { return featuresYML; }
    public static HidePlayerFile getHidePlayerYML() { return hidePlayerYML; }
    public static LobbySwitcherFile getLobbySwitcherYML() { return lobbySwitcherYML; }
    public static ProfileFile getProfileYML() { return profileYML; }
    public static TeleporterFile getTeleporterYML() { return teleporterYML; }
    public static Lobbys getLobbysYML() { return lobbysYML; }
    public static MySQL getMySQL() { return mySQL; }

    //Messages
    public static String getPrefix() { return messagesYML.getMessage("Messages.Player.System"); }
    /**
     * Like the prefix getter above, each message getter looks up its key in messagesYML on every
     * call rather than caching the text, and throws if the messages file has not been loaded yet.
     */
    public static String getNoperm() { return messagesYML.getMessage("Messages.Player.No-Permission"); }
    public static String getPlayerConsole() { return messagesYML.getMessage("Messages.Player.Console"); }
    public static String getConsolePrefix() { return messagesYML.getMessage("Messages.Console.Prefix"); }
    public static String getPartyPrefix() { return messagesYML.getMessage("Messages.Player.Party"); }
    public static String getFriendPrefix() { return messagesYML.getMessage("Messages.Player.Friend"); }

    public static TitleAPI getTitleAPI() { return titleAPI; }
}
