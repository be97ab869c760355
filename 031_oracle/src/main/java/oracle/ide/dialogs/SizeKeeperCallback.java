package oracle.ide.dialogs;

import java.awt.Dimension;

import oracle.bali.ewt.dialog.JEWTDialog;
import oracle.ide.Ide;

/**
 * Gives a dialog the size it had when last closed, kept in the IDE
 * properties under "&lt;key&gt;.width" and "&lt;key&gt;.height", but not less than the
 * size it opens with; dialogs sharing a key share the size.
 */
public class SizeKeeperCallback implements DialogRunnerCallback
{
  private final String m_key;

  public SizeKeeperCallback(String key)
  {
    m_key = key;
  }

  public void dialogShowing(JEWTDialog dialog)
  {
    try
    {
      String width = Ide.getProperty(m_key + ".width");
      String height = Ide.getProperty(m_key + ".height");
      if (width != null && height != null)
      {
        dialog.setSize(new Dimension(Math.max(Integer.parseInt(width), dialog.getWidth()),
                                     Math.max(Integer.parseInt(height), dialog.getHeight())));
      }
    }
    catch (NumberFormatException e)
    {
      // A damaged entry leaves the dialog at its own size.
    }
  }

  public void dialogClosed(JEWTDialog dialog, boolean ok)
  {
    Ide.setProperty(m_key + ".width", Integer.toString(dialog.getWidth()));
    Ide.setProperty(m_key + ".height", Integer.toString(dialog.getHeight()));
  }
}
