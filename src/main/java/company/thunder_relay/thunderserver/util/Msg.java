package company.thunder_relay.thunderserver.util;

import company.thunder_relay.thunderserver.ThunderServer;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.minimessage.MiniMessage;

/**
 * MiniMessage text to components. The prefixed forms put the config's prefix before the text; the
 * text may carry its own tags over the colour that info, success and error give it.
 */
public final class Msg {

  private Msg() {}

  public static Component parse(String text) { return MiniMessage.miniMessage().deserialize(text); }

  public static Component of(ThunderServer plugin, String text) {
    return parse(plugin.getConfig().getString("prefix", "")).append(parse(text));
  }

  public static Component info(ThunderServer plugin, String text) { return of(plugin, "<gray>" + text); }
  public static Component success(ThunderServer plugin, String text) { return of(plugin, "<green>" + text); }
  public static Component error(ThunderServer plugin, String text) { return of(plugin, "<red>" + text); }
}
