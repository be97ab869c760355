package oracle.jdeveloper.ant;

import java.io.File;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import oracle.ide.model.Project;
import oracle.ide.net.URLFactory;
import oracle.ide.net.URLFileSystem;
import oracle.ide.net.URLPath;
import oracle.javatools.data.HashStructure;
import oracle.javatools.data.HashStructureAdapter;
import oracle.javatools.data.ListStructure;
import oracle.jdeveloper.library.JDK;
import oracle.jdeveloper.model.JProjectLibraries;
import oracle.jdevimpl.ant.AntVersion;

/**
 * How Ant is run: the buildfile and targets, properties and property
 * files, environment, working directory, Ant home, JVM arguments and
 * output level. A project keeps one in its properties (getInstance);
 * a single run works on a copy of it (new AntRunConfiguration() and
 * copyTo).
 */
public class AntRunConfiguration extends HashStructureAdapter
{
  public static final String DATA_KEY = "oracle.jdeveloper.ant.AntRunConfiguration"; // NOI18N

  private static final String BUILDFILE = "buildfile"; // NOI18N
  private static final String TARGET_LIST = "targetList"; // NOI18N
  private static final String PROPERTY_NAMES = "propertyNames"; // NOI18N
  private static final String PROPERTY_VALUES = "propertyValues"; // NOI18N
  private static final String PROPERTY_FILES = "propertyFiles"; // NOI18N
  private static final String ENVIRONMENT_NAMES = "environmentNames"; // NOI18N
  private static final String ENVIRONMENT_VALUES = "environmentValues"; // NOI18N
  private static final String WORKING_DIRECTORY = "workingDirectory"; // NOI18N
  private static final String ANT_HOME = "antHome"; // NOI18N
  private static final String USE_INPUT_FILE = "useInputFile"; // NOI18N
  private static final String INPUT_FILE = "inputFile"; // NOI18N
  private static final String JAVA_ARGS = "javaArgs"; // NOI18N
  private static final String OUTPUT_LEVEL = "outputLevel"; // NOI18N
  private static final String KEEP_GOING = "keepGoing"; // NOI18N

  /** Ant's info level: neither -quiet, -verbose nor -debug. */
  private static final int DEFAULT_OUTPUT_LEVEL = 2;

  /**
   * Makes a configuration of its own, not kept in any project.
   */
  public AntRunConfiguration()
  {
    super(HashStructure.newInstance());
  }

  private AntRunConfiguration(HashStructure hash)
  {
    super(hash);
  }

  /**
   * @return the configuration kept in the project's properties.
   */
  public static AntRunConfiguration getInstance(Project project)
  {
    return new AntRunConfiguration(findOrCreate(project, DATA_KEY));
  }

  public URL getBuildfile()
  {
    return _hash.getURL(BUILDFILE);
  }

  public void setBuildfile(URL buildfile)
  {
    _hash.putURL(BUILDFILE, buildfile);
  }

  /**
   * @return the names of the targets to run, in order; empty for the
   * buildfile's default target.
   */
  public List getTargetList()
  {
    return getList(TARGET_LIST);
  }

  public void setTargetList(List targets)
  {
    setList(TARGET_LIST, targets);
  }

  /**
   * Appends a target to the targets to run.
   */
  public void addTarget(String target)
  {
    _hash.getOrCreateListStructure(TARGET_LIST).add(target);
  }

  /**
   * @return the names of the -D properties, paired by position with
   * getPropertyValues.
   */
  public List getPropertyNames()
  {
    return getList(PROPERTY_NAMES);
  }

  public void setPropertyNames(List names)
  {
    setList(PROPERTY_NAMES, names);
  }

  public List getPropertyValues()
  {
    return getList(PROPERTY_VALUES);
  }

  public void setPropertyValues(List values)
  {
    setList(PROPERTY_VALUES, values);
  }

  /**
   * @return the paths of the files passed with -propertyfile.
   */
  public List getPropertyFiles()
  {
    return getList(PROPERTY_FILES);
  }

  public void setPropertyFiles(List files)
  {
    setList(PROPERTY_FILES, files);
  }

  /**
   * @return the names of the environment entries set for the run, paired
   * by position with getEnvironmentValues.
   */
  public List getEnvironmentNames()
  {
    return getList(ENVIRONMENT_NAMES);
  }

  public List getEnvironmentValues()
  {
    return getList(ENVIRONMENT_VALUES);
  }

  /**
   * @return the folder Ant runs in, or null for the buildfile's folder.
   */
  public URL getWorkingDirectory()
  {
    return _hash.getURL(WORKING_DIRECTORY);
  }

  /**
   * @return the Ant installation to run, or null for the default one.
   */
  public URL getAntHome()
  {
    return _hash.getURL(ANT_HOME);
  }

  /**
   * @return whether input requests are answered from getInputFile rather
   * than by asking the user.
   */
  public boolean getUseInputFile()
  {
    return _hash.getBoolean(USE_INPUT_FILE, false);
  }

  public URL getInputFile()
  {
    return _hash.getURL(INPUT_FILE);
  }

  /**
   * @return the extra arguments of the Ant JVM, or null for none.
   */
  public String getJavaArgs()
  {
    return _hash.getString(JAVA_ARGS);
  }

  /**
   * @return the Ant message level: 0 error, 1 warning, 2 info, 3 verbose,
   * 4 debug.
   */
  public int getOutputLevel()
  {
    return _hash.getInt(OUTPUT_LEVEL, DEFAULT_OUTPUT_LEVEL);
  }

  /**
   * @return whether Ant goes on with targets that do not depend on a
   * failed one (-k).
   */
  public boolean getKeepGoing()
  {
    return _hash.getBoolean(KEEP_GOING, false);
  }

  public void setWorkingDirectory(URL directory)
  {
    _hash.putURL(WORKING_DIRECTORY, directory);
  }

  public void setAntHome(URL antHome)
  {
    _hash.putURL(ANT_HOME, antHome);
  }

  public void setUseInputFile(boolean useInputFile)
  {
    _hash.putBoolean(USE_INPUT_FILE, useInputFile);
  }

  public void setInputFile(URL inputFile)
  {
    _hash.putURL(INPUT_FILE, inputFile);
  }

  public void setJavaArgs(String javaArgs)
  {
    _hash.putString(JAVA_ARGS, javaArgs);
  }

  public void setOutputLevel(int outputLevel)
  {
    _hash.putInt(OUTPUT_LEVEL, outputLevel);
  }

  public void setKeepGoing(boolean keepGoing)
  {
    _hash.putBoolean(KEEP_GOING, keepGoing);
  }

  /**
   * @return the JDK Ant runs on: the project's JDK.
   */
  public JDK getJDK(Project project)
  {
    return JProjectLibraries.getInstance(project).getJDK();
  }

  /**
   * The class path Ant runs with: the jars of the Ant home's lib folder
   * (the configured one, else the default Ant's), then the IDE jars that
   * hold the logger, input handler and compiler adapter Ant is started with.
   */
  public URLPath getAntClassPath(Project project)
  {
    URL antHome = getAntHome();
    if (antHome == null)
    {
      antHome = AntVersion.getDefaultAntVersion().getAntHome();
    }
    URLPath path = new URLPath();
    File lib = new File(URLFileSystem.getPlatformPathName(antHome), "lib"); // NOI18N
    File[] jars = lib.listFiles();
    if (jars != null)
    {
      Arrays.sort(jars);
      for (int i = 0; i < jars.length; i++)
      {
        if (jars[i].getName().endsWith(".jar")) // NOI18N
        {
          path.add(URLFactory.newFileURL(jars[i].getPath()));
        }
      }
    }
    // The IDE's classes Ant runs with: the logger and input handler, and the
    // ojc compiler of the ojc compiler adapter.
    Class[] ideClasses = { AntRunConfiguration.class, oracle.ojc.compiler.Compiler.class };
    for (int i = 0; i < ideClasses.length; i++)
    {
      try
      {
        URL location = ideClasses[i].getProtectionDomain().getCodeSource().getLocation();
        File ide = new File(location.toURI());
        path.add(ide.isDirectory() ? URLFactory.newDirURL(ide) : URLFactory.newFileURL(ide));
      }
      catch (URISyntaxException e)
      {
        throw new IllegalStateException(e);
      }
    }
    return path;
  }

  /**
   * @return a loader over getAntClassPath, so Ant's classes come from the
   * configured Ant home and not from the IDE.
   */
  public ClassLoader getAntClassLoader(Project project)
  {
    return new URLClassLoader(getAntClassPath(project).getEntries(),
                              ClassLoader.getPlatformClassLoader());
  }

  private List getList(String key)
  {
    ListStructure list = _hash.getListStructure(key);
    return list == null ? new ArrayList() : new ArrayList(list);
  }

  private void setList(String key, List values)
  {
    if (values == null)
    {
      _hash.remove(key);
    }
    else
    {
      _hash.getOrCreateListStructure(key).mirror(values);
    }
  }
}
