/*
 * Image loader that returns an IDE icon image for any URL whose file name contains "file.gif", and
 * otherwise loads the image the normal way.
 */
package oracle.jdevimpl.help;

import java.awt.Image;
import java.net.URL;

import oracle.help.java.util.ImageLoader;
import oracle.ide.net.URLFileSystem;
import oracle.ide.resource.IdeIcons;

public final class JDevImageLoader extends ImageLoader
{
  protected Image loadImageImpl(URL url)
  {
    if (URLFileSystem.getFileName(url).indexOf("file.gif") != -1)
      return IdeIcons.getImage(2);
    else
      return super.loadImageImpl(url);
  }
}
