/*
 * Card for choosing a connection by TNS alias from a combo list or by typing a SQL*Net name, with
 * two radio buttons deciding which input is enabled and read. populateComponent writes the chosen
 * value as the descriptor's URL: a listed alias is stored as is, and
 * OracleConnectionPanel.testConnection later resolves it to a JDBC URL, while a typed name is
 * appended to the OCI URL prefix. The alias list is loaded once at construction through an inner
 * combo model that shows each entry's name.
 */
package oracle.dbtools.raptor.connections;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SpringLayout;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import oracle.dbtools.raptor.explorer.dt.dialog.ConnectionDialogArb;
import oracle.dbtools.raptor.utils.TCPTNSEntry;
import oracle.dbtools.raptor.utils.TNSHelper;
import oracle.ide.util.ResourceUtils;
import oracle.jdeveloper.cm.ConnectionDescriptor;

class TNSPanel extends JPanel implements CDComponentView
{
  private final OracleConnectionPanel tnsPanel;
  protected JRadioButton btnTns = new JRadioButton();
  protected JRadioButton btnSqlNet = new JRadioButton();
  protected JTextField tfdSqlNetName = new JTextField(15);
  protected ButtonGroup group = new ButtonGroup();

  private class DataModel extends DefaultComboBoxModel
  {
    /**
     * Null until setData runs; getSize reports 0 in that state.
     */
    ArrayList<TCPTNSEntry> data = null;

    public void setData(ArrayList<TCPTNSEntry> data)
    {
      // Checked only when assertions are enabled.
      assert data != null;
      this.data = data;
      // Need to signal so the renderer gets the correct size
      // This isn't guaranteed with the standard objects
      cbxTnsName.updateUI();
    }

    public List getData()
    {
      return data;
    }

    public oracle.dbtools.raptor.utils.TCPTNSEntry getRowData(int row)
    {
      return data.get(row);
    }

    public Object getElementAt(int index)
    {
      // The combo shows and returns plain name strings, which is why populateComponent can cast
      // the selection to String.
      return getRowData(index).getName();
    }

    public int getSize()
    {
      return data != null ? data.size() : 0;
    }
  }

  private DataModel model = new DataModel();
  /**
   * Declared after model so the model exists when the combo is built. setData refers to this
   * field, and it only runs from jbInit after both initializers.
   */
  JComboBox cbxTnsName = new JComboBox(model);
  
  public TNSPanel(OracleConnectionPanel panel)
  {
    tnsPanel = panel;
    try
    {
      jbInit();
    }
    catch (Exception e)
    {
      // An exception is only printed, and the panel may be left partly built.
      e.printStackTrace();
    }
  }

  public void populateComponent(ConnectionDescriptor cd)
  {
  // Check for tns names and use if they exist
    if (btnTns.isSelected())
    {
      int index = cbxTnsName.getSelectedIndex();
      // With no selection the URL is left as the descriptor already had it.
      if (index >= 0)
      {
        String name = (String)cbxTnsName.getSelectedItem();
        cd.put("URL", name);
      }
    }
    else if (btnSqlNet.isSelected())
    {
      // create URL form sql.net
      String url = OracleConnectionPanel.OCI_URL + tfdSqlNetName.getText();
      cd.put("URL", url);
    }
  }
  private void jbInit() throws Exception
  {
    // Entries are read once, so later changes to the TNS source are not seen by this panel.
    model.setData(TNSHelper.getTNSEntries());
    ResourceUtils.resButton(btnTns, ConnectionDialogArb.getString(18));
    ResourceUtils.resButton(btnSqlNet, ConnectionDialogArb.getString(19));
    group.add(btnTns);
    group.add(btnSqlNet);
    group.setSelected(btnTns.getModel(), true);
    btnTns.setSelected(true);
    add(btnTns, null);
    add(cbxTnsName, null);
    add(tfdSqlNetName, null);
    add(btnSqlNet, null);
    // Components are added first and then placed by the constraints below.
    SpringLayout layout = new SpringLayout();
    setLayout(layout);
    layout.putConstraint(SpringLayout.WEST, btnTns, 5, SpringLayout.WEST,
                         btnTns.getParent());
    layout.putConstraint(SpringLayout.NORTH, btnTns, 10, SpringLayout.NORTH,
                         btnTns.getParent());
    layout.putConstraint(SpringLayout.NORTH, cbxTnsName, 0, SpringLayout.NORTH,
                         btnTns);
    // Ties the panel's right edge to 5 pixels past the combo, which sets the panel's preferred
    // width.
    layout.putConstraint(SpringLayout.EAST, cbxTnsName.getParent(), 5,
                         SpringLayout.EAST, cbxTnsName);
    layout.putConstraint(SpringLayout.WEST, btnSqlNet, 0, SpringLayout.WEST,
                         btnTns);
    layout.putConstraint(SpringLayout.NORTH, btnSqlNet, 10, SpringLayout.SOUTH,
                         btnTns);
    layout.putConstraint(SpringLayout.NORTH, tfdSqlNetName, 0,
                         SpringLayout.NORTH, btnSqlNet);
    // The combo's left and right edges follow the text field, and the field sits 5 pixels right of
    // the SQL*Net button, so both inputs line up in one column.
    layout.putConstraint(SpringLayout.EAST, cbxTnsName, 0, SpringLayout.EAST,
                         tfdSqlNetName);
    layout.putConstraint(SpringLayout.WEST, cbxTnsName, 0, SpringLayout.WEST,
                         tfdSqlNetName);
    layout.putConstraint(SpringLayout.WEST, tfdSqlNetName, 5,
                         SpringLayout.EAST, btnSqlNet);
    ChangeListener l = new ChangeListener()
    {
      public void stateChanged(ChangeEvent event)
      {
        toggleTextInputs();
      }
    };
    btnTns.getModel().addChangeListener(l);
    btnSqlNet.getModel().addChangeListener(l);
    // Applies the enabled state for the initial TNS selection, since setting that selection before
    // the listener existed fired nothing.
    toggleTextInputs();
  }
  
  public void clear(){
	  // Clears the combo's selection, so populateComponent then leaves the URL untouched.
	  cbxTnsName.setSelectedItem(null);
	  // Selecting the TNS button makes the listener re-enable the combo and grey out the text
	  // field.
	  btnTns.setSelected(true);
	  tfdSqlNetName.setText(""); 
  }
  
  private void toggleTextInputs()
  {
    // The disabled input is also greyed with a light gray background, and the active one gets
    // white.
    if (btnTns.isSelected())
    {
      tfdSqlNetName.setEnabled(false);
      tfdSqlNetName.setBackground(Color.LIGHT_GRAY);
      cbxTnsName.setEnabled(true);
      cbxTnsName.setBackground(Color.WHITE);
    }
    else if (btnSqlNet.isSelected())
    {
      tfdSqlNetName.setEnabled(true);
      tfdSqlNetName.setBackground(Color.WHITE);
      cbxTnsName.setEnabled(false);
      cbxTnsName.setBackground(Color.LIGHT_GRAY);
    }
  }
}
