package oracle.jdeveloper.wizard.common;

import javax.swing.JPanel;

/**
 * The panel of a {@link BaliWizard}: shows the state's values and writes the user's back.
 */
public abstract class BaliWizardPanel extends JPanel
{
  protected BaliWizardPanel()
  {
  }

  /**
   * Fills the controls from the state before the dialog shows.
   */
  public abstract void initializeFromState(BaliWizardState state);

  /**
   * Checks the user's input and writes it into the state.
   * @return false, keeping the dialog open, when the input is not valid
   */
  public abstract boolean validateAndWriteToState(BaliWizardState state);
}
