package oracle.javatools.resourcebundle;

/**
 * Makes the keys of entries added to a bundle without one.
 *
 * @see ResourceBundleWrapper#setKeyGenerator
 * @see ResourceBundleManager#setDefaultResourceKeyGenerator
 */
public interface ResourceBundleKeyGenerator
{
}
