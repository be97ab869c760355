package oracle.ide.help;

import java.util.Collection;

/**
 * An element whose help topics depend on its state; the dynamic help view lists them.
 */
public interface DynamicHelpProvider
{
  /** The help topic ids (strings). */
  public Collection getDynamicHelpIds();
}
