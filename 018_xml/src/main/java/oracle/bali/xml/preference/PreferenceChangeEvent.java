/*
 * Carries the Preference itself along with the usual property change fields. The preference's name
 * serves as the property name, so plain PropertyChangeListeners can still match on it.
 */
package oracle.bali.xml.preference;

import java.beans.PropertyChangeEvent;

/**
 * Tells that a preference's value changed.
 */
public class PreferenceChangeEvent
  extends PropertyChangeEvent
{
  public PreferenceChangeEvent(Object source, Preference preference, Object oldValue,
                               Object newValue)
  {
    super(source, preference.getName(), oldValue, newValue);
    _preference = preference;
  }

  public Preference getPreference()
  {
    return _preference;
  }

  private final Preference _preference;
}
