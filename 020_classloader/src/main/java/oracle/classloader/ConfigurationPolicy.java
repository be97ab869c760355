package oracle.classloader;

import java.io.File;

import oracle.classloader.util.ClassLoadAsserts;
import oracle.classloader.util.ClassLoadEnvironment;
import oracle.classloader.util.ClassLoadLogger;

/**
 * A named <tt>ConfigurationPolicy</tt> instance is associated with 
 * each {@link ConfigurationOrigin} instance.
 * It determines the acceptance of the configuration parameters and definition 
 * of the class loader.
 *
 * @see oracle.classloader.ConfigurationType
 */
public class ConfigurationPolicy {
  // category constants
  public static final int SYSTEM = 0;
  /**
   * Category values index CATEGORY_NAMES in getCategoryName, so they must stay contiguous from
   * SYSTEM = 0 and in the same order as that array.
   */
  public static final int SYSTEM_SHARED = 1;
  public static final int APPLICATION_SHARED = 2;
  public static final int APPLICATION = 3;
  public static final int TEST = 4;
  
  // default file equality
  public static final int FILE_EQUALITY_NAME_ONLY             = 0;
  /**
   * Only the default passed to the constructor is stored; getFileEqualityPolicyFor hands it to
   * ClassLoadEnvironment with the file, the existing source and the subscriber.
   */
  public static final int FILE_EQUALITY_FULL_PATH             = 1;
  public static final int FILE_EQUALITY_NAME_AND_SIZES        = 2;
  public static final int FILE_EQUALITY_NAME_AND_ENTRIES      = 3;
  public static final int FILE_EQUALITY_NAME_AND_BITWISE      = 4;
  public static final int FILE_EQUALITY_NEVER                 = 5;
  
  // sharing policy
  public static final int NON_SHARED              = 0;
  /**
   * isShared is true for any value other than NON_SHARED, so SHARED_PRIVATE counts as shared too;
   * only SHARED_PUBLIC makes isSharedPublic true.
   */
  public static final int SHARED_PUBLIC           = 1;
  public static final int SHARED_PRIVATE          = 2;
  
  /**
   * Being NON_SHARED, this policy's auto-commit comes from autoCommitBootLoaders rather than the
   * true passed here, unless its scope reports isApplication().
   */
  public static final ConfigurationPolicy JRE_BOOT = 
    new ConfigurationPolicy(ConfigurationType.JRE_BOOT, 
                            NON_SHARED, 
                            false,
                            FILE_EQUALITY_FULL_PATH,
                            true,
                            SYSTEM);
                            
  public static final ConfigurationPolicy JRE_EXTENSION = 
    new ConfigurationPolicy(ConfigurationType.JRE_EXTENSION, 
                            NON_SHARED, 
                            false,
                            FILE_EQUALITY_FULL_PATH,
                            true,
                            SYSTEM);
                           
  public static final ConfigurationPolicy API = 
    new ConfigurationPolicy(ConfigurationType.API, 
                            NON_SHARED, 
                            false,
                            FILE_EQUALITY_FULL_PATH,
                            true,
                            SYSTEM);
                            
  /**
   * SHARED_BOOT_PUBLIC and SHARED_BOOT_PRIVATE accept the same origin types; only isSharedPublic
   * tells them apart. Both are shared, so shouldAutoCommit returns their own flag of true.
   */
  public static final ConfigurationPolicy SHARED_BOOT_PUBLIC = 
    new ConfigurationPolicy(ConfigurationType.SHARED_BOOT, 
                            SHARED_PUBLIC, 
                            false,
                            FILE_EQUALITY_FULL_PATH,
                            true,
                            SYSTEM_SHARED);
                            
  public static final ConfigurationPolicy SHARED_BOOT_PRIVATE = 
    new ConfigurationPolicy(ConfigurationType.SHARED_BOOT, 
                            SHARED_PRIVATE, 
                            false,
                            FILE_EQUALITY_FULL_PATH,
                            true,
                            SYSTEM_SHARED);
  
  /**
   * Shared, so auto-commit follows its own flag; the scope comes from the GLOBAL types in
   * ConfigurationType.SHARED.
   */
  public static final ConfigurationPolicy SHARED = 
    new ConfigurationPolicy(ConfigurationType.SHARED, 
                            SHARED_PUBLIC, 
                            false,
                            FILE_EQUALITY_FULL_PATH,
                            true,
                            APPLICATION_SHARED);
                            
  public static final ConfigurationPolicy MAIN = 
    new ConfigurationPolicy(ConfigurationType.MAIN, 
                            NON_SHARED, 
                            false, 
                            FILE_EQUALITY_FULL_PATH, 
                            true,
                            SYSTEM);  
  
  /**
   * Same types as MAIN, so it accepts the same origins; only the default file equality differs,
   * name-only instead of full path.
   */
  public static final ConfigurationPolicy MAIN_MATCH_FILE_NAMES = 
    new ConfigurationPolicy(ConfigurationType.MAIN, 
                            NON_SHARED, 
                            false, 
                            FILE_EQUALITY_NAME_ONLY, 
                            true,
                            SYSTEM);
  
  /**
   * An empty type list gives MAIN scope and a zero mask, so assertAccepted rejects every origin
   * under this policy.
   */
  public static final ConfigurationPolicy RAW = 
    new ConfigurationPolicy(ConfigurationType.NO_CODE_SOURCES, 
                            NON_SHARED, 
                            false, 
                            FILE_EQUALITY_NAME_ONLY, 
                            true,
                            SYSTEM);
  
  // used for debugging
  private static final String [] CATEGORY_NAMES = 
    new String[] {"system",
                  "system-shared",
                  "application-shared",
                  "application",
                  "test"};
  
  /**
   * Read by shouldAutoCommit only for policies that are non-shared and whose scope is not
   * application.
   */
  private static boolean autoCommitBootLoaders = false;
  
  /**
   * One bit per accepted ConfigurationType, built in the constructor; e.g. types with bits 1, 2
   * and 4 give a mask of 7.
   */
  private long mask;
  private ConfigurationType [] types;
  private ClassLoaderScope scope;
  private int sharingPolicy;
  private boolean inheritImports;
  private int defaultEqualityPolicy;
  private boolean autoCommit;
  private int category;
  
  /** 
   * By default, non-shared class loaders outside the application scope are not auto-committed.
   * This setting allows you to specify that these loaders should be auto-committed as well.
   * Disabled by default. Set before loaders are created.
   */
  public static void setAutoCommitBootLoaders(boolean autoCommit) {
    autoCommitBootLoaders = autoCommit;
  }
  
  /**
   * Creates a ConfigurationPolicy using the indicated types.
   * All types must have the same scope.
   *
   * @param types The configuration types that can create this policy
   * @param defaultSharingPolicy see {@link PolicyClassLoader}
   * @param inheritImportsFromParent any loader under this policy should 
   * inherit the imports of its parent loader
   * @param defaultEqPolicy see {@link PolicyClassLoader}
   */
  public ConfigurationPolicy(ConfigurationType [] types, 
                             int defaultSharingPolicy,
                             boolean inheritImportsFromParent,
                             int defaultEqPolicy,
                             boolean defaultAutoCommit,
                             int category) {
    // The array is kept by reference; getTypes hands out clones.
    this.types = types;
    sharingPolicy = defaultSharingPolicy;
    inheritImports = inheritImportsFromParent;
    defaultEqualityPolicy = defaultEqPolicy;
    autoCommit = defaultAutoCommit;
    this.category = category;
    
    // types must be non-null; an empty array is allowed.
    int length = types.length;
    
    // With no types, mask stays 0 and the scope falls back to MAIN.
    if(length == 0) {
      // No scope defined...
      scope = ClassLoaderScope.MAIN;
    }
    else {
      // All types must match for scope...
      scope = types[0].getScope();
 
      // The loop starts at 0 so the first type's bit enters the mask; only the scope comparison
      // skips it, since scope was taken from it.
      for(int i = 0; i < length; i++) {
        ConfigurationType type = types[i];
        long bit = type.getBit();
        
        // A bit already in the mask rejects the type as a duplicate before it is added.
        if((bit & mask) > 0) {
          // Duplicate type!
          throw new IllegalArgumentException("All configuration types in the same policy must be unique. Found '" + scope + "' and '" + type.getScope() + "'.");
        }
        
        // The duplicate test above keeps any bit from being added twice, so this sum equals a
        // bitwise OR of the bits.
        mask += type.getBit();
        
        // Types of different scopes throw here; a static policy built this way fails its class
        // initialization.
        if(i > 0 && !scope.equals(type.getScope())) {
          // Scope mismatch!
          throw new IllegalArgumentException("All configuration types in the same policy must have the same scope! Found '" + scope + "' and '" + type.getScope() + "'.");
        }
      }
    }
  }
/**
 * Used to validate a <tt>ConfigurationOrigin</tt> under the <tt>ConfigurationPolicy</tt>.
 *
 * @param loaderName the class-loader that is configured
 * @param loaderOrigin the origin of the new loader
 * @param origin the <tt>ConfigurationOrigin</tt> to validate
 *
 * @throws LoaderConfigurationError if the configuration is not accepted
 */
public void assertAccepted(String loaderName, 
                           ConfigurationOrigin loaderOrigin,
                           ConfigurationOrigin origin) {
  // Acceptance is by bit only: an origin passes when its type's bit is in mask. E.g. MAIN accepts
  // an origin of MAIN_CLASS_PATH_ELEMENT but not one of SHARED_CODE_SOURCE_ELEMENT.
  ClassLoadAsserts.assertFalse((origin.getType().getBit() & mask) == 0, "loader.invalid.config", loaderName, loaderOrigin, origin);
}

/**
 * Returns whether or not classes from loaders using this policy should be shared.
 */
public boolean isShared() {
  return (sharingPolicy != NON_SHARED);
}

/**
 * Returns true if the sharing policy is {@link #SHARED_PUBLIC}.
 */
public boolean isSharedPublic() {
  return (sharingPolicy == SHARED_PUBLIC);
}

/**
 * Returns whether or not classes from loaders using this policy are application level classes.
 */
public boolean isApplicationScope() {
  return scope.isApplication();
}

/**
 * Returns whether or not loaders under this policy should inherit imports
 * from their parent loader.
 */
public boolean shouldInheritImports() {
  return inheritImports;
}

/**
 * This method is called when a <tt>PolicyClassLoader</tt> cannot find a missing class, and
 * we want to determine if we should throw a <tt>MissingClassFound</tt>exception, rather than a
 * default <tt>ClassNotFound</tt> exception.
 *
 * @param missingClassName the  missing class name
 *
 * @return Returns <tt>true</tt> if a a MissingClassFound exception should be thrown. 
 */
public boolean shouldAnnotateMissingClass(String missingClassName) {
  // The class name is not consulted; every missing class is reported as annotated.
  return true;
}

public void assertDuplicateAllowed(PolicyClassLoader loader) {
  // Scopes must compare equal; a loader of any other scope fails with "loader.wrong.scope".
  if(scope.compareTo(loader.getScope()) != 0) {
    ClassLoadAsserts.fail("loader.wrong.scope", loader.getUniqueName(), loader.getOrigin(), getScope(), loader.getScope());
  }
}

public ProtectionPolicy getProtection(PolicyClassLoader loader, SharedCodeSource source, ProtectionPolicy protection) {
  // An explicit protection wins; only null falls back to the loader's own.
  ProtectionPolicy result = protection;
  
  if(result == null) {
    result = loader.getProtection();
  }
  
  return result;
}

/**
 * Returns the {@link SharedCodeSource} equality policy for the specified 
 * <tt>SharedSource</tt> with the given subscribed <tt>PolicyClassLoader</tt>.
 * @param canonicalFile the file to determine equality policy
 * @param existing the <tt>SharedCodeSource</tt> currently being used
 * @param subscriber the <tt>PolicyClassLoader</tt> to use the specified policy
 *
 * @return the computed <tt>SharedCodeSource</tt> equality policy
 */
public int getFileEqualityPolicyFor(File canonicalFile, 
                                    SharedCodeSource existing, 
                                    PolicyClassLoader subscriber) {
  return ClassLoadEnvironment.getFileEqualityPolicyFor(canonicalFile, existing, subscriber, defaultEqualityPolicy);
}

/**
 * @return the list of <tt>ConfigurationType</tt> under this <tt>ConfigurationPolicy</tt>.
 */
public ConfigurationType [] getTypes() {
  // Shallow clone: callers may reorder or replace entries without affecting this policy, but the
  // elements are the shared ConfigurationType instances.
  return types.clone();
}

/**
 * @return the scope of this <tt>ConfigurationPolicy</tt>.
 */
public ClassLoaderScope getScope() {
  return scope;
}

/**
 * Returns the category of the policy.
 * One of {@link #SYSTEM}, {@link #SYSTEM_SHARED}, {@link #APPLICATION_SHARED}, {@link #APPLICATION} or {@link #TEST}.
 */
public int getCategory() {
  return category;
}

/**
 * Returns the category of the policy as a String for debugging.
 */
public String getCategoryName() {
  // category is not range-checked in the constructor, so a value outside 0 to 4 fails here with
  // ArrayIndexOutOfBoundsException.
  return CATEGORY_NAMES[category];
}

/**
 * String representation of this policy.
 */
public String toString() {
  StringBuffer buffer = new StringBuffer();

  buffer.append("Category: ");
  buffer.append(getCategoryName());
  buffer.append(". Scope: ");
  buffer.append(scope.toString());
  buffer.append(". Supported configurations: ");
  buffer.append(ClassLoadLogger.EOL);
  
  // Types are numbered from 1 in array order, e.g. "    1. system property (e.g.
  // java.class.path)"; an empty list prints only the header.
  for(int i = 0; i < types.length; i++) {
    ConfigurationType type = types[i];
    buffer.append("    ");
    buffer.append((i + 1));
    buffer.append(". ");
    buffer.append(type.toString());
    buffer.append(ClassLoadLogger.EOL);
  }
  
  return buffer.toString();
}

/**
 * Notify policy that loader is being defined.
 * The default implementation calls assertValid(), copies imports and adds the loader to the loader set.
 */
void configure(PolicyClassLoader loader, ClassLoader parent, PolicyClassLoader policyParent, ConfigurationOrigin origin) {
  String name = loader.getName();
  
  // Loader names must not contain ':'; a null name throws NullPointerException here.
  ClassLoadAsserts.assertTrue(name.indexOf(':') < 0, "loader.name.invalid", name, origin);
    
  // Validation, import copying and registration share one lock on PolicyClassLoaderSet.class, and
  // registration comes last, so a loader that fails assertValid is never added to the set.
  synchronized (PolicyClassLoaderSet.class) {
    this.assertValid(loader, parent, policyParent, origin);  // Enforces tree structure
    
    // Imports are copied only after validation passes; every predefined policy passes false for
    // inheritImports.
    if(policyParent != null && shouldInheritImports()) {
      copyImportsFrom(policyParent, loader, origin);
    }
    
    PolicyClassLoaderSet.add(loader);
  }
}

/**
 * Called while a loader is being committed. Application loaders using the
 * standard search policy are switched to a cheaper search policy when they
 * have no code sources or no imports.
 */
void loaderCommitting(PolicyClassLoader loader) {
  // Only application loaders still on STANDARD are narrowed; other search policies are left as
  // set.
  if(loader.isApplicationLoader() &&
     loader.getSearchPolicy() == SearchPolicy.STANDARD) {
     
    // Outcomes: nothing at all gives ASK_PARENT, sources without imports give STANDARD_NO_IMPORTS,
    // and any import keeps STANDARD.
    boolean hasCodeSources = loader.hasCodeSources();
    boolean hasNativeCodeSources = loader.hasNativeCodeSources();
    boolean hasImports = loader.getImportedLoadersCount() > 0;
    
    if(!hasCodeSources && !hasNativeCodeSources && !hasImports) {
      // No functional code sources - ALWAYS ask parent.
      loader.setSearchPolicy(SearchPolicy.ASK_PARENT, null);
    }
    else if(!hasImports) {
      // Don't search imports
      loader.setSearchPolicy(SearchPolicy.STANDARD_NO_IMPORTS, null);
    }
  }
}

/**
 * Verify the loader conforms to the policy.
 *
 * @param loader the <tt>PolicyClassLoader</tt> to verify
 * @param parent the parent <tt>ClassLoader</tt>
 * @param policyParent the parent <tt>PolicyClassLoader</tt>, if different from parent
 * @param origin the <tt>ConfigurationOrigin</tt> used to configure the loader
 *
 * @throws LoaderConfigurationError if the loader or parent does not conform to the policy
 */
protected void assertValid(PolicyClassLoader loader, 
                           ClassLoader parent,
                           PolicyClassLoader policyParent,
                           ConfigurationOrigin origin) {
                           
  // A null parent is accepted for a test origin or for the loader named as the root loader; every
  // other case fails "loader.parent.null".
  if(parent == null) {
  
    // Parent cannot be null, unless we're dealing with the root.
    if(!origin.isTest()) { // Allow null parent in test origin
      ClassLoadAsserts.assertTrue(loader.getName() == ClassLoadEnvironment.getRootLoaderName(), "loader.parent.null", loader.getName(), origin);
    }
  }
  else if(policyParent != null) {
    // The loader's level must be at least the parent's. The check is skipped only when main is set
    // as the system loader and policyParent is the main loader.
    int parentLevel = policyParent.getScope().getLevel();
    int loaderLevel = this.getScope().getLevel();
    
    if(!ClassLoadEnvironment.setMainAsSystemLoader() ||         // If main is system loader,
       policyParent.getName() != ClassLoadEnvironment.getMainLoaderName()) {   // then we allow any parent in any scope...
      // Parent must be same or "higher" scope than newly-defined loader.
      ClassLoadAsserts.assertTrue(loaderLevel >= parentLevel, "loader.parent.lower.scope", loader.getName(), origin, policyParent.getUniqueName());
    }
    
    // A shared parent needs a shared child; a shared child under a non-shared parent needs that
    // parent at GLOBAL level or lower.
    boolean parentIsShared = policyParent.isSharedLoader();
    boolean loaderIsShared = loader.isSharedLoader();
    
    // Can't link shared loader and non-shared loader
    ClassLoadAsserts.assertFalse(parentIsShared && !loaderIsShared, "loader.parent.shared", loader.getName(), origin, policyParent.getUniqueName());
    
    if(loaderIsShared && !parentIsShared) {
      // Parent must be <= GLOBAL scope 
      ClassLoadAsserts.assertTrue(parentLevel <= ClassLoaderScope.GLOBAL.getLevel(), "loader.parent.non.shared", loader.getName(), origin, policyParent.getUniqueName());
    }
  }

  // Runs for every branch, including a null parent: the origin's scope must be the same instance
  // as this policy's scope.
  ClassLoadAsserts.assertTrue(origin.getScope() == this.getScope(), "loader.invalid.config", loader.getName(), origin, origin.getScope());
}

/**
 * Copies the imports of the parent loader into the child loader.
 */
protected void copyImportsFrom(PolicyClassLoader parent, PolicyClassLoader child, ConfigurationOrigin childOrigin) {
  // A null parent is a no-op; a parent that is not committed fails
  // "loader.import.parent.not.committed".
  if(parent != null) {
    // child origin is reported if the parent is not yet committed
    ClassLoadAsserts.assertTrue(parent.isCommitted(), "loader.import.parent.not.committed", child.getUniqueName(), childOrigin, parent.getUniqueName());

    PolicyClassLoader [] imports = parent.getImports();

    if(imports != null) { // Parent may have no imports.
      // All inherited imports share one origin of type INHERITED_SHARED_LIBRARIES naming the
      // parent.
      ConfigurationOrigin origin = new ConfigurationOrigin(ConfigurationType.INHERITED_SHARED_LIBRARIES,
                                                           "Parent loader: " + parent.getUniqueName());

      for(int i = 0; i < imports.length; i++) {
        child.importLoader(imports[i], origin);
      }
    }
  }
}

boolean shouldAutoCommit() {
  // Application-scope or shared policies use their own autoCommit; all others follow the static
  // autoCommitBootLoaders.
  if(scope.isApplication() || sharingPolicy != NON_SHARED) {
    // Application and shared loaders use their own setting...
    return autoCommit;
  }
  
  return autoCommitBootLoaders;
}
}
