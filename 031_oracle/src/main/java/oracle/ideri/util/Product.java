package oracle.ideri.util;

/**
 * Which product of the IDE family runs, from the <code>ide.product</code> property (the
 * launcher sets it from the product's boot file).
 */
public final class Product
{
  /**
   * The product ID of the database IDE.
   */
  public static final String RAPTOR = "oracle.sqldeveloper";

  /**
   * The product ID of the Java IDE.
   */
  public static final String JDEVELOPER = "oracle.jdeveloper";

  private Product()
  {
  }

  /**
   * Returns the running product's ID, or null when none was set.
   */
  public static String getProductID()
  {
    return System.getProperty("ide.product");
  }

  public static boolean isRaptor()
  {
    return RAPTOR.equals(getProductID());
  }

  public static boolean isJDeveloper()
  {
    return JDEVELOPER.equals(getProductID());
  }
}
