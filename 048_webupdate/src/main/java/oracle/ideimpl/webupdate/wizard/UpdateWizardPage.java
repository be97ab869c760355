package oracle.ideimpl.webupdate.wizard;

import java.awt.Insets;

/**
 * The spacing the check for updates' pages use.
 */
public final class UpdateWizardPage
{
  /** No space around a component. */
  public static final Insets INSETS_ZERO = new Insets(0, 0, 0, 0);

  /** A gap below a component (e.g. a label above its field). */
  public static final Insets INSETS_GAP_BELOW = new Insets(0, 0, 5, 0);

  private UpdateWizardPage()
  {
  }
}
