package oracle.ide.navigator;

import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.nio.file.Files;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.Timer;

import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.IdeArgs;
import oracle.ide.controller.IdeAction;
import oracle.ide.controller.IdeActions;
import oracle.ide.model.Element;
import oracle.ide.model.Node;
import oracle.ide.model.NodeFactory;
import oracle.ide.model.Project;
import oracle.ide.model.ProjectContent;
import oracle.ide.model.RelativeDirectoryContextFolder;
import oracle.ide.model.UpdateMessage;
import oracle.ide.net.URLFactory;
import oracle.ide.net.URLPath;
import oracle.ideimpl.DefaultIdeCore;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * File &gt; Remove from IDE over a project's files, in the IDE started with its window (the
 * Applications navigator's tool bar attaches ContentSetSupport's controller): asked first, it
 * takes a Java source, a file beside the project and a package folder's files out of the project,
 * also once the project is saved and read again, and leaves them on disk; over an editor it is
 * off.
 */
public class ExcludeProjectContentTest
{
  @Test
  public void excludedFilesLeaveTheProject() throws Exception
  {
    File dir = Files.createTempDirectory("exclude").toFile();
    System.setProperty("ide.system.dir", new File(dir, "system").getPath());
    EventQueue.invokeAndWait(() -> Ide.startup(new DefaultIdeCore(new IdeArgs(), "oracle.ide")));
    Project project = NodeFactory.findOrCreate(Project.class,
      URLFactory.newFileURL(new File(dir, "Zoo.jpr").getPath()));
    ProjectContent.initializeContentSets(project);
    File source = new File(dir, "src/zoo/Animal.java");
    File text = new File(dir, "notes.txt");
    File meal = new File(dir, "src/zoo/food/Meal.java");
    meal.getParentFile().mkdirs();
    Files.write(source.toPath(), "package zoo;\nclass Animal {}\n".getBytes());
    Files.write(text.toPath(), "notes".getBytes());
    Files.write(meal.toPath(), "package zoo.food;\nclass Meal {}\n".getBytes());
    Node[] files = { NodeFactory.findOrCreate(URLFactory.newFileURL(source.getPath())),
                     NodeFactory.findOrCreate(URLFactory.newFileURL(text.getPath())),
                     NodeFactory.findOrCreate(URLFactory.newFileURL(meal.getPath())) };
    assertTrue(project.containsChild(files[0]) && project.containsChild(files[2]));

    Context context = new Context(project);
    // Over an editor, which selects nothing, the item is off.
    IdeAction remove = IdeActions.getFileRemoveFromIDEAction();
    Context editor = new Context(project);
    editor.setNode(files[0]);
    remove.updateAction(editor);
    assertFalse(remove.isEnabled());

    final String[] asked = new String[1];
    Timer yes = new Timer(300, new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        for (Window w : Window.getWindows())
          if (w instanceof JDialog && w.isShowing() && press(w, "Yes"))
            asked[0] = ((JDialog)w).getTitle();
      }
    });
    // The project's navigators are told to show its content anew.
    final boolean[] told = new boolean[1];
    project.attach((o, m) -> told[0] |= m.getMessageID() == UpdateMessage.STRUCTURE_CHANGED);
    yes.start();
    // the package zoo/food as the navigator selects it
    context.setSelection(new Element[] { files[0], files[1], new RelativeDirectoryContextFolder(
      new URLPath(URLFactory.newDirURL(new File(dir, "src").getPath())), "zoo/food") });
    remove.performAction(context);
    yes.stop();
    assertEquals("Exclude Project Content", asked[0]);
    assertTrue(told[0]);

    project.save();
    NodeFactory.uncache(project.getURL());
    Project reread = NodeFactory.findOrCreate(Project.class, project.getURL());
    for (Project p : new Project[] { project, reread })
      assertFalse(p.containsChild(files[0]) || p.containsChild(files[1]) || p.containsChild(files[2]));
    assertTrue(source.exists() && text.exists() && meal.exists());
  }

  private static boolean press(Component c, String label)
  {
    if (c instanceof AbstractButton && label.equals(((AbstractButton)c).getText()))
    {
      ((AbstractButton)c).doClick();
      return true;
    }
    for (Component child : c instanceof Container ? ((Container)c).getComponents() : new Component[0])
      if (press(child, label))
        return true;
    return false;
  }
}
