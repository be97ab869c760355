package oracle.ide.model;

import java.net.URL;

/**
 * An object that has a location given by a URL.
 */
public interface Locatable
{
  public URL getURL();

  public void setURL(URL url);
}
