// Stand-in for the Paper API, for building and running the plug-in without a Paper server.
package org.bukkit.block;

import org.bukkit.Material;

public interface Block {
  Material getType();
  int getX();
  int getY();
  int getZ();
}
