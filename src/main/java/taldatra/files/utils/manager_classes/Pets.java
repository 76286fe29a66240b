/*
 * Runs the lobby pet shop from inventory clicks. A click on the pet entry in the features menu
 * builds a pet menu for that player; a click on a pet there opens either a buy confirmation window
 * or, for owned pets, a use/sell window; clicks in those windows buy, sell, select or remove pets.
 * buildPetInventory is the single entry point and, on every click, tests the clicked inventory's
 * title against each window's title to pick the handler, so titles act as window identifiers.
 * Ownership and coins are read and written through MySQLPlayer feature keys such as pet_sheep,
 * while the spawned pet entity goes through PetManager, and selecting or removing a pet updates
 * both. The nine pets' keys, names, prices and half-price sell values are repeated by hand in the
 * menu builder and in each call list, so they must be changed together.
 */
package taldatra.files.utils.manager_classes;

import java.util.HashMap;

import taldatra.files.Main;
import taldatra.files.lobbyitems.Features;
import taldatra.files.utils.animations.InventoryAnimation;
import taldatra.files.utils.manager.ItemBuilder;
import taldatra.files.utils.manager.PetManager;
import taldatra.files.utils.manager.SoundManager;
import taldatra.files.utils.mysql.MySQLPlayer;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

/**
 * Holds no state apart from the two static fields; every method is static and driven by a single
 * InventoryClickEvent, so anything a later click needs is kept in pets and petsOf.
 */
public class Pets {

    /**
     * Holds the most recently built pet menu, shared by every player. It is null until a menu has
     * been built once, hence the check before its title is compared. The Back and Cancel handlers
     * reopen the menu last built for the clicking player, kept in petsOf, instead of rebuilding it.
     */
    private static Inventory pets;
    /**
     * Entries are replaced on each rebuild and never removed here. The owned or price lore in a
     * stored menu reflects ownership when it was built, so after a purchase or sale it shows the
     * old state until the player reopens it from the features menu.
     */
    private static HashMap<Player, Inventory> petsOf = new HashMap<>();

    /**
     * The three title checks and the nine SellUseInventory calls all run in order on the same
     * click, and each acts only if both the clicked inventory's title and the clicked item's
     * display name match its own window. Clicks by anything other than a player are ignored.
     */
    public static void buildPetInventory(InventoryClickEvent e) {
        if(e.getWhoClicked() instanceof Player) {
            Player p = (Player) e.getWhoClicked();

            // Opens the pet menu only when this display name is clicked inside the features menu,
            // whose title comes from the features configuration; the null and meta checks keep
            // clicks on empty slots or unnamed items from throwing.
            if(e.getInventory().getName().equalsIgnoreCase(Main.getFeaturesYML().getInventoryDisplayname()) &&
                    e.getCurrentItem() != null && e.getCurrentItem().hasItemMeta() && e.getCurrentItem().getItemMeta().hasDisplayName() &&
                    e.getCurrentItem().getItemMeta().getDisplayName().equalsIgnoreCase("§8» §aHaustiere")) {
                // 18 slots: pets fill 0 to 8, back sits at 9 and the remove button at 17. A new
                // inventory is made on every open because the lore depends on the player, and it
                // overwrites the shared field.
                pets = Bukkit.getServer().createInventory(null, 9 * 2, "§8» §aHaustiere §8«");

                // Each pet slot has two variants: owned pets get the owned lore line, others the
                // buy price. That price text must match the price string and the int passed for
                // the same pet to setBuyInventory and buy below.
                if(MySQLPlayer.hasFeature(p, "pet_sheep")) {
                    pets.setItem(0, new ItemBuilder(Material.WOOL).setDisplayName("§8» §aSchaf").setAmount(1)
                            .addLore("§8➥ §7Guckt immer ein bisschen dumm", "§0", "§aIm Besitz", null)
                            .addRandomEnchantwithItemFlag().buildItem());
                } else {
                    pets.setItem(0, new ItemBuilder(Material.WOOL).setDisplayName("§8» §aSchaf").setAmount(1)
                            .addLore("§8➥ §7Guckt immer ein bisschen dumm", "§0", "§8Preis: §a10.800 §7Coins", null)
                            .addRandomEnchantwithItemFlag().buildItem());
                }
                if(MySQLPlayer.hasFeature(p, "pet_spider")) {
                    pets.setItem(1, new ItemBuilder(Material.STRING).setDisplayName("§8» §cSpinne").setAmount(1)
                            .addLore("§8➥ §7Für viele ziemlich eklig", "§0", "§aIm Besitz", null)
                            .addRandomEnchantwithItemFlag().buildItem());
                } else {
                    pets.setItem(1, new ItemBuilder(Material.STRING).setDisplayName("§8» §cSpinne").setAmount(1)
                            .addLore("§8➥ §7Für viele ziemlich eklig", "§0", "§8Preis: §a13.000 §7Coins", null)
                            .addRandomEnchantwithItemFlag().buildItem());
                }
                if(MySQLPlayer.hasFeature(p, "pet_villager")) {
                    pets.setItem(2, new ItemBuilder(Material.EMERALD).setDisplayName("§8» §6Dorfbewohner").setAmount(1)
                            .addLore("§8➥ §7Ist beim Handeln von §aEmeralds §7knallhart!", "§0", "§aIm Besitz", null)
                            .addRandomEnchantwithItemFlag().buildItem());
                } else {
                    pets.setItem(2, new ItemBuilder(Material.EMERALD).setDisplayName("§8» §6Dorfbewohner").setAmount(1)
                            .addLore("§8➥ §7Ist beim Handeln von §aEmeralds §7knallhart!", "§0", "§8Preis: §a14.000 §7Coins", null)
                            .addRandomEnchantwithItemFlag().buildItem());
                }
                if(MySQLPlayer.hasFeature(p, "pet_skeleton")) {
                    pets.setItem(3, new ItemBuilder(Material.BOW).setDisplayName("§8» §7Skelett").setAmount(1)
                            .addLore("§8➥ §7Krasse Diät!", "§0", "§aIm Besitz", null)
                            .addRandomEnchantwithItemFlag().buildItem());
                } else {
                    pets.setItem(3, new ItemBuilder(Material.BOW).setDisplayName("§8» §7Skelett").setAmount(1)
                            .addLore("§8➥ §7Krasse Diät!", "§0", "§8Preis: §a11.000 §7Coins", null)
                            .addRandomEnchantwithItemFlag().buildItem());
                }
                if(MySQLPlayer.hasFeature(p, "pet_zombie")) {
                    // Skull item with data value 2, the same item setBuyInventory builds when it
                    // is handed Material.STONE for the zombie.
                    pets.setItem(4, new ItemBuilder(new ItemStack(Material.SKULL_ITEM, 1, (short) 2)).setDisplayName("§8» §eZombie").setAmount(1)
                            .addLore("§8➥ §7Billigversion von Hulk", "§0", "§aIm Besitz", null)
                            .addRandomEnchantwithItemFlag().buildItem());
                } else {
                    pets.setItem(4, new ItemBuilder(new ItemStack(Material.SKULL_ITEM, 1, (short) 2)).setDisplayName("§8» §eZombie").setAmount(1)
                            .addLore("§8➥ §7Billigversion von Hulk", "§0", "§8Preis: §a12.000 §7Coins", null)
                            .addRandomEnchantwithItemFlag().buildItem());
                }
                if(MySQLPlayer.hasFeature(p, "pet_cow")) {
                    pets.setItem(5, new ItemBuilder(Material.WHEAT).setDisplayName("§8» §2Kuh").setAmount(1)
                            .addLore("§8➥ §7Immer am fressen", "§0", "§aIm Besitz", null)
                            .addRandomEnchantwithItemFlag().buildItem());
                } else {
                    pets.setItem(5, new ItemBuilder(Material.WHEAT).setDisplayName("§8» §2Kuh").setAmount(1)
                            .addLore("§8➥ §7Immer am fressen", "§0", "§8Preis: §a10.500 §7Coins", null)
                            .addRandomEnchantwithItemFlag().buildItem());
                }
                if(MySQLPlayer.hasFeature(p, "pet_wolf")) {
                    pets.setItem(6, new ItemBuilder(Material.BONE).setDisplayName("§8» §dWolf").setAmount(1)
                            .addLore("§8➥ §7Held als Beschützer", "§0", "§aIm Besitz", null)
                            .addRandomEnchantwithItemFlag().buildItem());
                } else {
                    pets.setItem(6, new ItemBuilder(Material.BONE).setDisplayName("§8» §dWolf").setAmount(1)
                            .addLore("§8➥ §7Held als Beschützer", "§0", "§8Preis: §a15.000 §7Coins", null)
                            .addRandomEnchantwithItemFlag().buildItem());
                }
                if(MySQLPlayer.hasFeature(p, "pet_pig")) {
                    pets.setItem(7, new ItemBuilder(Material.SADDLE).setDisplayName("§8» §9Schwein").setAmount(1)
                            .addLore("§8➥ §7Allesfressender Allesfresser", "§0", "§aIm Besitz", null)
                            .addRandomEnchantwithItemFlag().buildItem());
                } else {
                    pets.setItem(7, new ItemBuilder(Material.SADDLE).setDisplayName("§8» §9Schwein").setAmount(1)
                            .addLore("§8➥ §7Allesfressender Allesfresser", "§0", "§8Preis: §a14.000 §7Coins", null)
                            .addRandomEnchantwithItemFlag().buildItem());
                }
                if(MySQLPlayer.hasFeature(p, "pet_chicken")) {
                    pets.setItem(8, new ItemBuilder(Material.EGG).setDisplayName("§8» §3Huhn").setAmount(1)
                            .addLore("§8➥ §7Segelflieger der MinecraftWelt", "§0", "§aIm Besitz", null)
                            .addRandomEnchantwithItemFlag().buildItem());
                } else {
                    pets.setItem(8, new ItemBuilder(Material.EGG).setDisplayName("§8» §3Huhn").setAmount(1)
                            .addLore("§8➥ §7Segelflieger der MinecraftWelt", "§0", "§8Preis: §a10.000 §7Coins", null)
                            .addRandomEnchantwithItemFlag().buildItem());
                }

                pets.setItem(9, new ItemBuilder(new ItemStack(Material.SKULL_ITEM, 1, (short) 3)).setDisplayName("§eZurück §8«").setAmount(1)
                        .addRandomEnchantwithItemFlag().setSkullOwner("MHF_ArrowLeft").buildSkull());
                pets.setItem(17, new ItemBuilder(Material.BARRIER).setDisplayName("§8» §4Entfernen").setAmount(1)
                        .addRandomEnchantwithItemFlag().buildItem());
                // Stored before the menu is shown so that later Back and Cancel clicks can find
                // it.
                petsOf.put(p, pets);
                // With animation on, InventoryAnimation plays the click sound itself; without it,
                // the menu is opened through the template alone and the sound is played here, so
                // both paths give the same sound. The same pairing repeats at every window opening
                // below.
                if(MySQLPlayer.isInventoryAnimation(p)) {
                    new InventoryAnimation(pets).setTemplate().setSound(SoundManager.WOOD_CLICK).setDelay(2)
                            .setDelayAnimation(true).setGlassAnimation(true, 3).build(p);
                } else {
                    new InventoryAnimation(pets).setTemplate().build(p);
                    p.playSound(p.getLocation(), SoundManager.WOOD_CLICK.bukkitSound(), 1, 1);
                }

            }

            // Every built pet menu has the same title, so comparing with the last one built
            // matches any player's pet menu; the null check only matters before the first menu has
            // been built.
            if(pets != null && e.getInventory().getName().equalsIgnoreCase(pets.getName()) &&
                    e.getCurrentItem() != null && e.getCurrentItem().hasItemMeta() && e.getCurrentItem().getItemMeta().hasDisplayName()) {

                // Returns to the shared features inventory instead of rebuilding it.
                if(e.getCurrentItem().getItemMeta().getDisplayName().equalsIgnoreCase("§eZurück §8«")) {
                    if(MySQLPlayer.isInventoryAnimation(p)) {
                        new InventoryAnimation(Features.getFeatureInventory()).setTemplate().setSound(SoundManager.WOOD_CLICK)
                                .setDelay(2).setDelayAnimation(true).setGlassAnimation(true, 1).build(p);
                    } else {
                        new InventoryAnimation(Features.getFeatureInventory()).setTemplate().build(p);
                        p.playSound(p.getLocation(), SoundManager.WOOD_CLICK.bukkitSound(), 1, 1);
                    }
                }
                // Clears the stored active pet first, then despawns the live entity found through
                // PetManager. With no stored pet, only an error message and sound follow, and the
                // menu stays open.
                if(e.getCurrentItem().getItemMeta().getDisplayName().equalsIgnoreCase("§8» §4Entfernen")) {
                    if(MySQLPlayer.hasPet(p)) {
                        MySQLPlayer.setActivePet(p, null);
                        PetManager.removePet(PetManager.getPet(p));

                        p.sendMessage("§8§l▌ §3§lShop §8» §7Du hast dein Haustier §centfernt§7.");
                        p.playSound(p.getLocation(), SoundManager.BLAZE_HIT.bukkitSound(), 1, 1);
                        p.closeInventory();
                    } else {
                        p.sendMessage("§8§l▌ §3§lShop §8» §cDu hast kein Haustier ausgewählt.");
                        p.playSound(p.getLocation(), SoundManager.NOTE_PLING.bukkitSound(), 2, 3);
                    }
                }

                // All nine calls run on each click in the pet menu, but each acts only when the
                // clicked item's name equals its pet name, so at most one window opens. Passing
                // Material.STONE for the zombie makes setBuyInventory use the zombie skull item
                // instead.
                setBuyInventory(e, p, "pet_sheep", "§8» §aSchaf", "10.800", "5.400", Material.WOOL);
                setBuyInventory(e, p, "pet_spider", "§8» §cSpinne", "13.000", "6.500", Material.STRING);
                setBuyInventory(e, p, "pet_villager", "§8» §6Dorfbewohner", "14.000", "7.000", Material.EMERALD);
                setBuyInventory(e, p, "pet_skeleton", "§8» §7Skelett", "11.000", "5.500", Material.BOW);
                setBuyInventory(e, p, "pet_zombie", "§8» §eZombie", "12.000", "6.000", Material.STONE);
                setBuyInventory(e, p, "pet_cow", "§8» §2Kuh", "10.500", "5.250", Material.WHEAT);
                setBuyInventory(e, p, "pet_wolf", "§8» §dWolf", "15.000", "7.500", Material.BONE);
                setBuyInventory(e, p, "pet_pig", "§8» §9Schwein", "14.000", "7.000", Material.SADDLE);
                setBuyInventory(e, p, "pet_chicken", "§8» §3Huhn", "10.000", "5.000", Material.EGG);

            }

            // Handles the confirmation window. Its title is the same for every pet, so the pet
            // being bought is read from slot 4 inside buy rather than from the title.
            if(e.getInventory().getName().equalsIgnoreCase("§8» §7Kaufen§7? §8«§l") && e.getCurrentItem() != null
                    && e.getCurrentItem().hasItemMeta() && e.getCurrentItem().getItemMeta().hasDisplayName()) {
                if(e.getCurrentItem().getItemMeta().getDisplayName().equalsIgnoreCase("§8» §cAbbrechen")) {
                    if(MySQLPlayer.isInventoryAnimation(p)) {
                        new InventoryAnimation(petsOf.get(p)).setTemplate().setSound(SoundManager.WOOD_CLICK).setDelay(2)
                                .setDelayAnimation(true).setGlassAnimation(true, 3).build(p);
                    } else {
                        new InventoryAnimation(petsOf.get(p)).setTemplate().build(p);
                        p.playSound(p.getLocation(), SoundManager.WOOD_CLICK.bukkitSound(), 1, 1);
                    }
                }

                // Each buy call compares slot 4's display name with its own pet name, so only the
                // matching call charges; for example, in the sheep window only the first call
                // deducts 10800 coins.
                if(e.getCurrentItem().getItemMeta().getDisplayName().equalsIgnoreCase("§8» §aKaufen")) {
                    buy(e, p, "pet_sheep", "§8» §aSchaf", 10800, "§a§oSchaf");
                    buy(e, p, "pet_spider", "§8» §cSpinne", 13000, "§cSpinne");
                    buy(e, p, "pet_villager", "§8» §6Dorfbewohner", 14000, "§6Dorfbewohner");
                    buy(e, p, "pet_skeleton", "§8» §7Skelett", 11000, "§7Skelett");
                    buy(e, p, "pet_zombie", "§8» §eZombie", 12000, "§eZombie");
                    buy(e, p, "pet_cow", "§8» §2Kuh", 10500, "§2Kuh");
                    buy(e, p, "pet_wolf", "§8» §dWolf", 15000, "§dWolf");
                    buy(e, p, "pet_pig", "§8» §9Schwein", 14000, "§9Schwein");
                    buy(e, p, "pet_chicken", "§8» §3Huhn", 10000, "§3Huhn");
                }
            }

            // Called on every click, whatever window is open; each call reacts only when the
            // inventory title is its pet name followed by the closing marker, which is the title
            // setBuyInventory gives an owned pet's window.
            SellUseInventory(e,p, "pet_sheep", "§8» §aSchaf",  "§a§oSchaf", "5.400", 10800);
            SellUseInventory(e,p, "pet_spider", "§8» §cSpinne",  "§cSpinne", "6.500", 13000);
            SellUseInventory(e,p, "pet_villager", "§8» §6Dorfbewohner",  "§6Dorfbewohner", "7.000", 14000);
            SellUseInventory(e,p, "pet_skeleton", "§8» §7Skelett", "§7Skelett", "5.500", 11000);
            SellUseInventory(e,p, "pet_zombie", "§8» §eZombie", "§eZombie", "6.000", 12000);
            SellUseInventory(e,p, "pet_cow", "§8» §2Kuh", "§2Kuh", "5.250", 10500);
            SellUseInventory(e,p, "pet_wolf", "§8» §dWolf", "§dWolf", "7.500", 15000);
            SellUseInventory(e,p, "pet_pig", "§8» §9Schwein", "§9Schwein", "7.000", 14000);
            SellUseInventory(e,p, "pet_chicken", "§8» §3Huhn", "§3Huhn", "5.000", 10000);

        }
    }

    /**
     * Handles the window for one owned pet: back reopens the player's stored pet menu, sell
     * refunds half the price and drops ownership, and use makes this the active pet. MySQLName
     * also supplies the entity type, so its part after the underscore must be an EntityType
     * constant name.
     */
    private static void SellUseInventory(InventoryClickEvent e, Player p, String MySQLName, String pet, String textname, String sellprice, int priceamount) {
        if(e.getInventory().getName().equalsIgnoreCase(pet + " §8«") &&
                e.getCurrentItem() != null && e.getCurrentItem().hasItemMeta() && e.getCurrentItem().getItemMeta().hasDisplayName()) {
            if(e.getCurrentItem().getItemMeta().getDisplayName().equalsIgnoreCase("§eZurück §8«")) {
                if(MySQLPlayer.isInventoryAnimation(p)) {
                    new InventoryAnimation(petsOf.get(p)).setTemplate().setSound(SoundManager.WOOD_CLICK).setDelay(2)
                            .setDelayAnimation(true).setGlassAnimation(true, 3).build(p);
                } else {
                    new InventoryAnimation(petsOf.get(p)).setTemplate().build(p);
                    p.playSound(p.getLocation(), SoundManager.WOOD_CLICK.bukkitSound(), 1, 1);
                }
            }
            if(e.getCurrentItem().getItemMeta().getDisplayName().equalsIgnoreCase("§8» §cVerkaufen")) {
                MySQLPlayer.removeFeature(p, MySQLName);
                // Integer division gives the refund, for example 10500 / 2 = 5250 for the cow,
                // matching its sellprice text 5.250; sellprice is only displayed and never used in
                // the sum.
                MySQLPlayer.addCoins(p, priceamount / 2);
                p.sendMessage("§8§l▌ §3§lShop §8» §7Du hast das Haustier " + textname + " §7für §6" + sellprice + " §7Coins §cverkauft§7.");
                p.playSound(p.getLocation(), SoundManager.BLAZE_HIT.bukkitSound(), 1, 1);
                p.closeInventory();

                // Runs after the sale: if this pet was the active one, the stored choice is
                // cleared and its entity removed, so the player is not left with a pet they no
                // longer own.
                if(MySQLPlayer.hasPet(p) && MySQLPlayer.getPet(p).equalsIgnoreCase(MySQLName)) {
                    MySQLPlayer.setActivePet(p, null);
                    PetManager.removePet(PetManager.getPet(p));
                }
            }
            // Two states are kept apart here: MySQLPlayer.hasPet reads the stored selection, while
            // PetManager.hasPet checks for a spawned entity. Both spawning branches remove any
            // existing entity first, so this path does not leave two pets spawned.
            if(e.getCurrentItem().getItemMeta().getDisplayName().equalsIgnoreCase("§8» §aBenutzen")) {
                if(MySQLPlayer.hasPet(p)) {
                    if(!MySQLPlayer.getPet(p).equalsIgnoreCase(MySQLName)) {
                        if(PetManager.hasPet(p)) {
                            PetManager.removePet(PetManager.getPet(p));
                        }
                        MySQLPlayer.setActivePet(p, MySQLName);
                        // The entity type comes from the key: pet_villager splits into pet and
                        // villager, and upper-casing gives VILLAGER for EntityType.valueOf.
                        PetManager.createPet(p, EntityType.valueOf(MySQLName.split("_")[1].toUpperCase()));

                        p.sendMessage("§8§l▌ §3§lShop §8» §aDu hast das Haustier " + textname + " §aausgewählt.");
                        p.playSound(p.getLocation(), SoundManager.LEVEL_UP.bukkitSound(), 2, 3);
                        p.closeInventory();
                    } else {
                        p.sendMessage("§8§l▌ §3§lShop §8» §cDu hast dieses Haustier bereits ausgewählt.");
                        p.playSound(p.getLocation(), SoundManager.NOTE_PLING.bukkitSound(), 2, 3);
                    }
                } else {
                    // With no stored selection, a leftover entity may still exist, so it is
                    // removed before the new pet is stored and spawned.
                    if(PetManager.hasPet(p)) {
                        PetManager.removePet(PetManager.getPet(p));
                    }
                    MySQLPlayer.setActivePet(p, MySQLName);
                    PetManager.createPet(p, EntityType.valueOf(MySQLName.split("_")[1].toUpperCase()));

                    p.sendMessage("§8§l▌ §3§lShop §8» §aDu hast das Haustier " + textname + " §aausgewählt.");
                    p.playSound(p.getLocation(), SoundManager.LEVEL_UP.bukkitSound(), 2, 3);
                    p.closeInventory();
                }
            }
        }
    }

    /**
     * Completes a purchase when slot 4 of the confirmation window has this pet's name. Coins are
     * compared with >=, so an exact balance is enough: 15000 coins buy the wolf and leave 0. With
     * fewer coins, only an error message and sound follow, and the window stays open. The feature
     * is granted before the coins are removed.
     */
    private static void buy(InventoryClickEvent e, Player p, String MySQLName, String pet, int price, String textname) {
        if(e.getInventory().getItem(4).getItemMeta().getDisplayName().equalsIgnoreCase(pet)) {
            if(MySQLPlayer.getCoins(p) >= price) {
                MySQLPlayer.addFeature(p, MySQLName);
                MySQLPlayer.removeCoins(p, price);
                p.sendMessage("§8§l▌ §3§lShop §8» §aDu hast das Haustier " + textname + " §agekauft.");
                p.playSound(p.getLocation(), SoundManager.LEVEL_UP.bukkitSound(), 1, 1);
                p.closeInventory();
            } else {
                p.sendMessage("§8§l▌ §3§lShop §8» §cDu hast nicht genügend Coins!");
                p.playSound(p.getLocation(), SoundManager.NOTE_PLING.bukkitSound(), 1, 1);
            }
        }
    }

    /**
     * Opens the follow-up window for the clicked pet: owners get a window titled with the pet name
     * that holds use, sell and back, and non-owners get the shared confirmation window with buy
     * and cancel. Slot 4 shows the pet under its exact display name, which buy relies on. The
     * caller must already have checked that the clicked item has a display name.
     */
    private static void setBuyInventory(InventoryClickEvent e, Player p, String MySQLName, String pet, String price, String sellprice, Material item) {
        if(e.getCurrentItem().getItemMeta().getDisplayName().equalsIgnoreCase(pet)) {
            if(MySQLPlayer.hasFeature(p, MySQLName)) {
                Inventory inv = Bukkit.getServer().createInventory(null, 9 * 2, pet + " §8«");
                // STONE only acts as a marker and is never shown; it selects the same zombie skull
                // used in the pet menu.
                if(item.equals(Material.STONE)) {
                    inv.setItem(4, new ItemBuilder(new ItemStack(Material.SKULL_ITEM, 1, (short) 2)).setDisplayName(pet).addRandomEnchantwithItemFlag().buildItem());
                } else {
                    inv.setItem(4, new ItemBuilder(item).setDisplayName(pet).addRandomEnchantwithItemFlag().buildItem());
                }
                inv.setItem(9, new ItemBuilder(Material.EMERALD_BLOCK).setDisplayName("§8» §aBenutzen").addRandomEnchantwithItemFlag().buildItem());
                // The displayed sell price equals half the buy price for all nine pets, matching
                // the refund of priceamount / 2 in SellUseInventory.
                inv.setItem(17, new ItemBuilder(Material.REDSTONE_BLOCK).setDisplayName("§8» §cVerkaufen")
                        .addLore("§8", "§8➥ §7Verkaufspreis: §6" + sellprice + " §7Coins", null, null)
                        .addRandomEnchantwithItemFlag().buildItem());
                // The back button goes to slot 0 when animating and to slot 13 otherwise; either
                // way SellUseInventory finds it by name, not by position.
                if(MySQLPlayer.isInventoryAnimation(p)) {
                    inv.setItem(0, new ItemBuilder(new ItemStack(Material.SKULL_ITEM, 1, (short) 3)).setDisplayName("§eZurück §8«").setAmount(1).addRandomEnchantwithItemFlag().setSkullOwner("MHF_ArrowLeft").buildSkull());
                    new InventoryAnimation(inv).setTemplate().setSound(SoundManager.WOOD_CLICK).setDelay(2).setDelayAnimation(true).setGlassAnimation(true, 3).build(p);
                } else {
                    inv.setItem(13, new ItemBuilder(new ItemStack(Material.SKULL_ITEM, 1, (short) 3)).setDisplayName("§eZurück §8«").setAmount(1).addRandomEnchantwithItemFlag().setSkullOwner("MHF_ArrowLeft").buildSkull());
                    new InventoryAnimation(inv).setTemplate().build(p);
                    p.playSound(p.getLocation(), SoundManager.WOOD_CLICK.bukkitSound(), 1, 1);
                }


            } else {
                // This title is shared by every pet's confirmation window and matched again in the
                // confirmation handler, so both places must use the identical string.
                Inventory inv = Bukkit.getServer().createInventory(null, 9 * 2, "§8» §7Kaufen§7? §8«§l");

                if(item.equals(Material.STONE)) {
                    inv.setItem(4, new ItemBuilder(new ItemStack(Material.SKULL_ITEM, 1, (short) 2)).setDisplayName(pet)
                            .addLore("§8", "§8➥ §7Preis: §a" + price + " §7Coins", null, null)
                            .addRandomEnchantwithItemFlag().buildItem());
                } else {
                    inv.setItem(4, new ItemBuilder(item).setDisplayName(pet)
                            .addLore("§8", "§8➥ §7Preis: §a" + price + " §7Coins", null, null)
                            .addRandomEnchantwithItemFlag().buildItem());
                }
                inv.setItem(9, new ItemBuilder(Material.EMERALD_BLOCK).setDisplayName("§8» §aKaufen").addRandomEnchantwithItemFlag().buildItem());
                inv.setItem(17, new ItemBuilder(Material.REDSTONE_BLOCK).setDisplayName("§8» §cAbbrechen").addRandomEnchantwithItemFlag().buildItem());

                if(MySQLPlayer.isInventoryAnimation(p)) {
                    new InventoryAnimation(inv).setTemplate().setSound(SoundManager.WOOD_CLICK).setDelay(2)
                            .setDelayAnimation(true).setGlassAnimation(true, 3).build(p);
                } else {
                    new InventoryAnimation(inv).setTemplate().build(p);
                    p.playSound(p.getLocation(), SoundManager.WOOD_CLICK.bukkitSound(), 1, 1);
                }
            }

        }
    }

}
