package company.thunder_relay.thunderserver.util;

public final class TimeUtil {

  private static final long[] UNIT_MILLIS = {86_400_000L, 3_600_000L, 60_000L, 1000L};
  private static final String UNITS = "dhms";

  private TimeUtil() {}

  /** 30s, 10m, 1h, 2d or a plain number of seconds; anything else, zero and negatives give 0. */
  public static long parseMillis(String text) {
    if (text == null || text.isEmpty()) return 0;
    String lower = text.toLowerCase();
    int unit = UNITS.indexOf(lower.charAt(lower.length() - 1));
    String number = unit < 0 ? lower : lower.substring(0, lower.length() - 1);
    try {
      long n = Long.parseLong(number);
      return n > 0 ? n * UNIT_MILLIS[unit < 0 ? 3 : unit] : 0;
    } catch (NumberFormatException e) {
      return 0;
    }
  }

  /** "permanent" for a negative value, else the whole units, largest first: "1h 30m". */
  public static String format(long millis) {
    if (millis < 0) return "permanent";
    StringBuilder out = new StringBuilder();
    long left = millis;
    for (int i = 0; i < UNIT_MILLIS.length; i++) {
      long n = left / UNIT_MILLIS[i];
      left %= UNIT_MILLIS[i];
      if (n > 0) out.append(out.isEmpty() ? "" : " ").append(n).append(UNITS.charAt(i));
    }
    return out.isEmpty() ? "0s" : out.toString();
  }
}
