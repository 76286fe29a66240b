/*
 * Fires a burst of fireworks from a named blaze rod held by a lobby player and adds extra
 * particles when they burst. Each left or right click into the air builds one random firework
 * effect, spawns five fireworks at the player that share it, pushes each along the look direction
 * and records them in a list. When a recorded firework explodes, its location gets a run of lava,
 * smoke, portal and dust effects and it is dropped from the list. There is no cooldown or
 * inventory rebuild here.
 */
package taldatra.files.gadgets;

import java.util.ArrayList;
import java.util.Random;

import taldatra.files.Main;
import taldatra.files.utils.manager.LobbyManager;

import org.bukkit.Bukkit;
import org.bukkit.Color;
import org.bukkit.Effect;
import org.bukkit.FireworkEffect;
import org.bukkit.Material;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Firework;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.entity.FireworkExplodeEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.meta.FireworkMeta;

public class GunGadget implements Listener {

    private Main main;

    public GunGadget(Main plugin) {
        this.main = plugin;
        Bukkit.getPluginManager().registerEvents(this, plugin);
    }

    /**
     * Held per instance, unlike the static collections in other gadgets. Only fireworks spawned by
     * this handler are in it, so other fireworks keep their plain explosion.
     */
    private ArrayList<Firework> particles = new ArrayList<>();

    @EventHandler
    public void onGunClick(PlayerInteractEvent e) {
        Player p = e.getPlayer();

        if (LobbyManager.isInLobby(p)) {
            if (e.getItem() != null) {
                if (e.getItem().getItemMeta() != null) {
                    if (e.getItem().getType() == Material.BLAZE_ROD) {
                        if (e.getItem().getItemMeta().getDisplayName().equalsIgnoreCase(("§7Gadget §8§l× §aGun"))) {
                            // Clicks on blocks are ignored; only clicks into the air fire.
                            if (e.getAction() == Action.RIGHT_CLICK_AIR || e.getAction() == Action.LEFT_CLICK_AIR) {
                                e.setCancelled(true);
                                FireworkEffect.Builder builder = FireworkEffect.builder();
                                Random r = new Random();
                                FireworkEffect fireworkEffect = null;
                                // nextInt(255) yields 0 to 254, so each colour channel stays in
                                // range and a full 255 is never chosen.
                                builder.withColor(Color.fromRGB(r.nextInt(255), r.nextInt(255), r.nextInt(255)));
                                FireworkEffect.Type[] type = FireworkEffect.Type.values();
                                // Picks one of the firework types with equal chance.
                                builder.with(type[r.nextInt(type.length)]);
                                fireworkEffect = builder.build();
                                // All five fireworks share the one effect, so a burst has a single
                                // colour and shape.
                                for (int i = 0; i < 5; i++) {
                                    Firework firework = (Firework) p.getWorld().spawnEntity(p.getLocation(), EntityType.FIREWORK);
                                    FireworkMeta fireworkMeta = firework.getFireworkMeta();
                                    fireworkMeta.clearEffects();
                                    fireworkMeta.addEffect(fireworkEffect);
                                    firework.setFireworkMeta(fireworkMeta);
                                    // The unit look vector is scaled to length 0.5, giving each
                                    // firework a push of half a block per tick along the view.
                                    firework.setVelocity(p.getLocation().getDirection().multiply(0.5));
                                    particles.add(firework);
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    @EventHandler
    public void onFireworkExplode(FireworkExplodeEvent e) {
        Firework firework = e.getEntity();
        if (particles.contains(firework)) {
            // Each pass plays all four effects once, so fifty passes give two hundred effect
            // plays.
            for (int i = 0; i < 50; i++) {
                firework.getWorld().playEffect(firework.getLocation(), Effect.LAVA_POP, 10);
                firework.getWorld().playEffect(firework.getLocation(), Effect.LARGE_SMOKE, 10);
                firework.getWorld().playEffect(firework.getLocation(), Effect.PORTAL, 10);
                firework.getWorld().playEffect(firework.getLocation(), Effect.COLOURED_DUST, 10);
                particles.remove(firework);
            }
        }
    }
}
