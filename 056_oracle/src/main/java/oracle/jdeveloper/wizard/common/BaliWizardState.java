package oracle.jdeveloper.wizard.common;

/**
 * What a {@link BaliWizard} collects from its panel, and applies to the project when the wizard
 * finishes.
 */
public abstract class BaliWizardState
{
  protected BaliWizardState()
  {
  }

  /**
   * Applies what the wizard collected.
   */
  public abstract void commitWizardState();
}
