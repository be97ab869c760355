package oracle.ide.net;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Knows the IDE's own URL protocols. An IDE protocol is "ide" or starts
 * with "ide."; such a protocol may wrap another URL, as in
 * <code>ide.fileicon.file:/home/x.gif</code>, which wraps
 * <code>file:/home/x.gif</code> under the registered IDE protocol
 * <code>ide.fileicon</code>.
 */
public final class ProtocolConstants
{
  public static final String IDE_PROTOCOL = "ide";

  private static final Set _ideProtocols = new CopyOnWriteArraySet();

  private ProtocolConstants()
  {
  }

  public static boolean isIdeProtocol(String protocol)
  {
    return protocol != null &&
      (protocol.equals(IDE_PROTOCOL) || protocol.startsWith(IDE_PROTOCOL + "."));
  }

  /**
   * Records a registered IDE protocol, so that wrapped URLs can be split
   * into the IDE protocol and the protocol of the URL they wrap.
   */
  public static void addIdeProtocol(String protocol)
  {
    if (isIdeProtocol(protocol))
      _ideProtocols.add(protocol);
  }

  /**
   * Returns the longest registered IDE protocol that <code>protocol</code>
   * equals or extends by a dotted suffix, or null.
   */
  public static String getRegisteredIdeProtocol(String protocol)
  {
    String best = null;
    for (Object o : _ideProtocols)
    {
      String p = (String) o;
      if ((protocol.equals(p) || protocol.startsWith(p + ".")) &&
          (best == null || p.length() > best.length()))
        best = p;
    }
    return best;
  }
}
