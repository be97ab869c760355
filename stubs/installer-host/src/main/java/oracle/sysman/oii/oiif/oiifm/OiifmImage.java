// Stand-in for the installer host: loads the images of the installer's dialogs.
package oracle.sysman.oii.oiif.oiifm;

import java.awt.Component;
import java.awt.Image;
import java.awt.Toolkit;
import java.io.File;
import java.net.URL;

public class OiifmImage
{
    private Component m_owner;
    private String m_componentName;

    /**
     * @param componentName the installer component whose image table is used
     */
    public OiifmImage(Component owner, String componentName)
    {
        m_owner = owner;
        m_componentName = componentName;
    }

    /**
     * @return the image in the file, or null when there is no such file
     */
    public Image getImageFromAbsolutePath(String path, boolean cache)
    {
        File file = new File(path);
        if (!file.isFile())
            return null;
        Toolkit tk = m_owner != null ? m_owner.getToolkit() : Toolkit.getDefaultToolkit();
        return cache ? tk.getImage(path) : tk.createImage(path);
    }

    /**
     * @return the image with the id in the component's image table (the class path resource
     *         images/COMPONENT_ID.gif beside this class), or null when it has none
     */
    public Image getImage(String id)
    {
        URL url = OiifmImage.class.getResource("images/" + m_componentName + "_" + id + ".gif");
        return url == null ? null : Toolkit.getDefaultToolkit().getImage(url);
    }
}
