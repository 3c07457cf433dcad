// Stand-in for the Paper API, for building and running the plug-in without a Paper server.
package org.bukkit.inventory;

import org.bukkit.Material;
import org.bukkit.inventory.meta.Damageable;
import org.bukkit.inventory.meta.ItemMeta;

public class ItemStack implements Cloneable {
  private final Material type;
  private final int amount;
  private int damage;

  public ItemStack(Material type) { this(type, 1); }

  public ItemStack(Material type, int amount) {
    this.type = type;
    this.amount = amount;
  }

  public Material getType() { return type; }
  public int getAmount() { return amount; }

  /** A copy: a change reaches the item only through setItemMeta. Null for air. */
  public ItemMeta getItemMeta() {
    if (type.isAir()) return null;
    return type.getMaxDurability() > 0 ? new DamageMeta(damage) : new ItemMeta() {};
  }

  public boolean setItemMeta(ItemMeta meta) {
    if (meta instanceof Damageable d) damage = d.getDamage();
    return true;
  }

  @Override
  public ItemStack clone() {
    ItemStack copy = new ItemStack(type, amount);
    copy.damage = damage;
    return copy;
  }

  @Override
  public String toString() { return amount + " " + type + (damage > 0 ? " (damage " + damage + ")" : ""); }

  private static final class DamageMeta implements Damageable {
    private int damage;

    DamageMeta(int damage) { this.damage = damage; }

    @Override public int getDamage() { return damage; }
    @Override public void setDamage(int damage) { this.damage = damage; }
  }
}
