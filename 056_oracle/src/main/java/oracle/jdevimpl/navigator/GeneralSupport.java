/*
 * Adds to each navigator window a controller and three toolbar buttons, with no preferences of its
 * own. init registers a factory so every window gets an instance. The controller only takes part
 * in enabling command id 21, based on the selected element. initToolbar copies existing global
 * actions 35, 51 and 67 into window-local actions, skipping any id with no registered action.
 */
package oracle.jdevimpl.navigator;

import oracle.ide.Context;
import oracle.ide.controller.Controller;
import oracle.ide.controller.IdeAction;
import oracle.ide.controls.Toolbar;
import oracle.ide.model.Element;
import oracle.ide.model.Project;
import oracle.ide.model.Workspace;
import oracle.ide.navigator.NavigatorInit;
import oracle.ide.navigator.NavigatorInitFactory;
import oracle.ide.navigator.NavigatorWindow;
import oracle.ide.navigator.ProjectNavigatorManager;
import oracle.ide.view.View;

final class GeneralSupport extends NavigatorInit
{
  private Controller _controller;

  static void init(ProjectNavigatorManager navMan)
  {
    // Registering the factory makes each new navigator window build its own instance.
    navMan.addNavigatorInit(new NavigatorInitFactory(GeneralSupport.class));
  }

  // This constructor is expected to be called only by NavigatorInitFactory
  //
  protected GeneralSupport(NavigatorWindow navWin, Context context)
  {
    super(navWin, context);
  }

  @Override
  public Controller getController()
  {
    if (_controller == null)
    {
      _controller = new Controller()
      {
        public boolean handleEvent(IdeAction action, Context context)
        {
          return false;
        }

        // Command 21 is only enabled on a workspace or project selection
        public boolean update(IdeAction action, Context context)
        {
          int cmdId = action.getCommandId();
          if (cmdId == 21)
          {
            Element sel = context.getElement();
            // A null selection is neither type, so the command is disabled.
            boolean isWorkspaceOrProject =
              sel instanceof Workspace || sel instanceof Project;
            action.setEnabled(isWorkspaceOrProject);
            // Returning true claims the update for command 21; every other id returns false and is
            // left to other controllers.
            return true;
          }
          return false;
        }
      };
    }
    return _controller;
  }

  @Override
  public void initToolbar(Toolbar toolbar)
  {
    View view = getNavigatorWindow();
    // Buttons are added in this order; an id with no registered action leaves no gap, the next one
    // is simply added.
    addAction(35, toolbar, view);
    addAction(51, toolbar, view);
    addAction(67, toolbar, view);
  }

  private IdeAction addAction(int id, Toolbar toolbar, View view)
  {
    // A local action per view lets the toolbar button act on this navigator window; the result is
    // null when IdeAction.find has no action for the id.
    IdeAction action = IdeAction.find(id);
    if (action != null)
    {
      IdeAction localAction = action.newLocalAction(view);
      toolbar.add(localAction);
      return localAction;
    }
    return null;
  }
}
