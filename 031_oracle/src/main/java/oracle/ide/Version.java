package oracle.ide;

/**
 * The IDE's version and build. The values come from the <code>ide.version</code>,
 * <code>ide.build</code> and <code>ide.debug.build</code> properties.
 */
public final class Version
{
  private Version()
  {
  }

  public static final String VER = System.getProperty("ide.version", "1.5.0");

  public static final String BUILD_NUM = System.getProperty("ide.build", "0");

  public static final String VER_FULL = VER + "." + BUILD_NUM;

  public static final String NAME_SHORT = System.getProperty("ide.product.shortname", "DB IDE");

  /**
   * Nonzero in a debug build.
   */
  public static final int DEBUG_BUILD = Integer.getInteger("ide.debug.build", 0).intValue();

  /**
   * The start of the namespace URIs of the IDE's XML files.
   */
  public static final String BASE_NAMESPACE_URI = "http://xmlns.oracle.com/ide/";
}
