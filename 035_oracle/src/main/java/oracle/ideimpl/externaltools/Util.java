package oracle.ideimpl.externaltools;

import java.io.InputStream;
import java.net.URL;

import javax.imageio.ImageIO;
import javax.swing.Icon;
import javax.swing.ImageIcon;

import oracle.ide.Context;
import oracle.ide.externaltools.ExternalTool;
import oracle.ide.externaltools.ExternalToolManager;
import oracle.ide.externaltools.ExternalToolType;
import oracle.ide.net.URLFileSystem;

/**
 * Helpers of the external tools' UI.
 */
final class Util
{
  private Util()
  {
  }

  /**
   * The icon of the tool: the image at its icon URL (read through the IDE's file systems, so
   * "ide.fileicon" URLs work too), else its type's default icon; null when there is none.
   */
  static Icon getToolIcon(ExternalTool tool, Context context)
  {
    URL url = tool.getIconURL();
    if (url == null)
    {
      ExternalToolManager mgr = ExternalToolManager.getExternalToolManager();
      ExternalToolType type = mgr != null ? mgr.getType(tool) : null;
      url = type != null ? type.getDefaultIconURL(tool) : null;
    }
    if (url == null)
      return null;
    try
    {
      InputStream in = URLFileSystem.openInputStream(url);
      try
      {
        java.awt.Image image = ImageIO.read(in);
        return image != null ? new ImageIcon(image) : null;
      }
      finally
      {
        in.close();
      }
    }
    catch (Exception e)
    {
      return null;
    }
  }
}
