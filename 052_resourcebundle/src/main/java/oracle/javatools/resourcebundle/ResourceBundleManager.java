package oracle.javatools.resourcebundle;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import oracle.javatools.data.PropertyStorage;
import oracle.javatools.jndi.Names;
import oracle.javatools.resourcebundle.impl.ResourceBundleManagerRT;

/**
 * The Resource Bundle Manager manages bundles, meaning this class handles instance of type
 * ResourceBundleWrapper.  Each ResourceBundleWrapper instance represents a complete bundle
 * that may include many bundles as it is to an input stream.  It's up to the implementation
 * of the resource bundle manager to decide how to store these bundles.
 *
 *
 * @see ResourceBundleWrapper
 *
 *
 */
public abstract class ResourceBundleManager {

  /**
   * Shared by every manager instance because it is static. Constructing a ResourceBundleManagerRT
   * clears it, which also drops types that were registered through any other manager.
   */
  protected static List<ResourceBundleType> _bundleTypesList =
    new ArrayList<ResourceBundleType>();

  /**
   * Held per instance and null until setDefaultResourceKeyGenerator is called. Nothing in this
   * class sets it.
   */
  protected ResourceBundleKeyGenerator _keyGenerator;

  protected ResourceBundleManager() {
    super();
  }

  /**
   * Get a bundle wrapper instance.  If a bundle has already been requested, both requests
   * will return the same instance.  If the bundle cannot be found or fails to create then NULL
   * is returned.
   * @param bundleId Used to lookup bundle itself.  Must not be null.
   * @param project OJC project that is related to the bundle being requested.
   * @param createBundle Specifies if the wrapper should attempt to create a bundle if one
   * with the given id could not be loaded.
   * @return an instance of ResourceBundleWrapper, NULL if not successful.
   */
  public abstract ResourceBundleWrapper getBundle(PropertyStorage project,
                                                  String bundleId,
                                                  boolean createBundle);

  /**
   * Delete a resource bundle
   * @param bundle the resource bundle
   * @return true if deletion was successful, false otherwise
   * @throws UnsupportedOperationException
   */
  public abstract boolean deleteBundle(ResourceBundleWrapper bundle);

  /**
   * Merge a resource bundle into another.  Entries that already exist in the target bundle will
   * be overwritten.
   * @param newBundle bundle to merge into old bundle
   * @param oldBundle this bundle will receive all entries from the new bundle
   * @return true if merge was successful, false otherwise
   * @throws UnsupportedOperationException
   */
  public abstract boolean mergeBundles(ResourceBundleWrapper newBundle,
                                       ResourceBundleWrapper oldBundle);

  /**
   * Split off several entries from an existing bundle into a new bundle.  Entries that cannot be found in
   * the old bundle will be ignored.  Entried that already exist in the new bundle will be overwritten.
   * @param newBundle bundle to contain the entried moved over from the old bundle
   * @param oldBundle bundle to remove entries from and move to new bundle
   * @param keysToMove those keys specified here will be removed from the old bundle and added to the
   * new bundle.
   * @return true if split was successful, false otherwise.
   * @throws UnsupportedOperationException
   */
  public abstract boolean splitBundle(ResourceBundleWrapper newBundle,
                                      ResourceBundleWrapper oldBundle,
                                      Set<String> keysToMove);

  /**
   * Release all memory and resources associated with the given bundle and remove its
   * registry.  A successive call to getBundle() should return NULL for the given
   * bundle.
   * @param bundle
   * @return true if the bundle was successfully released, false otherwise
   */
  public abstract boolean releaseBundle(ResourceBundleWrapper bundle);

  /**
   * Register an instance of ResourceBundleType.  There is no guarentee the a
   * registered type will be used.
   * @param bundleType to register
   * @see oracle.javatools.resourcebundle.ResourceBundleType
   */
  public void registerResourceBundleType(ResourceBundleType bundleType) {
    // Duplicates are not filtered, so registering the same type twice lists it twice.
    _bundleTypesList.add(bundleType);
  }

  /**
   * Return a list of registered bundle types.  This list is populated by calling
   * registerResourceBundleType().
   * @return list of resource bundle types
   */
  public List<ResourceBundleType> getResourceBundleTypes() {
    // Returns the live shared list, not a copy. Callers that clear or add to it change the
    // registry for all managers, as the ResourceBundleManagerRT constructor does.
    return _bundleTypesList;
  }

  public void setDefaultResourceKeyGenerator(ResourceBundleKeyGenerator generator) {
    _keyGenerator = generator;
  }

  public ResourceBundleKeyGenerator getDefaultResourceKeyGenerator() {
    return _keyGenerator;
  }

  /**
   * The name under which the current manager is bound and looked up. The setter and getter must
   * use the same name.
   */
  private static final String RESOURCE_BUNDLE_MANAGER_NAME =
    "javatools/resource-bundle-manager";

  /**
   * Set the instance of the current ResourceBundleManager.  This manager class
   * will manage bundles of a given type.
   * @param bundleManager
   * @see oracle.javatools.resourcebundle.ResourceBundleWrapper
   * @see oracle.javatools.resourcebundle.ResourceBundleType
   */
  public static void setResourceBundleManager(ResourceBundleManager bundleManager) {
    // A fresh initial context is created on every call, so the binding is reached through the
    // naming service rather than held in a field.
    Names.bind(Names.newInitialContext(), RESOURCE_BUNDLE_MANAGER_NAME,
               bundleManager);
  }

  public static ResourceBundleManager getResourceBundleManager() {
    ResourceBundleManager mgr =
      (ResourceBundleManager)Names.lookup(Names.newInitialContext(),
                                          RESOURCE_BUNDLE_MANAGER_NAME);
    if (mgr ==
        null) {
      // No manager is bound yet, so a runtime manager is created and bound. Later lookups then
      // find it instead of building another one. Its constructor resets the shared type list to
      // the two runtime types.
      mgr = new ResourceBundleManagerRT();
      setResourceBundleManager(mgr);
    }
    return mgr;
  }

  public static void setManagerToRuntime() {
    // Always builds a new runtime manager, even when one is already bound. This also clears any
    // bundle types registered so far.
    ResourceBundleManager runtimeMgr = new ResourceBundleManagerRT();
    setResourceBundleManager(runtimeMgr);
  }
}
