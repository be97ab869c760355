/*
 * Reads and writes a project's compiler settings, kept in a hash structure under DATA_KEY in the
 * project's property storage. Each getter gives a fixed default while its key is unset: true for
 * debug information, warnings and deprecations, false for the other flags. Source, target and
 * encoding use the sentinel "Default", and setting null stores that sentinel instead. The list
 * settings are stored as one string joined with ';' and are split again on reading.
 */
package oracle.jdeveloper.compiler;

import java.util.ArrayList;
import java.util.List;

import oracle.ide.util.IdeUtil;
import oracle.javatools.data.HashStructure;
import oracle.javatools.data.HashStructureAdapter;
import oracle.javatools.data.PropertyStorage;

/**
 * A project's compiler settings: source and target level, warnings, debug information,
 * encoding, excluded classes and the resources copied into the output directory.
 */
public final class OjcConfiguration
  extends HashStructureAdapter
{
  /**
   * The class name serves as the key of this structure within the project's storage.
   */
  public static final String DATA_KEY = OjcConfiguration.class.getName();

  private static final String DEFAULT = "Default";
  /**
   * The levels offered for both source and target, with the sentinel first.
   */
  private static final String[] LEVELS =
    { DEFAULT, "1.1", "1.2", "1.3", "1.4", "1.5", "1.6" };

  private static final String SOURCE = "source";
  private static final String TARGET = "target";
  private static final String DEBUG_INFORMATION = "debugInformation";
  private static final String SHOW_WARNINGS = "showWarnings";
  private static final String SHOW_UNUSED_IMPORT_WARNINGS = "showUnusedImportWarnings";
  private static final String SHOW_PARTIAL_IMPORT_WARNINGS = "showPartialImportWarnings";
  private static final String SHOW_OBJECT_DOT_STATIC_WARNINGS = "showObjectDotStaticWarnings";
  private static final String SHOW_DEPRECATIONS = "showDeprecations";
  private static final String SHOW_SELF_DEPRECATIONS = "showSelfDeprecations";
  private static final String USE_JAVAC = "useJavac";
  private static final String ALWAYS_GEN_CLASSES = "alwaysGenClasses";
  private static final String EXCLUDED_CLASSES = "excludedClasses";
  private static final String COPY_RES = "copyRes";
  private static final String REVERSE_COPY_RES = "reverseCopyRes";
  private static final String ENCODING = "internalEncoding";

  /**
   * Eight suffixes, split on ';' by getCopyRes when the key is unset.
   */
  private static final String DEFAULT_COPY_RES =
    ".gif;.jpg;.jpeg;.png;.properties;.xml;.ini;.txt";

  private OjcConfiguration(HashStructure hash)
  {
    super(hash);
  }

  public static OjcConfiguration getInstance(PropertyStorage project)
  {
    // A null project gives null rather than a configuration.
    return project != null ? new OjcConfiguration(findOrCreate(project, DATA_KEY)) : null;
  }

  public String[] getTargets()
  {
    // A clone, so a caller changing the returned array cannot alter the shared level list.
    return LEVELS.clone();
  }

  public String[] getSources()
  {
    return LEVELS.clone();
  }

  public String getTargetString()
  {
    return getTarget();
  }

  public String getSourceString()
  {
    return getSource();
  }

  public String getSource()
  {
    return _hash.getString(SOURCE, DEFAULT);
  }

  public void setSource(String source)
  {
    // Storing the sentinel for null means getSource never returns null once set through here.
    _hash.putString(SOURCE, source == null ? DEFAULT : source);
  }

  public String getTarget()
  {
    return _hash.getString(TARGET, DEFAULT);
  }

  public void setTarget(String target)
  {
    _hash.putString(TARGET, target == null ? DEFAULT : target);
  }

  /**
   * True when the source level is 1.5 or higher; the default level is that of the running JDK.
   */
  public boolean isJDK15OrHigher()
  {
    String source = getSource();
    // Levels are compared as strings: "1.4".compareTo("1.5") is negative and "1.6" is positive,
    // which orders the listed levels 1.1 to 1.6. The sentinel also counts as 1.5 or higher.
    return DEFAULT.equals(source) || source.compareTo("1.5") >= 0;
  }

  /**
   * True when the source level is exactly 1.5.
   */
  public boolean isJDK15()
  {
    // With the sentinel level this is false, although isJDK15OrHigher is true.
    return "1.5".equals(getSource());
  }

  public boolean isDebugInformation()
  {
    return _hash.getBoolean(DEBUG_INFORMATION, true);
  }

  public void setDebugInformation(boolean b)
  {
    _hash.putBoolean(DEBUG_INFORMATION, b);
  }

  public boolean isShowWarnings()
  {
    return _hash.getBoolean(SHOW_WARNINGS, true);
  }

  public void setShowWarnings(boolean b)
  {
    _hash.putBoolean(SHOW_WARNINGS, b);
  }

  public boolean isShowUnusedImportWarnings()
  {
    return _hash.getBoolean(SHOW_UNUSED_IMPORT_WARNINGS, false);
  }

  public void setShowUnusedImportWarnings(boolean b)
  {
    _hash.putBoolean(SHOW_UNUSED_IMPORT_WARNINGS, b);
  }

  public boolean isShowPartialImportWarnings()
  {
    return _hash.getBoolean(SHOW_PARTIAL_IMPORT_WARNINGS, false);
  }

  public void setShowPartialImportWarnings(boolean b)
  {
    _hash.putBoolean(SHOW_PARTIAL_IMPORT_WARNINGS, b);
  }

  public boolean isShowObjectDotStaticWarnings()
  {
    return _hash.getBoolean(SHOW_OBJECT_DOT_STATIC_WARNINGS, false);
  }

  public void setShowObjectDotStaticWarnings(boolean b)
  {
    _hash.putBoolean(SHOW_OBJECT_DOT_STATIC_WARNINGS, b);
  }

  public boolean isShowDeprecations()
  {
    return _hash.getBoolean(SHOW_DEPRECATIONS, true);
  }

  public void setShowDeprecations(boolean b)
  {
    _hash.putBoolean(SHOW_DEPRECATIONS, b);
  }

  public boolean isShowSelfDeprecations()
  {
    return _hash.getBoolean(SHOW_SELF_DEPRECATIONS, false);
  }

  public void setShowSelfDeprecations(boolean b)
  {
    _hash.putBoolean(SHOW_SELF_DEPRECATIONS, b);
  }

  public boolean isUseJavac()
  {
    return _hash.getBoolean(USE_JAVAC, false);
  }

  public void setUseJavac(boolean b)
  {
    _hash.putBoolean(USE_JAVAC, b);
  }

  public boolean isAlwaysGenClasses()
  {
    return _hash.getBoolean(ALWAYS_GEN_CLASSES, false);
  }

  public void setAlwaysGenClasses(boolean b)
  {
    _hash.putBoolean(ALWAYS_GEN_CLASSES, b);
  }

  public String[] getExcludedClasses()
  {
    // With the key unset, the empty default splits to an empty array.
    return split(_hash.getString(EXCLUDED_CLASSES, ""));
  }

  public void setExcludedClasses(String[] classes)
  {
    _hash.putString(EXCLUDED_CLASSES, join(classes));
  }

  /**
   * The file suffixes the build copies into the output directory.
   */
  public String[] getCopyRes()
  {
    // With the key unset, this gives the eight suffixes of DEFAULT_COPY_RES, from ".gif" to
    // ".txt".
    return split(_hash.getString(COPY_RES, DEFAULT_COPY_RES));
  }

  public void setCopyRes(String[] suffixes)
  {
    _hash.putString(COPY_RES, join(suffixes));
  }

  /**
   * When true, every file except those matching {@link #getCopyRes} is copied.
   */
  public boolean getReverseCopyRes()
  {
    return _hash.getBoolean(REVERSE_COPY_RES, false);
  }

  public void setReverseCopyRes(boolean b)
  {
    _hash.putBoolean(REVERSE_COPY_RES, b);
  }

  /**
   * The stored encoding, "Default" meaning the IDE's encoding.
   */
  public String getInternalEncoding()
  {
    return _hash.getString(ENCODING, DEFAULT);
  }

  public void setInternalEncoding(String encoding)
  {
    _hash.putString(ENCODING, encoding == null ? DEFAULT : encoding);
  }

  /**
   * The encoding the sources are read in.
   */
  public String getCurrentEncoding()
  {
    String encoding = getInternalEncoding();
    // Resolves the sentinel to the IDE's current encoding each time it is called, so a stored
    // "Default" follows later changes to the IDE setting.
    return DEFAULT.equals(encoding) ? IdeUtil.getIdeEncoding() : encoding;
  }

  public void setCurrentEncoding(String encoding)
  {
    // Writes the same key as setInternalEncoding, so passing null or "Default" makes later reads
    // follow the IDE encoding.
    setInternalEncoding(encoding);
  }

  private static String[] split(String list)
  {
    List result = new ArrayList();
    // Empty pieces are dropped: "a;;b;" gives ["a", "b"], and "" gives an empty array.
    String[] parts = list.split(";");
    for (int i = 0; i < parts.length; i++)
    {
      if (parts[i].length() > 0)
      {
        result.add(parts[i]);
      }
    }
    return (String[]) result.toArray(new String[result.size()]);
  }

  private static String join(String[] list)
  {
    StringBuffer buf = new StringBuffer();
    // A null array joins to "". An element containing ';' splits into two when read back, and an
    // empty element is lost.
    for (int i = 0; list != null && i < list.length; i++)
    {
      if (buf.length() > 0)
      {
        buf.append(';');
      }
      buf.append(list[i]);
    }
    return buf.toString();
  }
}
