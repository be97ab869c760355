package oracle.jdeveloper.model;

import java.net.URL;

import oracle.javatools.data.HashStructure;
import oracle.javatools.data.HashStructureAdapter;
import oracle.javatools.data.PropertyStorage;

/**
 * The web settings a project stores: the HTML root directory its web files (JSP pages among
 * them) are kept under.
 */
public final class J2eeSettings
  extends HashStructureAdapter
{
  public static final String DATA_KEY = J2eeSettings.class.getName();

  public static final String HTML_ROOT_DIRECTORY = "htmlRootDirectory";

  private J2eeSettings(HashStructure hash)
  {
    super(hash);
  }

  public static J2eeSettings getInstance(PropertyStorage project)
  {
    return new J2eeSettings(findOrCreate(project, DATA_KEY));
  }

  public URL getHtmlRootDirectory()
  {
    return _hash.getURL(HTML_ROOT_DIRECTORY);
  }

  public void setHtmlRootDirectory(URL url)
  {
    _hash.putURL(HTML_ROOT_DIRECTORY, url);
  }

  /**
   * True for the name of a file the Java compiler translates: a JSP page (.jsp) or a JSP
   * document (.jspx), in any case.
   */
  public static boolean isCompilableJsp(String fileName)
  {
    if (fileName == null)
    {
      return false;
    }
    String name = fileName.toLowerCase();
    return name.endsWith(".jsp") || name.endsWith(".jspx");
  }
}
