// Stand-in for the Paper server: an inventory. A player's has 36 storage slots (the held one is 0),
// 4 armour slots (36-39) and the off hand (40).
package standin;

import java.util.Arrays;
import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

public final class StandInInventory implements PlayerInventory {
  private final String title;
  public final ItemStack[] slots;

  StandInInventory(String title, int size) {
    this.title = title;
    this.slots = new ItemStack[size];
  }

  /** Into the first empty storage slot; a full inventory keeps nothing. */
  void give(ItemStack item) {
    for (int i = 0; i < Math.min(36, slots.length); i++) {
      if (slots[i] == null) {
        slots[i] = item;
        return;
      }
    }
  }

  private static ItemStack orAir(ItemStack item) { return item == null ? new ItemStack(Material.AIR) : item; }

  @Override public ItemStack getItemInMainHand() { return orAir(slots[0]); }
  @Override public void setItemInMainHand(ItemStack item) { slots[0] = item; }
  @Override public ItemStack[] getContents() { return slots.clone(); }
  @Override public ItemStack[] getArmorContents() { return Arrays.copyOfRange(slots, 36, 40); }
  @Override public ItemStack getItemInOffHand() { return orAir(slots[40]); }
  @Override public void clear() { Arrays.fill(slots, null); }
  @Override public String toString() { return title; }
}
