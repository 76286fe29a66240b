/*
 * Shows a player a copy of a source inventory and fills it in one of three ways: all items at
 * once, one item at a time, or with coloured glass panes that move along its border. A caller
 * builds an instance from the source inventory, chains the setters and template calls, and then
 * calls build. build opens the copy and starts Bukkit scheduler tasks, which keep writing into it
 * until they finish or until the player's open view title stops matching the source name. The
 * one-by-one reveal is kept in a static map keyed by player, so the listener instance made with
 * the plugin constructor can cancel reveals started by any other instance. The glass tasks keep
 * their slot counters, colour and task id in instance fields, so two builds on one instance share
 * that state.
 */
package taldatra.files.utils.animations;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;

import taldatra.files.Main;
import taldatra.files.utils.manager.ItemBuilder;
import taldatra.files.utils.manager.SoundManager;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.event.player.PlayerChangedWorldEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemStack;
import org.bukkit.scheduler.BukkitRunnable;

/**
 * The scheduled tasks below reach these fields through the enclosing instance and read some of
 * them on every run, such as sound and color. Changing those fields after build therefore changes
 * an animation that is already running. delay and type are read only when build schedules.
 */
public class InventoryAnimation implements Listener {

    private Main main;

    /**
     * This constructor only registers the instance as a listener. inventory, p and newInventory
     * stay null here.
     */
    public InventoryAnimation(Main plugin) {
        this.main = plugin;
        // registerEvents hooks up the three @EventHandler methods at the end. runnable is static,
        // so this one registered instance also handles reveals started by instances that were
        // never registered.
        Bukkit.getPluginManager().registerEvents(this, plugin);
    }

    /**
     * Set by build. The listener methods act on the player in the event, not on this player.
     */
    Player p;

    /**
     * When true, build skips the immediate copy. With glassAnimation alone, no source item is ever
     * copied, and only the panes and any template show.
     */
    boolean glassAnimation;
    /**
     * When true, build reveals the source items one per delay period instead of copying them all
     * at once.
     */
    boolean delayAnimation;

    /**
     * Null means the reveal plays no sound. The reveal task reads it on each step, so setSound
     * after build affects a reveal that is already running.
     */
    SoundManager sound;

    Inventory inventory;

    /**
     * newInventory is this instance's copy. The template methods and this instance's tasks use it,
     * so animations running at once for other players do not touch it.
     */
    public Inventory newInventory;

    /**
     * Copies only the shape and title of the source, not its contents; build copies the items
     * later. inventory is kept so build can read its items and so the glass tasks can compare
     * titles against its name.
     */
    public InventoryAnimation(Inventory inventory) {

        this.inventory = inventory;

        // createInventory with a size gives a chest-style inventory of that size, which keeps the
        // source's row count. Any other type gets the size Bukkit uses for that type.
        if (inventory.getType() == InventoryType.CHEST) {
            newInventory = Bukkit.getServer().createInventory(null, inventory.getSize(), inventory.getName());
        } else {
            newInventory = Bukkit.getServer().createInventory(null, inventory.getType(), inventory.getName());
        }

        // The minus pointer starts at the slot count so that the first decrement in a glass tick
        // lands on the last slot, for example 27 to 26. These four branches just copy the size.
        // Any other size leaves the field at its initial 45.
        if (inventory.getSize() == 45) {
            animationitemminus = 45;
        } else if (inventory.getSize() == 27) {
            animationitemminus = 27;
        } else if (inventory.getSize() == 36) {
            animationitemminus = 36;
        } else if (inventory.getSize() == 54) {
            animationitemminus = 54;
        }

        // Both flags start off, which makes build copy everything at once unless a setter turns
        // one on.
        glassAnimation = false;
        delayAnimation = false;
    }

    /**
     * Ticks before the first reveal step and between steps. It is passed to the scheduler once in
     * build, so setDelay after build does not change a running reveal.
     */
    int delay = 3;

    /**
     * type picks the glass pattern. 1 moves two pointers together, 2 moves one pointer around and
     * then the other, and 3 cycles through slots 16 down to 10. With glassAnimation true and any
     * other type value, build starts no glass task.
     */
    public InventoryAnimation setGlassAnimation(boolean glassAnimation, int type) {
        this.type = type;
        this.glassAnimation = glassAnimation;
        return this;
    }

    public InventoryAnimation setDelayAnimation(boolean delayAnimation) {
        this.delayAnimation = delayAnimation;
        return this;
    }

    public InventoryAnimation setDelay(int delay) {
        this.delay = delay;
        return this;
    }

    public InventoryAnimation setSound(SoundManager sound) {
        this.sound = sound;
        return this;
    }

    /**
     * Acts on this instance's copy. Call it after construction and before build so the background
     * is in place when the inventory opens.
     */
    public InventoryAnimation setTemplate2() {
        setTemplate2(newInventory);
        return this;
    }

    /**
     * Fills this instance's copy, so call it before build like setTemplate2. build's immediate
     * copy and reveal both skip null slots and stained glass panes in the source, so the template
     * stays visible wherever the source has no other item.
     */
    public InventoryAnimation setTemplate() {
        setTemplate(newInventory);
        return this;
    }

    //animation setup

    int type = 1;

    /**
     * Starts at -1 so that the first increment lands on slot 0. build resets neither pointer, so a
     * second build on the same instance picks up where the last one stopped. On a reset tick the
     * pointers hold -1 and the slot count, and additemallinv skips both.
     */
    int animationitemplus = -1;
    int animationitemminus = 45;
    /**
     * The damage value given to panes in types 1 and 2. It starts in 0..13 from nextInt(14), and
     * each colour step keeps it in 0..13.
     */
    int color;
    /**
     * One generator for every colour pick on this instance.
     */
    Random r = new Random();
    /**
     * Zero until runTaskTimer returns. It stays 0 if scheduling throws inside the try blocks.
     */
    int taskId = 0;
    /**
     * Type 3's own colour, kept apart from color so the type 3 task never changes the colour used
     * by types 1 and 2.
     */
    int color2;

    /**
     * Starts at 17 so that the first decrement writes slot 16. build does not reset it either.
     */
    int smallinvanimation = 17;

    /**
     * Opens the copy first and fills it afterwards, so in the animated modes the player watches it
     * fill in. delayAnimation and glassAnimation may both be true. The reveal and glass tasks then
     * run side by side, and a pane write replaces any item already in that slot. Returns this for
     * chaining.
     */
    public InventoryAnimation build(Player p) {
        this.p = p;
        p.openInventory(newInventory);
        if (!delayAnimation && !glassAnimation) {
            // Goes over every source slot. Null slots and stained glass panes are skipped, so
            // those slots keep whatever the copy already holds, such as template panes. The
            // ItemStack copy constructor gives each slot its own stack rather than the source's
            // object.
            for (int i = 0; i < inventory.getContents().length; i++) {
                ItemStack itemStack = inventory.getItem(i);
                if (itemStack == null || itemStack.getType() == Material.STAINED_GLASS_PANE) {
                    continue;
                }
                newInventory.setItem(i, new ItemStack(itemStack));
            }
            // Sends the player's view again after the writes, because the inventory was opened
            // before it was filled.
            p.updateInventory();
        }
        if (delayAnimation) {
            // These lists belong to this instance. They are cleared before refilling, so items from
            // an earlier build are not shown again.
            itemCollection.clear();
            slotCollection.clear();
            // Collects with the same filter as the immediate copy, in rising slot order, so the
            // reveal goes from low slots to high. For example, items at slots 3, 10 and 12 give
            // two lists that pair slot 3 with the first item, 10 with the second and 12 with the
            // third.
            for (int i = 0; i < inventory.getContents().length; i++) {
                ItemStack itemStack = inventory.getItem(i);
                if (itemStack == null || itemStack.getType() == Material.STAINED_GLASS_PANE) {
                    continue;
                }
                itemCollection.add(itemStack);
                slotCollection.add(i);
            }
            // The map is static, so any reveal for this player is cancelled first, even one
            // started by another instance. The new task then replaces it, and at most one reveal
            // per player writes at a time.
            if (runnable.containsKey(p)) {
                runnable.get(p).cancel();
                runnable.remove(p);
            }
            // Slot i of slotCollection belongs to item i of itemCollection, so the two lists must
            // always be filled and cleared together. Each instance has its own lists, so builds
            // running at once do not share them.
            runnable.put(p, new BukkitRunnable() {
                // Index of the next item to place. It also counts how many items are already
                // shown.
                int amount = 0;

                @Override
                public void run() {
                    // Once every item is placed, the next run cancels the task and empties the
                    // lists. For example, with 3 items and delay 3 the items appear at ticks 3, 6
                    // and 9, and the run at tick 12 ends the task. With no items, the first run
                    // ends it at once.
                    if (amount != itemCollection.size()) {
                        ItemStack itemStack = itemCollection.get(amount);
                        int slot = slotCollection.get(amount);
                        // Unlike the glass tasks there is no title check, so the reveal keeps
                        // writing into the copy after the player closes it. Only the listener
                        // handlers or a later build for the same player stop it early.
                        newInventory.setItem(slot, itemStack);
                        if (sound != null) {
                            p.playSound(p.getLocation(), sound.bukkitSound(), 1f, 1f);
                        }
                        amount++;
                    } else {
                        cancel();
                        itemCollection.clear();
                        slotCollection.clear();
                        // Removes this player's entry so the map does not keep a finished task.
                        runnable.remove(p);
                    }
                }
            });
            // The first step runs delay ticks from now, and each later step runs delay ticks after
            // the previous one.
            runnable.get(p).runTaskTimer(Main.getInstance(), delay, delay);
        }
        if (glassAnimation) {
            // Type 1 moves two pointers on every tick. plus runs right along the top row and then
            // down the right column. minus runs left along the bottom row and then up the left
            // column. Each tick places a pane at both.
            if (type == 1) {
                // Only an IllegalArgumentException thrown while scheduling is caught; build then
                // returns without a glass task and taskId stays 0. Exceptions thrown later inside
                // the task are not caught here, because the lambda runs after build has returned.
                try {
                    // Draws the colour for the first lap.
                    color = r.nextInt(14);
                    taskId = 0;
                    // This runs on the main thread every tick from tick 1. taskId holds the task id,
                    // and the else branch cancels that id. taskId is one field per instance, so a
                    // second build on the same instance overwrites the id of the first task.
                    taskId = Bukkit.getScheduler().runTaskTimer(Main.getInstance(), () -> {
                        // Compares the title of whatever view the player has open with the source
                        // name, ignoring case. Any view with a matching title keeps the task
                        // going. Any other view makes the task cancel itself.
                        if (p.getOpenInventory().getTitle().equalsIgnoreCase(inventory.getName())) {
                            animationitemplus++;
                            animationitemminus--;
                            // The wrap rules exist only for 45, 27, 36 and 54 slots. For any other
                            // size, both pointers just keep moving by one each tick, and pass
                            // through the slots only once.
                            if (newInventory.getSize() == 45) {
                                //45 plus
                                if (animationitemplus == 9) {
                                    animationitemplus = 17;
                                }
                                if (animationitemplus == 18) {
                                    animationitemplus = 26;
                                }
                                if (animationitemplus == 27) {
                                    animationitemplus = 35;
                                }
                                //45 minus
                                if (animationitemminus == 35) {
                                    animationitemminus = 27;
                                }
                                if (animationitemminus == 26) {
                                    animationitemminus = 18;
                                }
                                if (animationitemminus == 17) {
                                    animationitemminus = 9;
                                }

                                // && binds tighter than ||, so this reads as plus == 34, or (plus
                                // >= 34 and minus == 8), or minus <= 8. In the 45 trace, tick 13
                                // brings plus to 36 and minus to 8, which resets both pointers, so
                                // each lap lasts 13 ticks.
                                if ((animationitemplus == 34) || (animationitemplus >= 34) && (animationitemminus == 8) || (animationitemminus <= 8)) {
                                    animationitemminus = 45;
                                    animationitemplus = -1;
                                    // Draws 0..13 and takes it if it differs from the current
                                    // colour. On a repeat, colour moves by one instead: down by
                                    // one when above 0, up to 1 when 0. The nextInt call in those
                                    // branches still uses a value from r, but its result is thrown
                                    // away. For example, colour 5 with a draw of 5 becomes 4, and
                                    // colour 0 with a draw of 0 becomes 1, so the colour changes
                                    // at every reset.
                                    int next = r.nextInt(14);
                                    if (color != next) {
                                        color = next;
                                    } else if ((color != 14) && (color != 0)) {
                                        if (color > 0) {
                                            r.nextInt(color--);
                                        } else {
                                            r.nextInt(++color);
                                        }
                                    } else if (color == 14) {
                                        r.nextInt(--color);
                                    } else if (color == 0) {
                                        r.nextInt(++color);
                                    }
                                }
                            } else if (newInventory.getSize() == 27) {
                                //27 plus
                                if (animationitemplus == 9) {
                                    animationitemplus = 17;
                                }
                                //27 minus
                                if (animationitemminus == 17) {
                                    animationitemminus = 9;
                                }

                                // On tick 11, plus reaches 18 and the pointers reset. Each 27-slot
                                // lap is 11 ticks, covering 20 border slots in 10 placing ticks.
                                if ((animationitemplus == 18) || (animationitemplus >= 18) && (animationitemminus == 8) || (animationitemminus <= 8)) {
                                    animationitemminus = 27;
                                    animationitemplus = -1;
                                    // Same colour step as the 45-slot branch.
                                    int next = r.nextInt(14);
                                    if (color != next) {
                                        color = next;
                                    } else if ((color != 14) && (color != 0)) {
                                        if (color > 0) {
                                            r.nextInt(color--);
                                        } else {
                                            r.nextInt(++color);
                                        }
                                    } else if (color == 14) {
                                        r.nextInt(--color);
                                    } else if (color == 0) {
                                        r.nextInt(++color);
                                    }
                                }
                            } else if (newInventory.getSize() == 36) {
                                //36 plus
                                if (animationitemplus == 9) {
                                    animationitemplus = 17;
                                }
                                if (animationitemplus == 18) {
                                    animationitemplus = 26;
                                }
                                //36 minus
                                if (animationitemminus == 26) {
                                    animationitemminus = 18;
                                }
                                if (animationitemminus == 17) {
                                    animationitemminus = 9;
                                }
                                // On tick 12, plus reaches 27 and minus 8, so each 36-slot lap is
                                // 12 ticks.
                                if ((animationitemplus == 27) || (animationitemplus >= 27) && (animationitemminus == 8) || (animationitemminus <= 8)) {
                                    animationitemminus = 36;
                                    animationitemplus = -1;
                                    int next = r.nextInt(14);
                                    if (color != next) {
                                        color = next;
                                    } else if ((color != 14) && (color != 0)) {
                                        if (color > 0) {
                                            r.nextInt(color--);
                                        } else {
                                            r.nextInt(++color);
                                        }
                                    } else if (color == 14) {
                                        r.nextInt(--color);
                                    } else if (color == 0) {
                                        r.nextInt(++color);
                                    }
                                }
                            } else if (newInventory.getSize() == 54) {
                                //54 plus
                                if (animationitemplus == 9) {
                                    animationitemplus = 17;
                                }
                                if (animationitemplus == 18) {
                                    animationitemplus = 26;
                                }
                                if (animationitemplus == 27) {
                                    animationitemplus = 35;
                                }
                                if (animationitemplus == 36) {
                                    animationitemplus = 44;
                                }

                                //54 minus
                                if (animationitemminus == 44) {
                                    animationitemminus = 36;
                                }
                                if (animationitemminus == 35) {
                                    animationitemminus = 27;
                                }
                                if (animationitemminus == 26) {
                                    animationitemminus = 18;
                                }
                                if (animationitemminus == 17) {
                                    animationitemminus = 9;
                                }
                                // On tick 14, plus reaches 45 and the pointers reset, so each
                                // 54-slot lap is 14 ticks.
                                if ((animationitemplus == 45) || (animationitemplus >= 45) && (animationitemminus == 8) || (animationitemminus <= 8)) {
                                    animationitemminus = 54;
                                    animationitemplus = -1;
                                    int next = r.nextInt(14);
                                    if (color != next) {
                                        color = next;
                                    } else if ((color != 14) && (color != 0)) {
                                        if (color > 0) {
                                            r.nextInt(color--);
                                        } else {
                                            r.nextInt(++color);
                                        }
                                    } else if (color == 14) {
                                        r.nextInt(--color);
                                    } else if (color == 0) {
                                        r.nextInt(++color);
                                    }
                                }
                            }
                            // Runs on every matching tick for every size. On a reset tick both
                            // values are out of range and nothing is placed, which leaves a
                            // one-tick pause before the next colour's lap.
                            additemallinv(animationitemminus);
                            additemallinv(animationitemplus);
                        } else {
                            // Reads the field at run time. The first run comes one tick after
                            // scheduling, so if build runs on the main thread, the id has been
                            // stored by then.
                            Bukkit.getScheduler().cancelTask(taskId);
                        }

                    }, 1L, 1L).getTaskId();

                } catch (IllegalArgumentException ignored) {
                }
            } else if (type == 2) {

                // Type 2 moves only one pointer per tick. plus first walks its whole path (top
                // row, then down the right column). After that, minus walks the bottom row and up
                // the left column. A reset tick follows, and then the next lap starts in a new
                // colour. Exceptions are caught as in type 1.
                try {
                    color = r.nextInt(14);
                    taskId = 0;

                    if (scheduler.containsKey(p)) {
                        scheduler.remove(p);
                    }

                    // Runs every tick from tick 1 and cancels itself through taskId when the title
                    // no longer matches, as in type 1.
                    taskId = Bukkit.getScheduler().runTaskTimer(Main.getInstance(), () -> {
                        if (p.getOpenInventory().getTitle().equalsIgnoreCase(inventory.getName())) {
                            if (newInventory.getSize() == 45) {
                                // 35 is where plus's path ends for 45 slots. Until plus gets
                                // there, the else branch below advances plus alone. After that,
                                // minus moves.
                                if (animationitemplus == 35) {
                                    // Holds while minus is above 9. For 45 slots, minus steps
                                    // through 44..36, then 27, 18 and 9, so ticks 13 to 24 place
                                    // those 12 slots.
                                    if (animationitemminus >= 9 && animationitemminus != 9) {
                                        animationitemminus--;
                                        if (animationitemminus == 35) {
                                            animationitemminus = 27;
                                        }
                                        if (animationitemminus == 26) {
                                            animationitemminus = 18;
                                        }
                                        if (animationitemminus == 17) {
                                            animationitemminus = 9;
                                        }
                                        additemallinv(animationitemminus);
                                    } else {
                                        // Reached on the tick after minus has placed slot 9.
                                        // Nothing is placed on this tick, so each 45-slot lap is
                                        // 12 plus ticks, 12 minus ticks and one reset tick: 25 in
                                        // all.
                                        animationitemplus = -1;
                                        animationitemminus = 45;

                                        int next = r.nextInt(14);
                                        if (color != next) {
                                            color = next;
                                        } else if ((color != 14) && (color != 0)) {
                                            if (color > 0) {
                                                r.nextInt(color--);
                                            } else {
                                                r.nextInt(++color);
                                            }
                                        } else if (color == 14) {
                                            r.nextInt(--color);
                                        } else if (color == 0) {
                                            r.nextInt(++color);
                                        }
                                    }

                                } else {
                                    // Same row jumps as type 1. For 45 slots, ticks 1 to 12 place
                                    // 0..8, then 17, 26 and 35.
                                    animationitemplus++;

                                    if (animationitemplus == 9) {
                                        animationitemplus = 17;
                                    }
                                    if (animationitemplus == 18) {
                                        animationitemplus = 26;
                                    }
                                    if (animationitemplus == 27) {
                                        animationitemplus = 35;
                                    }

                                    additemallinv(animationitemplus);
                                }


                            } else if (newInventory.getSize() == 27) {
                                // For 27 slots, plus places 0..8 and then 17 (ticks 1 to 10), and
                                // minus places 26..18 and then 9 (ticks 11 to 20). Tick 21 resets,
                                // so a lap is 21 ticks.
                                if (animationitemplus == 17) {
                                    if (animationitemminus >= 9 && animationitemminus != 9) {
                                        animationitemminus--;
                                        if (animationitemminus == 17) {
                                            animationitemminus = 9;
                                        }

                                        additemallinv(animationitemminus);
                                    } else {
                                        animationitemplus = -1;
                                        animationitemminus = 27;

                                        int next = r.nextInt(14);
                                        if (color != next) {
                                            color = next;
                                        } else if ((color != 14) && (color != 0)) {
                                            if (color > 0) {
                                                r.nextInt(color--);
                                            } else {
                                                r.nextInt(++color);
                                            }
                                        } else if (color == 14) {
                                            r.nextInt(--color);
                                        } else if (color == 0) {
                                            r.nextInt(++color);
                                        }
                                    }
                                } else {
                                    animationitemplus++;

                                    if (animationitemplus == 9) {
                                        animationitemplus = 17;
                                    }

                                    additemallinv(animationitemplus);
                                }

                            } else if (newInventory.getSize() == 54) {
                                // For 54 slots, plus places 0..8, 17, 26, 35 and 44, and minus
                                // places 53..45, 36, 27, 18 and 9. That is 13 ticks each, plus the
                                // reset tick: 27 ticks per lap.
                                if (animationitemplus == 44) {
                                    if (animationitemminus >= 9 && animationitemminus != 9) {
                                        animationitemminus--;
                                        if (animationitemminus == 44) {
                                            animationitemminus = 36;
                                        }
                                        if (animationitemminus == 35) {
                                            animationitemminus = 27;
                                        }
                                        if (animationitemminus == 26) {
                                            animationitemminus = 18;
                                        }
                                        if (animationitemminus == 17) {
                                            animationitemminus = 9;
                                        }

                                        additemallinv(animationitemminus);
                                    } else {
                                        animationitemplus = -1;
                                        animationitemminus = 54;

                                        int next = r.nextInt(14);
                                        if (color != next) {
                                            color = next;
                                        } else if ((color != 14) && (color != 0)) {
                                            if (color > 0) {
                                                r.nextInt(color--);
                                            } else {
                                                r.nextInt(++color);
                                            }
                                        } else if (color == 14) {
                                            r.nextInt(--color);
                                        } else if (color == 0) {
                                            r.nextInt(++color);
                                        }
                                    }
                                } else {
                                    animationitemplus++;
                                    if (animationitemplus == 9) {
                                        animationitemplus = 17;
                                    }
                                    if (animationitemplus == 18) {
                                        animationitemplus = 26;
                                    }
                                    if (animationitemplus == 27) {
                                        animationitemplus = 35;
                                    }
                                    if (animationitemplus == 36) {
                                        animationitemplus = 44;
                                    }

                                    additemallinv(animationitemplus);
                                }
                            } else if (newInventory.getSize() == 36) {
                                // For 36 slots, plus places 0..8, 17 and 26, and minus places
                                // 35..27, 18 and 9. That is 11 ticks each, plus the reset tick: 23
                                // ticks per lap.
                                if (animationitemplus == 26) {
                                    if (animationitemminus >= 9 && animationitemminus != 9) {
                                        animationitemminus--;
                                        if (animationitemminus == 26) {
                                            animationitemminus = 18;
                                        }
                                        if (animationitemminus == 17) {
                                            animationitemminus = 9;
                                        }

                                        additemallinv(animationitemminus);
                                    } else {
                                        animationitemplus = -1;
                                        animationitemminus = 36;

                                        int next = r.nextInt(14);
                                        if (color != next) {
                                            color = next;
                                        } else if ((color != 14) && (color != 0)) {
                                            if (color > 0) {
                                                r.nextInt(color--);
                                            } else {
                                                r.nextInt(++color);
                                            }
                                        } else if (color == 14) {
                                            r.nextInt(--color);
                                        } else if (color == 0) {
                                            r.nextInt(++color);
                                        }
                                    }
                                } else {
                                    animationitemplus++;

                                    if (animationitemplus == 9) {
                                        animationitemplus = 17;
                                    }
                                    if (animationitemplus == 18) {
                                        animationitemplus = 26;
                                    }

                                    additemallinv(animationitemplus);
                                }
                            }
                        } else {
                            Bukkit.getScheduler().cancelTask(taskId);
                            scheduler.remove(p);
                        }
                    }, 1L, 1L).getTaskId();


                } catch (IllegalArgumentException ignored) {
                }


            } else if (type == 3) {

                // Type 3 writes one pane at a time into slots 16 down to 10, which are the inner
                // slots of the second row in a nine-column grid. After slot 10 it switches to a
                // new color2 and starts again at 16.
                try {
                    color2 = r.nextInt(14);
                    taskId = 0;

                    if (scheduler.containsKey(p)) {
                        scheduler.remove(p);
                    }

                    // An anonymous Runnable instead of a lambda. taskId here still means the
                    // enclosing instance's field. The first run is at tick 2, and it repeats every
                    // 2 ticks.
                    taskId = Bukkit.getScheduler().runTaskTimer(Main.getInstance(), new Runnable() {
                        @Override
                        public void run() {
                            if (p.getOpenInventory().getTitle().equalsIgnoreCase(inventory.getName())) {
                                // Decrement before the write, so the first write goes to 16 and
                                // the write at 10 is the last in a lap.
                                smallinvanimation--;
                                // Goes straight to setItem instead of additemallinv, so there is
                                // no bounds check and the copy must have at least 17 slots.
                                newInventory.setItem(smallinvanimation, new ItemBuilder(new ItemStack(Material.STAINED_GLASS_PANE, 1, (short) (byte) color2)).
                                        setDisplayName("§e").
                                        addEnchantment(Enchantment.KNOCKBACK, 10).
                                        addItemFlag(ItemFlag.HIDE_ENCHANTS).buildItem());
                                // Checked after the write. Slots 16 to 10 take 7 runs, or 14
                                // ticks, and the next run writes 16 in the new colour with no
                                // pause run between laps.
                                if (smallinvanimation == 10 || smallinvanimation <= 10) {
                                    smallinvanimation = 17;

                                    // Same colour step as types 1 and 2, applied to color2.
                                    int next = r.nextInt(14);
                                    if (color2 != next) {
                                        color2 = next;
                                    } else if ((color2 != 14) && (color2 != 0)) {
                                        if (color2 > 0) {
                                            r.nextInt(color2--);
                                        } else {
                                            r.nextInt(++color2);
                                        }
                                    } else if (color2 == 14) {
                                        r.nextInt(--color2);
                                    } else if (color2 == 0) {
                                        r.nextInt(++color2);
                                    }
                                }
                            } else {
                                // Cancels through the same shared taskId field as the other glass
                                // types.
                                Bukkit.getScheduler().cancelTask(taskId);
                                if (scheduler.containsKey(p)) {
                                    scheduler.remove(p);
                                }
                            }
                        }
                    }, 2L, 2L).getTaskId();
                } catch (IllegalArgumentException ignored) {
                }


            }
        }
        return this;
    }

    /**
     * Places a pane in the current color only when the index is in range: 0 up to one less than
     * the copy's size. For 27 slots, the reset values -1 and 27 are both skipped. The returned
     * this is ignored by every caller.
     */
    private InventoryAnimation additemallinv(Integer plusminus) {
        // The size is read from this instance's newInventory, so the bounds follow its own copy.
        if (((plusminus < newInventory.getSize()) && (plusminus >= 0))) {
            newInventory.setItem(plusminus, new ItemBuilder(new ItemStack(Material.STAINED_GLASS_PANE, 1, (short) (byte) color))
                    .setDisplayName("§e").
                    addEnchantment(Enchantment.KNOCKBACK, 10).
                    addItemFlag(ItemFlag.HIDE_ENCHANTS).buildItem());
        }
        return this;
    }

    /**
     * Overwrites every slot with the base pane (id 160, damage 7), then writes accent panes with
     * damage 15 in slots chosen by size. Sizes other than 54, 45, 36 and 27 get only the base
     * panes. Accent slots are described for a nine-column grid.
     */
    private void setTemplate(Inventory inv) {
        for (int i = 0; i != inv.getSize(); i++) {
            inv.setItem(i, new ItemBuilder(new ItemStack(160, 1, (short) 7)).setDisplayName("§f").
                    addEnchantment(Enchantment.KNOCKBACK, 10).
                    addItemFlag(ItemFlag.HIDE_ENCHANTS).buildItem());

        }

        // For 54 slots, each corner gets a group of three: 0, 1 and 9; 7, 8 and 17; 36, 45 and 46;
        // 44, 52 and 53. That makes 12 accent slots.
        if (inv.getSize() == 54) {
            inv.setItem(0, new ItemBuilder(new ItemStack(160, 1, (short) 15)).setDisplayName("§e").
                    addEnchantment(Enchantment.KNOCKBACK, 10).
                    addItemFlag(ItemFlag.HIDE_ENCHANTS).buildItem());
            inv.setItem(1, new ItemBuilder(new ItemStack(160, 1, (short) 15)).setDisplayName("§e").
                    addEnchantment(Enchantment.KNOCKBACK, 10).
                    addItemFlag(ItemFlag.HIDE_ENCHANTS).buildItem());
            inv.setItem(7, new ItemBuilder(new ItemStack(160, 1, (short) 15)).setDisplayName("§e").
                    addEnchantment(Enchantment.KNOCKBACK, 10).
                    addItemFlag(ItemFlag.HIDE_ENCHANTS).buildItem());
            inv.setItem(8, new ItemBuilder(new ItemStack(160, 1, (short) 15)).setDisplayName("§e").
                    addEnchantment(Enchantment.KNOCKBACK, 10).
                    addItemFlag(ItemFlag.HIDE_ENCHANTS).buildItem());
            inv.setItem(9, new ItemBuilder(new ItemStack(160, 1, (short) 15)).setDisplayName("§e").
                    addEnchantment(Enchantment.KNOCKBACK, 10).
                    addItemFlag(ItemFlag.HIDE_ENCHANTS).buildItem());
            inv.setItem(17, new ItemBuilder(new ItemStack(160, 1, (short) 15)).setDisplayName("§e").
                    addEnchantment(Enchantment.KNOCKBACK, 10).
                    addItemFlag(ItemFlag.HIDE_ENCHANTS).buildItem());
            inv.setItem(44, new ItemBuilder(new ItemStack(160, 1, (short) 15)).setDisplayName("§e").
                    addEnchantment(Enchantment.KNOCKBACK, 10).
                    addItemFlag(ItemFlag.HIDE_ENCHANTS).buildItem());
            inv.setItem(53, new ItemBuilder(new ItemStack(160, 1, (short) 15)).setDisplayName("§e").
                    addEnchantment(Enchantment.KNOCKBACK, 10).
                    addItemFlag(ItemFlag.HIDE_ENCHANTS).buildItem());
            inv.setItem(52, new ItemBuilder(new ItemStack(160, 1, (short) 15)).setDisplayName("§e").
                    addEnchantment(Enchantment.KNOCKBACK, 10).
                    addItemFlag(ItemFlag.HIDE_ENCHANTS).buildItem());
            inv.setItem(46, new ItemBuilder(new ItemStack(160, 1, (short) 15)).setDisplayName("§e").
                    addEnchantment(Enchantment.KNOCKBACK, 10).
                    addItemFlag(ItemFlag.HIDE_ENCHANTS).buildItem());
            inv.setItem(45, new ItemBuilder(new ItemStack(160, 1, (short) 15)).setDisplayName("§e").
                    addEnchantment(Enchantment.KNOCKBACK, 10).
                    addItemFlag(ItemFlag.HIDE_ENCHANTS).buildItem());
            inv.setItem(36, new ItemBuilder(new ItemStack(160, 1, (short) 15)).setDisplayName("§e").
                    addEnchantment(Enchantment.KNOCKBACK, 10).
                    addItemFlag(ItemFlag.HIDE_ENCHANTS).buildItem());
        } else if (inv.getSize() == 45) {
            // For 45 slots, the corner groups are 0, 1 and 9; 7, 8 and 17; 27, 36 and 37; 35, 43
            // and 44.
            inv.setItem(0, new ItemBuilder(new ItemStack(160, 1, (short) 15)).setDisplayName("§e").
                    addEnchantment(Enchantment.KNOCKBACK, 10).
                    addItemFlag(ItemFlag.HIDE_ENCHANTS).buildItem());
            inv.setItem(1, new ItemBuilder(new ItemStack(160, 1, (short) 15)).setDisplayName("§e").
                    addEnchantment(Enchantment.KNOCKBACK, 10).
                    addItemFlag(ItemFlag.HIDE_ENCHANTS).buildItem());
            inv.setItem(7, new ItemBuilder(new ItemStack(160, 1, (short) 15)).setDisplayName("§e").
                    addEnchantment(Enchantment.KNOCKBACK, 10).
                    addItemFlag(ItemFlag.HIDE_ENCHANTS).buildItem());
            inv.setItem(8, new ItemBuilder(new ItemStack(160, 1, (short) 15)).setDisplayName("§e").
                    addEnchantment(Enchantment.KNOCKBACK, 10).
                    addItemFlag(ItemFlag.HIDE_ENCHANTS).buildItem());
            inv.setItem(9, new ItemBuilder(new ItemStack(160, 1, (short) 15)).setDisplayName("§e").
                    addEnchantment(Enchantment.KNOCKBACK, 10).
                    addItemFlag(ItemFlag.HIDE_ENCHANTS).buildItem());
            inv.setItem(17, new ItemBuilder(new ItemStack(160, 1, (short) 15)).setDisplayName("§e").
                    addEnchantment(Enchantment.KNOCKBACK, 10).
                    addItemFlag(ItemFlag.HIDE_ENCHANTS).buildItem());
            inv.setItem(27, new ItemBuilder(new ItemStack(160, 1, (short) 15)).setDisplayName("§e").
                    addEnchantment(Enchantment.KNOCKBACK, 10).
                    addItemFlag(ItemFlag.HIDE_ENCHANTS).buildItem());
            inv.setItem(35, new ItemBuilder(new ItemStack(160, 1, (short) 15)).setDisplayName("§e").
                    addEnchantment(Enchantment.KNOCKBACK, 10).
                    addItemFlag(ItemFlag.HIDE_ENCHANTS).buildItem());
            inv.setItem(36, new ItemBuilder(new ItemStack(160, 1, (short) 15)).setDisplayName("§e").
                    addEnchantment(Enchantment.KNOCKBACK, 10).
                    addItemFlag(ItemFlag.HIDE_ENCHANTS).buildItem());
            inv.setItem(37, new ItemBuilder(new ItemStack(160, 1, (short) 15)).setDisplayName("§e").
                    addEnchantment(Enchantment.KNOCKBACK, 10).
                    addItemFlag(ItemFlag.HIDE_ENCHANTS).buildItem());
            inv.setItem(43, new ItemBuilder(new ItemStack(160, 1, (short) 15)).setDisplayName("§e").
                    addEnchantment(Enchantment.KNOCKBACK, 10).
                    addItemFlag(ItemFlag.HIDE_ENCHANTS).buildItem());
            inv.setItem(44, new ItemBuilder(new ItemStack(160, 1, (short) 15)).setDisplayName("§e").
                    addEnchantment(Enchantment.KNOCKBACK, 10).
                    addItemFlag(ItemFlag.HIDE_ENCHANTS).buildItem());
        } else if (inv.getSize() == 36) {
            // For 36 slots, the accent covers the whole border: all of rows 0 and 3, plus 9, 17,
            // 18 and 26, which makes 20 slots. The order of writes does not matter.
            inv.setItem(0, new ItemBuilder(new ItemStack(160, 1, (short) 15)).setDisplayName("§e").
                    addEnchantment(Enchantment.KNOCKBACK, 10).
                    addItemFlag(ItemFlag.HIDE_ENCHANTS).buildItem());
            inv.setItem(1, new ItemBuilder(new ItemStack(160, 1, (short) 15)).setDisplayName("§e").
                    addEnchantment(Enchantment.KNOCKBACK, 10).
                    addItemFlag(ItemFlag.HIDE_ENCHANTS).buildItem());
            inv.setItem(2, new ItemBuilder(new ItemStack(160, 1, (short) 15)).setDisplayName("§e").
                    addEnchantment(Enchantment.KNOCKBACK, 10).
                    addItemFlag(ItemFlag.HIDE_ENCHANTS).buildItem());
            inv.setItem(3, new ItemBuilder(new ItemStack(160, 1, (short) 15)).setDisplayName("§e").
                    addEnchantment(Enchantment.KNOCKBACK, 10).
                    addItemFlag(ItemFlag.HIDE_ENCHANTS).buildItem());
            inv.setItem(4, new ItemBuilder(new ItemStack(160, 1, (short) 15)).setDisplayName("§e").
                    addEnchantment(Enchantment.KNOCKBACK, 10).
                    addItemFlag(ItemFlag.HIDE_ENCHANTS).buildItem());
            inv.setItem(5, new ItemBuilder(new ItemStack(160, 1, (short) 15)).setDisplayName("§e").
                    addEnchantment(Enchantment.KNOCKBACK, 10).
                    addItemFlag(ItemFlag.HIDE_ENCHANTS).buildItem());
            inv.setItem(6, new ItemBuilder(new ItemStack(160, 1, (short) 15)).setDisplayName("§e").
                    addEnchantment(Enchantment.KNOCKBACK, 10).
                    addItemFlag(ItemFlag.HIDE_ENCHANTS).buildItem());
            inv.setItem(7, new ItemBuilder(new ItemStack(160, 1, (short) 15)).setDisplayName("§e").
                    addEnchantment(Enchantment.KNOCKBACK, 10).
                    addItemFlag(ItemFlag.HIDE_ENCHANTS).buildItem());
            inv.setItem(8, new ItemBuilder(new ItemStack(160, 1, (short) 15)).setDisplayName("§e").
                    addEnchantment(Enchantment.KNOCKBACK, 10).
                    addItemFlag(ItemFlag.HIDE_ENCHANTS).buildItem());
            inv.setItem(9, new ItemBuilder(new ItemStack(160, 1, (short) 15)).setDisplayName("§e").
                    addEnchantment(Enchantment.KNOCKBACK, 10).
                    addItemFlag(ItemFlag.HIDE_ENCHANTS).buildItem());
            inv.setItem(17, new ItemBuilder(new ItemStack(160, 1, (short) 15)).setDisplayName("§e").
                    addEnchantment(Enchantment.KNOCKBACK, 10).
                    addItemFlag(ItemFlag.HIDE_ENCHANTS).buildItem());
            inv.setItem(26, new ItemBuilder(new ItemStack(160, 1, (short) 15)).setDisplayName("§e").
                    addEnchantment(Enchantment.KNOCKBACK, 10).
                    addItemFlag(ItemFlag.HIDE_ENCHANTS).buildItem());
            inv.setItem(35, new ItemBuilder(new ItemStack(160, 1, (short) 15)).setDisplayName("§e").
                    addEnchantment(Enchantment.KNOCKBACK, 10).
                    addItemFlag(ItemFlag.HIDE_ENCHANTS).buildItem());
            inv.setItem(34, new ItemBuilder(new ItemStack(160, 1, (short) 15)).setDisplayName("§e").
                    addEnchantment(Enchantment.KNOCKBACK, 10).
                    addItemFlag(ItemFlag.HIDE_ENCHANTS).buildItem());
            inv.setItem(33, new ItemBuilder(new ItemStack(160, 1, (short) 15)).setDisplayName("§e").
                    addEnchantment(Enchantment.KNOCKBACK, 10).
                    addItemFlag(ItemFlag.HIDE_ENCHANTS).buildItem());
            inv.setItem(32, new ItemBuilder(new ItemStack(160, 1, (short) 15)).setDisplayName("§e").
                    addEnchantment(Enchantment.KNOCKBACK, 10).
                    addItemFlag(ItemFlag.HIDE_ENCHANTS).buildItem());
            inv.setItem(31, new ItemBuilder(new ItemStack(160, 1, (short) 15)).setDisplayName("§e").
                    addEnchantment(Enchantment.KNOCKBACK, 10).
                    addItemFlag(ItemFlag.HIDE_ENCHANTS).buildItem());
            inv.setItem(30, new ItemBuilder(new ItemStack(160, 1, (short) 15)).setDisplayName("§e").
                    addEnchantment(Enchantment.KNOCKBACK, 10).
                    addItemFlag(ItemFlag.HIDE_ENCHANTS).buildItem());
            inv.setItem(29, new ItemBuilder(new ItemStack(160, 1, (short) 15)).setDisplayName("§e").
                    addEnchantment(Enchantment.KNOCKBACK, 10).
                    addItemFlag(ItemFlag.HIDE_ENCHANTS).buildItem());
            inv.setItem(27, new ItemBuilder(new ItemStack(160, 1, (short) 15)).setDisplayName("§e").
                    addEnchantment(Enchantment.KNOCKBACK, 10).
                    addItemFlag(ItemFlag.HIDE_ENCHANTS).buildItem());
            inv.setItem(28, new ItemBuilder(new ItemStack(160, 1, (short) 15)).setDisplayName("§e").
                    addEnchantment(Enchantment.KNOCKBACK, 10).
                    addItemFlag(ItemFlag.HIDE_ENCHANTS).buildItem());
            inv.setItem(18, new ItemBuilder(new ItemStack(160, 1, (short) 15)).setDisplayName("§e").
                    addEnchantment(Enchantment.KNOCKBACK, 10).
                    addItemFlag(ItemFlag.HIDE_ENCHANTS).buildItem());
        } else if (inv.getSize() == 27) {
            // For 27 slots, slot 9 serves both left corners (with 0 and 1, and with 18 and 19),
            // and slot 17 serves both right corners (with 7 and 8, and with 25 and 26). Slots 4
            // and 22 mark the middle of the top and bottom rows.
            inv.setItem(0, new ItemBuilder(new ItemStack(160, 1, (short) 15)).setDisplayName("§e").
                    addEnchantment(Enchantment.KNOCKBACK, 10).
                    addItemFlag(ItemFlag.HIDE_ENCHANTS).buildItem());
            inv.setItem(1, new ItemBuilder(new ItemStack(160, 1, (short) 15)).setDisplayName("§e").
                    addEnchantment(Enchantment.KNOCKBACK, 10).
                    addItemFlag(ItemFlag.HIDE_ENCHANTS).buildItem());
            inv.setItem(4, new ItemBuilder(new ItemStack(160, 1, (short) 15)).setDisplayName("§e").
                    addEnchantment(Enchantment.KNOCKBACK, 10).
                    addItemFlag(ItemFlag.HIDE_ENCHANTS).buildItem());
            inv.setItem(7, new ItemBuilder(new ItemStack(160, 1, (short) 15)).setDisplayName("§e").
                    addEnchantment(Enchantment.KNOCKBACK, 10).
                    addItemFlag(ItemFlag.HIDE_ENCHANTS).buildItem());
            inv.setItem(8, new ItemBuilder(new ItemStack(160, 1, (short) 15)).setDisplayName("§e").
                    addEnchantment(Enchantment.KNOCKBACK, 10).
                    addItemFlag(ItemFlag.HIDE_ENCHANTS).buildItem());
            inv.setItem(9, new ItemBuilder(new ItemStack(160, 1, (short) 15)).setDisplayName("§e").
                    addEnchantment(Enchantment.KNOCKBACK, 10).
                    addItemFlag(ItemFlag.HIDE_ENCHANTS).buildItem());
            inv.setItem(17, new ItemBuilder(new ItemStack(160, 1, (short) 15)).setDisplayName("§e").
                    addEnchantment(Enchantment.KNOCKBACK, 10).
                    addItemFlag(ItemFlag.HIDE_ENCHANTS).buildItem());
            inv.setItem(26, new ItemBuilder(new ItemStack(160, 1, (short) 15)).setDisplayName("§e").
                    addEnchantment(Enchantment.KNOCKBACK, 10).
                    addItemFlag(ItemFlag.HIDE_ENCHANTS).buildItem());
            inv.setItem(25, new ItemBuilder(new ItemStack(160, 1, (short) 15)).setDisplayName("§e").
                    addEnchantment(Enchantment.KNOCKBACK, 10).
                    addItemFlag(ItemFlag.HIDE_ENCHANTS).buildItem());
            inv.setItem(22, new ItemBuilder(new ItemStack(160, 1, (short) 15)).setDisplayName("§e").
                    addEnchantment(Enchantment.KNOCKBACK, 10).
                    addItemFlag(ItemFlag.HIDE_ENCHANTS).buildItem());
            inv.setItem(19, new ItemBuilder(new ItemStack(160, 1, (short) 15)).setDisplayName("§e").
                    addEnchantment(Enchantment.KNOCKBACK, 10).
                    addItemFlag(ItemFlag.HIDE_ENCHANTS).buildItem());
            inv.setItem(18, new ItemBuilder(new ItemStack(160, 1, (short) 15)).setDisplayName("§e").
                    addEnchantment(Enchantment.KNOCKBACK, 10).
                    addItemFlag(ItemFlag.HIDE_ENCHANTS).buildItem());
        }
    }

    /**
     * Fills every slot with the base pane, then puts accent panes in slots 28, 30, 32 and 34. In a
     * nine-column grid these are alternate slots of the fourth row, so the copy needs at least 35
     * slots.
     */
    private void setTemplate2(Inventory inv) {
        for (int i = 0; i != inv.getSize(); i++) {
            inv.setItem(i, new ItemBuilder(new ItemStack(160, 1, (short) 7)).setDisplayName("§f").
                    addEnchantment(Enchantment.KNOCKBACK, 10).
                    addItemFlag(ItemFlag.HIDE_ENCHANTS).buildItem());

        }
        inv.setItem(28, new ItemBuilder(new ItemStack(160, 1, (short) 15)).setDisplayName("§e").
                addEnchantment(Enchantment.KNOCKBACK, 10).
                addItemFlag(ItemFlag.HIDE_ENCHANTS).buildItem());
        inv.setItem(30, new ItemBuilder(new ItemStack(160, 1, (short) 15)).setDisplayName("§e").
                addEnchantment(Enchantment.KNOCKBACK, 10).
                addItemFlag(ItemFlag.HIDE_ENCHANTS).buildItem());
        inv.setItem(32, new ItemBuilder(new ItemStack(160, 1, (short) 15)).setDisplayName("§e").
                addEnchantment(Enchantment.KNOCKBACK, 10).
                addItemFlag(ItemFlag.HIDE_ENCHANTS).buildItem());
        inv.setItem(34, new ItemBuilder(new ItemStack(160, 1, (short) 15)).setDisplayName("§e").
                addEnchantment(Enchantment.KNOCKBACK, 10).
                addItemFlag(ItemFlag.HIDE_ENCHANTS).buildItem());
    }

    /**
     * Static maps keyed by Player and shared by all instances. runnable holds at most one delayed
     * reveal task per player. The item and slot lists belong to each instance.
     */
    private static HashMap<Player, BukkitRunnable> runnable = new HashMap<>();
    private static HashMap<Player, Integer> scheduler = new HashMap<>();
    private ArrayList<ItemStack> itemCollection = new ArrayList<>();
    private ArrayList<Integer> slotCollection = new ArrayList<>();
    private int step;
    private ItemStack[] itemStacks;

    /**
     * Cancels the delayed reveal task of the player who quits. The cancel comes before the remove
     * so the task stops.
     */
    @EventHandler
    private void onQuit(PlayerQuitEvent e) {
        Player p = e.getPlayer();
        // Only the one-by-one reveal is cancelled here. The glass tasks are not in runnable; they
        // stop through their own title check once the player's view changes.
        if (runnable.containsKey(p)) {
            runnable.get(p).cancel();
            runnable.remove(p);
        }
        if (scheduler.containsKey(p)) {
            scheduler.remove(p);
        }
    }

    @EventHandler
    private void onDeath(PlayerDeathEvent e) {
        // Same cleanup as on quit, for the player who died.
        Player p = e.getEntity();
        if (runnable.containsKey(p)) {
            runnable.get(p).cancel();
            runnable.remove(p);
        }
        if (scheduler.containsKey(p)) {
            scheduler.remove(p);
        }
    }

    @EventHandler
    private void onWorldChange(PlayerChangedWorldEvent e) {
        // Same cleanup for a player who moved to another world, so a running reveal stops writing
        // into the copy.
        Player p = e.getPlayer();
        if (runnable.containsKey(p)) {
            runnable.get(p).cancel();
            runnable.remove(p);
        }
        if (scheduler.containsKey(p)) {
            scheduler.remove(p);
        }
    }
}
