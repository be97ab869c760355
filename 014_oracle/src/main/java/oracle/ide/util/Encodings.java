package oracle.ide.util;

import java.nio.charset.Charset;
import java.util.Iterator;
import java.util.SortedMap;

import javax.swing.JComboBox;

/**
 * Character encoding helpers: the platform default encoding, support
 * checks and conversion between Java and IANA encoding names.
 */
public final class Encodings
{
  private Encodings()
  {
  }

  /**
   * The Java name of the platform's default encoding.
   */
  public static String getDefaultEncoding()
  {
    String enc = System.getProperty("file.encoding");
    return enc != null ? enc : Charset.defaultCharset().name();
  }

  /**
   * True when the default encoding is windows-1252 or ISO-8859-1, in which
   * each byte decodes to the char of the same value in the range the jar
   * index relies on.
   */
  public static boolean isDefaultCp1252()
  {
    String name = Charset.defaultCharset().name();
    return "windows-1252".equalsIgnoreCase(name) || "ISO-8859-1".equalsIgnoreCase(name);
  }

  public static boolean isSupported(String encoding)
  {
    if (encoding == null || encoding.length() == 0)
      return false;
    try
    {
      return Charset.isSupported(encoding);
    }
    catch (IllegalArgumentException e)
    {
      return false;
    }
  }

  /**
   * Converts a Java encoding name (e.g. "Cp1252", "UTF8") to its IANA name
   * ("windows-1252", "UTF-8"). An unknown name is returned unchanged.
   */
  public static String convertJdk2IanaEncoding(String encoding)
  {
    if (!isSupported(encoding))
      return encoding;
    return Charset.forName(encoding).name();
  }

  /**
   * Fills the combo box with the encodings this JVM supports and selects
   * <code>selected</code> (or the default encoding when it is null).
   */
  public static void initComboBox(JComboBox comboBox, boolean sort, String selected)
  {
    comboBox.removeAllItems();
    SortedMap charsets = Charset.availableCharsets();
    for (Iterator it = charsets.keySet().iterator(); it.hasNext(); )
      comboBox.addItem(it.next());
    String sel = selected != null ? selected : getDefaultEncoding();
    if (isSupported(sel))
      comboBox.setSelectedItem(Charset.forName(sel).name());
  }
}
