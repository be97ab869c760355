package oracle.ide.externaltools;

import java.net.URL;

import javax.swing.Icon;

/**
 * A kind of external tool (e.g. an external program): it makes new tools of its kind and the
 * wizard pages that edit them.
 */
public interface ExternalToolType
{
  /**
   * A new tool of this type, with default settings.
   */
  public ExternalTool createExternalTool();

  /**
   * The wizard pages that edit the type's own settings of a tool, in order.
   */
  public ExternalToolOptionsPage[] getOptionsPages();

  /**
   * The icon a tool of this type shows when it names none itself.
   */
  public URL getDefaultIconURL(ExternalTool tool);

  public String getShortLabel();

  public String getLongLabel();

  public Icon getIcon();
}
