package oracle.bali.xml.editor;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * The XML language of the code editor: the file types whose text is XML.
 */
public class XMLLanguageModule
{
  /**
   * Registers the XML file types every XML editor knows.
   */
  public XMLLanguageModule()
  {
    for (String type : new String[] { "xml", "xsd", "xsl", "xslt" })
      registerFileType(type);
  }

  /**
   * Marks files with the extension ("xsd" or ".xsd") as XML.
   */
  public static void registerFileType(String extension)
  {
    _sFileTypes.add(_normalize(extension));
  }

  public static boolean isXmlFileType(String extension)
  {
    return extension != null && _sFileTypes.contains(_normalize(extension));
  }

  private static String _normalize(String extension)
  {
    String e = extension.startsWith(".") ? extension.substring(1) : extension;
    return e.toLowerCase();
  }

  private static final Set<String> _sFileTypes = new CopyOnWriteArraySet<String>();
}
