// Stand-in for the Paper API, for building and running the plug-in without a Paper server.
package org.bukkit.util;

public class Vector {
  private double x, y, z;

  public Vector(double x, double y, double z) {
    this.x = x;
    this.y = y;
    this.z = z;
  }

  public double getX() { return x; }
  public double getY() { return y; }
  public double getZ() { return z; }

  public Vector multiply(double m) {
    x *= m;
    y *= m;
    z *= m;
    return this;
  }

  @Override
  public String toString() { return x + "," + y + "," + z; }
}
