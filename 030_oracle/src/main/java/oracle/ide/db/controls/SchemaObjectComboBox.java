package oracle.ide.db.controls;

import java.awt.Component;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.ComboBoxModel;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

import oracle.ide.db.DBTypeDisplayRegistry;
import oracle.ide.db.SchemaObjectDescriptor;
import oracle.javatools.db.DBException;
import oracle.javatools.db.DBObjectProvider;
import oracle.javatools.db.Schema;
import oracle.javatools.db.SchemaObject;

/**
 * This class is a combobox of SchemaObjectDescriptors.<p>
 *
 * It's used to select a schema object from the DBObjectProvider.
 *
 * @see oracle.ide.db.SchemaObjectDescriptor
 *
 */
public class SchemaObjectComboBox extends JComboBox implements ListCellRenderer
{
  private DBObjectProvider _pro;
  private DefaultListCellRenderer _delegate;
  private boolean        _showIcon;

  private void initFields()
  {
    _pro = null;
    _delegate = new DefaultListCellRenderer();
    _showIcon = false;
  }

  /**
   * Default constructor
   */
  public SchemaObjectComboBox()
  {
    initFields();
    setRenderer(this);
  }

  /**
   * Initialize the SchemaObjectsComboBox to include SchemaObjectDescriptors
   * for the provided types and schema.
   *
   * @param pro the provider to lookup the schema objects from.
   * @param schema the schema to look in.
   * @param types the types of objects to look for.
   */
  public void init(DBObjectProvider pro, Schema schema, String... types)
  {
    _pro = pro;
    // Icons are shown only when more than one type is listed, because one type needs none.
    // setShowIcon can override this afterwards.
    _showIcon = types.length > 1;
    removeAllItems();
    SchemaObject[] objs = new SchemaObject[]{};
    try
    {
      // On DBException the combo is left empty.
      objs = pro.listObjects(types, schema);
    }
    catch (DBException e)
    {
      Logger.getLogger(SchemaObjectComboBox.class.getName()).log(Level.WARNING,
        "Unable to list schema objects", e);
    }
    for (SchemaObject obj : objs)
    {
      SchemaObjectDescriptor sod = new SchemaObjectDescriptor(obj);
      addItem(sod);
    }
  }

  /**
   * Initialize the SchemaObjectComboBox to include a single item.
   * Useful if you alreay know which SchemaObjectDescriptor to use.<p>
   *
   * @param so The SchemaObject to use for the display descriptor.
   */
  public void initWithOneItem(SchemaObject so)
  {
    removeAllItems();
    SchemaObjectDescriptor sod = new SchemaObjectDescriptor(so);
    addItem(sod);
    setSelectedItem(sod);
  }

  /**
   * @return the SchemaObject of the selected item.
   */
  public SchemaObject getSchemaObject()
  {
    SchemaObject so = null;
    SchemaObjectDescriptor sod =
      (SchemaObjectDescriptor)super.getSelectedItem();
    if (sod != null)
    {
      try
      {
        // Returns null when no item is selected or unwrapping fails.
        so = sod.unwrapDescriptor(_pro);
      }
      catch (DBException e)
      {
      }
    }

    return so;
  }

  /**
   * Set the SchemaObject item to be selected.  If this object isn't in the
   * combo through your call to init(), then this will add it to the model.<br>
   *
   * @param so The SchemaObject to make selected.
   */
  public void setSchemaObject(SchemaObject so)
  {
    // A null object is matched as an empty name and type.
    String soName = so == null ? "" : so.getName();
    String soType = so == null ? "" : so.getType();

    ComboBoxModel model = getModel();
    boolean soFound = false;

    // Check whether the SchemaObject already exists as a
    // SchemaObjectDescriptor in the model.
    for (int i = 0; i < model.getSize(); i++)
    {
      SchemaObjectDescriptor sod =
        (SchemaObjectDescriptor)model.getElementAt(i);

      String sodName = sod == null ? "" : sod.getName();
      String sodType = sod == null ? "" : sod.getType();

      if (sodName.equals(soName) && sodType.equals(soType))
      {
        soFound = true;
        break;
      }
    }

    // A match is removed and re-added, which moves it to the end. Removal relies on
    // SchemaObjectDescriptor equality, not identity.
    SchemaObjectDescriptor sod = new SchemaObjectDescriptor(so);
    // Remove it since it is a brand new SchemaObjecDescriptor.
    // SchemaObjectDescriptor implements equals.
    if (soFound)
      removeItem(sod);
    addItem(sod);
    setSelectedItem(sod);
  }

  public void setShowIcon(boolean showIcon)
  {
    _showIcon = showIcon;
  }

  //---------------------------------------------------------
  /////////// ListCellRenderer Implementation
  //---------------------------------------------------------
  public Component getListCellRendererComponent(JList list, Object value,
                                                int index, boolean isSelected,
                                                boolean cellHasFocus)
  {
    SchemaObjectDescriptor sod = (SchemaObjectDescriptor)value;
    // A null value, such as an empty selection, is rendered with no text and no icon.
    String name = sod == null ? null : sod.getName();
    JLabel label =
      (JLabel)_delegate.getListCellRendererComponent(list, name, index,
                                                     isSelected, cellHasFocus);
    if (_showIcon && sod != null)
    {
      // Display icon based on the schema object type
      label.setIcon(DBTypeDisplayRegistry.getNodeIcon(sod.getType()));
    }
    return label;
  }

  // Offer the add / set model methods publicly available for
  // custom SchemaObjectCombolist requires.
  public void addItem(Object anObject)
  {
    super.addItem(anObject);
  }

  public void setModel(ComboBoxModel aModel)
  {
    super.setModel(aModel);
  }
}
