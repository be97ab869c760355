package oracle.dbtools.raptor.controls;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * File chooser filter that shows folders and the files with one extension.
 */
public class JFileChooserFilter extends FileFilter
{
  private final String m_description;
  private final String m_extension;

  public JFileChooserFilter(String description, String extension)
  {
    m_description = description;
    m_extension = extension;
  }

  public boolean accept(File f)
  {
    return f.isDirectory() || f.getName().toLowerCase().endsWith(m_extension.toLowerCase());
  }

  public String getDescription()
  {
    return m_description;
  }
}
