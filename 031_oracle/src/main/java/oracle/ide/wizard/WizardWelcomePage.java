package oracle.ide.wizard;

import oracle.ide.Ide;

/**
 * Remembers, per wizard, whether the user wants the wizard's welcome page shown; the choice is
 * kept in the IDE's user interface settings under "WizardWelcomePage.&lt;key&gt;".
 */
public final class WizardWelcomePage
{
  private static final String PREFIX = "WizardWelcomePage.";

  private WizardWelcomePage()
  {
  }

  /** True unless the user asked to skip the welcome page of the wizard with that key. */
  public static boolean isWelcomeShown(String saveKey)
  {
    return Boolean.valueOf(Ide.getIdeProperties().getProperty(PREFIX + saveKey, "true"))
      .booleanValue();
  }

  public static void setWelcomeShown(boolean shown, String saveKey)
  {
    Ide.getIdeProperties().setProperty(PREFIX + saveKey, String.valueOf(shown));
  }
}
