// Stand-in for the EWT widget library (oracle.bali.ewt.help): help topics attached to components.
package oracle.bali.ewt.help;

import java.awt.Component;

import javax.swing.JComponent;

/**
 * Attaches a help topic id to a component, as a client property, for a help system to read when
 * help is asked for over it.
 */
public final class HelpUtils
{
  private static final String HELP_ID = "oracle.bali.ewt.help.HelpID";

  private HelpUtils()
  {
  }

  /** Sets the component's help topic; null removes it. */
  public static void setHelpID(Component c, String helpID)
  {
    if (c instanceof JComponent)
      ((JComponent) c).putClientProperty(HELP_ID, helpID);
  }

  /** The help topic of the component, or of the nearest ancestor that has one; null if none. */
  public static String getHelpID(Component c)
  {
    for (Component comp = c; comp != null; comp = comp.getParent())
    {
      if (comp instanceof JComponent)
      {
        final Object id = ((JComponent) comp).getClientProperty(HELP_ID);
        if (id != null)
          return id.toString();
      }
    }
    return null;
  }

  private static final String HELP_SET = "oracle.bali.ewt.help.HelpSet";
  private static HelpProvider s_defaultProvider;

  /** The help set (book) attached to the component or its nearest ancestor; null if none. */
  public static Object getHelpSet(Component c)
  {
    for (Component comp = c; comp != null; comp = comp.getParent())
    {
      if (comp instanceof JComponent)
      {
        final Object set = ((JComponent) comp).getClientProperty(HELP_SET);
        if (set != null)
          return set;
      }
    }
    return null;
  }

  /** Sets the provider that shows help for components that name no provider of their own. */
  public static void setDefaultHelpProvider(HelpProvider provider)
  {
    s_defaultProvider = provider;
  }

  public static HelpProvider getDefaultHelpProvider()
  {
    return s_defaultProvider;
  }
}
