package oracle.ide.wizard;

import java.awt.Component;
import java.awt.Image;

import oracle.ide.panels.CommitListener;
import oracle.ide.panels.CommitNotifier;

/**
 * What a wizard page can ask of the wizard that shows it, through
 * {@link oracle.ide.panels.TraversableContext#getWizardCallbacks()}.
 */
public abstract class WizardCallbacks implements CommitNotifier
{
  public abstract void addCommitListener(CommitListener commitListener);

  public abstract void removeCommitListener(CommitListener commitListener);

  /**
   * Enables or disables the Back, Next and Finish buttons; a null argument leaves the button as
   * the wizard's state machine sets it.
   */
  public abstract void wizardEnableButtons(Boolean back, Boolean next, Boolean finish);

  /** Called from onEntry: the page is passed over in the current direction. */
  public abstract void wizardSkipCurrentStep();

  public abstract void wizardUpdateAccessibleDescription(String desc);

  public abstract void wizardUpdateImage(Image image);

  /**
   * Shows <code>title</code> as the page title; a non-null <code>showStepNumber</code> also
   * turns step numbers in the title on or off.
   */
  public abstract void wizardUpdateTitle(String title, Boolean showStepNumber);

  /** The transition the page now expects to take, so the step count can be updated. */
  public abstract void wizardUpdateExpectedTransition(Object transition);

  public abstract void wizardSetInitialFocus(Component comp);

  /** Moves to the next page, as the Next button does. */
  public abstract void nextPage();

  /** Moves to the previous page, as the Back button does. */
  public abstract void previousPage();
}
