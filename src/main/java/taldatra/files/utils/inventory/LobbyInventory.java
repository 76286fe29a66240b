/*
 * Fills one player's inventory with lobby items. build clears contents and armor, then places the
 * menu items: teleporter, features, lobby switcher, profile and hide-player toggle, each from its
 * config object on Main. After those it adds the gadget, boots and head cosmetics read through
 * MySQLPlayer, then sends the result to the client. buildSneakInventory is a separate fixed layout
 * of action and toggle items, chosen by permission and by fly, global-mute and speed state. The
 * three package fields are scratch space shared by the config-driven builders, so the order of the
 * build steps decides which item wins when two target the same slot.
 */
package taldatra.files.utils.inventory;

import static taldatra.files.Main.getFeaturesYML;
import static taldatra.files.Main.getHidePlayerYML;
import static taldatra.files.Main.getLobbySwitcherYML;
import static taldatra.files.Main.getProfileYML;
import static taldatra.files.Main.getTeleporterYML;
import static taldatra.files.utils.mysql.MySQLPlayer.getBoots;
import static taldatra.files.utils.mysql.MySQLPlayer.getGadget;
import static taldatra.files.utils.mysql.MySQLPlayer.getHead;
import static taldatra.files.utils.mysql.MySQLPlayer.hasBoots;
import static taldatra.files.utils.mysql.MySQLPlayer.hasGadget;
import static taldatra.files.utils.mysql.MySQLPlayer.hasHead;
import static taldatra.files.utils.mysql.MySQLPlayer.isSpeed;

import taldatra.files.commands.FlyCommand;
import taldatra.files.commands.MuteCommand;
import taldatra.files.lobbyitems.HidePlayer;
import taldatra.files.utils.manager.ItemBuilder;

import org.bukkit.Color;
import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemStack;

/**
 * Bound to one player at construction. Each public method rewrites that player's inventory from
 * scratch rather than patching it, so it can simply be called again whenever the state it reads
 * has changed.
 */
public class LobbyInventory {

    /**
     * The player every method reads state for and writes items to; assigned once in the
     * constructor and never replaced.
     */
    private Player p;
    /**
     * itemStack, displayname and slot are scratch values each config builder writes just before
     * placing its item. They carry nothing meaningful between builders, and a builder whose config
     * is disabled leaves the previous builder's values in them untouched.
     */
    ItemStack itemStack;
    String displayname;
    int slot;

    /**
     * Stores the player only; the inventory is not touched until build or buildSneakInventory
     * runs.
     */
    public LobbyInventory(Player p) {
        this.p = p;
    }

    /**
     * Runs the full lobby layout. Every step after the two resets only adds items, so the resets
     * must come first or items from an earlier layout, such as the sneak layout, would remain
     * alongside the new ones.
     */
    public void build() {
        p.getInventory().clear();
        // Armor is reset here because boots and helmet are only set later when the player owns a
        // matching cosmetic; without this a previously worn cosmetic would stay after it was
        // removed.
        p.getInventory().setArmorContents(null);
        // Config items go in first and the gadget goes in after them, so a gadget slot that equals
        // a configured slot ends up holding the gadget. The lobby switcher is placed before the
        // profile although it is declared after it.
        buildTeleporter();
        buildFeatures();
        buildLobbySwitcher();
        buildProfile();
        buildHidePlayer();
        buildGadgetSlot();
        buildBootsSlot();
        buildHeadsSlot();
        // The item changes are pushed to the client in one update once every slot is final.
        p.updateInventory();
    }

    /**
     * Does nothing when the teleporter config is disabled, so after build's clear that slot simply
     * stays empty.
     */
    private void buildTeleporter() {
        if (getTeleporterYML().isEnable()) {
            displayname = getTeleporterYML().getDisplayName();
            itemStack = getTeleporterYML().getItemStack();
            slot = getTeleporterYML().getSlot();
            // Item style is chosen in a fixed order: leather-armor flag first, then player-skull
            // flag, then a plain copy of the configured stack. With both flags true the item
            // becomes dyed leather armor and the skull owner is never read.
            if (getTeleporterYML().isLeatherArmor()) {
                p.getInventory().setItem(slot, new ItemBuilder(itemStack).setDisplayName(displayname).addRandomEnchantwithItemFlag().setLore(getTeleporterYML().getLores()).setLeatherColor(getTeleporterYML().getLeatherArmorColor()).buildLeatherArmor());
            }else if (getTeleporterYML().isPlayerSkull()) {
                // The skull branch ignores the configured item stack and starts from a new skull
                // item with damage value 3. Its owner comes from getSkullOwner, which is given the
                // player being equipped.
                p.getInventory().setItem(slot, new ItemBuilder(new ItemStack(Material.SKULL_ITEM, 1, (short) 3)).setDisplayName(displayname).addRandomEnchantwithItemFlag().setLore(getTeleporterYML().getLores()).setSkullOwner(getTeleporterYML().getSkullOwner(p)).buildSkull());
            }else {
                p.getInventory().setItem(slot, new ItemBuilder(itemStack).setDisplayName(displayname).addRandomEnchantwithItemFlag().setLore(getTeleporterYML().getLores()).buildItem());
            }
        }
    }

    /**
     * Same three-way choice and priority as the teleporter, read from the features config. Its
     * display name getter is getDisplayname, spelled differently from the other configs'
     * getDisplayName.
     */
    private void buildFeatures() {
        if (getFeaturesYML().isEnable()) {
            displayname = getFeaturesYML().getDisplayname();
            itemStack = getFeaturesYML().getItemStack();
            slot = getFeaturesYML().getSlot();
            if (getFeaturesYML().isLeatherArmor()) {
                p.getInventory().setItem(slot, new ItemBuilder(itemStack).setDisplayName(displayname).addRandomEnchantwithItemFlag().setLore(getFeaturesYML().getLores()).setLeatherColor(getFeaturesYML().getLeatherArmorColor()).buildLeatherArmor());
            }else if (getFeaturesYML().isPlayerSkull()) {
                p.getInventory().setItem(slot, new ItemBuilder(new ItemStack(Material.SKULL_ITEM, 1, (short) 3)).setDisplayName(displayname).addRandomEnchantwithItemFlag().setLore(getFeaturesYML().getLores()).setSkullOwner(getFeaturesYML().getSkullOwner(p)).buildSkull());
            }else {
                p.getInventory().setItem(slot, new ItemBuilder(itemStack).setDisplayName(displayname).addRandomEnchantwithItemFlag().setLore(getFeaturesYML().getLores()).buildItem());
            }
        }
    }

    /**
     * Same pattern for the profile item. In build it runs after the lobby switcher, so if both
     * configs use one slot the profile item is the one left there.
     */
    private void buildProfile() {
        if (getProfileYML().isEnable()) {
            displayname = getProfileYML().getDisplayName();
            itemStack = getProfileYML().getItemStack();
            slot = getProfileYML().getSlot();
            if (getProfileYML().isLeatherArmor()) {
                p.getInventory().setItem(slot, new ItemBuilder(itemStack).setDisplayName(displayname).addRandomEnchantwithItemFlag().setLore(getProfileYML().getLores()).setLeatherColor(getProfileYML().getLeatherArmorColor()).buildLeatherArmor());
            }else if (getProfileYML().isPlayerSkull()) {
                p.getInventory().setItem(slot, new ItemBuilder(new ItemStack(Material.SKULL_ITEM, 1, (short) 3)).setDisplayName(displayname).addRandomEnchantwithItemFlag().setLore(getProfileYML().getLores()).setSkullOwner(getProfileYML().getSkullOwner(p)).buildSkull());
            }else {
                p.getInventory().setItem(slot, new ItemBuilder(itemStack).setDisplayName(displayname).addRandomEnchantwithItemFlag().setLore(getProfileYML().getLores()).buildItem());
            }
        }

    }

    /**
     * Same pattern for the lobby switcher, placed third in build's order between the features item
     * and the profile item.
     */
    private void buildLobbySwitcher() {
        if (getLobbySwitcherYML().isEnable()) {
            displayname = getLobbySwitcherYML().getDisplayName();
            itemStack = getLobbySwitcherYML().getItemStack();
            slot = getLobbySwitcherYML().getSlot();
            if (getLobbySwitcherYML().isLeatherArmor()) {
                p.getInventory().setItem(slot, new ItemBuilder(itemStack).setDisplayName(displayname).addRandomEnchantwithItemFlag().setLore(getLobbySwitcherYML().getLores()).setLeatherColor(getLobbySwitcherYML().getLeatherArmorColor()).buildLeatherArmor());
            }else if (getLobbySwitcherYML().isPlayerSkull()) {
                p.getInventory().setItem(slot, new ItemBuilder(new ItemStack(Material.SKULL_ITEM, 1, (short) 3)).setDisplayName(displayname).addRandomEnchantwithItemFlag().setLore(getLobbySwitcherYML().getLores()).setSkullOwner(getLobbySwitcherYML().getSkullOwner(p)).buildSkull());
            }else {
                p.getInventory().setItem(slot, new ItemBuilder(itemStack).setDisplayName(displayname).addRandomEnchantwithItemFlag().setLore(getLobbySwitcherYML().getLores()).buildItem());
            }
        }
    }

    /**
     * Only seven boot ids are recognised, compared ignoring case, so "BOOTS_LOVE" matches like
     * "boots_love". Any other stored id leaves the boots slot empty as build's armor reset left
     * it. getBoots is called again for each comparison instead of being read once.
     */
    private void buildBootsSlot() {
        if (hasBoots(p)) {
            if (getBoots(p).equalsIgnoreCase("boots_love")) {
                // Love and angry boots both use Color.RED, so on the worn item only the display
                // name tells them apart.
                p.getInventory().setBoots(new ItemBuilder(Material.LEATHER_BOOTS).setDisplayName("§cHerzSchuhe").addRandomEnchantwithItemFlag().setLeatherColor(Color.RED).buildLeatherArmor());
            }else if (getBoots(p).equalsIgnoreCase("boots_luck")) {
                p.getInventory().setBoots(new ItemBuilder(Material.LEATHER_BOOTS).setDisplayName("§aGlücksSchuhe").addRandomEnchantwithItemFlag().setLeatherColor(Color.GREEN).buildLeatherArmor());
            }else if (getBoots(p).equalsIgnoreCase("boots_angry")) {
                p.getInventory().setBoots(new ItemBuilder(Material.LEATHER_BOOTS).setDisplayName("§4WutSchuhe").addRandomEnchantwithItemFlag().setLeatherColor(Color.RED).buildLeatherArmor());
            }else if (getBoots(p).equalsIgnoreCase("boots_fire")) {
                // Fire boots are dyed Color.ORANGE; the remaining branches each use a distinct
                // colour: blue, yellow, gray.
                p.getInventory().setBoots(new ItemBuilder(Material.LEATHER_BOOTS).setDisplayName("§6FeuerSchuhe").addRandomEnchantwithItemFlag().setLeatherColor(Color.ORANGE).buildLeatherArmor());
            }else if (getBoots(p).equalsIgnoreCase("boots_potion")) {
                p.getInventory().setBoots(new ItemBuilder(Material.LEATHER_BOOTS).setDisplayName("§bTrankSchuhe").addRandomEnchantwithItemFlag().setLeatherColor(Color.BLUE).buildLeatherArmor());
            }else if (getBoots(p).equalsIgnoreCase("boots_music")) {
                p.getInventory().setBoots(new ItemBuilder(Material.LEATHER_BOOTS).setDisplayName("§eMusikSchuhe").addRandomEnchantwithItemFlag().setLeatherColor(Color.YELLOW).buildLeatherArmor());
            }else if (getBoots(p).equalsIgnoreCase("boots_smoke")) {
                p.getInventory().setBoots(new ItemBuilder(Material.LEATHER_BOOTS).setDisplayName("§7RauchSchuhe").addRandomEnchantwithItemFlag().setLeatherColor(Color.GRAY).buildLeatherArmor());
            }
        }
    }


    /**
     * Two families of stored ids are handled. "skull_" ids give a skull item whose owner is the
     * fixed lowercase name after the prefix, while "head_" ids give a plain block item worn as a
     * hat. Unknown ids set no helmet at all.
     */
    private void buildHeadsSlot() {
        if (hasHead(p)) {
            if (getHead(p).equalsIgnoreCase("skull_rewinside")) {
                // Each skull entry follows one shape: the owner string equals the id with "skull_"
                // removed, for example "skull_dner" gives owner "dner". A new entry must keep id
                // and owner in step.
                p.getInventory().setHelmet(new ItemBuilder(new ItemStack(Material.SKULL_ITEM, 1, (short) 3)).setDisplayName("§7Kopf §8§l× §eRewinside").addRandomEnchantwithItemFlag().setSkullOwner("rewinside").buildSkull());
            }else if (getHead(p).equalsIgnoreCase("skull_gommehd")) {
                p.getInventory().setHelmet(new ItemBuilder(new ItemStack(Material.SKULL_ITEM, 1, (short) 3)).setDisplayName("§7Kopf §8§l× §2GommeHD").addRandomEnchantwithItemFlag().setSkullOwner("gommehd").buildSkull());
            }else if (getHead(p).equalsIgnoreCase("skull_howtobedrush")) {
                p.getInventory().setHelmet(new ItemBuilder(new ItemStack(Material.SKULL_ITEM, 1, (short) 3)).setDisplayName("§7Kopf §8§l× §aHowToBedRush").addRandomEnchantwithItemFlag().setSkullOwner("howtobedrush").buildSkull());
            }else if (getHead(p).equalsIgnoreCase("skull_howtobeatrush")) {
                p.getInventory().setHelmet(new ItemBuilder(new ItemStack(Material.SKULL_ITEM, 1, (short) 3)).setDisplayName("§7Kopf §8§l× §9HowToBeatRush").addRandomEnchantwithItemFlag().setSkullOwner("howtobeatrush").buildSkull());
            }else if (getHead(p).equalsIgnoreCase("skull_bastighg")) {
                p.getInventory().setHelmet(new ItemBuilder(new ItemStack(Material.SKULL_ITEM, 1, (short) 3)).setDisplayName("§7Kopf §8§l× §5BastiGHG").addRandomEnchantwithItemFlag().setSkullOwner("bastighg").buildSkull());
            }else if (getHead(p).equalsIgnoreCase("skull_notch")) {
                p.getInventory().setHelmet(new ItemBuilder(new ItemStack(Material.SKULL_ITEM, 1, (short) 3)).setDisplayName("§7Kopf §8§l× §cNotch").addRandomEnchantwithItemFlag().setSkullOwner("notch").buildSkull());
            }else if (getHead(p).equalsIgnoreCase("skull_dner")) {
                p.getInventory().setHelmet(new ItemBuilder(new ItemStack(Material.SKULL_ITEM, 1, (short) 3)).setDisplayName("§7Kopf §8§l× §fDner").addRandomEnchantwithItemFlag().setSkullOwner("dner").buildSkull());
            }else if (getHead(p).equalsIgnoreCase("skull_paluten")) {
                p.getInventory().setHelmet(new ItemBuilder(new ItemStack(Material.SKULL_ITEM, 1, (short) 3)).setDisplayName("§7Kopf §8§l× §6Paluten").addRandomEnchantwithItemFlag().setSkullOwner("paluten").buildSkull());
            }else if (getHead(p).equalsIgnoreCase("head_glass")) {
                // From here on the helmet is an ordinary block stack; setHelmet accepts it even
                // though it is not armor, so the block shows on the player's head.
                p.getInventory().setHelmet(new ItemBuilder(Material.GLASS).setDisplayName("§7Hut §8§l× §fGlas").addRandomEnchantwithItemFlag().buildItem());
            }else if (getHead(p).equalsIgnoreCase("head_bookshelf")) {
                p.getInventory().setHelmet(new ItemBuilder(Material.BOOKSHELF).setDisplayName("§7Hut §8§l× §3Bücherregal").addRandomEnchantwithItemFlag().buildItem());
            }else if (getHead(p).equalsIgnoreCase("head_redstone")) {
                p.getInventory().setHelmet(new ItemBuilder(Material.REDSTONE_BLOCK).setDisplayName("§7Hut §8§l× §4Redstone").addRandomEnchantwithItemFlag().buildItem());
            }else if (getHead(p).equalsIgnoreCase("head_stone")) {
                p.getInventory().setHelmet(new ItemBuilder(Material.STONE).setDisplayName("§7Hut §8§l× §7Stein").addRandomEnchantwithItemFlag().buildItem());
            }else if (getHead(p).equalsIgnoreCase("head_tnt")) {
                p.getInventory().setHelmet(new ItemBuilder(Material.TNT).setDisplayName("§7Hut §8§l× §cTnT").addRandomEnchantwithItemFlag().buildItem());
            }else if (getHead(p).equalsIgnoreCase("head_furnace")) {
                p.getInventory().setHelmet(new ItemBuilder(Material.FURNACE).setDisplayName("§7Hut §8§l× §8Ofen").addRandomEnchantwithItemFlag().buildItem());
            }else if (getHead(p).equalsIgnoreCase("head_leaves")) {
                p.getInventory().setHelmet(new ItemBuilder(Material.LEAVES).setDisplayName("§7Hut §8§l× §2Busch").addRandomEnchantwithItemFlag().buildItem());
            }else if (getHead(p).equalsIgnoreCase("head_workbench")) {
                p.getInventory().setHelmet(new ItemBuilder(Material.WORKBENCH).setDisplayName("§7Hut §8§l× §6Werkbank").addRandomEnchantwithItemFlag().buildItem());
            }else if (getHead(p).equalsIgnoreCase("head_jukebox")) {
                p.getInventory().setHelmet(new ItemBuilder(Material.JUKEBOX).setDisplayName("§7Hut §8§l× §eNotenspieler").addRandomEnchantwithItemFlag().buildItem());
            }else if (getHead(p).equalsIgnoreCase("head_daylightsensor")) {
                p.getInventory().setHelmet(new ItemBuilder(Material.DAYLIGHT_DETECTOR).setDisplayName("§7Hut §8§l× §eTageslicht Sensor").addRandomEnchantwithItemFlag().buildItem());
            }else if (getHead(p).equalsIgnoreCase("head_diamond")) {
                p.getInventory().setHelmet(new ItemBuilder(Material.DIAMOND_BLOCK).setDisplayName("§7Hut §8§l× §bDiamant").addRandomEnchantwithItemFlag().buildItem());
            }else if (getHead(p).equalsIgnoreCase("head_chest")) {
                p.getInventory().setHelmet(new ItemBuilder(Material.CHEST).setDisplayName("§7Hut §8§l× §cTruhe").addRandomEnchantwithItemFlag().buildItem());
            }else if (getHead(p).equalsIgnoreCase("head_cactus")) {
                p.getInventory().setHelmet(new ItemBuilder(Material.CACTUS).setDisplayName("§7Hut §8§l× §2Kaktus").addRandomEnchantwithItemFlag().buildItem());
            }else if (getHead(p).equalsIgnoreCase("head_pumpkin")) {
                p.getInventory().setHelmet(new ItemBuilder(Material.PUMPKIN).setDisplayName("§7Hut §8§l× §6Kürbis").addRandomEnchantwithItemFlag().buildItem());
            }
        }
    }

    /**
     * Has two outputs: the gadget itself at the slot given by the features config, and for the bow
     * alone an arrow in slot 9. In a Bukkit player inventory slot 9 is the first storage slot
     * above the hotbar.
     */
    private void buildGadgetSlot() {
        if (hasGadget(p)) {
            if (getGadget(p).equalsIgnoreCase("bow")) {
                // The arrow gets Knockback 10 with its enchant list hidden, set by hand instead of
                // through addRandomEnchantwithItemFlag as the other gadget items are, and an
                // explicit amount of one.
                p.getInventory().setItem(9, new ItemBuilder(Material.ARROW).setAmount(1).setDisplayName("§7Bogen §8§l× §2Pfeil").addEnchantment(Enchantment.KNOCKBACK, 10).addItemFlag(ItemFlag.HIDE_ENCHANTS).buildItem());
            }else {
                // Runs for every gadget other than the bow, including ids that match none of the
                // branches below.
                p.getInventory().clear(9);
            }
            // A separate if chain, so "bow" is matched a second time here to place the bow itself.
            // An id matching no branch places nothing, leaving the gadget slot as the config
            // builders left it.
            if (getGadget(p).equalsIgnoreCase("enderpearl")) {
                p.getInventory().setItem(getFeaturesYML().getGadgetSlot(), new ItemBuilder(Material.ENDER_PEARL).setDisplayName("§7Gadget §8§l× §9Enderperle").addRandomEnchantwithItemFlag().buildItem());
            }else if (getGadget(p).equalsIgnoreCase("bow")) {
                p.getInventory().setItem(getFeaturesYML().getGadgetSlot(), new ItemBuilder(Material.BOW).setDisplayName("§7Gadget §8§l× §2Bogen").addRandomEnchantwithItemFlag().buildItem());
            }else if (getGadget(p).equalsIgnoreCase("enterhaken")) {
                p.getInventory().setItem(getFeaturesYML().getGadgetSlot(), new ItemBuilder(Material.FISHING_ROD).setDisplayName("§7Gadget §8§l× §cEnterhaken").addRandomEnchantwithItemFlag().buildItem());
            }else if (getGadget(p).equalsIgnoreCase("fireball")) {
                p.getInventory().setItem(getFeaturesYML().getGadgetSlot(), new ItemBuilder(Material.FIREBALL).setDisplayName("§7Gadget §8§l× §cFeuerball").addRandomEnchantwithItemFlag().buildItem());
            }else if (getGadget(p).equalsIgnoreCase("firework")) {
                p.getInventory().setItem(getFeaturesYML().getGadgetSlot(), new ItemBuilder(Material.FIREWORK).setDisplayName("§7Gadget §8§l× §6Feuerwerk").addRandomEnchantwithItemFlag().buildItem());
            }else if (getGadget(p).equalsIgnoreCase("gun")) {
                p.getInventory().setItem(getFeaturesYML().getGadgetSlot(), new ItemBuilder(Material.BLAZE_ROD).setDisplayName("§7Gadget §8§l× §aGun").addRandomEnchantwithItemFlag().buildItem());
            }else if (getGadget(p).equalsIgnoreCase("jetpack")) {
                p.getInventory().setItem(getFeaturesYML().getGadgetSlot(), new ItemBuilder(Material.FLINT_AND_STEEL).setDisplayName("§7Gadget §8§l× §6JetPack").addRandomEnchantwithItemFlag().buildItem());
            }else if (getGadget(p).equalsIgnoreCase("jumpboost")) {
                p.getInventory().setItem(getFeaturesYML().getGadgetSlot(), new ItemBuilder(Material.FEATHER).setDisplayName("§7Gadget §8§l× §3Jumpboost").addRandomEnchantwithItemFlag().buildItem());
            }else if (getGadget(p).equalsIgnoreCase("paintballmg")) {
                p.getInventory().setItem(getFeaturesYML().getGadgetSlot(), new ItemBuilder(Material.IRON_HOE).setDisplayName("§7Gadget §8§l× §7Paintball §cMG").addRandomEnchantwithItemFlag().buildItem());
            }else if (getGadget(p).equalsIgnoreCase("shield")) {
                p.getInventory().setItem(getFeaturesYML().getGadgetSlot(), new ItemBuilder(Material.EYE_OF_ENDER).setDisplayName("§7Gadget §8§l× §5Schutzschild").addRandomEnchantwithItemFlag().buildItem());
            }else if (getGadget(p).equalsIgnoreCase("tnt")) {
                p.getInventory().setItem(getFeaturesYML().getGadgetSlot(), new ItemBuilder(Material.TNT).setDisplayName("§7Gadget §8§l× §eTnT").addRandomEnchantwithItemFlag().buildItem());
            }else if (getGadget(p).equalsIgnoreCase("trampolin")) {
                p.getInventory().setItem(getFeaturesYML().getGadgetSlot(), new ItemBuilder(Material.SLIME_BLOCK).setDisplayName("§7Gadget §8§l× §dTrampolin").addRandomEnchantwithItemFlag().buildItem());
            }
        }else {
            // Players without any gadget get a barrier marker instead, so in this branch the
            // gadget slot is always filled.
            p.getInventory().setItem(getFeaturesYML().getGadgetSlot(), new ItemBuilder(Material.BARRIER).setDisplayName("§7Gadget §8§l× §c§l✖").addRandomEnchantwithItemFlag().buildItem());
        }
    }

    /**
     * Picks the "UnVisible" config section while HidePlayer reports hide mode and "Visible"
     * otherwise. Both sections share a single slot from getSlot(), so rebuilding after a toggle
     * swaps the item in place.
     */
    private void buildHidePlayer() {
        if (getHidePlayerYML().isEnable()) {
            if (HidePlayer.isInHideMode(p)) {
                displayname = getHidePlayerYML().getDisplayName("UnVisible");
                itemStack = getHidePlayerYML().getItemStack("UnVisible");
                slot = getHidePlayerYML().getSlot();
                // Same leather-then-skull-then-plain priority as the other config items, but every
                // lookup passes the section name.
                if (getHidePlayerYML().isLeatherArmor("UnVisible")) {
                    p.getInventory().setItem(slot, new ItemBuilder(itemStack).setDisplayName(displayname).addRandomEnchantwithItemFlag().setLore(getHidePlayerYML().getLores("UnVisible")).setLeatherColor(getHidePlayerYML().getLeatherArmorColor("UnVisible")).buildLeatherArmor());
                }else if (getHidePlayerYML().isPlayerSkull("UnVisible")) {
                    p.getInventory().setItem(slot, new ItemBuilder(new ItemStack(Material.SKULL_ITEM, 1, (short) 3)).setDisplayName(displayname).addRandomEnchantwithItemFlag().setLore(getHidePlayerYML().getLores("UnVisible")).setSkullOwner(getHidePlayerYML().getSkullOwner("UnVisible", p)).buildSkull());
                }else {
                    p.getInventory().setItem(slot, new ItemBuilder(itemStack).setDisplayName(displayname).addRandomEnchantwithItemFlag().setLore(getHidePlayerYML().getLores("UnVisible")).buildItem());
                }
            }else {
                // Mirror of the branch above for the visible state; a change to one branch
                // normally needs the same change in the other.
                displayname = getHidePlayerYML().getDisplayName("Visible");
                itemStack = getHidePlayerYML().getItemStack("Visible");
                slot = getHidePlayerYML().getSlot();
                if (getHidePlayerYML().isLeatherArmor("Visible")) {
                    p.getInventory().setItem(slot, new ItemBuilder(itemStack).setDisplayName(displayname).addRandomEnchantwithItemFlag().setLore(getHidePlayerYML().getLores("Visible")).setLeatherColor(getHidePlayerYML().getLeatherArmorColor("Visible")).buildLeatherArmor());
                }else if (getHidePlayerYML().isPlayerSkull("Visible")) {
                    p.getInventory().setItem(slot, new ItemBuilder(new ItemStack(Material.SKULL_ITEM, 1, (short) 3)).setDisplayName(displayname).addRandomEnchantwithItemFlag().setLore(getHidePlayerYML().getLores("Visible")).setSkullOwner(getHidePlayerYML().getSkullOwner("Visible", p)).buildSkull());
                }else {
                    p.getInventory().setItem(slot, new ItemBuilder(itemStack).setDisplayName(displayname).addRandomEnchantwithItemFlag().setLore(getHidePlayerYML().getLores("Visible")).buildItem());
                }
            }
        }
    }

    /**
     * Unlike build it clears only the contents, not the armor, so boots and helmet from build stay
     * on. Items and slots here are fixed in code and not read from config.
     */
    public void buildSneakInventory() {
        p.getInventory().clear();
        // Holders of "ls.mitglied" get seven items in slots 0, 1, 2, 4, 6, 7 and 8; everyone else
        // gets three, in slots 2, 4 and 6.
        if (p.hasPermission("ls.mitglied")) {
            // Items in this layout carry Knockback 10 with enchantments hidden, which shows the
            // enchantment glint without listing it. This skull's owner is the viewer's own name in
            // lower case.
            p.getInventory().setItem(0, new ItemBuilder(new ItemStack(Material.SKULL_ITEM, 1, (short) 3)).setDisplayName("§8» §7Freunde §ahinzufügen").addEnchantment(Enchantment.KNOCKBACK, 10).addItemFlag(ItemFlag.HIDE_ENCHANTS).addItemFlag(ItemFlag.HIDE_ATTRIBUTES).setSkullOwner(p.getName().toLowerCase()).buildSkull());
            // The label reflects FlyCommand's state at build time only; the item does not update
            // itself, so the inventory has to be rebuilt after fly is toggled.
            if (FlyCommand.isinFlyMode(p)) {
                p.getInventory().setItem(1, new ItemBuilder(Material.FEATHER).setDisplayName("§dFly §8§l× §aAktiviert").addEnchantment(Enchantment.KNOCKBACK, 10).addItemFlag(ItemFlag.HIDE_ENCHANTS).addItemFlag(ItemFlag.HIDE_ATTRIBUTES).buildItem());
            }else {
                p.getInventory().setItem(1, new ItemBuilder(Material.FEATHER).setDisplayName("§dFly §8§l× §cDeaktiviert").addEnchantment(Enchantment.KNOCKBACK, 10).addItemFlag(ItemFlag.HIDE_ENCHANTS).addItemFlag(ItemFlag.HIDE_ATTRIBUTES).buildItem());
            }
            p.getInventory().setItem(2, new ItemBuilder(Material.CAKE).setDisplayName("§8» §5Party §7einladen").addEnchantment(Enchantment.KNOCKBACK, 10).addItemFlag(ItemFlag.HIDE_ENCHANTS).addItemFlag(ItemFlag.HIDE_ATTRIBUTES).buildItem());
            p.getInventory().setItem(4, new ItemBuilder(new ItemStack(383, 1, (short) 58)).setDisplayName("§8» §cTeamServer").addEnchantment(Enchantment.KNOCKBACK, 10).addItemFlag(ItemFlag.HIDE_ENCHANTS).addItemFlag(ItemFlag.HIDE_ATTRIBUTES).buildItem());
            // isGlobalMute takes no player, so this item shows one state that is not tied to the
            // viewer; every member sees the same label.
            if (MuteCommand.isGlobalMute()) {
                p.getInventory().setItem(6, new ItemBuilder(Material.ENCHANTED_BOOK).setDisplayName("§6Globalmute §8§l× §aAktiviert").addEnchantment(Enchantment.KNOCKBACK, 10).addItemFlag(ItemFlag.HIDE_ENCHANTS).addItemFlag(ItemFlag.HIDE_ENCHANTS).buildItem());
            }else {
                p.getInventory().setItem(6, new ItemBuilder(Material.ENCHANTED_BOOK).setDisplayName("§6Globalmute §8§l× §cDeaktiviert").addEnchantment(Enchantment.KNOCKBACK, 10).addItemFlag(ItemFlag.HIDE_ENCHANTS).addItemFlag(ItemFlag.HIDE_ENCHANTS).buildItem());
            }
            // Slot 7 holds a teleporter item fixed in code, independent of the teleporter config
            // that build uses.
            p.getInventory().setItem(7, new ItemBuilder(Material.WATCH).setDisplayName("§8» §bTeleporter").addEnchantment(Enchantment.KNOCKBACK, 10).addItemFlag(ItemFlag.HIDE_ENCHANTS).addItemFlag(ItemFlag.HIDE_ATTRIBUTES).buildItem());
            // Speed state is read from MySQLPlayer, the same source as the cosmetics; for members
            // the toggle is blaze powder in slot 8.
            if (isSpeed(p)) {
                p.getInventory().setItem(8, new ItemBuilder(Material.BLAZE_POWDER).setDisplayName("§eSpeed §8§l× §aAktiviert").addEnchantment(Enchantment.KNOCKBACK, 10).addItemFlag(ItemFlag.HIDE_ENCHANTS).addItemFlag(ItemFlag.HIDE_ATTRIBUTES).buildItem());
            }else {
                p.getInventory().setItem(8, new ItemBuilder(Material.BLAZE_POWDER).setDisplayName("§eSpeed §8§l× §cDeaktiviert").addEnchantment(Enchantment.KNOCKBACK, 10).addItemFlag(ItemFlag.HIDE_ENCHANTS).addItemFlag(ItemFlag.HIDE_ATTRIBUTES).buildItem());
            }
        }else {
            // Non-members get the friend item at slot 2 and the party item at slot 4, each two
            // slots right of the member layout.
            p.getInventory().setItem(2, new ItemBuilder(new ItemStack(Material.SKULL_ITEM, 1, (short) 3)).setDisplayName("§8» §7Freunde §ahinzufügen").addEnchantment(Enchantment.KNOCKBACK, 10).addItemFlag(ItemFlag.HIDE_ENCHANTS).addItemFlag(ItemFlag.HIDE_ATTRIBUTES).setSkullOwner(p.getName().toLowerCase()).buildSkull());
            p.getInventory().setItem(4, new ItemBuilder(Material.CAKE).setDisplayName("§8» §5Party §7einladen").addEnchantment(Enchantment.KNOCKBACK, 10).addItemFlag(ItemFlag.HIDE_ENCHANTS).addItemFlag(ItemFlag.HIDE_ATTRIBUTES).buildItem());
            // The non-member speed toggle sits at slot 6 and uses a feather, where members get
            // blaze powder at slot 8; the labels are the same.
            if (isSpeed(p)) {
                p.getInventory().setItem(6, new ItemBuilder(Material.FEATHER).setDisplayName("§eSpeed §8§l× §aAktiviert").addEnchantment(Enchantment.KNOCKBACK, 10).addItemFlag(ItemFlag.HIDE_ENCHANTS).addItemFlag(ItemFlag.HIDE_ATTRIBUTES).buildItem());
            }else {
                p.getInventory().setItem(6, new ItemBuilder(Material.FEATHER).setDisplayName("§eSpeed §8§l× §cDeaktiviert").addEnchantment(Enchantment.KNOCKBACK, 10).addItemFlag(ItemFlag.HIDE_ENCHANTS).addItemFlag(ItemFlag.HIDE_ATTRIBUTES).buildItem());
            }
        }
        // Pushes the new layout to the client once, after both permission branches have filled
        // their slots.
        p.updateInventory();
    }

}
