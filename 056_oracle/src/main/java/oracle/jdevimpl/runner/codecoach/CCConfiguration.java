/*
 * Stores CodeCoach run settings, namely the advice key list, the include and exclude lists and the
 * level, as named entries of a hash structure kept under this class's name in a RunConfiguration.
 * getInstance first resolves any PropertyStorage to its RunConfiguration, and each getter supplies
 * its own default value for the stored entry.
 */
package oracle.jdevimpl.runner.codecoach;

import oracle.javatools.data.HashStructure;
import oracle.javatools.data.HashStructureAdapter;
import oracle.javatools.data.PropertyStorage;
import oracle.jdeveloper.runner.RunConfiguration;

class CCConfiguration extends HashStructureAdapter
{
  // ------------------------------------------------------------------------
  // KEYS
  // ------------------------------------------------------------------------
  
  private final static String DATA_KEY = CCConfiguration.class.getName();

  // ------------------------------------------------------------------------
  // CODECOACH CONSTANTS
  // ------------------------------------------------------------------------

  private final static String ADVICES        = "advices";
  private final static String INCLUDE        = "include";
  private final static String EXCLUDE        = "exclude";
  private final static String LEVEL          = "level";
  

  // ------------------------------------------------------------------------
  // INTERFACE
  // ------------------------------------------------------------------------

  private CCConfiguration(HashStructure hash)
  {
    super(hash);
  }

  /**
   * Storage that is not a RunConfiguration is mapped through RunConfiguration.getInstance, and the
   * method calls itself once with the result.
   */
  static CCConfiguration getInstance(PropertyStorage propertyStorage)
  {
    if ( propertyStorage instanceof RunConfiguration)
    {
      return new CCConfiguration(findOrCreate(propertyStorage, DATA_KEY));
    }
    else
    {
      RunConfiguration runConfiguration = RunConfiguration.getInstance(propertyStorage);

      return getInstance(runConfiguration);
    }
  }

  String getAdvices()
  {
    // The default "ALL" is the root key of CCAdviceTreePanel, so a fresh configuration checks
    // every advice kind.
    return _hash.getString(ADVICES, "ALL");
  }

  void setAdvices(String advices)
  {
      // null is stored as "ALL", so it selects everything. An empty string, by contrast, checks
      // nothing in the advice tree.
      if (advices == null) advices="ALL";
    _hash.putString(ADVICES,advices);
  }

  String getInclude()
  {
    return _hash.getString(INCLUDE, "");
  }

  void setInclude(String include)
  {
      if (include == null) include="";
    _hash.putString(INCLUDE, include);
  }

  String getExclude()
  {
    // The default is a semicolon-separated list of package prefixes; setExclude stores "" for
    // null, not this default.
    return _hash.getString(EXCLUDE, "com;java;javax;sun;sunw;org;oracle;COM;antlr");
  }

  void setExclude(String exclude)
  {
    if (exclude == null) exclude="";
    _hash.putString(EXCLUDE, exclude);
  }

  int getLevel()
  {
    // The default level is 4; setLevel stores any int without a range check.
    return _hash.getInt(LEVEL, 4);
  }

  void setLevel(int level)
  {
    _hash.putInt(LEVEL,level);
  }

}
