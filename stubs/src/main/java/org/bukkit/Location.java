// Stand-in for the Paper API, for building and running the plug-in without a Paper server.
package org.bukkit;

import org.bukkit.util.Vector;

public class Location implements Cloneable {
  private final World world;
  private double x, y, z;
  private final float yaw, pitch;

  public Location(World world, double x, double y, double z, float yaw, float pitch) {
    this.world = world;
    this.x = x;
    this.y = y;
    this.z = z;
    this.yaw = yaw;
    this.pitch = pitch;
  }

  public World getWorld() { return world; }
  public double getX() { return x; }
  public double getY() { return y; }
  public double getZ() { return z; }
  public float getYaw() { return yaw; }
  public float getPitch() { return pitch; }
  public int getBlockX() { return (int) Math.floor(x); }
  public int getBlockY() { return (int) Math.floor(y); }
  public int getBlockZ() { return (int) Math.floor(z); }

  /** Yaw 0 looks along +z and yaw 90 along -x; pitch 90 looks straight down. */
  public Vector getDirection() {
    double yawRad = Math.toRadians(yaw), pitchRad = Math.toRadians(pitch);
    double flat = Math.cos(pitchRad);
    return new Vector(-flat * Math.sin(yawRad), -Math.sin(pitchRad), flat * Math.cos(yawRad));
  }

  public Location add(Vector vec) {
    x += vec.getX();
    y += vec.getY();
    z += vec.getZ();
    return this;
  }

  @Override
  public Location clone() { return new Location(world, x, y, z, yaw, pitch); }

  /**
   * Prints only the world name and coordinates, and throws on a null world; Bukkit's
   * Location.toString lists every field and accepts a null world.
   */
  @Override
  public String toString() { return world.getName() + " " + x + " " + y + " " + z; }
}
