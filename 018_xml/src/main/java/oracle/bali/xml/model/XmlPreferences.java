package oracle.bali.xml.model;

import oracle.bali.xml.preference.Preference;

/**
 * The preferences every XML editor knows.
 */
public final class XmlPreferences
{
  private XmlPreferences()
  {
  }

  /**
   * Whether the palette and the inspector show the items the metadata marks as expert ones.
   */
  public static final Preference SHOW_EXPERT_ITEMS =
    new Preference("SHOW_EXPERT_ITEMS", Boolean.FALSE);
}
