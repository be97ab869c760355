/*
 * Addin that acts only when the boolean system property enable.mmw is true. It then adds a toolbar
 * button that opens another main window. Each click builds a new MainWindowImpl, initializes it
 * and post-initializes it with the current IDE arguments, so repeated clicks open separate
 * windows.
 */
package oracle.ideimpl;

import javax.swing.Action;
import javax.swing.Icon;

import oracle.ide.Addin;
import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.controller.Controller;
import oracle.ide.controller.IdeAction;
import oracle.ide.resource.IdeArb;

final class NewMainWindow implements Addin {
  private static int _counter = 1;

  public NewMainWindow() {
    super();
  }

  public void initialize() {
    if (Boolean.getBoolean("enable.mmw")) {
      initializeImpl();
    }
  }

  private void initializeImpl() {
    IdeAction action = getIdeAction();        
    action.addController(new Controller() {
        public boolean update(IdeAction ideAction, Context context) {
            // Returning true on every update leaves the action always available.
            return true;
        }
        
        public boolean handleEvent(IdeAction ideAction, Context context) {
            MainWindowImpl mw = new MainWindowImpl();
            mw.initialize();
            mw.postInitialize(Ide.getIdeArgs());
            return true;
        }
    });

    Ide.getToolbar().add(action); 
  }

  private static IdeAction getIdeAction() {
    // The command ID is looked up by the same name as the enabling property.
    int cmdId = Ide.findOrCreateCmdID("enable.mmw");
    IdeAction action = IdeAction.get(cmdId);
    Icon icon = IdeArb.getIcon(IdeArb.NEW_VIEW_ICON);
    action.putValue(Action.SMALL_ICON, icon);
    return action;
  }
}
