package oracle.bali.xml.gui;

import java.beans.PropertyChangeListener;

import javax.swing.Action;

import oracle.bali.xml.model.XmlContext;
import oracle.bali.xml.model.XmlUsage;
import oracle.bali.xml.preference.Preference;
import oracle.bali.xml.preference.XmlPreferenceManager;

/**
 * An XmlContext shown in GUIs: it hands out the GUI serving each usage.
 */
public abstract class GuiXmlContext extends XmlContext
{
  protected GuiXmlContext()
  {
  }

  /**
   * @return the GUI that serves the usage, or null when the host has none
   */
  public abstract Object getGui(XmlUsage usage);

  /**
   * @return the GUI the user works in now; null when none is
   */
  public XmlGui getActiveGui()
  {
    return null;
  }

  /**
   * @return the context's action for the command; null when it has none
   */
  public Action getAction(String command)
  {
    return null;
  }

  public Object getPreferenceValue(Preference preference)
  {
    return getPreferenceManager().getPreferenceValue(preference);
  }

  public void setPreferenceValue(Preference preference, Object value)
  {
    getPreferenceManager().setPreferenceValue(preference, value);
  }

  /**
   * The listener hears a PreferenceChangeEvent for each change of a preference's value.
   */
  public void addPreferenceChangeListener(PropertyChangeListener listener)
  {
    getPreferenceManager().addPreferenceChangeListener(listener);
  }

  public void removePreferenceChangeListener(PropertyChangeListener listener)
  {
    getPreferenceManager().removePreferenceChangeListener(listener);
  }

  /**
   * @return the name the context's preferences are kept under: one set per kind of context
   */
  protected String getPreferenceManagerName()
  {
    return getClass().getName();
  }

  /**
   * @return the manager of the preferences kept under the name
   */
  protected XmlPreferenceManager createPreferenceManager(String preferenceManagerName)
  {
    return new XmlPreferenceManager(preferenceManagerName);
  }

  protected final synchronized XmlPreferenceManager getPreferenceManager()
  {
    if (_preferenceManager == null)
      _preferenceManager = createPreferenceManager(getPreferenceManagerName());
    return _preferenceManager;
  }

  private XmlPreferenceManager _preferenceManager;
}
