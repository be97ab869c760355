package oracle.ide;

import oracle.javatools.data.HashStructure;

/**
 * What the product's manifest says about the product: its names and the extras the IDE adds
 * to the user agent of its HTTP requests.
 */
public final class ProductInformation
{
  private static ProductInformation _productInformation;

  private final HashStructure _hash;
  private String _userAgentExtras;

  public ProductInformation(HashStructure hash)
  {
    _hash = hash != null ? hash : HashStructure.newInstance();
  }

  public static synchronized ProductInformation getProductInformation()
  {
    if (_productInformation == null)
    {
      _productInformation = new ProductInformation(null);
    }
    return _productInformation;
  }

  public static synchronized void setProductInformation(ProductInformation info)
  {
    _productInformation = info;
  }

  /**
   * Returns the ID of the running product.
   */
  public static String getProductID()
  {
    return Ide.getProductID();
  }

  /**
   * Returns the product's properties as the manifest gave them.
   */
  public HashStructure getHashStructure()
  {
    return _hash;
  }

  public String getName()
  {
    return _hash.getString("name", Version.NAME_SHORT);
  }

  public String getShortName()
  {
    return _hash.getString("short-name", Version.NAME_SHORT);
  }

  /**
   * Returns the page shown when the IDE starts, or null.
   */
  public java.net.URL getWelcomePage()
  {
    String page = _hash.getString("welcome-page");
    return page != null ? oracle.ide.net.URLFactory.newURL(page) : null;
  }

  public String getUserAgentExtras()
  {
    return _userAgentExtras;
  }

  public void setUserAgentExtras(String extras)
  {
    _userAgentExtras = extras;
  }
}
