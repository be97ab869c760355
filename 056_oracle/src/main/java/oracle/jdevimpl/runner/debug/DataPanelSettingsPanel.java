package oracle.jdevimpl.runner.debug;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.Border;

import oracle.ide.panels.TraversalException;
import oracle.ide.util.ResourceUtils;
import oracle.jdevimpl.runner.RunMgrArb;

//
// DataPanelSettingsPanel
//
// Panel used to display (and edit) a group of DataPanelSettings
//
final class DataPanelSettingsPanel
{
  /**
   * One check box per setting. All are created by initCheckBoxes, so none is null once the
   * constructor has run.
   */
  private JCheckBox          showColumnNameCheckBox;
  private JCheckBox          showColumnValueCheckBox;
  private JCheckBox          showColumnActualTypeCheckBox;
  private JCheckBox          showColumnDeclaredTypeCheckBox;
  private JCheckBox          showColumnHexValueCheckBox;
  private JCheckBox          showColumnAddressCheckBox;
  private JCheckBox          showColumnIDCheckBox;
  private JCheckBox          sortFieldsByNameCheckBox;
  private JCheckBox          showPackagesCheckBox;
  private JCheckBox          hideStaticFieldsCheckBox;
  private JCheckBox          hideFinalFieldsCheckBox;
  private JCheckBox          hideNullArrayElementsCheckBox;

  //
  // Create all check boxes
  private void initCheckBoxes()
  {
    // Must run before any labels are applied or panels are built. Every other method uses these
    // fields without a null check.
    this.showColumnNameCheckBox = new JCheckBox();
    this.showColumnValueCheckBox = new JCheckBox();
    this.showColumnActualTypeCheckBox = new JCheckBox();
    this.showColumnDeclaredTypeCheckBox = new JCheckBox();
    this.showColumnHexValueCheckBox = new JCheckBox();
    this.showColumnAddressCheckBox = new JCheckBox();
    this.showColumnIDCheckBox = new JCheckBox();
    this.sortFieldsByNameCheckBox = new JCheckBox();
    this.showPackagesCheckBox = new JCheckBox();
    this.hideStaticFieldsCheckBox = new JCheckBox();
    this.hideFinalFieldsCheckBox = new JCheckBox();
    this.hideNullArrayElementsCheckBox = new JCheckBox();
  }

  //
  // Constructor
  public DataPanelSettingsPanel()
  {
    // Initialize the check boxes
    initCheckBoxes();

    // Apply localized labels
    ResourceUtils.resButton(this.showColumnNameCheckBox, DbgArb.getString(DbgArb.DATA_SETTINGS_SHOW_COLUMN_NAME_CHECKBOX));
    // The resource ids do not follow the field order. Each id belongs to the check box on its own
    // line, so move them as pairs.
    ResourceUtils.resButton(this.showColumnValueCheckBox, DbgArb.getString(DbgArb.DATA_SETTINGS_SHOW_COLUMN_VALUE_CHECKBOX));
    ResourceUtils.resButton(this.showColumnActualTypeCheckBox, DbgArb.getString(DbgArb.DATA_SETTINGS_SHOW_COLUMN_ACTUAL_TYPE_CHECKBOX));
    ResourceUtils.resButton(this.showColumnDeclaredTypeCheckBox, DbgArb.getString(DbgArb.DATA_SETTINGS_SHOW_COLUMN_DECLARED_TYPE_CHECKBOX));
    ResourceUtils.resButton(this.showColumnHexValueCheckBox, DbgArb.getString(DbgArb.DATA_SETTINGS_SHOW_COLUMN_HEX_VALUE_CHECKBOX));
    ResourceUtils.resButton(this.showColumnAddressCheckBox, DbgArb.getString(DbgArb.DATA_SETTINGS_SHOW_COLUMN_ADDRESS_CHECKBOX));
    ResourceUtils.resButton(this.showColumnIDCheckBox, DbgArb.getString(DbgArb.DATA_SETTINGS_SHOW_COLUMN_ID_CHECKBOX));
    ResourceUtils.resButton(this.sortFieldsByNameCheckBox, DbgArb.getString(DbgArb.DATA_SETTINGS_SORT_FIELDS_BY_NAME_CHECKBOX));
    ResourceUtils.resButton(this.showPackagesCheckBox, DbgArb.getString(DbgArb.DATA_SETTINGS_SHOW_PACKAGES_CHECKBOX));
    ResourceUtils.resButton(this.hideStaticFieldsCheckBox, DbgArb.getString(DbgArb.DATA_SETTINGS_HIDE_STATIC_FIELDS_CHECKBOX));
    ResourceUtils.resButton(this.hideFinalFieldsCheckBox, DbgArb.getString(DbgArb.DATA_SETTINGS_HIDE_FINAL_FIELDS_CHECKBOX));
    ResourceUtils.resButton(this.hideNullArrayElementsCheckBox, DbgArb.getString(DbgArb.DATA_SETTINGS_HIDE_NULL_ARRAY_ELEMENTS_CHECKBOX));
  }

  // Create the "choose columns" panel
  // a check box is included for each possible column
  JPanel makeChooseColumnsPanel(Insets borderInsetsDest)
  {
    // Create a panel in which the layout arranges rows in two columns
    JPanel retPanel = new JPanel(new GridLayout(0, 2, 0, 0));

    // Bordered with a titled border
    // indicating that it is about choosing columns
    // Make sure we place the insets in the specified insets if specified
    Border titledBorder = BorderFactory.createTitledBorder(RunMgrArb.getString(RunMgrArb.COMMON_SETTINGS_COLUMNS));
    // The border is set on the panel before its insets are read, because getBorderInsets is asked
    // about this panel.
    retPanel.setBorder(titledBorder);
    if (borderInsetsDest != null)
    {
      // The values are copied field by field into the caller's Insets object, so the caller's own
      // reference sees them. A null destination skips the copy.
      Insets tempInsets = titledBorder.getBorderInsets(retPanel);
      borderInsetsDest.top = tempInsets.top;
      borderInsetsDest.left = tempInsets.left;
      borderInsetsDest.bottom = tempInsets.bottom;
      borderInsetsDest.right = tempInsets.right;
    }

    // Add the check boxes
    retPanel.add(this.showColumnNameCheckBox);
    // GridLayout(0, 2) fills cells row by row. The empty label keeps Name alone in row 1, giving
    // rows Name/blank, Value/Hex, Actual/Declared, Address/ID. Without it every later pair shifts
    // by one cell.
    retPanel.add(new JLabel());  // We need something left over to fill a cell in the "grid layout"
    retPanel.add(this.showColumnValueCheckBox);
    retPanel.add(this.showColumnHexValueCheckBox);
    retPanel.add(this.showColumnActualTypeCheckBox);
    retPanel.add(this.showColumnDeclaredTypeCheckBox);
    retPanel.add(this.showColumnAddressCheckBox);
    retPanel.add(this.showColumnIDCheckBox);

    return retPanel;
  }

  // Create the "Sort" panel, we allow one more "misc" check box
  // if we have extra boxes append them here
  JPanel makeSortPanel(JCheckBox miscCheckBox)
  {
    // Create a panel in which the layout arranges rows in two columns
    JPanel retPanel = new JPanel(new GridLayout(0, 2, 0, 0));

    // Bordered with a titled border
    retPanel.setBorder(BorderFactory.createTitledBorder(DbgArb.getString(DbgArb.DATA_SETTINGS_SORT)));

    // Add the check boxes
    retPanel.add(this.sortFieldsByNameCheckBox);
    // With a null misc box the panel holds only the sort check box. Otherwise the misc box takes
    // the second cell of row 1.
    if (miscCheckBox != null)
    {
      retPanel.add(miscCheckBox);
    }

    return retPanel;
  }

  // Create the "Show" panel, we allow one more "misc" check box
  // if we have extra boxes append them here
  JPanel makeShowPanel(JCheckBox miscCheckBox)
  {
    // Create a panel in which the layout arranges rows in two columns
    JPanel retPanel = new JPanel(new GridLayout(0, 2, 0, 0));

    // Bordered with a titled border
    retPanel.setBorder(BorderFactory.createTitledBorder(DbgArb.getString(DbgArb.DATA_SETTINGS_SHOW)));

    // Add the check boxes
    retPanel.add(this.showPackagesCheckBox);
    // With a null misc box the panel holds only the packages check box.
    if (miscCheckBox != null)
    {
      retPanel.add(miscCheckBox);
    }

    return retPanel;
  }

  // Create the "Hide" panel, we allow one more "misc" check box
  // if we have extra boxes append them here
  JPanel makeHidePanel(JCheckBox miscCheckBox)
  {
    // Create a panel with GridBagLayout for more flexible layout control
    JPanel retPanel = new JPanel(new GridBagLayout());

    // Bordered too
    retPanel.setBorder(BorderFactory.createTitledBorder(DbgArb.getString(DbgArb.DATA_SETTINGS_HIDE)));

    // Add the three check boxes spread over two columns...
    {
      // Rows are tracked by hand. Row 0 holds static and final, and row 1 holds null-array
      // elements.
      int rowNum = 0;
      // A preferred width of 0 lets the 0.5 weights split the width evenly instead of label length
      // deciding it. The height keeps the box's natural height.
      this.hideStaticFieldsCheckBox.setPreferredSize(new Dimension(0, this.hideStaticFieldsCheckBox.getPreferredSize().height));
      retPanel.add(this.hideStaticFieldsCheckBox, new GridBagConstraints(0, rowNum, 1, 1, 0.5, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
      // The height comes from the static-fields box, whose preferred height is unchanged by the
      // line above, so all boxes share one row height.
      this.hideFinalFieldsCheckBox.setPreferredSize(new Dimension(0, this.hideStaticFieldsCheckBox.getPreferredSize().height));
      // The post-increment places this box in row 0 and moves rowNum to 1 for the next box.
      retPanel.add(this.hideFinalFieldsCheckBox, new GridBagConstraints(1, rowNum++, 1, 1, 0.5, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
      this.hideNullArrayElementsCheckBox.setPreferredSize(new Dimension(0, this.hideStaticFieldsCheckBox.getPreferredSize().height));
      retPanel.add(this.hideNullArrayElementsCheckBox, new GridBagConstraints(0, rowNum, 1, 1, 0.5, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
    }
    if (miscCheckBox != null)
    {
      miscCheckBox.setPreferredSize(new Dimension(0, this.hideStaticFieldsCheckBox.getPreferredSize().height));
      // The misc box goes in row 2, spans both columns and takes full weight. The row is fixed
      // here and does not come from rowNum.
      retPanel.add(miscCheckBox, new GridBagConstraints(0, 2, 2, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
    }

    return retPanel;
  }

  // Update the controls in the panel based on a DataPanelSettings object
  void onEntry(DataPanelSettings dataPanelSettings)
  {
    // Indices 0 to 6 are read, with index 0 as the name column. The array must have at least 7
    // entries.
    boolean[] columnVisible = dataPanelSettings.getColumnVisible();
    // The name column is always visible
    this.showColumnNameCheckBox.setSelected(true);
    // The name box stays checked and is disabled so it cannot be turned off. onExit forces index 0
    // to true to match.
    this.showColumnNameCheckBox.setEnabled(false);
    this.showColumnValueCheckBox.setSelected(columnVisible[1]);
    this.showColumnActualTypeCheckBox.setSelected(columnVisible[2]);
    this.showColumnDeclaredTypeCheckBox.setSelected(columnVisible[3]);
    this.showColumnHexValueCheckBox.setSelected(columnVisible[4]);
    this.showColumnAddressCheckBox.setSelected(columnVisible[5]);
    this.showColumnIDCheckBox.setSelected(columnVisible[6]);
    this.sortFieldsByNameCheckBox.setSelected(dataPanelSettings.isSortFieldsByName());
    this.showPackagesCheckBox.setSelected(dataPanelSettings.isShowPackages());
    this.hideStaticFieldsCheckBox.setSelected(dataPanelSettings.isHideStaticFields());
    this.hideFinalFieldsCheckBox.setSelected(dataPanelSettings.isHideFinalFields());
    this.hideNullArrayElementsCheckBox.setSelected(dataPanelSettings.isHideNullArrayElements());
  }

  // Update the specified DataPanelSettings based on the state of the controls in the panel
  void onExit(DataPanelSettings dataPanelSettings) throws TraversalException
  {
    // Column values are written into the array returned here. No column setter is called. Nothing
    // in this method throws TraversalException.
    boolean[] columnVisible = dataPanelSettings.getColumnVisible();
    // The name column is always visible
    columnVisible[0] = true;
    columnVisible[1] = this.showColumnValueCheckBox.isSelected();
    columnVisible[2] = this.showColumnActualTypeCheckBox.isSelected();
    columnVisible[3] = this.showColumnDeclaredTypeCheckBox.isSelected();
    columnVisible[4] = this.showColumnHexValueCheckBox.isSelected();
    columnVisible[5] = this.showColumnAddressCheckBox.isSelected();
    columnVisible[6] = this.showColumnIDCheckBox.isSelected();
    dataPanelSettings.setSortFieldsByName(this.sortFieldsByNameCheckBox.isSelected());
    dataPanelSettings.setShowPackages(this.showPackagesCheckBox.isSelected());
    dataPanelSettings.setHideStaticFields(this.hideStaticFieldsCheckBox.isSelected());
    dataPanelSettings.setHideFinalFields(this.hideFinalFieldsCheckBox.isSelected());
    dataPanelSettings.setHideNullArrayElements(this.hideNullArrayElementsCheckBox.isSelected());
  }
}
