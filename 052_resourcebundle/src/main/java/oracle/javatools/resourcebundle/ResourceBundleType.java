package oracle.javatools.resourcebundle;

/**
 * Describes one kind of bundle a ResourceBundleManager can handle: its id, the name shown for it
 * and the file extension its bundles are stored under (for example ".properties").
 *
 * @see ResourceBundleManager#registerResourceBundleType
 */
public abstract class ResourceBundleType
{
  protected String _id;
  protected String _displayName;
  protected String _extension;

  protected ResourceBundleType()
  {
    super();
  }

  /**
   * The extension, with its leading dot, appended to a bundle id to find the bundle's file.
   */
  public String getExtension()
  {
    return _extension;
  }
}
