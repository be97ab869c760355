/*
 * Adds a table-kind combo at grid row 6 of the name-and-schema editor and turns a change of kind
 * into a change of the editor's pages. The chosen kind is kept in the table's "TableType"
 * property, where NORMAL is stored as null. On a change, the panel library is asked for the pages
 * that create a table of that kind, and changePanels switches to them. The combo is enabled only
 * when creating rather than editing, and only in the advanced layout.
 */
package oracle.ide.db.panels.table;

import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import oracle.ide.db.UIArb;
import oracle.ide.db.controls.NameAndSchemaAdvancedEditor;
import oracle.ide.panels.Navigable;
import oracle.ide.panels.TraversableContext;
import oracle.ide.panels.TraversalException;
import oracle.ide.util.ResourceUtils;
import oracle.javatools.db.DBObjectProvider;
import oracle.javatools.db.Table;

/**
 * The header of the table editor: name and schema, and the kind of table
 * (normal, index organized, external, temporary). Choosing another kind when
 * creating a table (in the advanced layout) changes the pages offered.
 */
public class TableInfoPanel extends NameAndSchemaAdvancedEditor
{
  /**
   * The kinds offered, in display order.
   */
  private static final Table.TableType[] TYPES = {
    Table.TableType.NORMAL, Table.TableType.INDEX_ORGANIZED, Table.TableType.EXTERNAL,
    Table.TableType.SESSION_TEMP, Table.TableType.TRANSACTION_TEMP
  };

  private final JComboBox m_type = new JComboBox(TYPES);
  private Table m_table;
  private DBObjectProvider m_pro;
  /**
   * True while onEntry sets the combo, so that the resulting action event is not taken as a user's
   * choice and does not switch the pages.
   */
  private boolean m_loading;

  public TableInfoPanel()
  {
    JLabel label = new JLabel();
    ResourceUtils.resLabel(label, m_type, UIArb.getString(781));
    add(label, new GridBagConstraints(0, 6, 1, 1, 0, 0, GridBagConstraints.WEST,
      GridBagConstraints.NONE, new Insets(5, 0, 0, 5), 0, 0));
    add(m_type, new GridBagConstraints(1, 6, 1, 1, 0, 0, GridBagConstraints.WEST,
      GridBagConstraints.NONE, new Insets(5, 0, 0, 0), 0, 0));
    m_type.addActionListener(this);
  }

  @Override
  public void onEntry(TraversableContext data)
  {
    super.onEntry(data);
    m_table = (Table)data.find("NewObject");
    m_pro = (DBObjectProvider)data.find("DBObjectProvider");
    m_loading = true;
    // A table without a TableType property shows as NORMAL.
    m_type.setSelectedItem(m_table.getProperty("TableType", Table.TableType.NORMAL));
    m_loading = false;
    // showSimplePanel and showAdvancedPanel keep this enabled state in step when the layout
    // switches.
    m_type.setEnabled(!isEditing() && isAdvancedLayout());
  }

  @Override
  protected void showSimplePanel() throws TraversalException
  {
    m_type.setEnabled(false);
    super.showSimplePanel();
  }

  @Override
  protected void showAdvancedPanel() throws TraversalException
  {
    m_type.setEnabled(!isEditing());
    super.showAdvancedPanel();
    // The dialog took its size from the simple page; it grows to show the advanced pages whole.
    Window window = SwingUtilities.getWindowAncestor(this);
    if (window != null)
      window.setSize(Math.max(window.getWidth(), window.getPreferredSize().width),
                     Math.max(window.getHeight(), window.getPreferredSize().height));
  }

  @Override
  public void actionPerformed(ActionEvent ev)
  {
    // Action events from any other source go to the superclass handler.
    if (ev.getSource() != m_type)
    {
      super.actionPerformed(ev);
      return;
    }
    // Events are also ignored before the first onEntry, when there is no table yet.
    if (m_loading || m_table == null)
    {
      return;
    }
    Table.TableType type = (Table.TableType)m_type.getSelectedItem();
    // NORMAL is stored as no property, which matches the default read in onEntry.
    m_table.setProperty("TableType", type == Table.TableType.NORMAL ? null : type);
    // The property is set first, so the library sees the new kind when it picks the pages.
    List<Navigable> navs = getPanelLibrary().getCreateNavigables(m_table, m_pro);
    try
    {
      // The key is "DEFAULT_PANEL" for NORMAL and the constant's name for the other kinds, for
      // example "EXTERNAL". A null list gives an empty array of pages.
      changePanels(type == Table.TableType.NORMAL ? "DEFAULT_PANEL" : type.name(),
                   navs == null ? new Navigable[0] : navs.toArray(new Navigable[navs.size()]));
    }
    catch (TraversalException te)
    {
      // A failed switch is shown in a dialog instead of being thrown out of the event handler.
      te.showMessageDialog(this);
    }
  }
}
