/*
 * Spawns, protects and controls lobby pets. The constructor builds one nine-slot menu with rename,
 * ride and remove buttons. Right-clicking one's own pet in a lobby outside build mode opens the
 * menu, and clicks in any inventory with its title are cancelled and dispatched by display name.
 * Pets are created on join and on entering a lobby, removed on quit and on leaving, and damage to
 * them is cancelled. Renaming shares static state between the click, timer and chat handlers.
 */
package taldatra.files.listeners;

import java.util.ArrayList;
import java.util.HashMap;

import taldatra.files.Main;
import taldatra.files.commands.BuildCommand;
import taldatra.files.utils.animations.InventoryAnimation;
import taldatra.files.utils.manager.ItemBuilder;
import taldatra.files.utils.manager.LobbyManager;
import taldatra.files.utils.manager.PetManager;
import taldatra.files.utils.manager.SoundManager;
import taldatra.files.utils.manager_classes.Pet;
import taldatra.files.utils.mysql.MySQLPlayer;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.entity.Villager;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerChangedWorldEvent;
import org.bukkit.event.player.PlayerInteractAtEntityEvent;
import org.bukkit.event.player.PlayerInteractEntityEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.scheduler.BukkitRunnable;

public class PetListener implements Listener {

    private Main main;

    public PetListener(Main plugin) {
        this.main = plugin;
        Bukkit.getPluginManager().registerEvents(this, plugin);


        // The menu is made once and shared, and onPetInv recognises it by this title alone,
        // ignoring case.
        PetInv = Bukkit.getServer().createInventory(null, 9, "§8» §3§lHaustier §8«");

        // Buttons sit in slots 3, 5 and 8. Each gets an enchantment hidden by HIDE_ENCHANTS, which
        // leaves the glint on the item without the enchantment line.
        PetInv.setItem(3, new ItemBuilder(Material.NAME_TAG)
                .setAmount(1).setDisplayName("§8» §e§lNamen §7ändern")
                .addEnchantment(Enchantment.KNOCKBACK, 10)
                .addItemFlag(ItemFlag.HIDE_ENCHANTS)
                .addItemFlag(ItemFlag.HIDE_ATTRIBUTES)
                .buildItem());

        PetInv.setItem(5, new ItemBuilder(Material.SADDLE)
                .setAmount(1).setDisplayName("§8» §6§lReiten")
                .addEnchantment(Enchantment.KNOCKBACK, 10)
                .addItemFlag(ItemFlag.HIDE_ENCHANTS)
                .addItemFlag(ItemFlag.HIDE_ATTRIBUTES)
                .buildItem());

        PetInv.setItem(8, new ItemBuilder(Material.BARRIER)
                .setAmount(1).setDisplayName("§8» §c§lEntfernen")
                .addEnchantment(Enchantment.KNOCKBACK, 10)
                .addItemFlag(ItemFlag.HIDE_ENCHANTS)
                .addItemFlag(ItemFlag.HIDE_ATTRIBUTES)
                .buildItem());

    }

    /**
     * Seconds left for renaming, per player; startScheduler sets it to 60 and that player's timer
     * counts it down.
     */
    private static HashMap<Player, Integer> secondsLeft = new HashMap<>();
    /**
     * Players whose next chat message renames their pet. The click handler checks contains before
     * adding, and the getter hands out this list itself rather than a copy.
     */
    private static ArrayList<Player> changePetName = new ArrayList<>();

    public static ArrayList<Player> getChangePetName() {
        return changePetName;
    }

    /**
     * One repeating rename timer per player, kept so a new timer can cancel the old one and so the
     * task can cancel itself.
     */
    private static HashMap<Player, BukkitRunnable> scheduler = new HashMap<>();
    private Inventory PetInv;

    /**
     * Damage to any entity owned by a registered pet is cancelled, whoever the owner is, and the
     * loop stops at the first match.
     */
    @EventHandler
    public void onDamgeEvent(EntityDamageEvent e) {
        Entity entity = e.getEntity();

        for (Pet pet : PetManager.getPets()) {
            if (pet.getEntity().equals(entity)) {
                e.setCancelled(true);
                break;
            }
        }
    }

    @EventHandler
    public void onQuit(PlayerQuitEvent e) {
        Player p = e.getPlayer();
        // A NoClassDefFoundError from the pet calls is caught and ignored, so the rename list
        // below is still cleaned.
        try {
            if (PetManager.hasPet(p)) {
                Pet pet = PetManager.getPet(p);
                PetManager.removePet(pet);
            }
        } catch (NoClassDefFoundError ex) {

        }
        // Once the player is out of the list, their timer's next run takes its else branch, then
        // cancels and forgets itself.
        if (changePetName.contains(p)) {
            changePetName.remove(p);
        }
    }

    @EventHandler
    public void onJoin(PlayerJoinEvent e) {
        Player p = e.getPlayer();

        // Only in a lobby, as pets live there only: one spawned elsewhere stayed behind when the
        // lobby was entered (onWorldChange spawns a new one) and its follow task failed for good.
        // A join teleport into the lobby has already spawned the pet through onWorldChange.
        if (MySQLPlayer.hasPet(p) && LobbyManager.isInLobby(p) && !PetManager.hasPet(p)) {
            // The second underscore-separated part of the stored pet id, upper-cased, names the
            // entity type, so "pet_sheep" gives SHEEP. An id without an underscore, or with no
            // matching EntityType, makes this throw.
            PetManager.createPet(p, EntityType.valueOf(MySQLPlayer.getPet(p).split("_")[1].toUpperCase()));
        }
    }

    @EventHandler
    public void onWorldChange(PlayerChangedWorldEvent e) {
        Player p = e.getPlayer();

        // Only players with a pet in the database are handled. Leaving for a non-lobby world
        // removes the pet. Arriving in a lobby first removes the old pet when the previous world
        // was also a lobby, then spawns a new one.
        if (MySQLPlayer.hasPet(p)) {
            if (!LobbyManager.isInLobby(p)) {
                PetManager.removePet(PetManager.getPet(p));
            } else {
                if ((new LobbyManager(e.getFrom().getName()).exists())) {
                    PetManager.removePet(PetManager.getPet(p));
                }
                PetManager.createPet(p, EntityType.valueOf(MySQLPlayer.getPet(p).split("_")[1].toUpperCase()));
            }
        }
    }

    /**
     * A right-click on one's own villager pet is cancelled so the click does not reach the
     * villager, such as its trading screen.
     */
    @EventHandler
    public void onPetInteract(PlayerInteractEntityEvent e) {
        Player p = e.getPlayer();

        if (LobbyManager.isInLobby(p)) {
            if(!BuildCommand.isInBuildMode(p)) {
                Entity entity = e.getRightClicked();

                if (PetManager.hasPet(p)) {
                    Pet pet = PetManager.getPet(p);
                    if (pet.getEntity().equals(entity)) {
                        if (entity instanceof Villager) {
                            e.setCancelled(true);
                        }
                    }
                }
            }
        }
    }

    /**
     * Same name but a different event. Besides the villager cancel, this handler is the one that
     * opens the pet menu.
     */
    @EventHandler
    public void onPetInteract(PlayerInteractAtEntityEvent e) {
        Player p = e.getPlayer();

        if (LobbyManager.isInLobby(p)) {
            if(!BuildCommand.isInBuildMode(p)) {
                Entity entity = e.getRightClicked();

                if (PetManager.hasPet(p)) {
                    Pet pet = PetManager.getPet(p);
                    if (pet.getEntity().equals(entity)) {
                        if (entity instanceof Villager) {
                            e.setCancelled(true);
                        }

                        // The player's animation setting chooses between two openings. One is
                        // animated with a delay of 2 and the wood click handed to the animation.
                        // The other is plain, followed by one click sound here.
                        if (MySQLPlayer.isInventoryAnimation(p)) {
                            new InventoryAnimation(PetInv)
                                    .setDelayAnimation(true)
                                    .setDelay(2)
                                    .setTemplate()
                                    .setSound(SoundManager.WOOD_CLICK)
                                    .build(p);

                        } else {
                            new InventoryAnimation(PetInv)
                                    .setTemplate()
                                    .build(p);

                            p.playSound(p.getLocation(), SoundManager.WOOD_CLICK.bukkitSound(), 1, 1);
                        }
                    }
                }

            }
        }
    }

    @EventHandler
    public void onPetInv(InventoryClickEvent e) {
        if (e.getWhoClicked() instanceof Player) {
            Player p = (Player) e.getWhoClicked();

            if (e.getInventory().getName().equalsIgnoreCase(PetInv.getName())) {
                // Cancelling keeps items from being taken out of or put into the menu.
                e.setCancelled(true);

                // Clicks on empty slots, or on items without meta or display name, fall through,
                // and only the three button names act.
                if (e.getCurrentItem() != null) {
                    if (e.getCurrentItem().getItemMeta() != null) {
                        if (e.getCurrentItem().getItemMeta().getDisplayName() != null) {

                            if (e.getCurrentItem().getItemMeta().getDisplayName().equalsIgnoreCase("§8» §c§lEntfernen")) {
                                PetManager.removePet(PetManager.getPet(p));
                                MySQLPlayer.setActivePet(p, null);
                                p.closeInventory();
                                p.playSound(p.getLocation(), SoundManager.BLAZE_HIT.bukkitSound(), 1, 1);
                                p.sendMessage("§3§lPets §8§l× §7Du hast dein Haustier §centfernt§7.");
                            }

                            if (e.getCurrentItem().getItemMeta().getDisplayName().equalsIgnoreCase("§8» §e§lNamen §7ändern")) {
                                p.playSound(p.getLocation(), SoundManager.CLICK.bukkitSound(), 1, 1);
                                p.sendMessage("§3§lPets §8§l× §7Bitte gib im Chat innerhalb von §c1min §7den neuen §eNamen §7ein.");
                                // A player already waiting is not added twice, but the countdown
                                // below still restarts at 60.
                                if (!changePetName.contains(p)) {
                                    changePetName.add(p);
                                }
                                startScheduler(p);
                                p.closeInventory();
                            }

                            if (e.getCurrentItem().getItemMeta().getDisplayName().equalsIgnoreCase("§8» §6§lReiten")) {
                                p.playSound(p.getLocation(), SoundManager.HORSE_SADDLE.bukkitSound(), 1, 1);
                                Pet pet = PetManager.getPet(p);
                                pet.setPassenger(p);
                                p.closeInventory();
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Any earlier timer for the player is cancelled first, so at most one counts down at a time.
     * The task first runs after 20 ticks and then every 20, which is one second each at 20 ticks
     * per second. Starting from 60, the 60th run reaches 0 and ends rename mode with a timeout
     * message.
     */
    private static void startScheduler(Player p) {
        if (scheduler.containsKey(p)) {
            scheduler.get(p).cancel();
            scheduler.remove(p);
        }
        // The countdown starts again at 60 for this player.
        secondsLeft.put(p, 60);

        scheduler.put(p, new BukkitRunnable() {

            @Override
            public void run() {
                // A player who has left the list, by renaming or quitting, has nothing left to
                // wait for, so the timer stops and clears its entries.
                if (changePetName.contains(p)) {
                    secondsLeft.put(p, secondsLeft.get(p) - 1);
                    if (secondsLeft.get(p) == 0) {
                        // The task cancels itself through the map entry that holds it, then
                        // removes the player from all three collections.
                        scheduler.get(p).cancel();
                        scheduler.remove(p);
                        secondsLeft.remove(p);
                        changePetName.remove(p);
                        p.sendMessage("§3§lPets §8§l× §cZeit ist abgelaufen!");
                        p.playSound(p.getLocation(), SoundManager.BLAZE_DEATH.bukkitSound(), 1, 1);
                    }
                } else {
                    scheduler.get(p).cancel();
                    scheduler.remove(p);
                    secondsLeft.remove(p);
                }
            }
        });

        scheduler.get(p).runTaskTimer(Main.getInstance(), 20, 20);

    }

    @EventHandler
    public void onChangePetNameChat(AsyncPlayerChatEvent e) {
        Player p = e.getPlayer();

        if (changePetName.contains(p)) {
            // The message is held back from chat because it is the new name.
            e.setCancelled(true);
            String msg = e.getMessage();
            String leer = " ";
            // & becomes the § colour sign and underscores become spaces, so "&aMax_Power" turns
            // into "§aMax Power".
            msg = msg.replace("&", "§").replace("_", leer);

            if (PetManager.hasPet(p)) {
                Pet pet = PetManager.getPet(p);
                // Renaming to the current name is refused, and the player stays in rename mode to
                // try again before time runs out.
                if (!pet.getPetName().equals(msg)) {
                    pet.setName(msg);
                    MySQLPlayer.setActivePetName(p, msg);
                    p.sendMessage("§3§lPets §8§l× §7Haustier zu §8'§f" + msg + "§8' §7umbenannt.");
                    p.playSound(p.getLocation(), SoundManager.LEVEL_UP.bukkitSound(), 1, 1);
                    // The player leaves rename mode six ticks later, about 0.3 s at 20 ticks per
                    // second. The timer then finds them gone on its next run and stops.
                    new BukkitRunnable() {

                        @Override
                        public void run() {
                            changePetName.remove(p);
                        }
                    }.runTaskLater(main, 6);
                } else {
                    e.setCancelled(true);
                    p.sendMessage("§3§lPets §8§l× §7Dein Haustier heißt bereits §8'§f" + msg + "§8'§7.");
                    p.playSound(p.getLocation(), SoundManager.NOTE_PLING.bukkitSound(), 1, 1);
                }
            } else {
                // Without a pet the player stays in the list until the timer runs out.
                p.sendMessage("§3§lPets §8§l× §cEs ist ein Fehler aufgetreten,du besitzt kein Haustier.");
            }
        }
    }
}
