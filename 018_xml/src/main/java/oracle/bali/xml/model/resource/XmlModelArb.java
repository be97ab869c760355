package oracle.bali.xml.model.resource;

import java.util.ListResourceBundle;

/**
 * User-visible strings of the XML model and its base GUIs.
 */
public class XmlModelArb extends ListResourceBundle
{
  protected Object[][] getContents()
  {
    return _CONTENTS;
  }

  private static final Object[][] _CONTENTS =
  {
    { "General", "General" },
    { "RESOLVER.REQUIRED_ERROR", "This value is required and cannot be removed." },
    { "RESOLVER.TARGET_PROPERTY_NAME", "Target" },
    { "INSPECTOR.CHANGE_ATTRIBUTE_KEY", "Change Property" },
  };
}
