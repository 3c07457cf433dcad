package company.thunder_relay.thunderserver.managers;

import company.thunder_relay.thunderserver.ThunderServer;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/** Frozen players by UUID, with the end of each freeze in epoch millis, or -1 until unfrozen. */
public final class FreezeManager {

  private final Map<UUID, Long> frozen = new HashMap<>();

  public FreezeManager(ThunderServer plugin) {}

  /** A negative time freezes until unfrozen. */
  public void freeze(UUID id, long millis) {
    frozen.put(id, millis < 0 ? -1L : System.currentTimeMillis() + millis);
  }

  public void unfreeze(UUID id) { frozen.remove(id); }

  public boolean isFrozen(UUID id) {
    Long until = frozen.get(id);
    if (until == null) return false;
    if (until < 0 || until > System.currentTimeMillis()) return true;
    frozen.remove(id);
    return false;
  }
}
