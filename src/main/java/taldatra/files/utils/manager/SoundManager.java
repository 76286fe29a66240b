/*
 * Gives the lobby code one fixed set of sounds to play: callers pick a constant and pass
 * bukkitSound() to Player.playSound, as the firework gadget and double jump do. A name the
 * server's Sound enum lacks stops compilation.
 */
package taldatra.files.utils.manager;

import org.bukkit.Sound;

/**
 * The sounds the lobby plays. Each constant carries the server's sound of the same name.
 */
public enum SoundManager {

	AMBIENCE_CAVE(Sound.AMBIENCE_CAVE),
	AMBIENCE_THUNDER(Sound.AMBIENCE_THUNDER),
	ANVIL_USE(Sound.ANVIL_USE),
	BLAZE_DEATH(Sound.BLAZE_DEATH),
	BLAZE_HIT(Sound.BLAZE_HIT),
	CAT_HISS(Sound.CAT_HISS),
	CHEST_OPEN(Sound.CHEST_OPEN),
	CHICKEN_EGG_POP(Sound.CHICKEN_EGG_POP),
	CLICK(Sound.CLICK),
	ENDERDRAGON_HIT(Sound.ENDERDRAGON_HIT),
	ENDERDRAGON_WINGS(Sound.ENDERDRAGON_WINGS),
	ENDERMAN_TELEPORT(Sound.ENDERMAN_TELEPORT),
	GHAST_FIREBALL(Sound.GHAST_FIREBALL),
	HORSE_SADDLE(Sound.HORSE_SADDLE),
	ITEM_PICKUP(Sound.ITEM_PICKUP),
	LAVA_POP(Sound.LAVA_POP),
	LEVEL_UP(Sound.LEVEL_UP),
	NOTE_PLING(Sound.NOTE_PLING),
	WOOD_CLICK(Sound.WOOD_CLICK);

	private final Sound sound;

	SoundManager(Sound sound) {
		this.sound = sound;
	}

	/**
	 * Returns the Sound given to the constructor, never null for the constants listed here.
	 */
	public Sound bukkitSound() {
		return sound;
	}
}
