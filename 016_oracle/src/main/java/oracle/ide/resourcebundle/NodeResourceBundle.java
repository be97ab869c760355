package oracle.ide.resourcebundle;

import oracle.javatools.resourcebundle.ResourceBundleWrapper;

/**
 * A resource bundle of a project, as the IDE's bundle manager hands it out.
 */
public interface NodeResourceBundle
  extends ResourceBundleWrapper
{
}
