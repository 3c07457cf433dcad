// Stand-in for the Paper API, for building and running the plug-in without a Paper server.
package org.bukkit.entity;

import org.bukkit.inventory.ItemStack;

public interface Item extends Entity {
  ItemStack getItemStack();
}
