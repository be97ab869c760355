/*
 * Sets the IDE system folder to a temporary one and initializes JavaProject. It then builds a
 * TraversableContext whose wizard callbacks do nothing and puts a new project's URL in it. Calling
 * onEntry and then onExit on the Paths page stands in for showing the page and pressing Next. The
 * test checks that the page's first source path entry lies under the project's folder.
 */
package oracle.jdevimpl.wizard.project;

import java.awt.Component;
import java.awt.Image;
import java.io.File;
import java.nio.file.Files;

import oracle.ide.net.URLFactory;
import oracle.ide.panels.CommitListener;
import oracle.ide.panels.TraversableContext;
import oracle.ide.util.Namespace;
import oracle.ide.wizard.WizardCallbacks;
import oracle.jdeveloper.model.JavaProject;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/**
 * The new project wizard's Paths page proposes a source path under the new project's folder,
 * and Next takes the page's defaults.
 */
public class ProjectPathsPanelTest
{
  @Test
  public void nextTakesTheProposedSourcePath() throws Exception
  {
    File dir = Files.createTempDirectory("paths").toFile();
    // The property must be set before JavaProject.init, so that system files go under the
    // temporary folder.
    System.setProperty("ide.system.dir", new File(dir, "system").getPath());
    // as the Java edition does at the IDE's start (JavaEditionAddin)
    JavaProject.init();
    TraversableContext context =
      new TraversableContext(new Namespace(), TraversableContext.FORWARD_TRAVERSAL);
    // Every callback is a no-op, so the page can run without a wizard window.
    context.setWizardCallbacks(new WizardCallbacks()
    {
      public void addCommitListener(CommitListener commitListener) { }
      public void removeCommitListener(CommitListener commitListener) { }
      public void wizardEnableButtons(Boolean back, Boolean next, Boolean finish) { }
      public void wizardSkipCurrentStep() { }
      public void wizardUpdateAccessibleDescription(String desc) { }
      public void wizardUpdateImage(Image image) { }
      public void wizardUpdateTitle(String title, Boolean showStepNumber) { }
      public void wizardUpdateExpectedTransition(Object transition) { }
      public void wizardSetInitialFocus(Component comp) { }
      public void nextPage() { }
      public void previousPage() { }
    });
    // The project file is never created; only its URL goes into the context.
    File project = new File(dir, "Project1/Project1.jpr");
    context.put(ProjectWizardLauncher.PROJECT_URL_KEY, URLFactory.newFileURL(project.getPath()));
    ProjectPathsPanel page = new ProjectPathsPanel();
    page.onEntry(context);
    // onExit takes the page's values, here the defaults proposed on entry.
    page.onExit(context);
    // The expected entry is the src folder next to the project file: with the project at
    // tmp/Project1/Project1.jpr, the first entry is tmp/Project1/src.
    assertEquals(URLFactory.newDirURL(URLFactory.newFileURL(project.getParent()), "src"),
                 page.fldSourcePath.getURLPath().getFirstEntry());
  }
}
