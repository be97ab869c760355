/*
 * The first test starts the IDE with an application and runs the manage action, while a Swing
 * timer answers the modal dialogs it opens by following a step counter. It then rereads the
 * project to check the kept set. The second test loads two excludes into a pattern filters panel,
 * presses Remove, and checks the text field.
 */
package oracle.jdevimpl.navigator;

import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.Timer;

import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.IdeArgs;
import oracle.ide.controller.IdeAction;
import oracle.ide.model.NodeFactory;
import oracle.ide.model.Project;
import oracle.ide.model.WorkingSet;
import oracle.ide.model.WorkingSets;
import oracle.ide.navigator.NavigatorManager;
import oracle.ide.panels.TraversableContext;
import oracle.ide.util.Namespace;
import oracle.ide.util.PatternFilters;
import oracle.ideimpl.DefaultIdeCore;
import oracle.jdevimpl.audit.core.AuditTest;
import oracle.jdevimpl.model.PatternFiltersPanel;
import oracle.jdevimpl.model.WorkingSetsEditor;

import org.junit.Assume;
import org.junit.Test;

import static oracle.jdevimpl.refactoring.RefactorMenuTest.component;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * View &gt; Options &gt; Manage Working Sets...: New... asks for a name (an empty one adds
 * nothing), the set's pattern is edited, and OK makes it the project's current set, kept in the
 * project's user properties when it is read again. Needs a display (Xvfb). Removing the selected
 * filter shows the filter selected after it.
 */
public class WorkingSetsTest
{
  @Test
  public void aSetMadeInTheDialogIsAppliedAndKept() throws Exception
  {
    Assume.assumeFalse(GraphicsEnvironment.isHeadless());
    File dir = Files.createTempDirectory("workingsets").toFile();
    System.setProperty("ide.system.dir", new File(dir, "system").getPath());
    EventQueue.invokeAndWait(() -> Ide.startup(new DefaultIdeCore(new IdeArgs(new String[0]), "oracle.ide")));
    Context context = AuditTest.application(dir);
    Project project = context.getProject();
    // the Application Navigator's window, made as View > Application Navigator makes it
    EventQueue.invokeAndWait(() -> NavigatorManager.getApplicationNavigatorManager().getNavigatorWindow());

    // These are arrays so the timer's lambda can change them: the step reached, and the sum of
    // list sizes seen.
    final int[] step = new int[1];
    final int[] listed = new int[1];
    // A dialog holding a JOptionPane is the name prompt, answered only at steps 1 and 3. Any other
    // dialog is the manager: steps 0 and 2 add its list size and press New..., and step 4 types
    // the pattern and presses OK. A full run ends at step 5.
    Timer answer = new Timer(300, e -> {
      for (Window w : Window.getWindows())
      {
        if (!(w instanceof JDialog) || !w.isShowing())
          continue;
        boolean asking = component(w, JOptionPane.class) != null;
        JTextField field = component(w, JTextField.class);
        if (asking && (step[0] == 1 || step[0] == 3))
        {
          // the name asked for: empty first, then Animals
          field.setText(step[0] == 1 ? "" : "Animals");
          step[0]++;
          press(w, "OK");
        }
        else if (asking)
          continue;
        else if (step[0] == 0 || step[0] == 2)
        {
          listed[0] += component(w, JList.class).getModel().getSize();
          step[0]++;
          // The modal prompt keeps doClick from returning. A tick that answers the prompt
          // meanwhile makes the step even again.
          press(w, "New...");
          if (step[0] % 2 == 1)
            press(w, "Cancel"); // no name was asked
        }
        else if (step[0] == 4)
        {
          field.setText("zoo/**");
          step[0]++;
          press(w, "OK");
        }
      }
    });
    answer.setCoalesce(false); // the name is asked while New... is pressed
    answer.start();
    IdeAction.find(Ide.findOrCreateCmdID("working-set-manage-working-sets")).performAction(context);
    answer.stop();

    assertEquals(5, step[0]);
    // Both list sizes were zero, so the empty name added no set.
    assertEquals(0, listed[0]);
    // Dropping the cached node makes findOrCreate read the saved project again.
    NodeFactory.uncache(project.getURL());
    Project reread = NodeFactory.findOrCreate(Project.class, project.getURL());
    assertEquals("Animals", WorkingSets.getInstance(reread).getCurrentWorkingSetName());
    assertTrue(WorkingSet.getCurrentWorkingSetFilters(reread).isIncluded("zoo/Animal.java"));
    assertTrue(!WorkingSet.getCurrentWorkingSetFilters(reread).isIncluded("shop/Ticket.java"));
  }

  @Test
  public void removingAFilterShowsTheNextOne()
  {
    PatternFilters filters = new PatternFilters();
    filters.addExclude("zoo/**");
    filters.addExclude("shop/**");
    Namespace data = new Namespace();
    WorkingSetsEditor.setPatternFilters(data, filters);
    PatternFiltersPanel panel = new PatternFiltersPanel();
    panel.onEntry(new TraversableContext(data, TraversableContext.FORWARD_TRAVERSAL));
    // This is read before Remove changes the list.
    String next = filters.getFilters()[1].getPattern();

    press(panel, "Remove");

    assertEquals(next, component(panel, JTextField.class).getText());
  }

  /**
   * Recurses into nested containers and clicks every button with the label. When none has it,
   * nothing happens.
   */
  private static void press(Container c, String label)
  {
    for (Component child : c.getComponents())
    {
      if (child instanceof AbstractButton && label.equals(((AbstractButton) child).getText()))
        ((AbstractButton) child).doClick();
      else if (child instanceof Container)
        press((Container) child, label);
    }
  }
}
