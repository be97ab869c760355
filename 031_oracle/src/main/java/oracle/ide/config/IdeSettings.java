package oracle.ide.config;

import java.util.ArrayList;
import java.util.List;

import oracle.ide.panels.Navigable;
import oracle.ide.xml.XMLUtil;

/**
 * The IDE's settings (see {@link Settings}), and the pages of the IDE's preferences:
 * extensions register the page of their settings here, and the preferences dialog shows the
 * registered pages.
 */
public final class IdeSettings extends Settings
{
  /**
   * The namespace of the IDE's settings files.
   */
  public static final String NAMESPACE_URI = XMLUtil.toNamespaceURI("settings");

  private static final List _uis = new ArrayList();

  public IdeSettings(java.io.File file)
  {
    super(file);
  }

  public static void registerUI(Navigable ui)
  {
    synchronized (_uis)
    {
      if (ui != null && !_uis.contains(ui))
      {
        _uis.add(ui);
      }
    }
  }

  public static void deregisterUI(Navigable ui)
  {
    synchronized (_uis)
    {
      _uis.remove(ui);
    }
  }

  /**
   * Returns the registered pages, in the order they were registered.
   */
  public static Navigable[] getRegisteredUIs()
  {
    synchronized (_uis)
    {
      return (Navigable[]) _uis.toArray(new Navigable[_uis.size()]);
    }
  }
}
