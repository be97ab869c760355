package oracle.javatools.resourcebundle;

import java.util.EventListener;

/**
 * Told about changes to the entries of a bundle.
 *
 * @see ResourceBundleWrapper#addResourceBundleListener
 */
public interface ResourceBundleListener extends EventListener
{
}
