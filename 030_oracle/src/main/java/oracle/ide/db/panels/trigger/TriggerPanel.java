/*
 * Edits a trigger's definition and writes it back to the trigger when the page is left. onEntry
 * copies the trigger into the controls and fills the event list. Whenever the base type or timing
 * changes, actionPerformed rebuilds the offered events for the new pair and keeps the selected
 * events that are still offered. onExit checks the table, the events and the body before it writes
 * anything, so a failed check leaves the trigger unchanged. onEntry sets the trigger field and has
 * to run before onExit.
 */
package oracle.ide.db.panels.trigger;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TreeSet;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import oracle.ide.db.UIArb;
import oracle.ide.db.panels.BaseInfoPanel;
import oracle.ide.db.verifiers.Verifier;
import oracle.ide.panels.TraversableContext;
import oracle.ide.panels.TraversalException;
import oracle.ide.util.ResourceUtils;
import oracle.javatools.db.DBObjectProvider;
import oracle.javatools.db.Trigger;

/**
 * The definition of a trigger: what it fires on (a table or view, the
 * schema or the database) and on which table, when (before, after, instead
 * of), on which events, per row or per statement, its WHEN condition and its
 * body.
 */
public class TriggerPanel extends BaseInfoPanel implements ActionListener
{
  private final JComboBox m_baseType = new JComboBox(Trigger.BaseType.values());
  private final JTextField m_table = new JTextField();
  private final JComboBox m_timing = new JComboBox(Trigger.Timing.values());
  private final JList m_events = new JList();
  private final JCheckBox m_eachRow = new JCheckBox();
  private final JTextField m_when = new JTextField();
  private final JTextArea m_body = new JTextArea(8, 40);
  /**
   * Set in onEntry and used by onExit.
   */
  private Trigger m_trigger;

  public TriggerPanel()
  {
    setLayout(new GridBagLayout());
    JLabel lblBase = new JLabel();
    JLabel lblTable = new JLabel();
    JLabel lblTiming = new JLabel();
    JLabel lblEvents = new JLabel();
    JLabel lblWhen = new JLabel();
    JLabel lblBody = new JLabel();
    ResourceUtils.resLabel(lblBase, m_baseType, UIArb.getString(797));
    ResourceUtils.resLabel(lblTable, m_table, UIArb.getString(768));
    ResourceUtils.resLabel(lblTiming, m_timing, UIArb.getString(769));
    ResourceUtils.resLabel(lblEvents, m_events, UIArb.getString(770));
    ResourceUtils.resButton(m_eachRow, UIArb.getString(771));
    ResourceUtils.resLabel(lblWhen, m_when, UIArb.getString(772));
    ResourceUtils.resLabel(lblBody, m_body, UIArb.getString(773));
    // The rows chain through row(), which returns the next grid row. The per-row box sits alone in
    // column 1 under the events list, aligned with the fields.
    int y = 0;
    y = row(lblBase, m_baseType, y, 0);
    y = row(lblTable, m_table, y, 0);
    y = row(lblTiming, m_timing, y, 0);
    y = row(lblEvents, new JScrollPane(m_events), y, 0.3);
    add(m_eachRow, new GridBagConstraints(1, y++, 1, 1, 0, 0, GridBagConstraints.WEST,
      GridBagConstraints.NONE, new Insets(5, 0, 0, 0), 0, 0));
    y = row(lblWhen, m_when, y, 0);
    // The events list and the body have vertical weights 0.3 and 0.7, so they split the spare
    // height 3 to 7. The other fields fill only horizontally.
    y = row(lblBody, new JScrollPane(m_body), y, 0.7);
    // These two combos are the only controls that change the events offered.
    m_baseType.addActionListener(this);
    m_timing.addActionListener(this);
  }

  private int row(JLabel label, JComponent field, int y, double weighty)
  {
    add(label, new GridBagConstraints(0, y, 1, 1, 0, 0, GridBagConstraints.NORTHWEST,
      GridBagConstraints.NONE, new Insets(5, 0, 0, 5), 0, 0));
    add(field, new GridBagConstraints(1, y, 1, 1, 1, weighty, GridBagConstraints.WEST,
      weighty > 0 ? GridBagConstraints.BOTH : GridBagConstraints.HORIZONTAL,
      new Insets(5, 0, 0, 0), 0, 0));
    return y + 1;
  }

  /**
   * The events offered follow what the trigger fires on and when; table and
   * per-row options apply only to table and view triggers.
   */
  public void actionPerformed(ActionEvent e)
  {
    // The current selection is read before the list is replaced, so that it can be carried over.
    fillEvents(getSelectedEvents());
  }

  private void fillEvents(List<String> selected)
  {
    Trigger.BaseType base = (Trigger.BaseType)m_baseType.getSelectedItem();
    Trigger.Timing timing = (Trigger.Timing)m_timing.getSelectedItem();
    // The TreeSet sorts the events and removes duplicates, so the list is in natural string order
    // whatever order getEvents returns.
    String[] events = new TreeSet<String>(Trigger.getEvents(base, timing)).toArray(new String[0]);
    m_events.setListData(events);
    List<Integer> indices = new ArrayList<Integer>();
    for (int i = 0; i < events.length; i++)
    {
      // Selected events that the new list no longer offers are dropped. For example, if A and B
      // were selected and only A is still offered, only A stays selected.
      if (selected.contains(events[i]))
        indices.add(i);
    }
    int[] sel = new int[indices.size()];
    for (int i = 0; i < sel.length; i++)
      sel[i] = indices.get(i);
    m_events.setSelectedIndices(sel);
    // For other base types, the table field and the per-row box are disabled but keep their
    // contents; onExit ignores them.
    boolean onObject = base == Trigger.BaseType.TABLE || base == Trigger.BaseType.VIEW;
    m_table.setEnabled(onObject);
    m_eachRow.setEnabled(onObject);
  }

  private List<String> getSelectedEvents()
  {
    List<String> events = new ArrayList<String>();
    for (Object o : m_events.getSelectedValuesList())
      events.add((String)o);
    return events;
  }

  public void onEntry(TraversableContext tc)
  {
    m_trigger = (Trigger)tc.find("NewObject");
    init((DBObjectProvider)tc.find("DBObjectProvider"),
         (Verifier)tc.find("SchemaObjectInfoVerifier"));
    // A trigger without a base type or timing shows as TABLE and BEFORE.
    m_baseType.setSelectedItem(m_trigger.getBaseType() != null ? m_trigger.getBaseType() :
                               Trigger.BaseType.TABLE);
    m_timing.setSelectedItem(m_trigger.getTiming() != null ? m_trigger.getTiming() :
                             Trigger.Timing.BEFORE);
    // The stored name is shown in its external form, and onExit converts it back with
    // getInternalName.
    m_table.setText(m_trigger.getTableName() != null ?
                    getExternalName(m_trigger.getTableName()) : "");
    m_eachRow.setSelected(!m_trigger.isStatementLevel());
    m_when.setText(m_trigger.getWhenClause() != null ? m_trigger.getWhenClause() : "");
    m_body.setText(m_trigger.getCode() != null ? m_trigger.getCode() : "");
    // This must run after the combos are set, because the events offered depend on them. Trigger
    // events that are not offered for that pair are not shown as selected.
    fillEvents(Arrays.asList(m_trigger.getEvents()));
  }

  /**
   * A table or view trigger needs its table; every trigger needs an event
   * and a body.
   */
  public void onExit(TraversableContext tc)
    throws TraversalException
  {
    Trigger.BaseType base = (Trigger.BaseType)m_baseType.getSelectedItem();
    boolean onObject = base == Trigger.BaseType.TABLE || base == Trigger.BaseType.VIEW;
    // The text is trimmed, so a field holding only spaces counts as empty.
    String table = m_table.getText().trim();
    if (onObject && table.length() == 0)
      throw new TraversalException(UIArb.getString(774));
    List<String> events = getSelectedEvents();
    if (events.isEmpty())
      throw new TraversalException(UIArb.getString(775));
    String body = m_body.getText().trim();
    if (body.length() == 0)
      throw new TraversalException(UIArb.getString(776));
    // All writes come after the three checks.
    m_trigger.setBaseType(base);
    m_trigger.setTiming((Trigger.Timing)m_timing.getSelectedItem());
    // Triggers that are not on a table or view get no table name and no owner.
    m_trigger.setTableName(onObject ? getInternalName(table) : null);
    // The owner is set to the trigger's own schema.
    m_trigger.setTableOwner(onObject ? m_trigger.getSchema() : null);
    m_trigger.setEvents(events.toArray(new String[events.size()]));
    // The trigger is statement level unless it is on a table or view and the per-row box is
    // ticked. A box left ticked while disabled still gives statement level.
    m_trigger.setStatementLevel(!(onObject && m_eachRow.isSelected()));
    String when = m_when.getText().trim();
    // A blank WHEN clause is stored as null.
    m_trigger.setWhenClause(when.length() > 0 ? when : null);
    m_trigger.setCode(body);
  }
}
