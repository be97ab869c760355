package oracle.ide.model.panels;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import oracle.ide.Ide;
import oracle.ide.model.Element;
import oracle.ide.panels.MDDPanel;
import oracle.ide.panels.Navigable;
import oracle.ide.panels.TDialogLauncher;
import oracle.ide.util.Namespace;

/**
 * A properties dialog of one kind (e.g. "Application"), made of the pages extensions add, for
 * the element it is shown on; the element is in the dialog's data under {@link #ELEMENT_KEY}.
 */
public final class PropertiesDialog
{
  public static final String ELEMENT_KEY = "Element";

  private static final Map _dialogs = new HashMap();

  private final String _name;
  private final List _panels = new ArrayList();

  private PropertiesDialog(String name)
  {
    _name = name;
  }

  /** The dialog of that kind, made on first use. */
  public static synchronized PropertiesDialog getInstance(String name)
  {
    PropertiesDialog dialog = (PropertiesDialog) _dialogs.get(name);
    if (dialog == null)
    {
      dialog = new PropertiesDialog(name);
      _dialogs.put(name, dialog);
    }
    return dialog;
  }

  public synchronized void addPanel(Navigable navigable)
  {
    if (!_panels.contains(navigable))
      _panels.add(navigable);
  }

  /** Whether any page was added, i.e. whether the dialog has anything to show. */
  public synchronized boolean hasPanel()
  {
    return !_panels.isEmpty();
  }

  /** Shows the dialog for the element; true when the user confirmed it. */
  public boolean showDialog(Element element)
  {
    return showDialog(Ide.getMainWindow(), element, null);
  }

  /**
   * Shows the dialog for the element, with the page whose labels are <code>selection</code>
   * (from the first level down) selected; true when the user confirmed it.
   */
  public boolean showDialog(java.awt.Component parent, Element element, String[] selection)
  {
    final Navigable[] panels;
    synchronized (this)
    {
      panels = (Navigable[]) _panels.toArray(new Navigable[_panels.size()]);
    }
    final Namespace data = new Namespace();
    data.put(ELEMENT_KEY, element);
    final MDDPanel mdd = new MDDPanel(panels);
    final TDialogLauncher launcher =
      new TDialogLauncher(parent, element.getShortLabel(), mdd, data);
    launcher.initDialog();
    if (selection != null)
      mdd.selectPath(selection);
    try
    {
      return launcher.showDialog();
    }
    finally
    {
      launcher.dispose();
    }
  }
}
