// Stand-in for the Paper API, for building and running the plug-in without a Paper server.
package org.bukkit.event;

/** Handlers run in this order. */
public enum EventPriority {
  LOWEST, LOW, NORMAL, HIGH, HIGHEST, MONITOR
}
