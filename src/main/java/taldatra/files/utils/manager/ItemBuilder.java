/*
 * Wraps one ItemStack together with a working ItemMeta so callers can chain setters and then take
 * the finished stack. The skull and leather setters flush itemMeta into the stack and pull back a
 * typed meta, which the matching build method writes. buildSkull and buildLeatherArmor therefore
 * need their setter to have run first.
 */
package taldatra.files.utils.manager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Color;
import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.LeatherArmorMeta;
import org.bukkit.inventory.meta.SkullMeta;

/**
 * Fluent builder for an ItemStack. Meta changes live in itemMeta and reach the stack only through
 * a build method, setEnchantments or a skull/leather setter, so finish with a build method.
 */
public class ItemBuilder {

	/**
	 * Every build method returns this same stack, and a builder made from an existing ItemStack
	 * changes that stack in place.
	 */
	private ItemStack itemStack;
	private ItemMeta itemMeta;
	private SkullMeta skullMeta;
	private LeatherArmorMeta leatherArmorMeta;

	public ItemBuilder(Material material) {

		this.itemStack = new ItemStack(material);
		this.itemMeta = itemStack.getItemMeta();
	}

	public ItemBuilder(ItemStack itemStack) {

		this.itemStack = itemStack;
		this.itemMeta = this.itemStack.getItemMeta();
	}

	public ItemBuilder setDisplayName(String displayname) {

		itemMeta.setDisplayName(displayname);
		return this;
	}

	public ItemBuilder setAmount(int amount) {

		itemStack.setAmount(amount);
		return this;
	}

	public ItemBuilder setDurability(short durability) {

		itemStack.setDurability(durability);
		return this;
	}

	public ItemBuilder setSubId(byte subId) {

		// Sets the legacy MaterialData sub-id and the damage value (which the item keeps) on the
		// stack itself, not on itemMeta.
		itemStack.getData().setData(subId);
		itemStack.setDurability(subId);
		return this;
	}

	public ItemBuilder setEnchantments(Map<Enchantment, Integer> enchantments) {

		// Pending meta is flushed before the stack-level enchanting and re-read after it, so a
		// later buildItem doesn't overwrite the new enchantments with stale meta.
		// ItemStack.addEnchantment throws for an enchantment that doesn't fit the item or exceeds
		// its level cap.
		itemStack.setItemMeta(itemMeta);
		enchantments.forEach((enchantment, level) -> {

			itemStack.addEnchantment(enchantment, level);
		});

		itemMeta = itemStack.getItemMeta();
		return this;
	}

	public ItemBuilder addEnchantment(Enchantment enchantment, int level) {

		// The true flag ignores level limits, so a level such as 10 is accepted here.
		itemMeta.addEnchant(enchantment, level, true);
		return this;
	}

	public ItemBuilder clearEnchantments() {

		itemMeta.getEnchants().keySet().forEach(enchantment -> {

			itemMeta.removeEnchant(enchantment);
		});

		return this;
	}

	public ItemBuilder removeEnchantment(Enchantment enchantment) {

		itemMeta.removeEnchant(enchantment);
		return this;
	}

	public ItemBuilder setLore(ArrayList<String> lore) {

		itemMeta.setLore(lore);
		return this;
	}

	public ItemBuilder addLore(String line_1, String line_2, String line_3, String line_4) {

		// Null lines are skipped, so addLore("a", null, null, null) gives a one-line lore, and any
		// earlier lore is replaced.
		ArrayList<String> lore = new ArrayList<String>();

		if (line_1 != null) {

			lore.add(line_1);
		}

		if (line_2 != null) {

			lore.add(line_2);
		}

		if (line_3 != null) {

			lore.add(line_3);
		}
		if (line_4 != null) {

			lore.add(line_4);
		}

		itemMeta.setLore(lore);
		return this;
	}
	
	public ItemBuilder removeLore(String lore) {
		
		// getLore() hands out a copy, so the changed list has to be set again
		List<String> lines = itemMeta.hasLore() ? itemMeta.getLore() : new ArrayList<String>();
		lines.remove(lore);
		itemMeta.setLore(lines);
		return this;
	}

	public ItemBuilder addRandomEnchantwithItemFlag() {

		// Adds Knockback 10 through the unbounded meta path and hides the enchantment list.
		addEnchantment(Enchantment.KNOCKBACK, 10);
		addItemFlag(ItemFlag.HIDE_ENCHANTS);
		addItemFlag(ItemFlag.HIDE_ENCHANTS);
		return this;
	}

	public ItemBuilder setItemFlags(Map<ItemFlag, String> itemFlags) {

		// Only the map's keys are used; the string values are ignored.
		itemFlags.forEach((itemFlag, s) -> {

			itemMeta.addItemFlags(itemFlag);
		});

		return this;
	}

	public ItemBuilder addItemFlag(ItemFlag itemFlag) {

		itemMeta.addItemFlags(itemFlag);
		return this;
	}

	public ItemBuilder clearItemFlags() {

		itemMeta.getItemFlags().forEach(itemFlag -> {

			itemMeta.removeItemFlags(itemFlag);
		});

		return this;
	}

	public ItemBuilder removeItemFlag(ItemFlag itemFlag) {

		itemMeta.removeItemFlags(itemFlag);
		return this;
	}

	public ItemBuilder setSkullOwner(String name) {

		itemStack.setItemMeta(itemMeta);
		// The cast throws ClassCastException when the material's meta isn't a SkullMeta.
		skullMeta = (SkullMeta) itemStack.getItemMeta();
		skullMeta.setOwner(name);
		return this;
	}

	public ItemBuilder setSkullOwner(UUID uuid) {

		itemStack.setItemMeta(itemMeta);
		skullMeta = (SkullMeta) itemStack.getItemMeta();
		// The name comes from Bukkit's offline-player record for the UUID.
		skullMeta.setOwner(Bukkit.getOfflinePlayer(uuid).getName());
		return this;
	}

	public ItemBuilder setLeatherColor(Color color) {

		itemStack.setItemMeta(itemMeta);
		leatherArmorMeta = (LeatherArmorMeta) itemStack.getItemMeta();
		leatherArmorMeta.setColor(color);
		return this;
	}

	public ItemStack buildItem() {

		itemStack.setItemMeta(itemMeta);
		return itemStack;
	}

	public ItemStack buildSkull() {

		// Writes skullMeta, so meta changes made after setSkullOwner are not included. Data and
		// durability are both set to 3 on the stack.
		itemStack.setItemMeta(skullMeta);
		itemStack.getData().setData((byte) 3);
		itemStack.setDurability((short) 3);
		return itemStack;
	}

	public ItemStack buildLeatherArmor() {

		// Writes leatherArmorMeta, so setLeatherColor must run first, and meta changes made after
		// it are left out.
		itemStack.setItemMeta(leatherArmorMeta);
		return itemStack;
	}
}
