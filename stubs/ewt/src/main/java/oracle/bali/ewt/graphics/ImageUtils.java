// Stand-in for the Bali EWT widget library: loading images from class resources.
package oracle.bali.ewt.graphics;

import java.awt.Image;
import java.awt.Toolkit;
import java.net.URL;

public class ImageUtils
{
    /**
     * @return the image at the resource path next to the class, or null when there is none.
     */
    public static Image getImageResource(Class owner, String path)
    {
        URL url = owner.getResource(path);
        return url != null ? Toolkit.getDefaultToolkit().getImage(url) : null;
    }
}
