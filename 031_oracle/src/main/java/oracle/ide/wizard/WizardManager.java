package oracle.ide.wizard;

import java.util.ArrayList;
import java.util.List;

import oracle.ide.Context;

/**
 * Knows the IDE's wizards and runs them.
 */
public final class WizardManager
{
  private static final WizardManager INSTANCE = new WizardManager();

  private final List _wizards = new ArrayList();

  private WizardManager()
  {
  }

  public static WizardManager getInstance()
  {
    return INSTANCE;
  }

  public synchronized void registerWizard(Wizard wizard)
  {
    if (!_wizards.contains(wizard))
      _wizards.add(wizard);
  }

  /**
   * Runs the wizard in the context, with the given parameters; false when it is not available
   * there or the user cancelled it.
   * @param data passed on to the wizard in the context, under "WizardManager.data"; may be null.
   */
  public boolean invokeWizard(Wizard wizard, Context context, String[] params, Object data)
  {
    if (context == null)
      context = Context.newIdeContext();
    Wizard.setLegacyParams(context, params);
    if (data != null)
      context.setProperty("WizardManager.data", data);
    return wizard.isAvailable(context) && wizard.invoke(context);
  }
}
