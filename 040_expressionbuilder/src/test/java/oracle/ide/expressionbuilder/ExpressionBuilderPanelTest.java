/*
 * Tests the expression builder panel through a small column picker. Picker selection events fill
 * the preview and description areas, while insert events and the shuttle button add text to the
 * expression. The panel's undo, redo, clear and validate buttons then act on that text. Each test
 * first waits until the panel has loaded its picker; the first test then drives the panel on the
 * event thread, the others from the test thread.
 */
package oracle.ide.expressionbuilder;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.swing.Action;
import javax.swing.JList;
import javax.swing.KeyStroke;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import oracle.ide.Ide;

public class ExpressionBuilderPanelTest
{
   /** A column picker: selecting a column shows it, double-clicking inserts it. */
   static class ColumnPicker extends AbstractExpressionBuilderPicker
   {
      /**
       * Counted down by load, so newPanel can wait until the list holds its columns.
       */
      final CountDownLatch m_loaded = new CountDownLatch(1);
      final JList m_list = new JList();

      public String getTitle() { return "Columns"; }
      public Component getComponent() { return m_list; }
      public void load()
      {
         m_list.setListData(new Object[] { "SAL", "COMM" });
         m_loaded.countDown();
      }
      /**
       * Test hooks that fire the events the panel would get from a user selecting or
       * double-clicking in the list.
       */
      void select(String column, String desc) { fireSelectionEvent(column, column, desc); }
      void insert(String text) { fireInsertEvent(text); }
   }

   /**
    * Fails the test if the picker is not loaded within ten seconds.
    */
   private static ExpressionBuilderPanel newPanel(ColumnPicker picker) throws InterruptedException
   {
      ExpressionBuilderPanel panel =
         new ExpressionBuilderPanel(new JTextArea(), new ExpressionBuilderPicker[] { picker });
      // the panel listens to its pickers and loads them later on the event thread
      assertTrue(picker.m_loaded.await(10, TimeUnit.SECONDS));
      return panel;
   }

   @Test
   public void buildsExpressionFromPickerEventsAndValidatesIt() throws Exception
   {
      final ColumnPicker picker = new ColumnPicker();
      final ExpressionBuilderPanel panel = newPanel(picker);
      // picker events come from the picker's UI, on the event thread (the caret follows edits there)
      SwingUtilities.invokeAndWait(new Runnable()
      {
         public void run()
         {
            build(picker, panel);
         }
      });
   }

   private static void build(ColumnPicker picker, ExpressionBuilderPanel panel)
   {
      final List<String> validated = new ArrayList<String>();
      panel.setValidator(new ExpressionValidator()
      {
         public void validate(String expression)
         {
            validated.add(expression);
         }
      });

      picker.select("SAL", "Column SAL");
      assertEquals("SAL", panel.m_previewArea.getText());
      assertEquals("Column SAL", panel.m_descArea.getText());
      assertTrue(panel.m_shuttleBtn.isEnabled());
      // The shuttle inserts the previewed "SAL" at the caret; the two inserts follow it because
      // the caret moves past each edit, giving "SAL + COMM".
      panel.m_shuttleBtn.doClick();
      picker.insert(" + ");
      picker.insert("COMM");
      assertEquals("SAL + COMM", panel.getExpressionText());
      assertTrue(panel.m_clearBtn.isEnabled());

      // Validate hands the current text to the validator exactly once.
      panel.m_validateBtn.doClick();
      assertEquals("[SAL + COMM]", validated.toString());

      // Undo removes only the last insert, "COMM", leaving "SAL + "; redo puts it back.
      panel.m_undoBtn.doClick();
      assertEquals("SAL + ", panel.getExpressionText());
      assertTrue(panel.m_redoBtn.isEnabled());
      panel.m_redoBtn.doClick();
      assertEquals("SAL + COMM", panel.getExpressionText());
      // Clearing empties the expression, which disables the clear button again.
      panel.m_clearBtn.doClick();
      assertEquals("", panel.getExpressionText());
      assertFalse(panel.m_clearBtn.isEnabled());
   }

   @Test
   public void ignoresEmptyInsertsAndHidesValidateWithoutValidator() throws Exception
   {
      ColumnPicker picker = new ColumnPicker();
      ExpressionBuilderPanel panel = newPanel(picker);
      // No validator has been set, so the validate button stays hidden.
      assertFalse(panel.m_validateBtn.isVisible());

      // An empty insert leaves the expression unchanged.
      picker.insert("");
      assertEquals("", panel.getExpressionText());
      picker.select("SAL", "Column SAL");
      // A null selection disables the shuttle and leaves no tooltip on the description.
      picker.select(null, null);
      assertFalse(panel.m_shuttleBtn.isEnabled());
      assertEquals(null, panel.m_descArea.getToolTipText());
   }

   @Test
   public void globalUndoKeyStrokeUndoesInTheExpression() throws Exception
   {
      KeyStroke ctrlZ = KeyStroke.getKeyStroke(KeyEvent.VK_Z, InputEvent.CTRL_DOWN_MASK);
      // action key 5: the IDE's global undo command
      Ide.getSettings().getKeyStrokeOptions().bind(ctrlZ, Integer.valueOf(5));
      ColumnPicker picker = new ColumnPicker();
      ExpressionBuilderPanel panel = newPanel(picker);
      // Setting the text is one undoable edit: undoing it empties the expression, after which the
      // undo action is disabled.
      panel.setExpressionText("SAL");

      // The panel's keymap holds an action for the IDE's global undo keystroke; the test fetches
      // it and calls it directly.
      Action undo = panel.m_textPane.getKeymap().getAction(ctrlZ);
      undo.actionPerformed(new ActionEvent(panel.m_textPane, ActionEvent.ACTION_PERFORMED, null));
      assertEquals("", panel.getExpressionText());
      assertFalse(undo.isEnabled());
   }
}
