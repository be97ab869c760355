// Stand-in for the EWT widget library (oracle.bali.ewt.help): shows help for a component.
package oracle.bali.ewt.help;

import java.awt.Component;

/**
 * Shows the help for a component, or throws when it has none.
 */
public interface HelpProvider
{
  public void showHelp(Component component) throws HelpUnavailableException;
}
