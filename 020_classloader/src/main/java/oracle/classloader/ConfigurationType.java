/*
 * Defines the fixed set of configuration types, each tying a ClassLoaderScope to the text that
 * tells a user where a setting comes from (element name, relation word, example context) and to
 * whether a code source's manifest Class-Path is followed. Every instance built by the private
 * constructor gets its own single-bit long, in order of creation, so ConfigurationPolicy can add
 * up a group's bits into a mask and test an origin's type with one AND. The arrays near the end
 * group the types for the predefined policies, and every group's members share one scope, as the
 * ConfigurationPolicy constructor demands. Manifest types are made per scope by
 * createManifestTypeFor and found again by getManifestType through a shared static map.
 */
package oracle.classloader;

import java.util.IdentityHashMap;
import java.util.Map;

import oracle.classloader.util.ClassLoadEnvironment;

/**
 * This is an opaque <code>ConfigurationType</code> used to create <tt>ConfigurationPolicy</tt>
 * for each kind of <tt>ConfigurationOrigin</tt> available.
 *
 * Entire policy can then define acceptance of the configuration parameters and
 * creation of the class loader.
 * 
 * @see oracle.classloader.ConfigurationPolicy
 */
public class ConfigurationType {
  // :::	JRE boot loader configuration types
  public static final ConfigurationType JRE_BOOT_SUN_BOOT_CLASS_PATH_PROPERTY = 
    create(ClassLoaderScope.ROOT,
           "system property",
           "", 
           "sun.boot.class.path",
           false);
  
  /**
   * Also ROOT scope, so it can sit in the JRE_BOOT group with the boot class path type; like the
   * other JRE property types it passes false, so manifest Class-Path entries are not followed.
   */
  public static final ConfigurationType JRE_BOOT_JAVA_LIBRARY_PATH_PROPERTY = 
    create(ClassLoaderScope.ROOT,
           "system property",
           "",
           "java.library.path",
           false);

  /**
   * EXTENSION scope, matching JRE_EXTENSION_CODE_SOURCE_ELEMENT so the two form the single-scope
   * JRE_EXTENSION group.
   */
  public static final ConfigurationType JRE_EXTENSION_JRE_EXT_DIRS_PROPERTY = 
    create(ClassLoaderScope.EXTENSION,
           "system property",
           "", 
           "jre.ext.dirs",
           false);
           
  /**
   * The example context is read from ClassLoadEnvironment while this class initializes, so it is
   * fixed from then on.
   */
  public static final ConfigurationType JRE_EXTENSION_CODE_SOURCE_ELEMENT = 
    create(ClassLoaderScope.EXTENSION,
                                    "<code-source>",
                                    "in", 
                                    ClassLoadEnvironment.getDefaultInitialLoadersConfigurationOrigin(),
                                    true);

  // :::  API configuration types
  public static final ConfigurationType API_CODE_SOURCE_ELEMENT = 
    create(ClassLoaderScope.GLOBAL,
                                    "<code-source>",
                                    "in", 
                                    ClassLoadEnvironment.getDefaultInitialLoadersConfigurationOrigin(),
                                    true);

  /**
   * Same scope and context as API_CODE_SOURCE_ELEMENT but a separate object with its own bit, so a
   * policy can accept code sources with manifest checking, without it, or both.
   */
  public static final ConfigurationType API_CODE_SOURCE_ELEMENT_NO_MANIFEST = 
    create(ClassLoaderScope.GLOBAL,
                                    "<code-source> (ignore manifest Class-Path)",
                                    "in", 
                                    ClassLoadEnvironment.getDefaultInitialLoadersConfigurationOrigin(),
                                    false);
                                    
  /**
   * Carries its own bit, distinct from the MAIN and shared-boot import types with the same name,
   * so an import origin is only accepted by the policy whose mask holds this exact instance.
   */
  public static final ConfigurationType API_IMPORT_SHARED_LIBRARY_ELEMENT = 
    create(ClassLoaderScope.GLOBAL,
                                    "<import-shared-library>",
                                    "in", 
                                    ClassLoadEnvironment.getDefaultInitialLoadersConfigurationOrigin(),
                                    true);
                                    
  /**
   * The example context is a property key supplied by ClassLoadEnvironment rather than a fixed
   * string.
   */
  public static final ConfigurationType API_EXTENSION_LIBRARY_ELEMENT = 
    create(ClassLoaderScope.GLOBAL,
                                    "system property",
                                    "", 
                                    ClassLoadEnvironment.getDefaultApiExtensionKey(),
                                    true);
                                    
  /**
   * Same name and context as MAIN_CLASS_PATH_ELEMENT, but GLOBAL scope and a different bit, so the
   * API and MAIN policies never accept each other's class path origin.
   */
  public static final ConfigurationType API_CLASS_PATH_ELEMENT = 
    create(ClassLoaderScope.GLOBAL,
                                    "system property",
                                    "", 
                                    "java.class.path",
                                    true);
                                    
  // :::  Shared-boot configuration types
  public static final ConfigurationType BOOT_SHARED_CODE_SOURCE_ELEMENT = 
    create(ClassLoaderScope.GLOBAL,
                                    "<code-source>",
                                    "in", 
                                    ClassLoadEnvironment.getDefaultInitialLoadersConfigurationOrigin(),
                                    true);
                                    
  /**
   * Mirrors API_CODE_SOURCE_ELEMENT_NO_MANIFEST; being a distinct instance keeps the SHARED_BOOT
   * mask apart from the API mask.
   */
  public static final ConfigurationType BOOT_SHARED_CODE_SOURCE_ELEMENT_NO_MANIFEST = 
    create(ClassLoaderScope.GLOBAL,
                                    "<code-source> (ignore manifest Class-Path)",
                                    "in", 
                                    ClassLoadEnvironment.getDefaultInitialLoadersConfigurationOrigin(),
                                    false);
                                    
  /**
   * Closes the three-member SHARED_BOOT group; all three are GLOBAL scope.
   */
  public static final ConfigurationType BOOT_SHARED_IMPORT_SHARED_LIBRARY_ELEMENT = 
    create(ClassLoaderScope.GLOBAL,
                                    "<import-shared-library>",
                                    "in", 
                                    ClassLoadEnvironment.getDefaultInitialLoadersConfigurationOrigin(),
                                    true);

  // :::  Shared configuration types
  public static final ConfigurationType SHARED_CODE_SOURCE_ELEMENT = 
    create(ClassLoaderScope.GLOBAL,
                                    "<code-source>",
                                    "in", 
                                    ClassLoadEnvironment.getDefaultSharedCodeSourceOrigin(),
                                    true);
                                    
  /**
   * Example context comes from the shared code source origin, which is how these shared types
   * differ in text from the shared-boot ones.
   */
  public static final ConfigurationType SHARED_CODE_SOURCE_ELEMENT_NO_MANIFEST = 
    create(ClassLoaderScope.GLOBAL,
                                    "<code-source> (ignore manifest Class-Path)",
                                    "in", 
                                    ClassLoadEnvironment.getDefaultSharedCodeSourceOrigin(),
                                    false);
                                    
  /**
   * Same element name as the other import types; only its bit and example context set it apart.
   */
  public static final ConfigurationType SHARED_IMPORT_SHARED_LIBRARY_ELEMENT = 
    create(ClassLoaderScope.GLOBAL,
                                    "<import-shared-library>",
                                    "in", 
                                    ClassLoadEnvironment.getDefaultSharedCodeSourceOrigin(),
                                    true);

  // :::  Main configuration types
  public static final ConfigurationType MAIN_CODE_SOURCE_ELEMENT = 
    create(ClassLoaderScope.MAIN,
                                    "<code-source>",
                                    "in", 
                                    ClassLoadEnvironment.getDefaultInitialLoadersConfigurationOrigin(),
                                    true);
                                    
  /**
   * Its name string equals MAIN_CODE_SOURCE_ELEMENT's, so toString gives the same text for both;
   * only checkManifest and the bit tell them apart.
   */
  public static final ConfigurationType MAIN_CODE_SOURCE_ELEMENT_NO_MANIFEST = 
    create(ClassLoaderScope.MAIN,
                                    "<code-source>",
                                    "in", 
                                    ClassLoadEnvironment.getDefaultInitialLoadersConfigurationOrigin(),
                                    false);
                                    
  /**
   * MAIN scope, like every member of the MAIN group, which the MAIN policies rely on for their
   * scope.
   */
  public static final ConfigurationType MAIN_IMPORT_SHARED_LIBRARY_ELEMENT = 
    create(ClassLoaderScope.MAIN,
                                    "<import-shared-library>",
                                    "in", 
                                    ClassLoadEnvironment.getDefaultInitialLoadersConfigurationOrigin(),
                                    true);
                                    
  /**
   * Property key taken from ClassLoadEnvironment, paralleling API_EXTENSION_LIBRARY_ELEMENT at
   * MAIN scope.
   */
  public static final ConfigurationType MAIN_EXTENSION_LIBRARY_ELEMENT = 
    create(ClassLoaderScope.MAIN,
                                    "system property",
                                    "", 
                                    ClassLoadEnvironment.getDefaultExtensionKey(),
                                    true);

  /**
   * For this type toString yields "system property (e.g. java.class.path)".
   */
  public static final ConfigurationType MAIN_CLASS_PATH_ELEMENT = 
    create(ClassLoaderScope.MAIN,
                                    "system property",
                                    "", 
                                    "java.class.path",
                                    true);

  // :::  JRE loader types
  /**
   * Type of the JRE boot loader.
   */
  public static final ConfigurationType JRE_BOOT_LOADER = 
    create(ClassLoaderScope.ROOT,
                                    "JRE",
                                    "in", 
                                    "java.home",
                                    false);
                                    
    /**
   * Type of the JRE extension loader.
   */
  public static final ConfigurationType JRE_EXTENSION_LOADER = 
    create(ClassLoaderScope.EXTENSION,
                                    "JRE",
                                    "in", 
                                    "java.home",
                                    false);
                                    
  // :::  Boot loader element types
  public static final ConfigurationType BOOT_SYSTEM_CLASS_LOADER_ELEMENT = 
    create(ClassLoaderScope.GLOBAL,
                                    "<system-class-loader>",
                                    "in", 
                                    ClassLoadEnvironment.getDefaultInitialLoadersConfigurationOrigin(),
                                    false);

  /**
   * Like the other loader element types, this one is in none of the group arrays below.
   */
  public static final ConfigurationType BOOT_SHARED_CLASS_LOADER_ELEMENT = 
    create(ClassLoaderScope.GLOBAL,
                                    "<shared-class-loader>",
                                    "in", 
                                    ClassLoadEnvironment.getDefaultInitialLoadersConfigurationOrigin(),
                                    false);
                                    
  /**
   * MAIN scope, unlike the GLOBAL system and shared loader element types.
   */
  public static final ConfigurationType BOOT_MAIN_CLASS_LOADER_ELEMENT = 
    create(ClassLoaderScope.MAIN,
                                    "<main-class-loader>",
                                    "in", 
                                    ClassLoadEnvironment.getDefaultInitialLoadersConfigurationOrigin(),
                                    false);

  // :::  Raw type (classes defined from byte arrays)
  public static final ConfigurationType RAW = 
    create(ClassLoaderScope.MAIN,
                                    "byte[]",
                                    "in", 
                                    "method call",
                                    false);

  // :::  Manifest type (loaders imported via the manifest Extension-List)
  public static final ConfigurationType AUTO_IMPORTED_LOADER = 
    create(ClassLoaderScope.GLOBAL,
                                    "Extension-List",
                                    "in", 
                                    "manifest",
                                    false);
  
  // :::  Application type (used for inheriting shared libs from parent)
  public static final ConfigurationType INHERITED_SHARED_LIBRARIES = 
    create(ClassLoaderScope.APPLICATION,
                                    "inherit-shared-libraries",
                                    "in", 
                                    "orion-application.xml",
                                    false);

  // :::  External classes type
  public static final ConfigurationType API_SET_POLICY_ELEMENT = 
    create(ClassLoaderScope.GLOBAL,
                                    "<external-classes>",
                                    "in", 
                                    ClassLoadEnvironment.getDefaultInitialLoadersConfigurationOrigin(),
                                    false);
  
  // :::  Type groups used by the predefined configuration policies
  public static final ConfigurationType [] JRE_BOOT = 
    new ConfigurationType [] {JRE_BOOT_SUN_BOOT_CLASS_PATH_PROPERTY, 
                              JRE_BOOT_JAVA_LIBRARY_PATH_PROPERTY};
  
  /**
   * Both members are EXTENSION scope, so a policy built from this group takes EXTENSION as its
   * scope.
   */
  public static final ConfigurationType [] JRE_EXTENSION = 
    new ConfigurationType [] {JRE_EXTENSION_JRE_EXT_DIRS_PROPERTY, 
                              JRE_EXTENSION_CODE_SOURCE_ELEMENT};
  
  /**
   * Five GLOBAL types; ConfigurationPolicy.API ORs their bits into a mask of five set bits.
   */
  public static final ConfigurationType [] API = 
    new ConfigurationType [] {API_CODE_SOURCE_ELEMENT, 
                              API_CODE_SOURCE_ELEMENT_NO_MANIFEST, 
                              API_IMPORT_SHARED_LIBRARY_ELEMENT,
                              API_EXTENSION_LIBRARY_ELEMENT,
                              API_CLASS_PATH_ELEMENT};
  
  /**
   * All GLOBAL; the group differs from API in lacking the extension-library and class-path
   * property types.
   */
  public static final ConfigurationType [] SHARED_BOOT = 
    new ConfigurationType [] {BOOT_SHARED_CODE_SOURCE_ELEMENT, 
                              BOOT_SHARED_CODE_SOURCE_ELEMENT_NO_MANIFEST,
                              BOOT_SHARED_IMPORT_SHARED_LIBRARY_ELEMENT};
  
  /**
   * Used by ConfigurationPolicy.SHARED; all members share GLOBAL scope.
   */
  public static final ConfigurationType [] SHARED = 
    new ConfigurationType [] {SHARED_CODE_SOURCE_ELEMENT, 
                              SHARED_CODE_SOURCE_ELEMENT_NO_MANIFEST,
                              SHARED_IMPORT_SHARED_LIBRARY_ELEMENT};
  
  /**
   * Used by both MAIN and MAIN_MATCH_FILE_NAMES, so those two policies accept the same origin
   * types and differ only in file equality.
   */
  public static final ConfigurationType [] MAIN = 
    new ConfigurationType [] {MAIN_CODE_SOURCE_ELEMENT, 
                              MAIN_CODE_SOURCE_ELEMENT_NO_MANIFEST,
                              MAIN_IMPORT_SHARED_LIBRARY_ELEMENT,
                              MAIN_EXTENSION_LIBRARY_ELEMENT,
                              MAIN_CLASS_PATH_ELEMENT};
  
  /**
   * With no members, ConfigurationPolicy sets its scope to MAIN and leaves its mask at zero, so no
   * origin type's bit ever matches under the RAW policy.
   */
  public static final ConfigurationType [] NO_CODE_SOURCES = new ConfigurationType [0];
    
  /**
   * Map of ClassLoaderScope to the manifest ConfigurationType of that scope.
   */
  private static Map manifestTypes;
  
  /**
   * Holds the bit the next constructed type will take; with no initializer it starts at zero and
   * is not reset when its declaration is reached after the constants above are built.
   */
  private static long nextBit;
    
  /**
   * Factory method used to create instances of {@link ConfigurationType}.
   * @param name The name of configuration element. 
   * @param relationToContext The relation of this configuration to its context. Hint for constructing full path to configuration. Examples would be "in" or "of".
   * @param exampleContext Example context to give users an idea of where to look when configuring parameters.
   * @param checkManifest True if code-source's manifest Class-Path attribute should be checked.
   */
  protected static ConfigurationType create(ClassLoaderScope scope, 
                                            String name,
                                            String relationToContext,
                                            String exampleContext,
                                            boolean checkManifest) {
    // Only forwards to the private constructor, so every type made here takes the next free bit.
    return new ConfigurationType(scope, name, relationToContext, exampleContext, checkManifest);
  }
  
  /**
   * Compared by ConfigurationPolicy to require that all types in one policy share one scope.
   */
  private ClassLoaderScope scope;
  private String name;
  private String relationToContext;
  private String exampleContext;
  private boolean checkManifest;
  /**
   * Exactly one set bit for types made by the private constructor, unique among them; zero for the
   * protected constructor.
   */
  private long bit;
  
  /**
   * Construction order decides each bit, so the sequence of static constants above fixes which bit
   * each type holds.
   */
  private ConfigurationType(ClassLoaderScope scope, 
                            String name, 
                            String relationToContext, 
                            String exampleContext,
                            boolean checkManifest) {
    this.scope = scope;
    this.name = name;
    this.relationToContext = relationToContext;
    this.exampleContext = exampleContext;
    this.checkManifest = checkManifest;
    
    // The first construction finds the default zero and starts the sequence at 1.
    if(nextBit == 0) {
      nextBit = 1;
    }
    
    // For example the first type takes 1, the second 2, the third 4, and nextBit doubles after
    // each.
    bit = nextBit;
    nextBit = nextBit * 2;
    
    // After the 63rd type nextBit is 2^63, which wraps to Long.MIN_VALUE and is non-zero; the 64th
    // type takes that bit, doubling then gives zero, and construction fails here, so at most 63
    // types are made.
    if(nextBit == 0) {
      throw new Error("Bit overflow! Talk to Jane Doe.");
    }
  }
  
  /**
   * Leaves every field at its default, including a zero bit, so no ConfigurationPolicy mask can
   * match it and nextBit is not advanced.
   */
  protected ConfigurationType()
  {
  }
  
  /**
   * Returns null for a scope that has no manifest type yet; needs createManifestTypeFor to have
   * run at least once so the map exists.
   */
  ConfigurationType getManifestType() {
    return (ConfigurationType)manifestTypes.get(scope);
  }
  
  /**
   * ConfigurationPolicy adds these bits into its mask and ANDs an origin type's bit against it to
   * accept or reject it.
   */
  long getBit() {
    return bit;
  }
  
  /**
   * equals is not overridden, so equality is identity and this hash stays consistent with it.
   */
  public int hashCode() {
    return (int)bit;
  }

  /**
   * @return The scope of this configuration. 
   */
  public ClassLoaderScope getScope() {
    return scope;
  }
  
  /**
   * @return The name of configuration element (e.g. "code-source").
   */
  public String getName() {
    return name;
  }
  
  /**
   * @return A short description of this configuration type.
   */
  public String getDescription() {
    // Gives exactly the toString text, name followed by the example context.
    return toString();
  }
  
  /**
   * @return The relation of this configuration to its context. Hint for constructing full path to configuration. Examples would be "in" or "of".
   */
  public String getRelationToContext() {
    return relationToContext;
  }
  
  /**
   * @return Example context to give users an idea of where to look when configuring parameters.
   */
  public String getExampleContext() {
    return exampleContext;
  }
  
  /**
   * @return True if code-source's manifest Class-Path attribute should be checked.
   */
  public boolean shouldManifestBeChecked() {
    return checkManifest;
  }

  /**
   * Returns a String representation of this <code>ConfigurationType</code>.
   */
  public String toString() {
    // For RAW this gives "byte[] (e.g. method call)".
    return name + " (e.g. " + exampleContext + ")";
  }
  
  /**
   * Each call builds a new type with a fresh bit even for a scope already mapped, and the new type
   * replaces the old entry.
   */
  static void createManifestTypeFor(ClassLoaderScope scope) {
    // Relation "of" and checkManifest true, unlike the predefined types, which all use "in" or an
    // empty relation.
    ConfigurationType type = new ConfigurationType(scope, "manifest", "of", ".jar file", true);
    
    if(manifestTypes == null) {
      // Keys are matched by reference, so getManifestType must be given the same ClassLoaderScope
      // instance used here.
      manifestTypes = new IdentityHashMap();
    }
    
    manifestTypes.put(scope, type);
  }
  
}
