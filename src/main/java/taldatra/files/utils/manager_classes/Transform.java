/*
 * Runs a shop for transformations entirely from inventory clicks: a menu leads to a player-skin
 * list and a monster list, and each entry opens either a buy confirmation or, once owned, a detail
 * view to use or sell it. Every click enters buildTransformInv, which tells views apart only by
 * inventory title and the clicked item's display name, then hands off to helpers that build views,
 * charge coins, refund sales or apply a transform. Ownership, coins and the active transform key
 * are read and written through MySQLPlayer. A skin is applied through the skin changer and a
 * monster through the mob disguise, whose type is the part of the key after its first underscore.
 * Titles, display names and prices are repeated string and number literals across builders and
 * handlers, so they must be changed together.
 */
package taldatra.files.utils.manager_classes;

import java.util.HashMap;

import taldatra.files.Main;
import taldatra.files.lobbyitems.Features;
import taldatra.files.utils.animations.InventoryAnimation;
import taldatra.files.utils.manager.ItemBuilder;
import taldatra.files.utils.manager.SkinChanger;
import taldatra.files.utils.manager.SoundManager;
import taldatra.files.utils.mysql.MySQLPlayer;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.scheduler.BukkitRunnable;

public class Transform {

  /**
   * These inventories are shared by every player. Each build replaces the previous one, and the
   * back and cancel buttons reopen the one last built for the clicking player, kept in the three
   * maps. The player list is also used as a reference, since its title identifies which list a
   * detail view belongs to.
   */
  private static Inventory transform, player, monster;
  /**
   * Keyed by the Player object and only ever put into by this class, never removed from. A get for
   * a player who has not built that view in this class returns null, and that null is what the
   * back and cancel handlers and onSellUse receive.
   */
  private static HashMap<Player, Inventory> transformOf = new HashMap<>(), playerOf = new HashMap<>(), monsterOf = new HashMap<>();

  /**
   * The account whose skin the player transform stored under MySQLName shows: the head that the
   * player list and PlayerBuyInventory give it, "herrbergmann_org" for "transform_bergmann", else
   * the part of the key after the first underscore.
   */
  public static String getSkinOwner(String MySQLName) {
    // The limit of 2 keeps any later underscores in the result: "transform_notch" gives "notch",
    // and a key such as "transform_a_b" would give "a_b".
    return MySQLName.equalsIgnoreCase("transform_bergmann") ? "herrbergmann_org" : MySQLName.split("_", 2)[1];
  }

  /**
   * Single entry point for every inventory click. It runs a series of independent if blocks, not
   * else-if, each keyed to one view's title. e.getInventory() stays the clicked view even after a
   * handler opens another one, so a click is handled by at most one title block, provided the
   * configured features title differs from the titles used here. The onSellUse calls at the end
   * run on every click and filter by title themselves.
   */
  public static void buildTransformInv(InventoryClickEvent e) {
    // Clicks by non-player entities are ignored entirely.
    if (e.getWhoClicked() instanceof Player) {
      Player p = (Player) e.getWhoClicked();
      // The features menu title comes from configuration rather than a literal. This if has no
      // braces, so the nested if is its whole body.
      if (e.getInventory().getName().equalsIgnoreCase(Main.getFeaturesYML().getInventoryDisplayname()))
        if (e.getCurrentItem() != null && e.getCurrentItem().hasItemMeta()) {
          if (e.getCurrentItem().getItemMeta().hasDisplayName()) {
            // Opening the transform menu rebuilds it from scratch on every click of this button.
            if (e.getCurrentItem().getItemMeta().getDisplayName().equalsIgnoreCase("§8» §eVerwandlungen")) {

              //shop
              transform = Bukkit.getServer().createInventory(null, 18, "§8» §eVerwandlungen §8«");
              // The player-list button shows the skull of whoever opened the menu.
              transform.setItem(3, new ItemBuilder(new ItemStack(Material.SKULL_ITEM, 1, (byte) 3)).setDisplayName("§8» §6Spieler").setAmount(1).addRandomEnchantwithItemFlag().setSkullOwner(p.getName().toLowerCase()).buildSkull());
              // Monster button: a skull item with data value 1 and no owner, unlike the
              // player-list skull.
              transform.setItem(5, new ItemBuilder(new ItemStack(Material.SKULL_ITEM, 1, (byte) 1)).setDisplayName("§8» §cMonster").setAmount(1).addRandomEnchantwithItemFlag().buildItem());

              // The back button is a skull owned by "MHF_ArrowLeft". The same display name
              // "§eZurück §8«" is reused as the back button in every view, and the title blocks
              // tell them apart.
              transform.setItem(9, new ItemBuilder(new ItemStack(Material.SKULL_ITEM, 1, (byte) 3)).setDisplayName("§eZurück §8«").setAmount(1).addRandomEnchantwithItemFlag().setSkullOwner("MHF_ArrowLeft").buildSkull());
              // Slot 17 of the menu closes the inventory, while slot 17 of the two lists is the
              // "Entfernen" (remove) button.
              transform.setItem(17, new ItemBuilder(Material.BARRIER).setDisplayName("§8» §4Schließen").setAmount(1).addRandomEnchantwithItemFlag().buildItem());
              // Recorded so the back buttons of both lists can reopen the menu this player last
              // built.
              transformOf.put(p, transform);
              // With animation, the view opens with a glass effect of strength 3 and the
              // animation's own sound. Without it, the view is built plainly and the wood-click
              // sound is played by hand. Every view opened in this class follows the same pattern.
              if (MySQLPlayer.isInventoryAnimation(p)) {
                new InventoryAnimation(transform).setTemplate().setSound(SoundManager.WOOD_CLICK).setDelay(2).setDelayAnimation(true).setGlassAnimation(true, 3).build(p);
              } else {
                new InventoryAnimation(transform).setTemplate().build(p);
                p.playSound(p.getLocation(), SoundManager.WOOD_CLICK.bukkitSound(), 1, 1);
              }
            }
          }
        }
      // Must equal the title created for the transform menu character for character, although
      // equalsIgnoreCase tolerates case differences.
      if (e.getInventory().getName().equalsIgnoreCase("§8» §eVerwandlungen §8«")) {

        //shop
        if (e.getCurrentItem() != null && e.getCurrentItem().hasItemMeta()) {
          if (e.getCurrentItem().getItemMeta().hasDisplayName()) {
            // Back from the menu reopens the features inventory from Features. It is the only
            // place using glass animation strength 1 instead of 3.
            if (e.getCurrentItem().getItemMeta().getDisplayName().equalsIgnoreCase("§eZurück §8«")) {
              if (MySQLPlayer.isInventoryAnimation(p)) {
                new InventoryAnimation(Features.getFeatureInventory()).setTemplate().setSound(SoundManager.WOOD_CLICK).setDelay(2).setDelayAnimation(true).setGlassAnimation(true, 1).build(p);
              } else {
                new InventoryAnimation(Features.getFeatureInventory()).setTemplate().build(p);
                p.playSound(p.getLocation(), SoundManager.WOOD_CLICK.bukkitSound(), 1, 1);
              }
            }
            // Close button: shuts the inventory and plays the pling sound at volume 2 and pitch 3.
            if (e.getCurrentItem().getItemMeta().getDisplayName().equalsIgnoreCase("§8» §4Schließen")) {
              p.closeInventory();
              p.playSound(p.getLocation(), SoundManager.NOTE_PLING.bukkitSound(), 2, 3);
            }

            // Builds the player-skin list. Each of the eight entries checks ownership in
            // MySQLPlayer, so the list reflects the current state of whoever clicks.
            if (e.getCurrentItem().getItemMeta().getDisplayName().equalsIgnoreCase("§8» §6Spieler")) {
              player = Bukkit.getServer().createInventory(null, 18, "§8» §6Spieler §8«");

              // Owned entries get "Im Besitz" lore and the rest get price lore. The price text
              // here is display only: the charge comes from the int passed to buy in the player
              // confirmation block, e.g. "16.000" here and 16000 there. A price change must update
              // this lore, the PlayerBuyInventory call, the buy call and the onSellUse call.
              if (MySQLPlayer.hasFeature(p, "transform_gommehd")) {
                player.setItem(0, new ItemBuilder(new ItemStack(Material.SKULL_ITEM, 1, (byte) 3)).setDisplayName("§8» §2GommeHD").setAmount(1).addLore("§8", "§aIm Besitz", null, null).addRandomEnchantwithItemFlag().setSkullOwner("gommehd").buildSkull());
              } else {
                player.setItem(0, new ItemBuilder(new ItemStack(Material.SKULL_ITEM, 1, (byte) 3)).setDisplayName("§8» §2GommeHD").setAmount(1).addLore("§8", "§8Preis: " + "§a" + "16.000" + " §7Coins",
                        null, null).addRandomEnchantwithItemFlag().setSkullOwner("gommehd").buildSkull());
              }

              // This entry's skull owner is not the key suffix "bergmann", which is why
              // getSkinOwner special-cases this key.
              if (MySQLPlayer.hasFeature(p, "transform_bergmann")) {
                player.setItem(1, new ItemBuilder(new ItemStack(Material.SKULL_ITEM, 1, (byte) 3)).setDisplayName("§8» §3Herr Bergmann").setAmount(1).addLore("§8", "§aIm Besitz", null, null).addRandomEnchantwithItemFlag().setSkullOwner("herrbergmann_org").buildSkull());
              } else {
                player.setItem(1, new ItemBuilder(new ItemStack(Material.SKULL_ITEM, 1, (byte) 3)).setDisplayName("§8» §3Herr Bergmann").setAmount(1).addLore("§8", "§8Preis: " + "§a" + "13.000" + " §7Coins",
                        null, null).addRandomEnchantwithItemFlag().setSkullOwner("herrbergmann_org").buildSkull());
              }

              if (MySQLPlayer.hasFeature(p, "transform_notch")) {
                player.setItem(2, new ItemBuilder(new ItemStack(Material.SKULL_ITEM, 1, (byte) 3)).setDisplayName("§8» §cNotch").setAmount(1).addLore("§8", "§aIm Besitz", null, null).addRandomEnchantwithItemFlag().setSkullOwner("notch").buildSkull());
              } else {
                player.setItem(2, new ItemBuilder(new ItemStack(Material.SKULL_ITEM, 1, (byte) 3)).setDisplayName("§8» §cNotch").setAmount(1).addLore("§8", "§8Preis: " + "§a" + "14.000" + " §7Coins",
                        null, null).addRandomEnchantwithItemFlag().setSkullOwner("notch").buildSkull());
              }

              if (MySQLPlayer.hasFeature(p, "transform_rewinside")) {
                player.setItem(3, new ItemBuilder(new ItemStack(Material.SKULL_ITEM, 1, (byte) 3)).setDisplayName("§8» §eRewinside").setAmount(1).addLore("§8", "§aIm Besitz", null, null).addRandomEnchantwithItemFlag().setSkullOwner("rewinside").buildSkull());
              } else {
                player.setItem(3, new ItemBuilder(new ItemStack(Material.SKULL_ITEM, 1, (byte) 3)).setDisplayName("§8» §eRewinside").setAmount(1).addLore("§8", "§8Preis: " + "§a" + "12.500" + " §7Coins",
                        null, null).addRandomEnchantwithItemFlag().setSkullOwner("rewinside").buildSkull());
              }

              if (MySQLPlayer.hasFeature(p, "transform_sturmwaffelhd")) {
                player.setItem(4, new ItemBuilder(new ItemStack(Material.SKULL_ITEM, 1, (byte) 3)).setDisplayName("§8» §6SturmwaffelHD").setAmount(1).addLore("§8", "§aIm Besitz", null, null).addRandomEnchantwithItemFlag().setSkullOwner("sturmwaffelhd").buildSkull());
              } else {
                player.setItem(4, new ItemBuilder(new ItemStack(Material.SKULL_ITEM, 1, (byte) 3)).setDisplayName("§8» §6SturmwaffelHD").setAmount(1).addLore("§8", "§8Preis: " + "§a" + "9.000" + " §7Coins",
                        null, null).addRandomEnchantwithItemFlag().setSkullOwner("sturmwaffelhd").buildSkull());
              }

              if (MySQLPlayer.hasFeature(p, "transform_germanletsplay")) {
                player.setItem(5, new ItemBuilder(new ItemStack(Material.SKULL_ITEM, 1, (byte) 3)).setDisplayName("§8» §dGermanLetsPlay").setAmount(1).addLore("§8", "§aIm Besitz", null, null).addRandomEnchantwithItemFlag().setSkullOwner("germanletsplay").buildSkull());
              } else {
                player.setItem(5, new ItemBuilder(new ItemStack(Material.SKULL_ITEM, 1, (byte) 3)).setDisplayName("§8» §dGermanLetsPlay").setAmount(1).addLore("§8", "§8Preis: " + "§a" + "20.000" + " §7Coins",
                        null, null).addRandomEnchantwithItemFlag().setSkullOwner("germanletsplay").buildSkull());
              }

              if (MySQLPlayer.hasFeature(p, "transform_paluten")) {
                player.setItem(6, new ItemBuilder(new ItemStack(Material.SKULL_ITEM, 1, (byte) 3)).setDisplayName("§8» §6Paluten").setAmount(1).addLore("§8", "§aIm Besitz", null, null).addRandomEnchantwithItemFlag().setSkullOwner("paluten").buildSkull());
              } else {
                player.setItem(6, new ItemBuilder(new ItemStack(Material.SKULL_ITEM, 1, (byte) 3)).setDisplayName("§8» §6Paluten").setAmount(1).addLore("§8", "§8Preis: " + "§a" + "12.000" + " §7Coins",
                        null, null).addRandomEnchantwithItemFlag().setSkullOwner("paluten").buildSkull());
              }

              if (MySQLPlayer.hasFeature(p, "transform_maudado")) {
                player.setItem(7, new ItemBuilder(new ItemStack(Material.SKULL_ITEM, 1, (byte) 3)).setDisplayName("§8» §bMaudado").setAmount(1).addLore("§8", "§aIm Besitz", null, null).addRandomEnchantwithItemFlag().setSkullOwner("maudado").buildSkull());
              } else {
                player.setItem(7, new ItemBuilder(new ItemStack(Material.SKULL_ITEM, 1, (byte) 3)).setDisplayName("§8» §bMaudado").setAmount(1).addLore("§8", "§8Preis: " + "§a" + "10.000" + " §7Coins",
                        null, null).addRandomEnchantwithItemFlag().setSkullOwner("maudado").buildSkull());
              }

              // Same back arrow as the menu's. The Entfernen barrier in slot 17 removes the active
              // skin rather than closing the view.
              player.setItem(9, new ItemBuilder(new ItemStack(Material.SKULL_ITEM, 1, (byte) 3)).setDisplayName("§eZurück §8«").setAmount(1).addRandomEnchantwithItemFlag().setSkullOwner("MHF_ArrowLeft").buildSkull());
              player.setItem(17, new ItemBuilder(Material.BARRIER).setDisplayName("§8» §4Entfernen").setAmount(1).addRandomEnchantwithItemFlag().buildItem());
              // Kept per player so cancel in a confirmation and back in a detail view return to
              // this player's list.
              playerOf.put(p, player);
              if (MySQLPlayer.isInventoryAnimation(p)) {
                new InventoryAnimation(player).setTemplate().setSound(SoundManager.WOOD_CLICK).setDelay(2).setDelayAnimation(true).setGlassAnimation(true, 3).build(p);
              } else {
                new InventoryAnimation(player).setTemplate().build(p);
                p.playSound(p.getLocation(), SoundManager.WOOD_CLICK.bukkitSound(), 1, 1);
              }
            }

            // Builds the monster list. Icons here are plain items, not skulls, and each lore has a
            // descriptive first line.
            if (e.getCurrentItem().getItemMeta().getDisplayName().equalsIgnoreCase("§8» §cMonster")) {
              monster = Bukkit.getServer().createInventory(null, 18, "§8» §cMonster §8«");

              if (MySQLPlayer.hasFeature(p, "transform_zombie")) {
                // The four lore arguments are filled with a description, a spacer, the ownership
                // or price line and null.
                monster.setItem(0, new ItemBuilder(Material.ROTTEN_FLESH).setDisplayName("§8» §cZombie").setAmount(1).addLore("§8➥ §7Hilfe ein Zombie!", "§0", "§aIm Besitz", null).addRandomEnchantwithItemFlag().buildItem());
              } else {
                monster.setItem(0, new ItemBuilder(Material.ROTTEN_FLESH).setDisplayName("§8» §cZombie").setAmount(1).addLore("§8➥ §7Hilfe ein Zombie!", "§0", "§8Preis: " + "§a" + "19.000" + " §7Coins", null).addRandomEnchantwithItemFlag().buildItem());
              }

              if (MySQLPlayer.hasFeature(p, "transform_creeper")) {
                // Creeper uses the numeric item id 289 instead of a Material constant.
                // MonsterBuyInventory produces the same item when passed Material.STONE.
                monster.setItem(1, new ItemBuilder(new ItemStack(289, 1)).setDisplayName("§8» §aCreeper").setAmount(1).addLore("§8➥ §7Zsch.. §4BUMM!", "§0", "§aIm Besitz", null).addRandomEnchantwithItemFlag().buildItem());
              } else {
                monster.setItem(1, new ItemBuilder(new ItemStack(289, 1)).setDisplayName("§8» §aCreeper").setAmount(1).addLore("§8➥ §7Zsch.. §4BUMM!", "§0", "§8Preis: " + "§a" + "20.000" + " §7Coins", null).addRandomEnchantwithItemFlag().buildItem());
              }

              if (MySQLPlayer.hasFeature(p, "transform_enderman")) {
                monster.setItem(2, new ItemBuilder(Material.EYE_OF_ENDER).setDisplayName("§8» §4Enderman").setAmount(1).addLore("§8➥ §7Schau ihm nicht in die Augen!", "§0", "§aIm Besitz", null).addRandomEnchantwithItemFlag().buildItem());
              } else {
                monster.setItem(2, new ItemBuilder(Material.EYE_OF_ENDER).setDisplayName("§8» §4Enderman").setAmount(1).addLore("§8➥ §7Schau ihm nicht in die Augen!", "§0", "§8Preis: " + "§a" + "24.000" + " §7Coins", null).addRandomEnchantwithItemFlag().buildItem());
              }

              if (MySQLPlayer.hasFeature(p, "transform_skeleton")) {
                // The skeleton's description spans two lore lines, so all four lore arguments are
                // used and the ownership or price line moves to the fourth.
                monster.setItem(3, new ItemBuilder(Material.BOW).setDisplayName("§8» §7Skelett").setAmount(1).addLore("§8➥ §7Da ist wohl jemand aus dem Grab", "§7ausgebrochen", "§0", "§aIm Besitz").addRandomEnchantwithItemFlag().buildItem());
              } else {
                monster.setItem(3, new ItemBuilder(Material.BOW).setDisplayName("§8» §7Skelett").setAmount(1).addLore("§8➥ §7Da ist wohl jemand aus dem Grab", "§7ausgebrochen", "§0", "§8Preis: " + "§a" + "17.000" + " §7Coins").addRandomEnchantwithItemFlag().buildItem());
              }

              if (MySQLPlayer.hasFeature(p, "transform_spider")) {
                monster.setItem(4, new ItemBuilder(Material.WEB).setDisplayName("§8» §aSpinne").setAmount(1).addLore("§8➥ §7Hasst du sie auch?", "§0", "§aIm Besitz", null).addRandomEnchantwithItemFlag().buildItem());
              } else {
                monster.setItem(4, new ItemBuilder(Material.WEB).setDisplayName("§8» §aSpinne").setAmount(1).addLore("§8➥ §7Hasst du sie auch?", "§0", "§8Preis: " + "§a" + "16.000" + " §7Coins", null).addRandomEnchantwithItemFlag().buildItem());
              }

              if (MySQLPlayer.hasFeature(p, "transform_blaze")) {
                monster.setItem(5, new ItemBuilder(Material.BLAZE_POWDER).setDisplayName("§8» §6Blaze").setAmount(1).addLore("§8➥ §7Königin der Festung", "§0", "§aIm Besitz", null).addRandomEnchantwithItemFlag().buildItem());
              } else {
                monster.setItem(5, new ItemBuilder(Material.BLAZE_POWDER).setDisplayName("§8» §6Blaze").setAmount(1).addLore("§8➥ §7Königin der Festung", "§0", "§8Preis: " + "§a" + "25.000" + " §7Coins", null).addRandomEnchantwithItemFlag().buildItem());
              }

              if (MySQLPlayer.hasFeature(p, "transform_giant")) {
                monster.setItem(6, new ItemBuilder(Material.IRON_CHESTPLATE).setDisplayName("§8» §eRiese").setAmount(1).addLore("§8➥ §7So hoch kann ich garnicht schauen", "§0", "§aIm Besitz", null).addRandomEnchantwithItemFlag().buildItem());
              } else {
                monster.setItem(6, new ItemBuilder(Material.IRON_CHESTPLATE).setDisplayName("§8» §eRiese").setAmount(1).addLore("§8➥ §7So hoch kann ich garnicht schauen", "§0", "§8Preis: " + "§a" + "30.000" + " §7Coins", null).addRandomEnchantwithItemFlag().buildItem());
              }

              // Back and Entfernen mirror the player list's slots 9 and 17.
              monster.setItem(9, new ItemBuilder(new ItemStack(Material.SKULL_ITEM, 1, (byte) 3)).setDisplayName("§eZurück §8«").setAmount(1).addRandomEnchantwithItemFlag().setSkullOwner("MHF_ArrowLeft").buildSkull());
              monster.setItem(17, new ItemBuilder(Material.BARRIER).setDisplayName("§8» §4Entfernen").setAmount(1).addRandomEnchantwithItemFlag().buildItem());
              // Lets the monster confirmation's cancel button and the monster detail view's back
              // button return here.
              monsterOf.put(p, monster);
              if (MySQLPlayer.isInventoryAnimation(p)) {
                new InventoryAnimation(monster).setTemplate().setSound(SoundManager.WOOD_CLICK).setDelay(2).setDelayAnimation(true).setGlassAnimation(true, 3).build(p);
              } else {
                new InventoryAnimation(monster).setTemplate().build(p);
                p.playSound(p.getLocation(), SoundManager.WOOD_CLICK.bukkitSound(), 1, 1);
              }
            }
          }
        }
      }
      // player is null until someone has built a player list. Because every build uses the same
      // title, comparing with player.getName() matches any player's list, not only the last built
      // one.
      if (player != null && e.getInventory().getName().equalsIgnoreCase(player.getName())) {
        if (e.getCurrentItem() != null && e.getCurrentItem().hasItemMeta()) {
          if (e.getCurrentItem().getItemMeta().hasDisplayName()) {
            if (e.getCurrentItem().getItemMeta().getDisplayName().equalsIgnoreCase("§eZurück §8«")) {
              if (MySQLPlayer.isInventoryAnimation(p)) {
                // Back returns to the transform menu this player last built, as recorded in
                // transformOf.
                new InventoryAnimation(transformOf.get(p)).setTemplate().setSound(SoundManager.WOOD_CLICK).setDelay(2).setDelayAnimation(true).setGlassAnimation(true, 3).build(p);
              } else {
                new InventoryAnimation(transformOf.get(p)).setTemplate().build(p);
                p.playSound(p.getLocation(), SoundManager.WOOD_CLICK.bukkitSound(), 1, 1);
              }
            }
            // Entfernen in the skin list removes only a skin. The active key counts as a skin when
            // it contains none of the seven monster words, e.g. "transform_notch" is removed while
            // "transform_zombie" gets the "not a custom skin" message.
            if (e.getCurrentItem().getItemMeta().getDisplayName().equalsIgnoreCase("§8» §4Entfernen")) {
              if (MySQLPlayer.hasTransform(p)) {
                if (!MySQLPlayer.getTransform(p).contains("zombie") && !MySQLPlayer.getTransform(p).contains("creeper") && !MySQLPlayer.getTransform(p).contains("enderman")
                        && !MySQLPlayer.getTransform(p).contains("spider") && !MySQLPlayer.getTransform(p).contains("blaze") && !MySQLPlayer.getTransform(p).contains("giant")
                        && !MySQLPlayer.getTransform(p).contains("skeleton")) {
                  // The custom skin is dropped and the stored transform cleared before the
                  // player's own name is applied as the skin. Unlike the monster path, the
                  // inventory stays open.
                  SkinChanger.removeCustomSkin(p);
                  MySQLPlayer.setActiveTransform(p, null);
                  Main.getSkinChanger().setCustomSkin(p, p.getName());
                  p.sendMessage("§8§l▌ §3§lShop §8» §7Du hast deinen CustomSkin §centfernt§7.");
                  p.playSound(p.getLocation(), SoundManager.BLAZE_HIT.bukkitSound(), 1, 1);
                } else {
                  p.sendMessage("§8§l▌ §3§lShop §8» §cDu bist in keinen CustomSkin verwandelt");
                  p.playSound(p.getLocation(), SoundManager.NOTE_PLING.bukkitSound(), 2, 3);
                }
              } else {
                // Reached when MySQLPlayer reports no active transform at all.
                p.sendMessage("§8§l▌ §3§lShop §8» §cDu bist nicht verwandelt");
                p.playSound(p.getLocation(), SoundManager.NOTE_PLING.bukkitSound(), 2, 3);
              }
            }

            //Player shop
            PlayerBuyInventory(e, p, "transform_gommehd", "§8» §2GommeHD", "16.000", "8.000", "gommehd");
            // Each call compares the clicked item's name with its own entry, so only the clicked
            // entry opens a view, and clicks on back or Entfernen match none. Arguments are key,
            // display name, price text, sell text (half the price) and skull owner.
            PlayerBuyInventory(e, p, "transform_bergmann", "§8» §3Herr Bergmann", "13.000", "6.500", "herrbergmann_org");
            PlayerBuyInventory(e, p, "transform_notch", "§8» §cNotch", "14.000", "7.000", "notch");
            PlayerBuyInventory(e, p, "transform_rewinside", "§8» §eRewinside", "12.500", "6.250", "rewinside");
            PlayerBuyInventory(e, p, "transform_sturmwaffelhd", "§8» §6SturmwaffelHD", "9.000", "4.500", "sturmwaffelhd");
            PlayerBuyInventory(e, p, "transform_germanletsplay", "§8» §dGermanLetsPlay", "20.000", "10.000", "germanletsplay");
            PlayerBuyInventory(e, p, "transform_paluten", "§8» §6Paluten", "12.000", "6.000", "paluten");
            PlayerBuyInventory(e, p, "transform_maudado", "§8» §bMaudado", "10.000", "5.000", "maudado");
          }
        }
      }

      // Same shared-field title test as for the player list, using the monster list's title "§8»
      // §cMonster §8«".
      if (monster != null && e.getInventory().getName().equalsIgnoreCase(monster.getName())) {
        if (e.getCurrentItem() != null && e.getCurrentItem().hasItemMeta()) {
          if (e.getCurrentItem().getItemMeta().hasDisplayName()) {
            if (e.getCurrentItem().getItemMeta().getDisplayName().equalsIgnoreCase("§eZurück §8«")) {
              if (MySQLPlayer.isInventoryAnimation(p)) {
                new InventoryAnimation(transformOf.get(p)).setTemplate().setSound(SoundManager.WOOD_CLICK).setDelay(2).setDelayAnimation(true).setGlassAnimation(true, 3).build(p);
              } else {
                new InventoryAnimation(transformOf.get(p)).setTemplate().build(p);
                p.playSound(p.getLocation(), SoundManager.WOOD_CLICK.bukkitSound(), 1, 1);
              }
            }
            if (e.getCurrentItem().getItemMeta().getDisplayName().equalsIgnoreCase("§8» §4Entfernen")) {
              if (MySQLPlayer.hasTransform(p)) {
                // The inverse of the skin-list test: any of the seven monster words in the active
                // key counts as a monster transform.
                if (MySQLPlayer.getTransform(p).contains("zombie") || MySQLPlayer.getTransform(p).contains("creeper") || MySQLPlayer.getTransform(p).contains("enderman")
                        || MySQLPlayer.getTransform(p).contains("spider") || MySQLPlayer.getTransform(p).contains("blaze") || MySQLPlayer.getTransform(p).contains("giant")
                        || MySQLPlayer.getTransform(p).contains("skeleton")) {
                  // The stored key is cleared before undisguising, and the inventory is then
                  // closed.
                  MySQLPlayer.setActiveTransform(p, null);
                  Main.getMobDisguise().undisguise(p);
                  p.sendMessage("§8§l▌ §3§lShop §8» §7Du hast dein CustomMonster §centfernt§7.");
                  p.playSound(p.getLocation(), SoundManager.BLAZE_HIT.bukkitSound(), 1, 1);
                  p.closeInventory();
                } else {
                  p.sendMessage("§8§l▌ §3§lShop §8» §cDu bist in kein Monster verwandelt");
                  p.playSound(p.getLocation(), SoundManager.NOTE_PLING.bukkitSound(), 2, 3);
                }
              } else {
                p.sendMessage("§8§l▌ §3§lShop §8» §cDu bist nicht verwandelt");
                p.playSound(p.getLocation(), SoundManager.NOTE_PLING.bukkitSound(), 2, 3);
              }
            }

            //monster shop
            MonsterBuyInventory(e, p, "transform_zombie", "§8» §cZombie", "19.000", "9.500", Material.ROTTEN_FLESH);
            // Material.STONE is a marker, not the icon: MonsterBuyInventory swaps it for item 289,
            // matching the creeper's list icon. No entry can therefore use stone as its real icon.
            MonsterBuyInventory(e, p, "transform_creeper", "§8» §aCreeper", "20.000", "10.000", Material.STONE);
            MonsterBuyInventory(e, p, "transform_enderman", "§8» §4Enderman", "24.000", "12.000", Material.EYE_OF_ENDER);
            MonsterBuyInventory(e, p, "transform_skeleton", "§8» §7Skelett", "17.000", "8.500", Material.BOW);
            MonsterBuyInventory(e, p, "transform_spider", "§8» §aSpinne", "16.000", "8.000", Material.WEB);
            MonsterBuyInventory(e, p, "transform_blaze", "§8» §6Blaze", "25.000", "12.500", Material.BLAZE_POWDER);
            MonsterBuyInventory(e, p, "transform_giant", "§8» §eRiese", "30.000", "15.000", Material.IRON_CHESTPLATE);
          }
        }
      }

      //buy feature
      if (e.getInventory().getName().equalsIgnoreCase("§8» §7Kaufen? §8§l«")) {
        // "§8» §7Kaufen? §8§l«" is the monster confirmation title from MonsterBuyInventory. It
        // differs from the player confirmation title only in where "§l" sits, which is all that
        // tells the two apart.
        if (e.getCurrentItem() != null && e.getCurrentItem().hasItemMeta()) {
          if (e.getCurrentItem().getItemMeta().hasDisplayName()) {
            if (e.getCurrentItem().getItemMeta().getDisplayName().equalsIgnoreCase("§8» §cAbbrechen")) {
              if (MySQLPlayer.isInventoryAnimation(p)) {
                // "Abbrechen" in the monster confirmation reopens the monster list, as built when
                // this player last opened it.
                new InventoryAnimation(monsterOf.get(p)).setTemplate().setSound(SoundManager.WOOD_CLICK).setDelay(2).setDelayAnimation(true).setGlassAnimation(true, 3).build(p);
              } else {
                new InventoryAnimation(monsterOf.get(p)).setTemplate().build(p);
                p.playSound(p.getLocation(), SoundManager.WOOD_CLICK.bukkitSound(), 1, 1);
              }
            }

            // All seven buy calls run, but each charges only when slot 4 of this confirmation
            // shows its own name, so exactly the confirmed monster is bought.
            if (e.getCurrentItem().getItemMeta().getDisplayName().equalsIgnoreCase("§8» §aKaufen")) {

              buy(e, p, "transform_zombie", "§8» §cZombie", 19000, "§adas Monster §cZombie");
              buy(e, p, "transform_creeper", "§8» §aCreeper", 20000, "§adas Monster §a§oCreeper");
              buy(e, p, "transform_enderman", "§8» §4Enderman", 24000, "§adas Monster §4Enderman");
              buy(e, p, "transform_skeleton", "§8» §7Skelett", 17000, "§adas Monster §7Skelett");
              buy(e, p, "transform_spider", "§8» §aSpinne", 16000, "§adas Monster §a§oSpinne");
              buy(e, p, "transform_blaze", "§8» §6Blaze", 25000, "§adas Monster §6Blaze");
              buy(e, p, "transform_giant", "§8» §eRiese", 30000, "§adas Monster §eRiese");

            }

          }
        }
      }
      // The player confirmation title, as built in PlayerBuyInventory.
      if (e.getInventory().getName().equalsIgnoreCase("§8§l» §7Kaufen? §8«")) {
        if (e.getCurrentItem() != null && e.getCurrentItem().hasItemMeta()) {
          if (e.getCurrentItem().getItemMeta().hasDisplayName()) {
            if (e.getCurrentItem().getItemMeta().getDisplayName().equalsIgnoreCase("§8» §cAbbrechen")) {
              if (MySQLPlayer.isInventoryAnimation(p)) {
                // Cancel returns to the player list this player last built.
                new InventoryAnimation(playerOf.get(p)).setTemplate().setSound(SoundManager.WOOD_CLICK).setDelay(2).setDelayAnimation(true).setGlassAnimation(true, 3).build(p);
              } else {
                new InventoryAnimation(playerOf.get(p)).setTemplate().build(p);
                p.playSound(p.getLocation(), SoundManager.WOOD_CLICK.bukkitSound(), 1, 1);
              }
            }

            if (e.getCurrentItem().getItemMeta().getDisplayName().equalsIgnoreCase("§8» §aKaufen")) {

              // The int prices here are what is actually charged, and they mirror the price texts
              // in the list lore and the PlayerBuyInventory calls.
              buy(e, p, "transform_gommehd", "§8» §2GommeHD", 16000, "§aden Skin von §2GommeHD");
              buy(e, p, "transform_bergmann", "§8» §3Herr Bergmann", 13000, "§aden Skin von §3Herr Bergmann");
              buy(e, p, "transform_notch", "§8» §cNotch", 14000, "§aden Skin von §cNotch");
              buy(e, p, "transform_rewinside", "§8» §eRewinside", 12500, "§aden Skin von §eRewinside");
              buy(e, p, "transform_sturmwaffelhd", "§8» §6SturmwaffelHD", 9000, "§aden Skin von §6SturmwaffelHD");
              buy(e, p, "transform_germanletsplay", "§8» §dGermanLetsPlay", 20000, "§aden Skin von §dGermanLetsPlay");
              buy(e, p, "transform_paluten", "§8» §6Paluten", 12000, "§aden Skin von §6Paluten");
              buy(e, p, "transform_maudado", "§8» §bMaudado", 10000, "§aden Skin von §bMaudado");

            }

          }
        }
      }

      //player sell
      onSellUse(e, p, playerOf.get(p), "§8» §2GommeHD", "transform_gommehd", "den Skin von §2GommeHD", "§cdiesen Skin", "8.000", 16000);
      // These calls run on every click by a player, whatever view is open. Each acts only if the
      // open title is its own detail view, and hands the player list over as the back target.
      onSellUse(e, p, playerOf.get(p), "§8» §3Herr Bergmann", "transform_bergmann", "den Skin von §3Herr Bergmann", "§cdiesen Skin", "6.500", 13000);
      onSellUse(e, p, playerOf.get(p), "§8» §cNotch", "transform_notch", "den Skin von §cNotch", "§cdiesen Skin", "7.000", 14000);
      onSellUse(e, p, playerOf.get(p), "§8» §eRewinside", "transform_rewinside", "den Skin von §eRewinside", "§cdiesen Skin", "6.250", 12500);
      onSellUse(e, p, playerOf.get(p), "§8» §6SturmwaffelHD", "transform_sturmwaffelhd", "den Skin von §6SturmwaffelHD", "§cdiesen Skin", "4.500", 9000);
      onSellUse(e, p, playerOf.get(p), "§8» §dGermanLetsPlay", "transform_germanletsplay", "den Skin von §dGermanLetsPlay", "§cdiesen Skin", "10.000", 20000);
      onSellUse(e, p, playerOf.get(p), "§8» §6Paluten", "transform_paluten", "den Skin von §6Paluten", "§cdiesen Skin", "6.000", 12000);
      onSellUse(e, p, playerOf.get(p), "§8» §bMaudado", "transform_maudado", "den Skin von §bMaudado", "§cdiesen Skin", "5.000", 10000);

      //Monsters
      onSellUse(e, p, monsterOf.get(p), "§8» §cZombie", "transform_zombie", "das Monster §cZombie", "§cdieses Monster", "9.500", 19000);
      // Monster detail views get this player's monster list as the back target. The backinv title
      // also tells onSellUse to take the monster path when using.
      onSellUse(e, p, monsterOf.get(p), "§8» §aCreeper", "transform_creeper", "das Monster §a§oCreeper", "§cdieses Monster", "10.000", 20000);
      onSellUse(e, p, monsterOf.get(p), "§8» §4Enderman", "transform_enderman", "das Monster §4Enderman", "§cdieses Monster", "12.000", 24000);
      onSellUse(e, p, monsterOf.get(p), "§8» §7Skelett", "transform_skeleton", "das Monster §7Skelett", "§cdieses Monster", "8.500", 17000);
      onSellUse(e, p, monsterOf.get(p), "§8» §aSpinne", "transform_spider", "das Monster §a§oSpinne", "§cdieses Monster", "8.000", 16000);
      onSellUse(e, p, monsterOf.get(p), "§8» §6Blaze", "transform_blaze", "das Monster §6Blaze", "§cdieses Monster", "12.500", 25000);
      onSellUse(e, p, monsterOf.get(p), "§8» §eRiese", "transform_giant", "das Monster §eRiese", "§cdieses Monster", "15.000", 30000);
    }
  }

  /**
   * Handles one owned entry's detail view: back, sell and use. transform is the display name and
   * title prefix, MySQLName the stored key, transformtext and type are message fragments,
   * sellprice is display text and priceamount the full price, half of which is refunded.
   */
  private static void onSellUse(InventoryClickEvent e, Player p, Inventory backinv, String transform, String MySQLName, String transformtext, String type, String sellprice, int priceamount) {
    if (e.getInventory().getName().equalsIgnoreCase(transform + " §l§8«")) {
      if (e.getCurrentItem() != null && e.getCurrentItem().hasItemMeta()) {
        if (e.getCurrentItem().getItemMeta().hasDisplayName()) {
          // Back reopens backinv, this player's list as recorded in playerOf or monsterOf.
          if (e.getCurrentItem().getItemMeta().getDisplayName().equalsIgnoreCase("§eZurück §8«")) {
            if (MySQLPlayer.isInventoryAnimation(p)) {
              new InventoryAnimation(backinv).setTemplate().setSound(SoundManager.WOOD_CLICK).setDelay(2).setDelayAnimation(true).setGlassAnimation(true, 3).build(p);
            } else {
              new InventoryAnimation(backinv).setTemplate().build(p);
              p.playSound(p.getLocation(), SoundManager.WOOD_CLICK.bukkitSound(), 1, 1);
            }
          }

          // Selling removes the feature, then refunds half the full price by integer division:
          // 12500 / 2 = 6250, which matches the "6.250" text. All prices passed in are even, so
          // nothing is truncated.
          if (e.getCurrentItem().getItemMeta().getDisplayName().equalsIgnoreCase("§8» §cVerkaufen")) {
            MySQLPlayer.removeFeature(p, MySQLName);
            MySQLPlayer.addCoins(p, priceamount / 2);
            p.sendMessage("§8§l▌ §3§lShop §8» §7Du hast " + transformtext + " §7für §6" + sellprice + " §7Coins §cverkauft§7.");
            // The view is closed before the active transform is checked, so the rest runs with no
            // inventory open.
            p.closeInventory();

            //Spieler im transform?
            if (MySQLPlayer.hasTransform(p)) {
              // Only if the sold entry is the active one is it undone: a monster is undisguised, a
              // skin is reset to the player's own name, and the stored key is cleared in both
              // cases.
              if (MySQLPlayer.getTransform(p).equalsIgnoreCase(MySQLName)) {
                if (MySQLPlayer.getTransform(p).contains("zombie") || MySQLPlayer.getTransform(p).contains("creeper") || MySQLPlayer.getTransform(p).contains("enderman")
                        || MySQLPlayer.getTransform(p).contains("spider") || MySQLPlayer.getTransform(p).contains("blaze") || MySQLPlayer.getTransform(p).contains("giant")
                        || MySQLPlayer.getTransform(p).contains("skeleton")) {
                  Main.getMobDisguise().undisguise(p);
                } else {
                  Main.getSkinChanger().setCustomSkin(p, p.getName());
                }
                MySQLPlayer.setActiveTransform(p, null);
              }
            }
            p.playSound(p.getLocation(), SoundManager.BLAZE_HIT.bukkitSound(), 1, 1);
          }

          // Using applies the entry. Which path runs, skin or disguise, depends on which list
          // backinv is.
          if (e.getCurrentItem().getItemMeta().getDisplayName().equalsIgnoreCase("§8» §aBenutzen")) {

            // Both shared list fields are set once anyone has built each list, and then backinv's
            // title decides the path.
            if (player != null && monster != null) {
              // A match means this detail view came from the player list, so the entry is a skin.
              if (backinv.getName().equalsIgnoreCase(player.getName())) {
                if (MySQLPlayer.hasTransform(p)) {
                  // Re-selecting the active key does nothing beyond the "bereits ausgewählt"
                  // message, which uses type ("diesen Skin" or "dieses Monster").
                  if (!MySQLPlayer.getTransform(p).equalsIgnoreCase(MySQLName)) {
                    // A monster disguise is removed first, since a skin and a disguise are not
                    // kept together.
                    if (Main.getMobDisguise().isDisguised(p)) {
                      Main.getMobDisguise().undisguise(p);
                    }
                    // The key is stored before the skin is set, so the stored state already names
                    // the new transform when the skin changer runs.
                    MySQLPlayer.setActiveTransform(p, MySQLName);
                    // The skin is that of the head shown for this transform (getSkinOwner).
                    Main.getSkinChanger().setCustomSkin(p, getSkinOwner(MySQLName));
                    p.sendMessage("§8§l▌ §3§lShop §8» §aDu hast " + transformtext + " §aausgewählt.");
                    p.playSound(p.getLocation(), SoundManager.LEVEL_UP.bukkitSound(), 2, 3);
                    p.closeInventory();
                    // Refreshes the player's client inventory after the skin change and close.
                    p.updateInventory();

                    // Every other online player who is disguised is undisguised now and
                    // re-disguised four ticks later. The type is read from that player's stored
                    // key when the task runs, not when it is scheduled.
                    Bukkit.getOnlinePlayers().forEach(all -> {
                      if (all != p) {
                        if (Main.getMobDisguise().isDisguised(all)) {
                          Main.getMobDisguise().undisguise(all);

                          new BukkitRunnable() {
                            @Override
                            public void run() {
                              // split("_")[1] takes the text between the first and second
                              // underscore, e.g. "transform_zombie" gives "zombie".
                              Main.getMobDisguise().disguise(all, MySQLPlayer.getTransform(all).split("_")[1]);
                            }
                          }.runTaskLater(Main.getInstance(), 4);
                        }
                      }
                    });
                  } else {
                    p.sendMessage("§8§l▌ §3§lShop §8» §cDu hast " + type + " bereits ausgewählt.");
                    p.playSound(p.getLocation(), SoundManager.NOTE_PLING.bukkitSound(), 2, 3);
                  }
                } else {
                  // No active transform: the same skin steps as above, without the re-selection
                  // check.
                  if (Main.getMobDisguise().isDisguised(p)) {
                    Main.getMobDisguise().undisguise(p);
                  }
                  MySQLPlayer.setActiveTransform(p, MySQLName);
                  Main.getSkinChanger().setCustomSkin(p, getSkinOwner(MySQLName));
                  p.sendMessage("§8§l▌ §3§lShop §8» §aDu hast " + transformtext + " §aausgewählt.");
                  p.playSound(p.getLocation(), SoundManager.LEVEL_UP.bukkitSound(), 2, 3);
                  p.closeInventory();
                  p.updateInventory();

                  Bukkit.getOnlinePlayers().forEach(all -> {
                    if (all != p) {
                      if (Main.getMobDisguise().isDisguised(all)) {
                        Main.getMobDisguise().undisguise(all);

                        new BukkitRunnable() {
                          @Override
                          public void run() {
                            Main.getMobDisguise().disguise(all, MySQLPlayer.getTransform(all).split("_")[1]);
                          }
                        }.runTaskLater(Main.getInstance(), 4);
                      }
                    }
                  });
                }
              } else {
                // Monster path: backinv is the monster list.
                if (MySQLPlayer.hasTransform(p)) {
                  if (!MySQLPlayer.getTransform(p).equalsIgnoreCase(MySQLName)) {
                    // The player's own skin is restored first, so a custom skin is not left under
                    // the disguise.
                    Main.getSkinChanger().setCustomSkin(p, p.getName());
                    MySQLPlayer.setActiveTransform(p, MySQLName);
                    // The disguise type is read back from MySQLPlayer, so setActiveTransform must
                    // come first. With "transform_enderman" stored, the disguise is "enderman".
                    Main.getMobDisguise().disguise(p, MySQLPlayer.getTransform(p).split("_")[1]);
                    p.sendMessage("§8§l▌ §3§lShop §8» §aDu hast " + transformtext + " §aausgewählt.");
                    p.playSound(p.getLocation(), SoundManager.LEVEL_UP.bukkitSound(), 2, 3);
                    // Unlike the skin path, this path does not call updateInventory after closing.
                    p.closeInventory();

                    Bukkit.getOnlinePlayers().forEach(all -> {
                      if (all != p) {
                        if (Main.getMobDisguise().isDisguised(all)) {
                          Main.getMobDisguise().undisguise(all);

                          new BukkitRunnable() {
                            @Override
                            public void run() {
                              Main.getMobDisguise().disguise(all, MySQLPlayer.getTransform(all).split("_")[1]);
                            }
                          }.runTaskLater(Main.getInstance(), 4);
                        }
                      }
                    });
                  } else {
                    p.sendMessage("§8§l▌ §3§lShop §8» §cDu hast " + type + " bereits ausgewählt.");
                    p.playSound(p.getLocation(), SoundManager.NOTE_PLING.bukkitSound(), 2, 3);
                  }
                } else {
                  // No active transform: the same monster steps without the re-selection check.
                  Main.getSkinChanger().setCustomSkin(p, p.getName());
                  MySQLPlayer.setActiveTransform(p, MySQLName);
                  Main.getMobDisguise().disguise(p, MySQLPlayer.getTransform(p).split("_")[1]);
                  p.sendMessage("§8§l▌ §3§lShop §8» §aDu hast " + transformtext + " §aausgewählt.");
                  p.playSound(p.getLocation(), SoundManager.LEVEL_UP.bukkitSound(), 2, 3);
                  p.closeInventory();

                  Bukkit.getOnlinePlayers().forEach(all -> {
                    if (all != p) {
                      if (Main.getMobDisguise().isDisguised(all)) {
                        Main.getMobDisguise().undisguise(all);

                        new BukkitRunnable() {
                          @Override
                          public void run() {
                            Main.getMobDisguise().disguise(all, MySQLPlayer.getTransform(all).split("_")[1]);
                          }
                        }.runTaskLater(Main.getInstance(), 4);
                      }
                    }
                  });
                }
              }
            } else {
              // This class only ever assigns a freshly built inventory to player. If it is still
              // null, no player list has been built, so this detail view came from the monster
              // list and the monster path applies.
              if (player == null) {
                if (MySQLPlayer.hasTransform(p)) {
                  if (!MySQLPlayer.getTransform(p).equalsIgnoreCase(MySQLName)) {
                    Main.getSkinChanger().setCustomSkin(p, p.getName());
                    MySQLPlayer.setActiveTransform(p, MySQLName);
                    Main.getMobDisguise().disguise(p, MySQLPlayer.getTransform(p).split("_")[1]);
                    p.sendMessage("§8§l▌ §3§lShop §8» §aDu hast " + transformtext + " §aausgewählt.");
                    p.playSound(p.getLocation(), SoundManager.LEVEL_UP.bukkitSound(), 2, 3);
                    p.closeInventory();

                    Bukkit.getOnlinePlayers().forEach(all -> {
                      if (all != p) {
                        if (Main.getMobDisguise().isDisguised(all)) {
                          Main.getMobDisguise().undisguise(all);

                          new BukkitRunnable() {
                            @Override
                            public void run() {
                              Main.getMobDisguise().disguise(all, MySQLPlayer.getTransform(all).split("_")[1]);
                            }
                          }.runTaskLater(Main.getInstance(), 4);
                        }
                      }
                    });
                  } else {
                    p.sendMessage("§8§l▌ §3§lShop §8» §cDu hast " + type + " bereits ausgewählt.");
                    p.playSound(p.getLocation(), SoundManager.NOTE_PLING.bukkitSound(), 2, 3);
                  }
                } else {
                  Main.getSkinChanger().setCustomSkin(p, p.getName());
                  MySQLPlayer.setActiveTransform(p, MySQLName);
                  Main.getMobDisguise().disguise(p, MySQLPlayer.getTransform(p).split("_")[1]);
                  p.sendMessage("§8§l▌ §3§lShop §8» §aDu hast " + transformtext + " §aausgewählt.");
                  p.playSound(p.getLocation(), SoundManager.LEVEL_UP.bukkitSound(), 2, 3);
                  p.closeInventory();

                  Bukkit.getOnlinePlayers().forEach(all -> {
                    if (all != p) {
                      if (Main.getMobDisguise().isDisguised(all)) {
                        Main.getMobDisguise().undisguise(all);

                        new BukkitRunnable() {
                          @Override
                          public void run() {
                            Main.getMobDisguise().disguise(all, MySQLPlayer.getTransform(all).split("_")[1]);
                          }
                        }.runTaskLater(Main.getInstance(), 4);
                      }
                    }
                  });
                }
              }
              // Likewise, a null monster means the view came from the player list, so the skin
              // path applies. Reaching any detail view needs one list to have been built, so at
              // most one of these two blocks runs.
              if (monster == null) {
                if (MySQLPlayer.hasTransform(p)) {
                  if (!MySQLPlayer.getTransform(p).equalsIgnoreCase(MySQLName)) {
                    if (Main.getMobDisguise().isDisguised(p)) {
                      Main.getMobDisguise().undisguise(p);
                    }
                    MySQLPlayer.setActiveTransform(p, MySQLName);
                    Main.getSkinChanger().setCustomSkin(p, getSkinOwner(MySQLName));
                    p.sendMessage("§8§l▌ §3§lShop §8» §aDu hast " + transformtext + " §aausgewählt.");
                    p.playSound(p.getLocation(), SoundManager.LEVEL_UP.bukkitSound(), 2, 3);
                    p.closeInventory();
                    p.updateInventory();

                    Bukkit.getOnlinePlayers().forEach(all -> {
                      if (all != p) {
                        if (Main.getMobDisguise().isDisguised(all)) {
                          Main.getMobDisguise().undisguise(all);

                          new BukkitRunnable() {
                            @Override
                            public void run() {
                              Main.getMobDisguise().disguise(all, MySQLPlayer.getTransform(all).split("_")[1]);
                            }
                          }.runTaskLater(Main.getInstance(), 4);
                        }
                      }
                    });
                  } else {
                    p.sendMessage("§8§l▌ §3§lShop §8» §cDu hast " + type + " bereits ausgewählt.");
                    p.playSound(p.getLocation(), SoundManager.NOTE_PLING.bukkitSound(), 2, 3);
                  }
                } else {
                  if (Main.getMobDisguise().isDisguised(p)) {
                    Main.getMobDisguise().undisguise(p);
                  }
                  MySQLPlayer.setActiveTransform(p, MySQLName);
                  Main.getSkinChanger().setCustomSkin(p, getSkinOwner(MySQLName));
                  p.sendMessage("§8§l▌ §3§lShop §8» §aDu hast " + transformtext + " §aausgewählt.");
                  p.playSound(p.getLocation(), SoundManager.LEVEL_UP.bukkitSound(), 2, 3);
                  p.closeInventory();
                  p.updateInventory();

                  Bukkit.getOnlinePlayers().forEach(all -> {
                    if (all != p) {
                      if (Main.getMobDisguise().isDisguised(all)) {
                        Main.getMobDisguise().undisguise(all);

                        new BukkitRunnable() {
                          @Override
                          public void run() {
                            Main.getMobDisguise().disguise(all, MySQLPlayer.getTransform(all).split("_")[1]);
                          }
                        }.runTaskLater(Main.getInstance(), 4);
                      }
                    }
                  });
                }
              }
            }
          }
        }
      }
    }
  }

  /**
   * Called once per possible entry. It acts only when slot 4 of the open confirmation view carries
   * this entry's name, and both confirmation builders always fill slot 4. A balance equal to the
   * price is enough, e.g. 9000 coins buy a 9000 entry and leave 0, while 8999 coins are refused.
   */
  private static void buy(InventoryClickEvent e, Player p, String MySQLName, String transform, int price, String textname) {
    if (e.getInventory().getItem(4).getItemMeta().getDisplayName().equalsIgnoreCase(transform)) {
      if (MySQLPlayer.getCoins(p) >= price) {
        // The feature is granted before the coins are taken, and the view is closed on success
        // only.
        MySQLPlayer.addFeature(p, MySQLName);
        MySQLPlayer.removeCoins(p, price);
        p.sendMessage("§8§l▌ §3§lShop §8» §aDu hast " + textname + " §agekauft.");
        p.playSound(p.getLocation(), SoundManager.LEVEL_UP.bukkitSound(), 1, 1);
        p.closeInventory();
      } else {
        p.sendMessage("§8§l▌ §3§lShop §8» §cDu hast nicht genügend Coins!");
        p.playSound(p.getLocation(), SoundManager.NOTE_PLING.bukkitSound(), 1, 1);
      }
    }
  }

  /**
   * The caller has already checked that the clicked item has a display name, which is read here
   * without its own check. An owned monster opens the detail view handled by onSellUse, anything
   * else opens the monster buy confirmation.
   */
  private static void MonsterBuyInventory(InventoryClickEvent e, Player p, String MySQLName, String monster, String price, String sellprice, Material material) {
    if (e.getCurrentItem().getItemMeta().getDisplayName().equalsIgnoreCase(monster)) {
      if (MySQLPlayer.hasFeature(p, MySQLName)) {
        // This title must stay in the form name + " §l§8«" that onSellUse matches.
        Inventory inv = Bukkit.getServer().createInventory(null, 18, monster + " \u00A7l§8«");
        // Material.STONE means the creeper, whose icon is numeric item 289, as in the monster
        // list.
        if (!material.equals(Material.STONE)) {
          inv.setItem(4, new ItemBuilder(material).setDisplayName(monster).addRandomEnchantwithItemFlag().buildItem());
        } else {
          inv.setItem(4, new ItemBuilder(new ItemStack(289, 1)).setDisplayName(monster).addRandomEnchantwithItemFlag().buildItem());
        }
        // Slot 9 uses and slot 17 sells. The sell lore shows the half-price text, while the refund
        // itself is computed in onSellUse.
        inv.setItem(9, new ItemBuilder(Material.EMERALD_BLOCK).setDisplayName("§8» §aBenutzen").addRandomEnchantwithItemFlag().buildItem());
        inv.setItem(17, new ItemBuilder(Material.REDSTONE_BLOCK).setDisplayName("§8» §cVerkaufen").addLore("§8", "§8➥ §7Verkaufspreis: §6" + sellprice + " §7Coins", null, null).addRandomEnchantwithItemFlag().buildItem());
        // The back button goes to slot 0 when animating and to slot 13 otherwise.
        if (MySQLPlayer.isInventoryAnimation(p)) {
          inv.setItem(0, new ItemBuilder(new ItemStack(Material.SKULL_ITEM, 1, (byte) 3)).setDisplayName("§eZurück §8«").setAmount(1).addRandomEnchantwithItemFlag().setSkullOwner("MHF_ArrowLeft").buildSkull());
          new InventoryAnimation(inv).setTemplate().setSound(SoundManager.WOOD_CLICK).setDelay(2).setDelayAnimation(true).setGlassAnimation(true, 3).build(p);
        } else {
          inv.setItem(13, new ItemBuilder(new ItemStack(Material.SKULL_ITEM, 1, (byte) 3)).setDisplayName("§eZurück §8«").setAmount(1).addRandomEnchantwithItemFlag().setSkullOwner("MHF_ArrowLeft").buildSkull());
          new InventoryAnimation(inv).setTemplate().build(p);
          p.playSound(p.getLocation(), SoundManager.WOOD_CLICK.bukkitSound(), 1, 1);
        }
      } else {
        // The title must match the monster confirmation check in buildTransformInv exactly, and it
        // differs from the player confirmation title only in the placement of "§l".
        Inventory inv = Bukkit.getServer().createInventory(null, 18, "§8» §7Kaufen? §8§l«");
        if (!material.equals(Material.STONE)) {
          // Slot 4 carries the monster's display name, which buy compares against to know which
          // monster is being bought.
          inv.setItem(4, new ItemBuilder(material).setDisplayName(monster).addLore("§8", "§8➥ §7Preis: " + "§a" + price + " §7Coins", null, null).addRandomEnchantwithItemFlag().buildItem());
        } else {
          inv.setItem(4, new ItemBuilder(new ItemStack(289, 1)).setDisplayName(monster).addLore("§8", "§8➥ §7Preis: " + "§a" + price + " §7Coins", null, null).addRandomEnchantwithItemFlag().buildItem());
        }
        // Kaufen in slot 9 and Abbrechen in slot 17 are handled by the monster confirmation block.
        inv.setItem(9, new ItemBuilder(Material.EMERALD_BLOCK).setDisplayName("§8» §aKaufen").addRandomEnchantwithItemFlag().buildItem());
        inv.setItem(17, new ItemBuilder(Material.REDSTONE_BLOCK).setDisplayName("§8» §cAbbrechen").addRandomEnchantwithItemFlag().buildItem());
        if (MySQLPlayer.isInventoryAnimation(p)) {
          new InventoryAnimation(inv).setTemplate().setSound(SoundManager.WOOD_CLICK).setDelay(2).setDelayAnimation(true).setGlassAnimation(true, 3).build(p);
        } else {
          new InventoryAnimation(inv).setTemplate().build(p);
          p.playSound(p.getLocation(), SoundManager.WOOD_CLICK.bukkitSound(), 1, 1);
        }
      }
    }
  }

  /**
   * Player-skin counterpart of MonsterBuyInventory, with a skull icon owned by skullowner. It
   * relies on the same caller guards for the clicked item's display name.
   */
  private static void PlayerBuyInventory(InventoryClickEvent e, Player p, String MySQLName, String player, String price, String sellprice, String skullowner) {
    if (e.getCurrentItem().getItemMeta().getDisplayName().equalsIgnoreCase(player)) {
      if (MySQLPlayer.hasFeature(p, MySQLName)) {
        // Detail view for an owned skin. The title prefix is the entry's display name, which
        // onSellUse matches.
        Inventory inv = Bukkit.getServer().createInventory(null, 18, player + " \u00A7l§8«");
        // Slot 4 shows the entry's skull, the same owner as in the player list.
        inv.setItem(4, new ItemBuilder(new ItemStack(Material.SKULL_ITEM, 1, (byte) 3)).setDisplayName(player).addRandomEnchantwithItemFlag().setSkullOwner(skullowner).buildSkull());
        inv.setItem(9, new ItemBuilder(Material.EMERALD_BLOCK).setDisplayName("§8» §aBenutzen").addRandomEnchantwithItemFlag().buildItem());
        inv.setItem(17, new ItemBuilder(Material.REDSTONE_BLOCK).setDisplayName("§8» §cVerkaufen").addLore("§8", "§8➥ §7Verkaufspreis: §6" + sellprice + " §7Coins", null, null).addRandomEnchantwithItemFlag().buildItem());
        // The back button goes to slot 0 when animating and to slot 13 otherwise, as in the
        // monster detail view.
        if (MySQLPlayer.isInventoryAnimation(p)) {
          inv.setItem(0, new ItemBuilder(new ItemStack(Material.SKULL_ITEM, 1, (byte) 3)).setDisplayName("§eZurück §8«").setAmount(1).addRandomEnchantwithItemFlag().setSkullOwner("MHF_ArrowLeft").buildSkull());
          new InventoryAnimation(inv).setTemplate().setSound(SoundManager.WOOD_CLICK).setDelay(2).setDelayAnimation(true).setGlassAnimation(true, 3).build(p);
        } else {
          inv.setItem(13, new ItemBuilder(new ItemStack(Material.SKULL_ITEM, 1, (byte) 3)).setDisplayName("§eZurück §8«").setAmount(1).addRandomEnchantwithItemFlag().setSkullOwner("MHF_ArrowLeft").buildSkull());
          new InventoryAnimation(inv).setTemplate().build(p);
          p.playSound(p.getLocation(), SoundManager.WOOD_CLICK.bukkitSound(), 1, 1);
        }
      } else {
        // Must match the player confirmation check in buildTransformInv: "§l" follows the first
        // "§8", unlike in the monster confirmation title.
        Inventory inv = Bukkit.getServer().createInventory(null, 18, "§8§l» §7Kaufen? §8«");
        // Slot 4's display name is what buy uses to decide which skin is being bought, and the
        // lore shows the price text.
        inv.setItem(4, new ItemBuilder(new ItemStack(Material.SKULL_ITEM, 1, (byte) 3)).setDisplayName(player).addLore("§8", "§8➥ §7Preis: " + "§a" + price + " §7Coins",
                null, null).addRandomEnchantwithItemFlag().setSkullOwner(skullowner).buildSkull());
        // Kaufen and Abbrechen occupy the same slots as in the monster confirmation, and the title
        // alone decides which block handles them.
        inv.setItem(9, new ItemBuilder(Material.EMERALD_BLOCK).setDisplayName("§8» §aKaufen").addRandomEnchantwithItemFlag().buildItem());
        inv.setItem(17, new ItemBuilder(Material.REDSTONE_BLOCK).setDisplayName("§8» §cAbbrechen").addRandomEnchantwithItemFlag().buildItem());
        if (MySQLPlayer.isInventoryAnimation(p)) {
          new InventoryAnimation(inv).setTemplate().setSound(SoundManager.WOOD_CLICK).setDelay(2).setDelayAnimation(true).setGlassAnimation(true, 3).build(p);
        } else {
          new InventoryAnimation(inv).setTemplate().build(p);
          p.playSound(p.getLocation(), SoundManager.WOOD_CLICK.bukkitSound(), 1, 1);
        }
      }
    }
  }

}
