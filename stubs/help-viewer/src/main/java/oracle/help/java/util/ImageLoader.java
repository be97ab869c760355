// Stand-in for the help viewer library (oracle.help.java.util): loads the images help topics name.
package oracle.help.java.util;

import java.awt.Image;
import java.net.URL;

import javax.imageio.ImageIO;

/**
 * Loads images by URL through the installed default loader, which a host may replace with a
 * subclass to supply some images itself.
 */
public class ImageLoader
{
  private static ImageLoader s_default = new ImageLoader();

  public static void setDefaultImageLoader(ImageLoader loader)
  {
    s_default = loader == null ? new ImageLoader() : loader;
  }

  /** The image at the URL, or null for a null URL or one that cannot be read. */
  public static Image loadImage(URL url)
  {
    return url == null ? null : s_default.loadImageImpl(url);
  }

  protected Image loadImageImpl(URL url)
  {
    try
    {
      return ImageIO.read(url);
    }
    catch (Exception e)
    {
      return null;
    }
  }
}
