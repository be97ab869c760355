package oracle.javatools.dialogs.progress;

import javax.swing.JProgressBar;

/**
 * An indeterminate progress bar whose animation can be stopped when the task ends.
 */
public class StoppableJProgressBar extends JProgressBar
{
  /**
   * Ends the animation and shows the bar full.
   */
  public void stop()
  {
    setIndeterminate(false);
    setValue(getMaximum());
  }
}
