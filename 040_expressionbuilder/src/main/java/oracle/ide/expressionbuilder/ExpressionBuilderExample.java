/*
 * Shows the expression builder in an OK/Cancel dialog, with two ListPicker columns: table columns
 * and operators. ListPicker turns list events into picker events from its base class. A selection
 * change fires a selection event carrying the entry's text and description, and a double click
 * fires an insert event with the text. main builds the panel on the event thread, prints the
 * expression on OK and then exits.
 */
package oracle.ide.expressionbuilder;

import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * A short example of the expression builder control: the columns of a table and the arithmetic
 * operators as pickers; selecting an entry shows it, double-clicking it (or the shuttle button)
 * adds it to the expression. OK prints the expression built.
 */
public final class ExpressionBuilderExample
{
  /**
   * Not instantiable; the class only holds main.
   */
  private ExpressionBuilderExample()
  {
  }

  /**
   * A picker listing entries, each with the text it inserts and a description.
   */
  private static final class ListPicker extends AbstractExpressionBuilderPicker
  {
    private final String _title;
    /**
     * Each row holds the text to insert at index 0, which the list also shows, and its description
     * at index 1.
     */
    private final String[][] _entries;
    private final JList _list = new JList();

    ListPicker(String title, String[][] entries)
    {
      _title = title;
      _entries = entries;
      _list.addListSelectionListener(new ListSelectionListener()
      {
        public void valueChanged(ListSelectionEvent e)
        {
          // A cleared selection gives index -1 and fires a selection event with all nulls.
          // Otherwise the entry text is passed as both of the first two arguments, followed by its
          // description.
          int i = _list.getSelectedIndex();
          if (i < 0)
            fireSelectionEvent(null, null, null);
          else
            fireSelectionEvent(_entries[i][0], _entries[i][0], _entries[i][1]);
        }
      });
      _list.addMouseListener(new MouseAdapter()
      {
        public void mouseClicked(MouseEvent e)
        {
          // The first click of a double click has already set the selected index. Single clicks
          // insert nothing.
          int i = _list.getSelectedIndex();
          if (e.getClickCount() == 2 && i >= 0)
            fireInsertEvent(_entries[i][0]);
        }
      });
    }

    public String getTitle()
    {
      return _title;
    }

    public Component getComponent()
    {
      // Each call wraps the same list in a new scroll pane.
      return new JScrollPane(_list);
    }

    /**
     * The entry texts are copied at once but set into the list later on the event thread, so the
     * list stays empty until then and is changed only on that thread.
     */
    public void load()
    {
      final String[] names = new String[_entries.length];
      for (int i = 0; i < names.length; i++)
        names[i] = _entries[i][0];
      SwingUtilities.invokeLater(new Runnable()
      {
        public void run()
        {
          _list.setListData(names);
        }
      });
    }
  }

  public static void main(String[] args) throws Exception
  {
    // The operator texts carry surrounding spaces, so inserting SAL, " * " and COMM one after
    // another reads "SAL * COMM".
    final ExpressionBuilderPicker[] pickers = new ExpressionBuilderPicker[] {
      new ListPicker("Columns of EMP", new String[][] {
        { "EMPNO", "Employee number, NUMBER(4)" },
        { "ENAME", "Employee name, VARCHAR2(10)" },
        { "SAL", "Monthly salary, NUMBER(7,2)" },
        { "COMM", "Commission, NUMBER(7,2)" } }),
      new ListPicker("Operators", new String[][] {
        { " + ", "Addition" }, { " - ", "Subtraction" },
        { " * ", "Multiplication" }, { " / ", "Division" } }) };
    // The panel is built and shown on the event thread, and showConfirmDialog blocks until the
    // dialog closes.
    SwingUtilities.invokeAndWait(new Runnable()
    {
      public void run()
      {
        ExpressionBuilderPanel panel = new ExpressionBuilderPanel(new JTextArea(), pickers);
        int answer = JOptionPane.showConfirmDialog(null, panel, "Expression Builder",
                                                   JOptionPane.OK_CANCEL_OPTION,
                                                   JOptionPane.PLAIN_MESSAGE);
        if (answer == JOptionPane.OK_OPTION)
          System.out.println(panel.getExpressionText());
      }
    });
    // Exits explicitly, because Swing's threads can keep the JVM alive after main returns.
    System.exit(0);
  }
}
