/*
 * Keeps one pet per player in a static map shared by all callers. createPet uses reflection to
 * check that the entity type has a CraftBukkit class extending CraftCreature before it builds a
 * Pet. removePet cancels the pet's follow task, removes its entity and drops the map entry.
 */
package taldatra.files.utils.manager;

import java.util.Collection;
import java.util.HashMap;

import taldatra.files.utils.exceptions.UnsupportedPetTypeException;
import taldatra.files.utils.manager_classes.Pet;

import org.bukkit.Bukkit;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;

public class PetManager {

	private static HashMap<Player, Pet> petMap = new HashMap<>();
	
	/**
	 * Does nothing unless the pet is a value in the map; the entry is then removed by the owner
	 * key the pet reports.
	 */
	public static void removePet(Pet pet) {
		if(petMap.containsValue(pet)) {
			Player petOwner = pet.getOwner();
			pet.getFollowTask().cancel();
			pet.getEntity().remove();
			petMap.remove(petOwner);
		}
	}
	
	public static HashMap<Player, Pet> getPetMap() {
		return petMap;
	}
	
	public static Collection<Pet> getPets() {
		return petMap.values();
	}
	
	public static boolean hasPet(Player p) {
		if(petMap.containsKey(p)) {
			return true;
		}
		return false;
	}
	
	public static boolean hasPetType(Player p, EntityType entityType) {
		if(petMap.containsKey(p)) {
			if(petMap.get(p).getEntity().getType() == entityType) {
				return true;
			}
			return false;
		}
		return false;
	}
	
	public static Pet getPet(Player p) {
		return petMap.get(p);
	}
	
	/**
	 * The class name is built from the type's entity class. WOLF gives Wolf and so CraftWolf,
	 * which extends CraftCreature and is accepted. ARMOR_STAND gives CraftArmorStand, which does
	 * not, so the exception is printed and null is returned with nothing stored.
	 */
	public static Pet createPet(Player p, EntityType entityType) {
		Class<?> craftCreatureClass = getOrgEntityClass("CraftCreature");
		Class<?> craftPetClass = getOrgEntityClass("Craft" + entityType.getEntityClass().getSimpleName());
		if(craftPetClass == null || !craftCreatureClass.isAssignableFrom(craftPetClass)) {
			try {
				throw new UnsupportedPetTypeException("Ungueltiger Typ:" + entityType.toString());
			} catch (UnsupportedPetTypeException e) {
				e.printStackTrace();
				return null;
			}
		}
		else {
			Pet created = new Pet(entityType, p);
			petMap.put(p, created);
			return created;
		}
	}
	/**
	 * Any lookup failure is swallowed and yields null.
	 */
	private static Class<?> getOrgEntityClass(String className) {
		String fullname = "org.bukkit.craftbukkit." + getVersion() + "entity." + className;
		Class<?> clazz = null;
		try {
			clazz = Class.forName(fullname);
		} catch (Exception e) {

		}
		return clazz;
	}
	
	/**
	 * Takes the last segment of the server class's package, e.g. org.bukkit.craftbukkit.v1_8_R3
	 * gives v1_8_R3 with a trailing dot.
	 */
	private static String getVersion() {
		String name = Bukkit.getServer().getClass().getPackage().getName();
		return name.substring(name.lastIndexOf('.') + 1) + ".";
	}
	
}
