package oracle.ide.config;

import java.awt.Component;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import oracle.ide.panels.MDDPanel;
import oracle.ide.panels.Navigable;
import oracle.ide.panels.TDialogLauncher;
import oracle.ide.resource.IdeArb;
import oracle.ide.util.Namespace;
import oracle.ide.xml.XMLUtil;
import oracle.javatools.data.ChangeBuffer;
import oracle.javatools.util.Copyable;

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

  /**
   * Shows the preferences dialog with the registered pages, the page whose labels are
   * <code>pagePath</code> (from the first level down) selected. The pages edit copies of the
   * settings data and of the preferences, found in the dialog's context under their keys
   * (the preferences under {@link Preferences#DATA_KEY}); OK copies them back. Returns true
   * when the user confirmed the dialog.
   */
  public boolean showDialog(Component parent, String[] pagePath)
  {
    final Map copies = new HashMap();
    final Namespace data = new Namespace();
    for (Iterator i = getDataKeys().iterator(); i.hasNext(); )
    {
      final String key = (String) i.next();
      final Object value = getData(key);
      if (value instanceof Copyable)
      {
        final Object copy = ((Copyable) value).copyTo(null);
        copies.put(key, copy);
        data.put(key, copy);
      }
    }
    // The pages edit a copy of the preferences; OK replays their changes on the preferences.
    final Preferences prefs = Preferences.getPreferences();
    final Preferences prefsCopy = (Preferences) prefs.copyTo(null);
    final ChangeBuffer prefsChanges = new ChangeBuffer();
    prefsCopy.getProperties().addStructureChangeListener(prefsChanges);
    data.put(Preferences.DATA_KEY, prefsCopy);
    // A page that needs a restart asks for it on the settings themselves.
    data.put("ide-options", this);
    final MDDPanel mdd = new MDDPanel(getRegisteredUIs());
    final TDialogLauncher launcher =
      new TDialogLauncher(parent, IdeArb.getString(IdeArb.IDE_SETTINGS_MIGRATION), mdd, data);
    launcher.initDialog();
    if (pagePath != null)
      mdd.selectPath(pagePath);
    try
    {
      if (!launcher.showDialog())
        return false;
      for (Iterator i = copies.entrySet().iterator(); i.hasNext(); )
      {
        final Map.Entry e = (Map.Entry) i.next();
        ((Copyable) e.getValue()).copyTo(getData((String) e.getKey()));
      }
      prefs.getProperties().applyChanges(prefsChanges.getChanges());
      return true;
    }
    finally
    {
      launcher.dispose();
    }
  }
}
