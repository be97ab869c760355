/*
 * Tests how the EditorManagerImpl singleton places editors in the desktop's tab groups and chooses
 * editor addins by node class. Small editor and node subclasses give the manager distinct classes
 * to tell apart: DataEditor against ColumnsEditor, and ViewNode against TableNode. ShownEditor
 * records the shown and hidden callbacks. The tests share the singleton, so each opens its own
 * node URL.
 */
package oracle.ideimpl.editor;

import java.awt.Component;
import java.net.URL;
import java.util.Arrays;

import javax.swing.JPanel;

import oracle.ide.Context;
import oracle.ide.editor.Editor;
import oracle.ide.editor.EditorAddin;
import oracle.ide.model.Node;
import oracle.ide.model.UpdateMessage;
import oracle.ideimpl.controls.dockLayout.DockLayoutConstraint;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

public class EditorManagerImplTest {

  public static class ColumnsEditor extends Editor {
    private final JPanel _gui = new JPanel();
    public void open() {}
    public Component getGUI() { return _gui; }
    public void update(Object observed, UpdateMessage change) {}
  }

  /**
   * Only a second editor class for the same node, so that two editors can share one document.
   */
  public static class DataEditor extends ColumnsEditor {}

  public static class TableNode extends Node {}

  /**
   * A subclass of TableNode, so that the addin lookup has an inheritance relation to respect.
   */
  public static class ViewNode extends TableNode {}

  public static class ShownEditor extends ColumnsEditor {
    /**
     * Set by the editorShown and editorHidden callbacks the manager makes.
     */
    boolean shown;
    public void editorShown() { shown = true; }
    public void editorHidden() { shown = false; }
  }

  /**
   * A node's second editor (a table viewer's Data tab) opens in the node's document, in front, and
   * the document's tab shows the node's name after a rename.
   */
  @Test
  public void aNodesEditorsShareItsTabWhichShowsItsName() throws Exception {
    Node node = new Node(new URL("file:/tmp/DEPT"));
    Context context = new Context(node);
    EditorManagerImpl manager = EditorManagerImpl.getInstance();
    Editor columns = manager.openEditorInFrame(ColumnsEditor.class, context);
    Editor data = manager.openEditorInFrame(DataEditor.class, context);

    TabGroup group = manager.getDesktop().getCurrentTabGroup();
    TabGroupState doc = null;
    // The node's document is found as the tab group state whose editors include columns.
    for (Object state : group.getTabGroupStates())
      if (((TabGroupState)state).getEditors().contains(columns))
        doc = (TabGroupState)state;
    // Both editors of one context sit in one document in the order they were opened, and the later
    // one is in front.
    assertEquals(Arrays.asList(columns, data), doc.getEditors());
    assertSame(data, group.getCurrentEditor());

    node.setURL(new URL("file:/tmp/EMP"));
    // The rename event is what the document's tab reacts to; its label becomes the new URL's last
    // path segment, EMP.
    UpdateMessage.fireObjectRenamed(node);
    assertEquals("EMP", doc.getPage().getLabel());
  }

  /** Splitting a document opens its editor again in a new pane, which comes to the front shown. */
  @Test
  public void splittingADocumentShowsTheEditorInANewPane() throws Exception {
    Context context = new Context(new Node(new URL("file:/tmp/SALGRADE")));
    EditorManagerImpl manager = EditorManagerImpl.getInstance();
    Editor first = manager.openEditorInFrame(ShownEditor.class, context);
    TabGroup group = manager.getDesktop().getCurrentTabGroup();
    TabGroupState doc = group.getCurrentTabGroupState();

    // Splits the current pane to the right; afterwards the document has two panes, and the current
    // editor is a new ShownEditor that has been told it is shown.
    doc.split(group.getCurrentSplitPane(), DockLayoutConstraint.RIGHT);

    assertEquals(2, doc.getSplitPaneStateCount());
    Editor copy = group.getCurrentEditor();
    assertTrue(copy instanceof ShownEditor && copy != first);
    assertTrue(((ShownEditor)copy).shown);
  }

  /** An editor registered for a subclass after its nodes were opened is not offered for the superclass. */
  @Test
  public void anEditorForASubclassIsNotOfferedForItsSuperclass() throws Exception {
    EditorManagerImpl manager = EditorManagerImpl.getInstance();
    EditorAddin table = new EditorAddin() {
      public Class getEditorClass() { return ColumnsEditor.class; }
    };
    EditorAddin view = new EditorAddin() {
      public Class getEditorClass() { return DataEditor.class; }
    };
    manager.register(table, new Class[] { TableNode.class });
    // With only the TableNode registration, a ViewNode gets the TableNode addin by inheritance.
    assertEquals(Arrays.asList(table), manager.getEditorAddins(new ViewNode()));

    manager.register(view, new Class[] { ViewNode.class });

    // After the ViewNode registration, each class gets only its own addin: TableNode is not
    // offered the subclass's addin, and ViewNode's own addin replaces the inherited one.
    assertEquals(Arrays.asList(table), manager.getEditorAddins(new TableNode()));
    assertEquals(Arrays.asList(view), manager.getEditorAddins(new ViewNode()));
  }
}
