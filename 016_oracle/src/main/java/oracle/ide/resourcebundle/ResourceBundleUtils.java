package oracle.ide.resourcebundle;

import oracle.javatools.data.PropertyStorage;

/**
 * Project settings of the resource bundle support.
 */
public final class ResourceBundleUtils
{
  private ResourceBundleUtils()
  {
  }

  /**
   * Whether the project keeps its bundles in step with the texts its files use; on unless the
   * project turns it off.
   */
  public static boolean isAutomaticallySynchronized(PropertyStorage project)
  {
    if (project == null)
      return false;
    return project.getProperties().getBoolean(AUTOMATIC_SYNCHRONIZATION, true);
  }

  private static final String AUTOMATIC_SYNCHRONIZATION =
    "oracle.ide.resourcebundle.automaticSynchronization"; // NOTRANS
}
