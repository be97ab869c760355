package oracle.ideimpl.extension;

/**
 * This class provides a utility method for looking up Boolean-flavored
 * System Properties read in during Ide startup.
 *
 * Most of these properties are undocumented, as they are intended for
 * development and profiling only. But here they are in one place,
 * assuming we remember to add them as needed.
 *
 * The basic rule for Boolean properties is as follows:
 *
 * a) If nothing is set, the behavior is NOT enabled.
 * b) If the value is "true" (ignoring case), the behavior IS enabled.
 * c) Any other value leaves the behavior NOT enabled.
 *
 */
@SuppressWarnings("oracle.jdeveloper.java.modifiable-public-constant-field")
public final class SystemProperty
{
  //for non-boolean properties, do not use getBoolean()
  private static final String PREFIX = "ide.extension.";
  
  // Don't punish users for using stale extensions
  public static final String LEGACY_NOWARN =
    PREFIX + "legacy.nowarn";

  // Don't punish users for using stale extensions, just disable
  public static final String LEGACY_DISABLED =
    PREFIX + "legacy.disabled";
  
  /**
   * Resolves to "ide.extension.log.to.console". Names built from PREFIX sit under
   * "ide.extension.", while EXTENSIONS and NOEXTENSIONS use the bare "ide." form.
   */
  public static final String LOG_TO_CONSOLE =
    PREFIX + "log.to.console";

  /**
   * Paths to extension descriptors to load preferentially.
   *
   * For debugging only.
   */
  public static final String EXTENSIONS =
    "ide.extensions";
 
  /**
   * Paths to extension descriptors to leave out.
   *
   * For debugging only.
   */
  public static final String NOEXTENSIONS =
    "ide.noextensions";
  
  // Don't punish users for using bad extension names
  public static final String BADNAME_NOWARN =
    PREFIX + "badname.nowarn";
  
  // Don't punish users for using an extension path with missing jars 
  public static final String CPMISSING_NOWARN =
   PREFIX + "cpmissing.nowarn";

  // Add version information for extensions. Not localized.
  public static final String SHOW_ABOUT_ADDINS =
   PREFIX + "about.addins";
  
  // Turns roles off, as if roles were not a feature
  public static final String NO_ROLES = PREFIX + "noroles";
  
  // Path to search for extensions
  public static final String EXTENSION_SEARCH_PATH =
    PREFIX + "search.path";
  
  /**
   * Resolves to "ide.extension.role.search.path".
   */
  public static final String ROLE_SEARCH_PATH =
      PREFIX + "role.search.path";
  /**
   * Retrieves a Boolean-flavored System property using the Java default
   * rule: if the value is not specified, this method returns false.
   *
   * @param aPropName the name of the Boolean-flavored property to find
   *
   * @return true if the property is set to "true" (ignoring case),
   *         false otherwise.
   */
  public static final boolean getBoolean( final String aPropName )
  {
    // Boolean.getBoolean reads a system property. -Dide.extension.noroles=TRUE gives true, while
    // "yes" or "1" gives false. A null or empty name gives false rather than throwing.
    return Boolean.getBoolean( aPropName );
  }

  /**
   * The class holds only constants and a static method, so it is never instantiated.
   */
  private SystemProperty()
  {
  }
}
