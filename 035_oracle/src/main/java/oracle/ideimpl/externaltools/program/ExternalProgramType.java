/*
 * Describes the program tool type: it creates ExternalProgramTool instances with the default icon,
 * supplies an ExternalProgramPanel as its only options page, and takes its labels from the
 * resource bundle.
 */
package oracle.ideimpl.externaltools.program;

import java.net.URL;

import javax.swing.Icon;
import javax.swing.ImageIcon;

import oracle.ide.externaltools.ExternalTool;
import oracle.ide.externaltools.ExternalToolOptionsPage;
import oracle.ide.externaltools.ExternalToolType;
import oracle.ideimpl.externaltools.ExternalToolsArb;

/**
 * The external tool type that runs a program (see {@link ExternalProgramTool}).
 */
public class ExternalProgramType implements ExternalToolType
{
  public ExternalTool createExternalTool()
  {
    ExternalProgramTool tool = new ExternalProgramTool();
    // The icon does not depend on the tool, so every tool gets programtool.gif, found next to this
    // class.
    tool.setIconURL(getDefaultIconURL(tool));
    return tool;
  }

  public ExternalToolOptionsPage[] getOptionsPages()
  {
    // Each call builds a new panel, so no two callers share one page.
    return new ExternalToolOptionsPage[] { new ExternalProgramPanel() };
  }

  public URL getDefaultIconURL(ExternalTool tool)
  {
    return ExternalProgramType.class.getResource("programtool.gif");
  }

  public String getShortLabel()
  {
    return ExternalToolsArb.getString(ExternalToolsArb.PROGRAM_TYPE);
  }

  public String getLongLabel()
  {
    return ExternalToolsArb.getString(ExternalToolsArb.PROGRAM_TYPE_HINT);
  }

  public Icon getIcon()
  {
    URL url = getDefaultIconURL(null);
    // Null when the resource is missing.
    return url != null ? new ImageIcon(url) : null;
  }

  public String toString()
  {
    // Lists and combo boxes that show the type display its short label.
    return getShortLabel();
  }
}
