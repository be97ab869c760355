package oracle.jdevimpl.wizard.project;

import oracle.ide.Context;
import oracle.ide.resource.GalleryArb;
import oracle.ide.wizard.Wizard;
import oracle.jdevimpl.resource.WizardsArb;

/**
 * The gallery's Java Application Project: ProjectWizardLauncher runs the project wizard (its
 * welcome, paths and finish pages) and makes the project in the context's application, in a
 * folder of its own beside the application's file.
 */
public final class NewProjectWizard extends Wizard
{
  public String getShortLabel()
  {
    return GalleryArb.getString(GalleryArb.PROJECT_CONTAINING_JAVA_APPLICATION_ITEM_NAME);
  }

  public String getToolTipText()
  {
    return GalleryArb.getString(GalleryArb.PROJECT_CONTAINING_JAVA_APPLICATION_ITEM_DESC);
  }

  /** Available with an application to add the project to. */
  public boolean isAvailable(Context context)
  {
    return context != null && context.getWorkspace() != null;
  }

  public boolean invoke(Context context)
  {
    ProjectWizardLauncher launcher =
      new ProjectWizardLauncher(context, WizardsArb.getString(WizardsArb.PROJECT_APPLICATION_PROJECT_WIZARD_TITLE));
    launcher.addWelcomePage(WizardsArb.getString(WizardsArb.PROJECT_APPLICATION_WELCOME_LABEL),
                            WizardsArb.getString(WizardsArb.PROJECT_APPLICATION_DESCRIPTION_TEXT),
                            NewProjectWizard.class.getName(), null);
    launcher.addPage(ProjectPathsPanel.class.getName(), null,
                     WizardsArb.getString(WizardsArb.PROJECT_PROJECT_PATHS_PANEL_TITLE));
    launcher.addFinishPage(WizardsArb.getString(WizardsArb.PROJECT_DEFAULT_FINISH_PAGE_TEXT), null,
                           WizardsArb.getString(WizardsArb.PROJECT_DEFAULT_FINISH_PAGE_TITLE), null);
    return launcher.runWizard() != null;
  }
}
