package oracle.jdevimpl.refactoring.preview;

import oracle.ide.Context;
import oracle.ide.controller.IdeAction;
import oracle.ide.controls.Toolbar;

/**
 * A usages page that previews a refactoring: it lists the usages that will
 * change and has a button that applies the refactoring, after which the
 * page closes. Each preview gets its own page.
 */
public class PreviewLogPage extends UsagesLogPage
{
  protected PreviewLogPage()
  {
    super();
  }

  /**
   * Shows the usages of the source on a new preview page.
   */
  public static boolean showUsages(UsageSource usageSource)
  {
    PreviewLogPage page = new PreviewLogPage();
    page.setUsageSource(usageSource);
    return page.showPage();
  }

  protected Toolbar createToolbar()
  {
    Toolbar toolbar = new Toolbar();
    addRunButton(toolbar);
    addRefreshButton(toolbar);
    addShowMatchButton(toolbar);
    return toolbar;
  }

  public boolean handleEvent(IdeAction ideAction, Context context)
  {
    if (ideAction.getCommandId() == DO_REFACTORING_CMD_ID)
    {
      if (getUsageSource().doRefactoring())
      {
        closePage();
      }
      return true;
    }
    return super.handleEvent(ideAction, context);
  }
}
