package oracle.jdeveloper.javadoc;

import java.net.URL;

import oracle.javatools.data.HashStructure;
import oracle.javatools.data.HashStructureAdapter;
import oracle.javatools.data.PropertyStorage;

/**
 * The javadoc settings a project stores: where the documentation goes, which members it covers
 * and which parts it holds. Unset settings give javadoc's own defaults: protected scope, no
 * author or version, and deprecated, since, index, tree and navigation bar included.
 */
public final class JProjectJavadoc
  extends HashStructureAdapter
{
  public static final String DATA_KEY = JProjectJavadoc.class.getName();

  private static final String OUTPUT_DIRECTORY = "outputDirectory";
  private static final String MISC_OPTIONS = "miscOptions";
  private static final String SCOPE = "scope";
  private static final String AUTHOR = "generateAuthor";
  private static final String VERSION = "generateVersion";
  private static final String DEPRECATED = "generateDeprecated";
  private static final String SINCE = "generateSince";
  private static final String INDEX = "generateIndex";
  private static final String TREE = "generateTree";
  private static final String NAVBAR = "generateNavbar";

  private JProjectJavadoc(HashStructure hash)
  {
    super(hash);
  }

  /**
   * @param project    the project whose settings are read.
   * @param projectURL the project file; the settings are kept in the project itself, so it is
   *                   not needed to find them.
   */
  public static JProjectJavadoc getInstance(PropertyStorage project, URL projectURL)
  {
    return new JProjectJavadoc(findOrCreate(project, DATA_KEY));
  }

  /**
   * The output directory, or null when none is set.
   */
  public URL getOutputDirectory()
  {
    return _hash.getURL(OUTPUT_DIRECTORY);
  }

  /**
   * Further javadoc command line options, or "".
   */
  public String getMiscOptions()
  {
    return _hash.getString(MISC_OPTIONS, "");
  }

  /**
   * The scope option: "-public", "-protected", "-package" or "-private".
   */
  public String getScope()
  {
    return _hash.getString(SCOPE, "-protected");
  }

  public boolean isGenerateAuthor()
  {
    return _hash.getBoolean(AUTHOR, false);
  }

  public boolean isGenerateVersion()
  {
    return _hash.getBoolean(VERSION, false);
  }

  public boolean isGenerateDeprecated()
  {
    return _hash.getBoolean(DEPRECATED, true);
  }

  public boolean isGenerateSince()
  {
    return _hash.getBoolean(SINCE, true);
  }

  public boolean isGenerateIndex()
  {
    return _hash.getBoolean(INDEX, true);
  }

  public boolean isGenerateTree()
  {
    return _hash.getBoolean(TREE, true);
  }

  public boolean isGenerateNavbar()
  {
    return _hash.getBoolean(NAVBAR, true);
  }

  public void setOutputDirectory(URL dir)
  {
    _hash.putURL(OUTPUT_DIRECTORY, dir);
  }

  public void setMiscOptions(String options)
  {
    _hash.putString(MISC_OPTIONS, options);
  }

  /** One of "-public", "-protected", "-package" or "-private". */
  public void setScope(String scope)
  {
    _hash.putString(SCOPE, scope);
  }

  public void setGenerateAuthor(boolean b)
  {
    _hash.putBoolean(AUTHOR, b);
  }

  public void setGenerateVersion(boolean b)
  {
    _hash.putBoolean(VERSION, b);
  }

  public void setGenerateDeprecated(boolean b)
  {
    _hash.putBoolean(DEPRECATED, b);
  }

  public void setGenerateSince(boolean b)
  {
    _hash.putBoolean(SINCE, b);
  }

  public void setGenerateIndex(boolean b)
  {
    _hash.putBoolean(INDEX, b);
  }

  public void setGenerateTree(boolean b)
  {
    _hash.putBoolean(TREE, b);
  }

  public void setGenerateNavbar(boolean b)
  {
    _hash.putBoolean(NAVBAR, b);
  }
}
