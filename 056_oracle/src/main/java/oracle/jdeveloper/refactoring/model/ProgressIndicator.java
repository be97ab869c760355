package oracle.jdeveloper.refactoring.model;

import java.awt.event.ActionListener;

/**
 * Shows the progress of a search and tells whether the user cancelled it.
 * Action listeners are told when the user cancels.
 */
public interface ProgressIndicator
{
  public void setProgressText(String text);

  public void setProgressStepText(String text);

  public boolean isUserCancelled();

  public void addActionListener(ActionListener actionListener);

  public void removeActionListener(ActionListener actionListener);
}
