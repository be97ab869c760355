/*
 * Handles the Check for Updates action by running the update wizard and then, if a deferred
 * updates file exists, offering to quit or restart the IDE. The restart choice depends only on
 * that file, not on what the wizard reports.
 */
package oracle.ideimpl.webupdate;

import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.controller.Controller;
import oracle.ide.controller.IdeAction;
import oracle.ide.dialogs.MessageDialog;
import oracle.ideimpl.webupdate.wizard.UpdateWizard;

/**
 * Controller for CFU menu item.
 *
 * @see oracle.ide.controller.Controller
 */
public final class WebUpdateController implements Controller {

  /**
   * {@inheritDoc}
   */
  public boolean handleEvent(IdeAction action, Context context) {
    boolean restartRequired = checkForUpdates(context);
    if (restartRequired) {
      // When the IDE cannot restart itself, the user can only confirm a quit; otherwise the user
      // is asked to confirm a restart.
      if (!Ide.canRestart()) {
        boolean ok = MessageDialog.confirm(Ide.getMainWindow(),
                                           UpdateArb.format(71,
                                                            Ide.getProgramShortName()),
                                           UpdateArb.getString(70),
                                           null);
        if (ok)
          Ide.quit();
      } else {
        boolean ok = MessageDialog.confirm(Ide.getMainWindow(),
                                           UpdateArb.format(72,
                                                            Ide.getProgramShortName()),
                                           UpdateArb.getString(73),
                                           null);
        if (ok)
          try {
            Ide.restart();
          } catch (UnsupportedOperationException uoe) {
            // Reached if restart throws UnsupportedOperationException even though canRestart
            // returned true; the IDE keeps running and the user sees an error instead.
            MessageDialog.error(Ide.getMainWindow(),
                                UpdateArb.format(74,
                                                 Ide.getProgramShortName()),
                                UpdateArb.getString(73),
                                null);
          }

      }
    }
    // Returns true on every path, including when the user declines.
    return true;
  }

  /**
   * {@inheritDoc}
   */
  public boolean update(IdeAction action, Context context) {
    // Returns false for every action and context and changes no state.
    return false;
  }

  /**
   * Check for updates. The method will show the wizard to perform the check.
   * 
   * @param context
   * @return true if updates were downloaded and restart is required
   */
  private boolean checkForUpdates(Context context) {
    // show wizard
    UpdateWizard uw = new UpdateWizard(UpdateManager.getInstance());
    // After the wizard returns, the existence of the deferred updates file is the only signal
    // used, so a file left from an earlier run also counts.
    uw.runWizard(Ide.getMainWindow(), context);

    // return boolean of to restart or not
    return UpdateManager.getInstance().getDeferredUpdatesFile().exists();
  }
}
