/*
 * Builds a source tree with one class three packages deep and wraps a source locator over it in a
 * JavaManager that has no project. On the event thread it creates the browser panel with filters
 * that accept everything, listens for tree structure changes and records whether each one came on
 * the event thread, then selects the nested package before any parent is expanded. The test thread
 * polls the selection on the event thread until it is set or the polls run out.
 */
package oracle.jdeveloper.dialogs;

import java.awt.EventQueue;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JTree;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;

import oracle.ide.model.Project;
import oracle.ide.net.URLFactory;
import oracle.javatools.parser.java.v2.model.JavaClass;
import oracle.jdeveloper.java.JavaClassLocator;
import oracle.jdeveloper.java.JavaManager;
import oracle.jdeveloper.java.locator.ClassLocatorFactory;
import oracle.jdeveloper.java.provider.ProviderContext;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import static org.junit.Assert.assertEquals;

/**
 * The Hierarchy page of the class and package browser: a package selected by name whose parent
 * package was not yet expanded.
 */
public class ClassPackageTreePanelTest
{
  @Rule
  public TemporaryFolder _dir = new TemporaryFolder();

  /** The packages under the selected one's parent are loaded into the tree on the event thread. */
  @Test
  public void selectingLoadsPackagesOnTheEventThread() throws Exception
  {
    new File(_dir.getRoot(), "shop/sale/spring").mkdirs();
    new File(_dir.getRoot(), "shop/sale/spring/Offer.java").createNewFile();
    // The locator reads the temporary root, so the panel's packages come only from the folders
    // made just above.
    final JavaClassLocator locator =
      ClassLocatorFactory.getInstance().getSourceLocator(URLFactory.newDirURL(_dir.getRoot()));
    // The overrides give a manager that reports no project and answers class lookups with the
    // temporary folder's locator.
    final JavaManager manager = new JavaManager(new ProviderContext())
    {
      public Project getProject()
      {
        return null;
      }

      public JavaClassLocator getClassLocator()
      {
        return locator;
      }
    };
    // One-element arrays let lambdas run on the event thread hand the panel and its selection back
    // to the test thread, because captured locals must be effectively final.
    final ClassPackageTreePanel[] panel = new ClassPackageTreePanel[1];
    // Holds one entry per structure change, true when that change arrived on the event thread.
    final List<Boolean> onEventThread = new ArrayList<Boolean>();
    // Construction, listener and selection all run inside one invokeAndWait, so the panel exists
    // and is listened to before the selection starts any loading.
    EventQueue.invokeAndWait(() -> {
      panel[0] = new ClassPackageTreePanel(new ClassPackageBrowserContext()
      {
        public void classPackageSelected()
        {
        }

        public void enableControls(boolean enable)
        {
        }
      }, new ClassPackageBrowserFilterV2()
      {
        public boolean acceptPackage(String pkg)
        {
          return true;
        }

        public boolean acceptClass(JavaClass cls)
        {
          return true;
        }
      });
      // The manager is set before selecting, so the packages shop and shop.sale are looked up
      // through the temporary locator.
      panel[0].setJavaManager(manager);
      ((JTree) panel[0].getComponent()).getModel().addTreeModelListener(new TreeModelListener()
      {
        public void treeNodesChanged(TreeModelEvent e)
        {
        }

        public void treeNodesInserted(TreeModelEvent e)
        {
        }

        public void treeNodesRemoved(TreeModelEvent e)
        {
        }

        public void treeStructureChanged(TreeModelEvent e)
        {
          onEventThread.add(EventQueue.isDispatchThread());
        }
      });
      // The parent packages were never expanded here, so the panel has to load shop.sale's
      // children itself to reach spring.
      panel[0].setSelection("shop.sale.spring");
    });
    final String[] selection = new String[1];
    // Up to 100 polls of 50 ms each, about five seconds, reading getSelection on the event thread
    // and stopping at the first non-null value.
    for (int i = 0; selection[0] == null && i < 100; i++)
    {
      Thread.sleep(50);
      EventQueue.invokeAndWait(() -> selection[0] = panel[0].getSelection());
    }

    assertEquals("shop.sale.spring", selection[0]);
    // "[true]" requires exactly one structure change and that it ran on the event thread; a second
    // change, or one from another thread, changes the list.
    assertEquals("[true]", onEventThread.toString());
  }
}
