// Stand-in for the Paper API, for building and running the plug-in without a Paper server.
package org.bukkit.inventory;

public interface InventoryView {
  Inventory getTopInventory();
}
