package oracle.jdeveloper.model;

import java.net.URL;

import oracle.ide.model.Project;
import oracle.ide.net.URLFileSystem;
import oracle.ide.net.URLPath;
import oracle.javatools.data.HashStructure;
import oracle.javatools.data.HashStructureAdapter;
import oracle.javatools.data.PropertyStorage;

/**
 * The Java settings a project stores: the output directory the compiled classes go to, the
 * default package of new classes and the package used most recently.
 */
public final class JavaProject
  extends HashStructureAdapter
{
  public static final String DATA_KEY = JavaProject.class.getName();

  public static final String OUTPUT_DIRECTORY = "outputDirectory";
  public static final String DEFAULT_PACKAGE = "defaultPackage";
  public static final String MOST_RECENT_PACKAGE = "mostRecentPackage";

  private JavaProject(HashStructure hash)
  {
    super(hash);
  }

  public static JavaProject getInstance(PropertyStorage project)
  {
    return new JavaProject(findOrCreate(project, DATA_KEY));
  }

  /**
   * Creates the Java settings of the default project, so that projects made from it start with
   * the default package of their own name, an output directory and a source path.
   */
  public static void init()
  {
    Project defProject = oracle.ide.Ide.getDefaultProject();
    if (defProject != null)
    {
      JavaProject javaProject = getInstance(defProject);
      if (!javaProject.containsKey(DEFAULT_PACKAGE))
      {
        javaProject._hash.putString(DEFAULT_PACKAGE,
                                    generateDefaultPackageName(defProject));
      }
      // Files opened outside any project are built in the default project, into "classes"
      // beside its file, as new projects are (JavaEditionAddin).
      if (!javaProject.containsKey(OUTPUT_DIRECTORY))
      {
        javaProject.setOutputDirectory(oracle.ide.net.URLFactory.newDirURL(
          URLFileSystem.getParent(defProject.getURL()), "classes"));
      }
      // New projects take their source path from it, under their own folder (the project wizard's
      // Paths page), as they take "classes".
      URLPath sourcePath = PathsConfiguration.getInstance(defProject).getProjectSourcePath();
      if (sourcePath.size() == 0)
      {
        sourcePath.add(oracle.ide.net.URLFactory.newDirURL(
          URLFileSystem.getParent(defProject.getURL()), "src"));
      }
    }
  }

  public boolean containsKey(String key)
  {
    return _hash.containsKey(key);
  }

  public URL getOutputDirectory()
  {
    return _hash.getURL(OUTPUT_DIRECTORY);
  }

  public void setOutputDirectory(URL outputDirectory)
  {
    _hash.putURL(OUTPUT_DIRECTORY, outputDirectory);
  }

  public String getDefaultPackage()
  {
    return _hash.getString(DEFAULT_PACKAGE, "");
  }

  public void setDefaultPackage(String pkgName)
  {
    _hash.putString(DEFAULT_PACKAGE, pkgName);
  }

  public void setMostRecentPackage(String pkgName)
  {
    _hash.putString(MOST_RECENT_PACKAGE, pkgName);
  }

  /**
   * The default package for the project, made from the name of its file.
   */
  public static String generateDefaultPackageName(Project project)
  {
    return generateDefaultPackageName(URLFileSystem.getFileName(project.getURL()));
  }

  /**
   * The default package for a project file name: the name without its extension, in lower case,
   * with the characters a package name cannot hold left out. "Project1.jpr" gives "project1".
   */
  public static String generateDefaultPackageName(String fileName)
  {
    String name = fileName;
    int dot = name.lastIndexOf('.');
    if (dot > 0)
    {
      name = name.substring(0, dot);
    }
    StringBuffer pkg = new StringBuffer(name.length());
    for (int i = 0; i < name.length(); i++)
    {
      char c = Character.toLowerCase(name.charAt(i));
      if (pkg.length() == 0 ? Character.isJavaIdentifierStart(c)
                            : Character.isJavaIdentifierPart(c))
      {
        pkg.append(c);
      }
    }
    return pkg.toString();
  }
}
