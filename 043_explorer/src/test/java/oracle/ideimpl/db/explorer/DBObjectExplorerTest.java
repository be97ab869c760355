/*
 * Tests the database explorers in the tree a user sees. A stub connection node hands a database
 * object to an explorer through a context. shownRows shows the explorer, then polls the Swing tree
 * until the rebuilt root holds a database object, and returns that root's text followed by each
 * visible row. Each test checks a different part of this: the placeholder row and the finished
 * rows, the refusal of a node of the wrong type, a rebuild when the shown node reports a change,
 * and the source offsets the PL/SQL builder finds without any GUI.
 */
package oracle.ideimpl.db.explorer;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeModel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import oracle.ide.Context;
import oracle.ide.db.model.DBObjectNode;
import oracle.ide.model.Node;
import oracle.ide.model.UpdateMessage;
import oracle.javatools.db.DBObject;
import oracle.javatools.db.DBObjectProvider;
import oracle.javatools.db.PlSqlMethod;
import oracle.javatools.db.ora.DatabaseLink;
import oracle.javatools.db.ora.Directory;

public class DBObjectExplorerTest
{
   /** A connection browser node holding a database object, as the browser hands it to explorers. */
   static class ObjectNode extends Node implements DBObjectNode
   {
      private DBObject m_obj;

      /**
       * Going through init stores the object the same way a browser would; the provider argument
       * is ignored.
       */
      ObjectNode(DBObject obj) { init(obj, null); }
      public void init(DBObject obj, DBObjectProvider pro) { m_obj = obj; }
      public DBObject getDBObject() { return m_obj; }
      /**
       * The explorers' isValidNode compares this type, so the wrapped object's type decides which
       * explorer accepts the node.
       */
      public String getObjectType() { return m_obj.getType(); }
   }

   /** The explorer's root object, then the rows of its tree (the root is hidden), once its rebuild has been swapped in. */
   private static List<String> shownRows(BaseCMExplorer explorer) throws Exception
   {
      // The explorer's GUI is a scroll pane whose viewport view is the JTree being checked.
      final JTree tree = (JTree) ((JScrollPane) explorer.getGUI()).getViewport().getView();
      // shown: the rebuild starts on the pool
      explorer.stateChanged(0);
      final List<String> rows = new ArrayList<String>();
      // Polls up to 100 times at 50 ms each, about five seconds, and stops once the root holds a
      // DBObject.
      for (int i = 0; i < 100 && rows.isEmpty(); i++)
      {
         Thread.sleep(50);
         // The tree is read on the Swing event thread, as Swing requires for reading component
         // state.
         SwingUtilities.invokeAndWait(new Runnable()
         {
            public void run()
            {
               TreeModel model = tree.getModel();
               DefaultMutableTreeNode root = (DefaultMutableTreeNode) model.getRoot();
               if (root.getUserObject() instanceof DBObject)
               {
                  rows.add(root.getUserObject().toString());
                  // getRowCount counts only visible rows; with the root hidden, row 0 is the
                  // root's first child.
                  for (int r = 0; r < tree.getRowCount(); r++)
                     rows.add(tree.getPathForRow(r).getLastPathComponent().toString());
               }
            }
         });
      }
      // If the rebuild does not land in time the list is empty, and the callers' assertEquals
      // fails and prints it.
      return rows;
   }

   @Test
   public void directoryExplorerShowsNameAndPath() throws Exception
   {
      Directory dir = new Directory("DATA_DIR", null);
      dir.setPath("/u01/data");
      DirectoryExplorer explorer = new DirectoryExplorer();
      explorer.setContext(Context.newIdeContext(new ObjectNode(dir)));

      JTree tree = (JTree) ((JScrollPane) explorer.getGUI()).getViewport().getView();
      // Before any rebuild the tree holds a single placeholder row.
      assertEquals("Retrieving object from connection...",
                   tree.getPathForRow(0).getLastPathComponent().toString());
      List<String> rows = shownRows(explorer);
      // The expected list is the root object's toString, then one "Label: value" row per property
      // that is set.
      assertEquals("[" + dir + ", Name: DATA_DIR, Path: /u01/data]", rows.toString());
   }

   @Test
   public void databaseLinkExplorerLeavesOutUnsetProperties() throws Exception
   {
      DatabaseLink link = new DatabaseLink("REMOTE", null, null);
      link.setUsername("scott");
      link.setHost("remotedb");
      DatabaseLinkExplorer explorer = new DatabaseLinkExplorer();
      // a node of another type is refused; the link node set next is the one shown
      explorer.setContext(Context.newIdeContext(new ObjectNode(new Directory("D", null))));
      explorer.setContext(Context.newIdeContext(new ObjectNode(link)));

      List<String> rows = shownRows(explorer);
      // Only the name, username and host rows appear; properties left unset add no row.
      assertEquals("[" + link + ", Name: REMOTE, Username: scott, SQL*Net string for connect: remotedb]",
                   rows.toString());
   }

   @Test
   public void explorerRebuildsOnUpdatesOfTheNodeSetWhileShown() throws Exception
   {
      DirectoryExplorer explorer = new DirectoryExplorer();
      explorer.setContext(Context.newIdeContext(new ObjectNode(new Directory("OLD_DIR", null))));
      // Waiting for the first rebuild makes sure the explorer is shown before the node is swapped
      // and updated.
      shownRows(explorer);
      Directory dir = new Directory("DATA_DIR", null);
      ObjectNode node = new ObjectNode(dir);
      explorer.setContext(Context.newIdeContext(node));
      final JTree tree = (JTree) ((JScrollPane) explorer.getGUI()).getViewport().getView();

      // the node shown now changes: its explorer rebuilds the tree
      node.notifyObservers(node, new UpdateMessage(UpdateMessage.OBJECT_MODIFIED, node));
      final Object[] root = new Object[1];
      for (int i = 0; i < 100 && root[0] == null; i++)
      {
         Thread.sleep(50);
         SwingUtilities.invokeAndWait(new Runnable()
         {
            public void run()
            {
               root[0] = ((DefaultMutableTreeNode) tree.getModel().getRoot()).getUserObject();
            }
         });
      }
      // Equality with dir shows that the tree was built for the node set last, not for OLD_DIR.
      assertEquals(dir, root[0]);
   }

   @Test
   public void plSqlExplorerLocatesEachMethodInTheSource()
   {
      String source = "PACKAGE emp_api AS\n  PROCEDURE hire(p_name VARCHAR2);\n"
                      + "  FUNCTION salary(p_id NUMBER) RETURN NUMBER;\nEND;";
      oracle.javatools.db.Package pkg = new oracle.javatools.db.Package("EMP_API", null);
      pkg.setSource(source);
      pkg.addMethod(new PlSqlMethod("HIRE"));
      pkg.addMethod(new PlSqlMethod("SALARY"));

      // The static builder is called directly, so this test needs neither an explorer nor the
      // asynchronous rebuild.
      DefaultMutableTreeNode root = PlSqlExplorer.buildTree(pkg, Context.newIdeContext());
      assertEquals(2, root.getChildCount());
      BaseElement hire = (BaseElement) ((DefaultMutableTreeNode) root.getChildAt(0)).getUserObject();
      BaseElement salary = (BaseElement) ((DefaultMutableTreeNode) root.getChildAt(1)).getUserObject();
      assertEquals("HIRE", hire.getShortLabel());
      // The search is a case-insensitive whole-word match, so HIRE finds hire; SALARY is searched
      // from the end of hire onward and lands on salary.
      assertEquals("hire", source.substring(hire.getStartOffset(), hire.getEndOffset()));
      assertEquals("salary", source.substring(salary.getStartOffset(), salary.getEndOffset()));
   }
}
