package oracle.ide.controls;

import java.awt.Component;

/**
 * The status bar at the bottom of the main window: a message and a tool bar for status icons.
 */
public interface StatusBar
{
  public Component getGUI();

  public String getText();

  public void setText(String text);

  public Toolbar getToolbar();

  /** Shows the progress of background tasks in the bar. */
  public ProgressTracker getProgressTracker();
}
