package oracle.bali.xml.preference;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.HashMap;
import java.util.Map;

/**
 * The preference values of one kind of XML document, kept under the manager's name. A value not
 * set is the preference's default. Listeners hear a PreferenceChangeEvent for each change.
 */
public class XmlPreferenceManager
{
  public XmlPreferenceManager()
  {
    this(null);
  }

  public XmlPreferenceManager(String name)
  {
    _name = name;
    _preferences = new HashMap();
    _changeSupport = new PropertyChangeSupport(this);
  }

  public String getPreferenceManagerName()
  {
    return _name;
  }

  public void setPreferenceManagerName(String name)
  {
    _name = name;
  }

  /**
   * @return the values set, by preference name
   */
  public Map getPreferences()
  {
    return _preferences;
  }

  public void setPreferences(Map preferences)
  {
    _preferences = preferences;
  }

  public PropertyChangeSupport getPropertyChangeSupport()
  {
    return _changeSupport;
  }

  public void setPropertyChangeSupport(PropertyChangeSupport changeSupport)
  {
    _changeSupport = changeSupport;
  }

  public Object getPreferenceValue(Preference preference)
  {
    String name = preference.getName();
    if (_preferences.containsKey(name))
      return _preferences.get(name);
    return preference.getDefaultValue();
  }

  /**
   * Sets the value, keeps the manager and tells the listeners.
   */
  public void setPreferenceValue(Preference preference, Object value)
  {
    Object old = getPreferenceValue(preference);
    _preferences.put(preference.getName(), value);
    storePreferenceManagerToMemory();
    if (old == null ? value != null : !old.equals(value))
      _changeSupport.firePropertyChange(new PreferenceChangeEvent(this, preference, old, value));
  }

  public void addPreferenceChangeListener(PropertyChangeListener listener)
  {
    _changeSupport.addPropertyChangeListener(listener);
  }

  public void removePreferenceChangeListener(PropertyChangeListener listener)
  {
    _changeSupport.removePropertyChangeListener(listener);
  }

  /**
   * Keeps the manager where the host holds its settings while running. A manager with no host
   * keeps nothing beyond itself.
   */
  public void storePreferenceManagerToMemory()
  {
  }

  /**
   * Keeps the manager where the host saves its settings.
   */
  public void storePreferenceManagerToDisk()
  {
    storePreferenceManagerToMemory();
  }

  private String _name;
  private Map _preferences;
  private PropertyChangeSupport _changeSupport;
}
