/*
 * Builds an in-memory tree of three nested containers with one element, shows it in a navigator
 * window from an anonymous DefaultNavigatorManager, and expands and selects two rows. It then adds
 * a second element to the innermost container and calls refreshParent with a context made from a
 * click on the tree. The row count must grow by one.
 */
package oracle.dbtools.raptor.navigator;

import java.awt.event.MouseEvent;

import javax.swing.JTree;
import javax.swing.SwingUtilities;

import oracle.ide.model.DefaultContainer;
import oracle.ide.model.DefaultElement;
import oracle.ide.navigator.NavigatorWindow;
import oracle.ide.net.URLFactory;
import oracle.ideri.navigator.DefaultNavigatorManager;

import org.junit.Assert;
import org.junit.Test;

/**
 * After New from a folder's context menu the controller refreshes the tree from the folder: the
 * connection and the folder stay open, the folder listing the object made.
 */
public class RefreshParentTest {

  @Test
  public void treeKeepsWhatWasOpen() throws Exception {
    // Swing work stays on the event thread; a failed assertion there comes back out of
    // invokeAndWait wrapped in an InvocationTargetException, so it still fails the test.
    SwingUtilities.invokeAndWait(new Runnable() {
      public void run() {
        final DefaultContainer root = new DefaultContainer(URLFactory.newURL("mem:/connections"));
        DefaultContainer connection = new DefaultContainer(URLFactory.newURL("mem:/connections/stand"));
        DefaultContainer tables = new DefaultContainer(URLFactory.newURL("mem:/connections/stand/tables"));
        root.add(connection);
        connection.add(tables);
        tables.add(new DefaultElement());
        NavigatorWindow window = new DefaultNavigatorManager() {
          protected NavigatorWindow createNavigatorWindow() {
            // The override makes the manager show this root instead of its own.
            return createNavigatorWindow(root, false, 1);
          }
        }.getNavigatorWindow();
        JTree tree = window.getTreeExplorer().getJTree();
        tree.expandRow(0);
        tree.expandRow(1);
        tree.setSelectionRow(1);
        // Three rows after the expansions; the refresh must keep them open.
        Assert.assertEquals(3, tree.getRowCount());

        tables.add(new DefaultElement()); // the object New made
        new DatabaseNavigatorController(null).refreshParent(
            window.getContext(new MouseEvent(tree, MouseEvent.MOUSE_CLICKED, 0, 0, 1, 1, 1, false)));
        // Four rows, the extra one being the new element, so nothing expanded before the refresh
        // was collapsed.
        Assert.assertEquals(4, tree.getRowCount());
      }
    });
  }
}
