/*
 * Edits one column in place. The data type combo is filled from the provider's supported types,
 * and a DataTypePanel shows the chosen type's attributes. init must run before a column is shown
 * or committed, since setColumn and commit use the provider it stores. setColumn loads the fields
 * from the column, and commit writes them back, checking the name before the writes and the whole
 * column after them. m_loading keeps the combo's own events from resetting the type attributes
 * while fields are filled by code.
 */
package oracle.ide.db.panels.table;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import oracle.ide.db.UIArb;
import oracle.ide.db.panels.DataTypePanel;
import oracle.ide.db.verifiers.table.ColumnInfoVerifier;
import oracle.ide.panels.TraversalException;
import oracle.ide.util.ResourceUtils;
import oracle.javatools.db.Column;
import oracle.javatools.db.DBException;
import oracle.javatools.db.DBObject;
import oracle.javatools.db.DBObjectProvider;
import oracle.javatools.db.Schema;
import oracle.javatools.db.datatypes.DataType;
import oracle.javatools.db.datatypes.DataTypeHelper;
import oracle.javatools.db.datatypes.DataTypeUsage;

/**
 * Edits one column of a table: name, data type (with the type's
 * attributes, such as size), NOT NULL, default value and comment.
 */
public class ColumnEditorPanel extends JPanel implements ActionListener
{
  private final JTextField m_name = new JTextField();
  private final JComboBox m_type = new JComboBox();
  private final DataTypePanel m_typePanel = new DataTypePanel();
  private final JCheckBox m_notNull = new JCheckBox();
  private final JTextField m_default = new JTextField();
  private final JTextField m_comment = new JTextField();
  private DBObjectProvider m_pro;
  private ColumnInfoVerifier m_verifier;
  private Column m_column;
  /**
   * True while the combo or fields are filled by code, so that the combo's action events do not
   * replace the column's type attributes with defaults.
   */
  private boolean m_loading;

  public ColumnEditorPanel()
  {
    super(new GridBagLayout());
    JLabel lblName = new JLabel();
    JLabel lblType = new JLabel();
    JLabel lblDefault = new JLabel();
    JLabel lblComment = new JLabel();
    ResourceUtils.resLabel(lblName, m_name, UIArb.getString(73));
    ResourceUtils.resLabel(lblType, m_type, UIArb.getString(749));
    ResourceUtils.resButton(m_notNull, UIArb.getString(750));
    ResourceUtils.resLabel(lblDefault, m_default, UIArb.getString(751));
    ResourceUtils.resLabel(lblComment, m_comment, UIArb.getString(752));
    int y = 0;
    y = row(lblName, m_name, y);
    y = row(lblType, m_type, y);
    add(m_typePanel, new GridBagConstraints(0, y++, 2, 1, 1, 0, GridBagConstraints.WEST,
      GridBagConstraints.HORIZONTAL, new Insets(5, 0, 0, 0), 0, 0));
    add(m_notNull, new GridBagConstraints(0, y++, 2, 1, 0, 0, GridBagConstraints.WEST,
      GridBagConstraints.NONE, new Insets(5, 0, 0, 0), 0, 0));
    y = row(lblDefault, m_default, y);
    y = row(lblComment, m_comment, y);
    // An empty filler with vertical weight 1 takes the spare height, keeping the rows packed at
    // the top.
    add(new JPanel(), new GridBagConstraints(0, y, 2, 1, 1, 1, GridBagConstraints.WEST,
      GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
    m_type.addActionListener(this);
    // Starts empty and disabled; m_pro is still null here, so the name field is blank.
    setColumn(null);
  }

  /**
   * Places the label in grid column 0 and the field, stretched, in column 1 at row y, and returns
   * y + 1 so calls can be chained.
   */
  private int row(JLabel label, java.awt.Component field, int y)
  {
    add(label, new GridBagConstraints(0, y, 1, 1, 0, 0, GridBagConstraints.WEST,
      GridBagConstraints.NONE, new Insets(5, 0, 0, 5), 0, 0));
    add(field, new GridBagConstraints(1, y, 1, 1, 1, 0, GridBagConstraints.WEST,
      GridBagConstraints.HORIZONTAL, new Insets(5, 0, 0, 0), 0, 0));
    return y + 1;
  }

  /**
   * Fills the data types with those the provider supports.
   */
  public void init(DBObjectProvider pro, Schema schema, ColumnInfoVerifier verifier)
  {
    m_pro = pro;
    m_verifier = verifier;
    m_loading = true;
    // Removing and adding items fires action events; m_loading makes actionPerformed ignore them.
    m_type.removeAllItems();
    DataType[] types = pro.listSupportedDataTypes();
    for (int i = 0; types != null && i < types.length; i++)
    {
      m_type.addItem(types[i]);
    }
    m_loading = false;
  }

  public JTextField getNameField()
  {
    return m_name;
  }

  /**
   * Shows the column; null empties and disables the editor.
   */
  public void setColumn(Column col)
  {
    m_column = col;
    m_loading = true;
    boolean enabled = col != null;
    // The name is shown in the provider's external form, and is blank when no provider has been
    // set through init yet.
    m_name.setText(col != null && col.getName() != null && m_pro != null ?
                   m_pro.getExternalName(col.getName()) : "");
    DataTypeUsage usage = col != null ? col.getDataTypeUsage() : null;
    DataType type = null;
    if (usage != null)
    {
      try
      {
        // A usage whose type cannot be resolved leaves no type selected in the combo, while the
        // type panel below still gets the column's own usage.
        type = DataTypeHelper.getDataType(usage);
      }
      catch (DBException e)
      {
        type = null;
      }
    }
    m_type.setSelectedItem(type);
    m_typePanel.initialise(usage, m_pro, col);
    m_notNull.setSelected(col != null && col.isNotNull());
    m_default.setText(col != null && col.getDefault() != null ? col.getDefault().toString() : "");
    Object comment = col != null ? col.getProperty(DBObject.COMMENT) : null;
    m_comment.setText(comment != null ? comment.toString() : "");
    m_name.setEnabled(enabled);
    m_type.setEnabled(enabled);
    m_typePanel.setEnabled(enabled);
    m_notNull.setEnabled(enabled);
    m_default.setEnabled(enabled);
    m_comment.setEnabled(enabled);
    m_loading = false;
  }

  /**
   * A new data type chosen gets its default attributes.
   */
  public void actionPerformed(ActionEvent e)
  {
    // Events fired while filling, or with no column shown, must not reset the attributes.
    if (m_loading || m_column == null)
    {
      return;
    }
    DataType type = (DataType)m_type.getSelectedItem();
    // Choosing a type shows that type's default usage, so attributes the column had under its old
    // type are no longer shown.
    m_typePanel.initialise(type != null ? type.createDefaultUsage() : null, m_pro, m_column);
    revalidate();
  }

  /**
   * Writes the editor's values into the column and checks it.
   */
  public void commit(Column col)
    throws TraversalException
  {
    // With no column there is nothing to write.
    if (col == null)
    {
      return;
    }
    String name = m_name.getText().trim();
    if (m_verifier != null)
    {
      // The name is checked before anything is written, so a rejected name leaves the column
      // unchanged.
      m_verifier.verifyName(name);
    }
    col.setName(m_pro.getInternalName(name));
    DataTypeUsage usage = m_typePanel.commit(col);
    // When the type panel returns no usage, the column keeps its current data type.
    if (usage != null)
    {
      col.setDataTypeUsage(usage);
    }
    col.setNotNull(m_notNull.isSelected());
    String def = m_default.getText().trim();
    // Blank default and comment fields are stored as null rather than as empty strings.
    col.setDefault(def.length() > 0 ? def : null);
    String comment = m_comment.getText().trim();
    col.setProperty(DBObject.COMMENT, comment.length() > 0 ? comment : null);
    if (m_verifier != null)
    {
      // This check runs after all values are written, so it sees the column as edited; if it
      // throws, the column already holds the new values.
      m_verifier.verifyColumn(null, col);
    }
  }
}
