/*
 * Names the TOC namespace and root element, and resolves helptoc.xsd relative to this class's
 * package; getResource returns null when that file is absent.
 */
package oracle.bali.xml.samples.helptoc;

import java.net.URL;

/**
 * Some constants related to the Help TOC schema.
 */
public class HelpTocConstants
{
  public static URL getSchemaLocation()
  {
    return HelpTocConstants.class.getResource(_SCHEMA_FILENAME);
  }
  
  // constants
  public static final String HELP_TOC_NAMESPACE_URI =
    "http://xmlns.oracle.com/help/toc/v2";
  
  public static final String HELP_TOC_ROOT_ELEMENT_NAME = "toc";
  
  private static final String _SCHEMA_FILENAME = "helptoc.xsd";
}
