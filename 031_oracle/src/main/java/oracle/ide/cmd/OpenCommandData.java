package oracle.ide.cmd;

import oracle.ide.net.URLFilter;

/**
 * What the caller of an OpenCommand asks of its file dialog: the dialog's title and the filter
 * of the files it shows.
 */
public class OpenCommandData
{
  public String dialogTitle;
  public URLFilter urlFilter;
  public final boolean openFiles;

  /**
   * @param openFiles true if the chosen files are to be opened
   */
  public OpenCommandData(boolean openFiles)
  {
    this.openFiles = openFiles;
  }
}
