/*
 * Lets the user pick the tablespace for a table partition's segment attributes from a combo box.
 * init fills the box once, with "<DEFAULT>" first and then the provider's external names for the
 * given tablespaces, and selects the partition's current tablespace. commit maps the choice back
 * to an internal name, or to null for "<DEFAULT>", and validates the attributes against the table.
 */
package oracle.ide.db.panels.table;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

import oracle.ide.controls.NonNullableComboBoxModel;
import oracle.ide.db.UIArb;
import oracle.ide.util.ResourceUtils;
import oracle.javatools.db.DBObjectProvider;
import oracle.javatools.db.Database;
import oracle.javatools.db.Table;
import oracle.javatools.db.ValidationException;
import oracle.javatools.db.ora.OracleStorageProperties;
import oracle.javatools.db.ora.TablePartition;

public class PartitionStoragePanel extends JPanel {

  private JLabel m_tblspaceLabel;
  private JComboBox m_tblspaceComboBox;
  private NonNullableComboBoxModel m_tblspaceModel;

  private void initFields() {
    m_tblspaceLabel = new JLabel();
    m_tblspaceComboBox = new JComboBox();
  }

  public PartitionStoragePanel() {
    initFields();
    try {
      layoutComponents();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  private void layoutComponents() {
  
    ResourceUtils.resLabel(m_tblspaceLabel,
                           m_tblspaceComboBox,
                           UIArb.getString(537));

    setLayout(new GridBagLayout());

    int y = 0;
    add(m_tblspaceLabel, new GridBagConstraints
      (0, y, 1, 1, 0.0, 0.0, 
       GridBagConstraints.WEST, GridBagConstraints.NONE,
       new Insets(5, 5, 0, 5), 0, 0));
    add(m_tblspaceComboBox, new GridBagConstraints
      (1, y, 1, 1, 1.0, 0.0, 
       GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
       new Insets(5, 5, 0, 5), 0, 0));
    
  }

  protected void init(DBObjectProvider pro, 
                 TablePartition part,
                 String [] tablespaces) {

    // The model is built only on the first init; later calls reuse it and ignore the tablespaces
    // argument. Example: two tablespaces give three items, with "<DEFAULT>" at 0.
    if (m_tblspaceModel == null) {
      int len = (tablespaces != null) ? tablespaces.length : 0;
      String[] tmp = new String[len + 1];
      
      tmp[0] = "<DEFAULT>";

      for (int i = 0; i < len; i++) {
        tmp[i+1] = pro.getExternalName(tablespaces[i]);
      }

      m_tblspaceModel = new NonNullableComboBoxModel(tmp);
      m_tblspaceComboBox.setModel(m_tblspaceModel);

      // Providers other than Database get an editable tablespace box
      if ( !( pro instanceof Database ) )
      {
        m_tblspaceComboBox.setEditable(true);
      }
    }
    // Reset first so a partition without segment attributes or a tablespace shows "<DEFAULT>".
    m_tblspaceComboBox.setSelectedIndex(0);
    OracleStorageProperties osp = part.getSegmentAttributes();

    if (osp != null) {
      String tbls = osp.getTablespace();
      if (tbls != null) {
        // On a non-editable box, a name that is not in the list leaves "<DEFAULT>" selected.
        m_tblspaceComboBox.setSelectedItem(pro.getExternalName(tbls));
      }
    }
  }

  protected void commit(DBObjectProvider pro, 
                        TablePartition part,
                        Table table) 
    throws ValidationException {

    OracleStorageProperties osp = part.getSegmentAttributes();

    // Attributes are created on demand and attached to the partition before the tablespace is set
    // on them.
    if (osp == null) {
      osp = new OracleStorageProperties();
      part.setSegmentAttributes(osp);  // configure parent
    }

    String tbls = (String)m_tblspaceComboBox.getSelectedItem();
    osp.setTablespace(("<DEFAULT>".equals(tbls)) ? null : pro.getInternalName(tbls));

    // Validation runs after the tablespace is applied, so a ValidationException leaves the new
    // value on the partition.
    part.validateSegmentAttributes(table);
  }
}
