// Stand-in for the Paper API, for building and running the plug-in without a Paper server.
package org.bukkit.entity;

import org.bukkit.projectiles.ProjectileSource;
import org.bukkit.util.Vector;

public interface Fireball extends Entity {
  void setShooter(ProjectileSource source);
  void setDirection(Vector direction);
  void setYield(float yield);
}
