/*
 * Builds DefaultNavigatorManager subclasses whose window shows a DefaultContainer root and checks
 * the results through the TreeExplorer and its JTree. The root's children become rows, and a
 * selection reaches the window's context. Child-added and object-opened messages refresh the tree,
 * and a filter class registered for the root's class supplies its children. An explorer given a
 * new root no longer reacts to the old root's messages.
 */
package oracle.ideri.navigator;

import java.awt.event.MouseEvent;
import java.util.Collections;
import java.util.Iterator;

import javax.swing.JTree;

import oracle.ide.Context;
import oracle.ide.explorer.TNode;
import oracle.ide.model.DefaultContainer;
import oracle.ide.model.DefaultFilter;
import oracle.ide.model.DefaultElement;
import oracle.ide.model.Element;
import oracle.ide.model.UpdateMessage;
import oracle.ide.navigator.NavigatorWindow;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

/**
 * A navigator shows the children of its root element, follows their changes, and gives the
 * selected elements in its context.
 */
public class DefaultNavigatorTest
{
  /**
   * Elements that differ only in the name toString returns, which is the text checked for filter
   * children.
   */
  private static final class Named extends DefaultElement
  {
    private final String _name;

    Named(String name)
    {
      _name = name;
    }

    public String toString()
    {
      return _name;
    }
  }

  @Test
  public void treeShowsChildrenAndContextHoldsSelection() throws Exception
  {
    // The IDE builds its navigators on the event dispatch thread (Ide.startup): the events
    // Node.open and ElementTreeModel.fire queue there must not rebuild the tree while it is built.
    javax.swing.SwingUtilities.invokeAndWait(new Runnable()
    {
      public void run()
      {
        showChildrenAndSelect();
      }
    });
  }

  private void showChildrenAndSelect()
  {
    final DefaultContainer root =
      new DefaultContainer(oracle.ide.net.URLFactory.newURL("mem:/navigator-root"));
    Element a = new Named("a");
    Element b = new Named("b");
    root.add(a);
    root.add(b);

    // The subclass builds its window over root; getNavigatorWindow creates it when first called.
    DefaultNavigatorManager manager = new DefaultNavigatorManager()
    {
      protected NavigatorWindow createNavigatorWindow()
      {
        return createNavigatorWindow(root, false, 1);
      }
    };
    NavigatorWindow window = manager.getNavigatorWindow();
    assertSame(manager, window.getManager());
    // getGUI is called before the tree is read so the window's Swing components exist.
    window.getGUI();
    JTree tree = window.getTreeExplorer().getJTree();
    TNode nodeB = window.getTreeExplorer().searchTNode(b, null);
    assertNotNull(nodeB);
    // Two rows for the two children a and b, the root not counted among them.
    assertEquals(2, tree.getRowCount());
    window.getTreeExplorer().setSelected(nodeB);
    // A click with the tree as source; the context must hold only the selected b and name the
    // window as its view.
    Context context = window.getContext(new MouseEvent(tree, MouseEvent.MOUSE_CLICKED, 0, 0, 1, 1, 1, false));
    assertEquals(1, context.getSelection().length);
    assertSame(b, context.getElement());
    assertSame(window, context.getView());

    root.add(new Named("c"));
    // The child-added message on root is what the tree follows, so after it c shows as a third
    // row.
    UpdateMessage.fireChildAdded(root, null);
    assertEquals(3, tree.getRowCount());
  }

  /** Gives one child of its own, whatever the owner's element holds. */
  public static final class OneChildFilter extends DefaultFilter
  {
    public Iterator getChildren()
    {
      return Collections.singletonList((Object) new Named("from filter")).iterator();
    }
  }

  @Test
  public void nodeChildrenComeFromTheRegisteredFilterClass() throws Exception
  {
    final DefaultContainer root =
      new DefaultContainer(oracle.ide.net.URLFactory.newURL("mem:/filtered-root"));
    root.add(new Named("own child"));
    DefaultNavigatorManager manager = new DefaultNavigatorManager()
    {
      protected NavigatorWindow createNavigatorWindow()
      {
        return createNavigatorWindow(root, false, 1);
      }
    };
    // The filter class is registered for DefaultContainer before the window is built, so the root
    // node's one child comes from OneChildFilter ("from filter"), not the container's "own child",
    // and the filter's owner is the root node.
    manager.registerFilter(DefaultContainer.class, OneChildFilter.class, null);
    TNode rootNode = manager.getNavigatorWindow().getTreeExplorer().getRoot();
    assertEquals(1, rootNode.getChildCount());
    assertEquals("from filter", rootNode.getChildAt(0).getData().toString());
    assertSame(rootNode, ((DefaultFilter) rootNode.getChildFilter()).getOwner());
  }

  @Test
  public void elementThatOpensGivesItsChildrenAnew() throws Exception
  {
    final DefaultContainer root =
      new DefaultContainer(oracle.ide.net.URLFactory.newURL("mem:/opened-root"));
    DefaultNavigatorManager manager = new DefaultNavigatorManager()
    {
      protected NavigatorWindow createNavigatorWindow()
      {
        return createNavigatorWindow(root, false, 1);
      }
    };
    TNode rootNode = manager.getNavigatorWindow().getTreeExplorer().getRoot();
    // The root has no children when the tree first reads it.
    assertEquals(0, rootNode.getChildCount());
    // as a connection that failed to open and then opened: its children come after the first read
    root.add(new Named("folder"));
    // The opened message makes the node read the root's children again, finding the one added
    // since.
    UpdateMessage.fireObjectOpened(root);
    assertEquals(1, rootNode.getChildCount());
  }

  @Test
  public void oldRootNoLongerFollowsItsElementAfterANewRoot() throws Exception
  {
    javax.swing.SwingUtilities.invokeAndWait(new Runnable()
    {
      public void run()
      {
        DefaultContainer old = new DefaultContainer(oracle.ide.net.URLFactory.newURL("mem:/old-root"));
        DefaultContainer root = new DefaultContainer(oracle.ide.net.URLFactory.newURL("mem:/new-root"));
        DefaultContainer folder = new DefaultContainer(oracle.ide.net.URLFactory.newURL("mem:/new-root/f"));
        root.add(folder);
        folder.add(new Named("x"));
        // The explorer starts on old, and getChildCount reads its root node before setRootElement
        // replaces it with root.
        ElementTreeExplorer explorer = new ElementTreeExplorer(old, null);
        explorer.getRoot().getChildCount();
        explorer.setRootElement(root);
        // Expanding folder shows two rows, folder and its child x.
        explorer.expand(explorer.getRoot().getChildAt(0), false);
        // a change of the old root's element leaves the new tree's open rows as they are
        UpdateMessage.fireChildAdded(old, null);
        // Still two rows: the message fired on the old root must leave the new tree's open rows
        // unchanged.
        assertEquals(2, explorer.getJTree().getRowCount());
      }
    });
  }
}
