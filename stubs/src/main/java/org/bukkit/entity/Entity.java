// Stand-in for the Paper API, for building and running the plug-in without a Paper server.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.World;

public interface Entity {
  Location getLocation();
  World getWorld();
}
