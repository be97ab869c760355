/*
 * Shows every extension known to the registry in a four-column table of name, ID, version and
 * status. buildTableModel takes a snapshot of the registry into rows, one per extension. The
 * custom renderer then reads the ID from column 1 of each row and grays out every cell of
 * extensions that are not loaded. The column order here and the index the renderer reads must
 * therefore stay in step.
 */
package oracle.ideimpl.extension;

import java.awt.Color;
import java.awt.Component;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import javax.ide.extension.Extension;
import javax.swing.JTable;
import javax.swing.table.TableModel;

import oracle.ide.ExtensionRegistry;
import oracle.ideimpl.help.AboutTablePage;
import oracle.ideimpl.resource.ExtensionManagerArb;
import oracle.javatools.controls.nicetable.NiceTable;
import oracle.javatools.controls.nicetable.NiceTableCellRenderer;

public final class ExtensionInfo extends AboutTablePage {

  /** Main constructor */
  public ExtensionInfo()
  {
    super();
    setName( ExtensionManagerArb.getString( ExtensionManagerArb.ABOUT_TAB_EXTENSIONS ) );
  }
  
  protected void configureTable(NiceTable table)
  {
    table.setDefaultRenderer(Object.class, new ExtensionTableCellRenderer());
  }
  
  protected TableModel buildTableModel()
  {
    // Each row is an Object[4]; index 1 must remain the extension ID because the renderer looks it
    // up there.
    List data = new ArrayList();

    ExtensionRegistry extReg = ExtensionRegistry.getOracleRegistry();
    Collection extensions = extReg.getAllExtensions();
    for (Iterator i = extensions.iterator(); i.hasNext(); )
    {
      Extension ext = (Extension)i.next();

      Object[] row = new Object[4];
      String name = ext.getName();
      // A null name is replaced so the name column is never blank.
      if(name == null)
        name = "(Name Unavailable)";
      row[0] = name;
      row[1] = ext.getID();
      row[2] = ext.getVersion();
      if(extReg.isLoaded(ext.getID()))
        row[3] = ExtensionManagerArb.getString(ExtensionManagerArb.EXTENSION_LOADED);
      else
        row[3] = ((ExtensionManagerImpl)extReg).getNotLoadedReason(ext.getID());
      data.add(row);
    }
    String[] colNames = new String[4];
    colNames[0] = ExtensionManagerArb.getString(ExtensionManagerArb.EXTENSION_NAME);
    colNames[1] = ExtensionManagerArb.getString(ExtensionManagerArb.EXTENSION_ID);
    colNames[2] = ExtensionManagerArb.getString(ExtensionManagerArb.EXTENSION_VERSION);
    colNames[3] = ExtensionManagerArb.getString(ExtensionManagerArb.EXTENSION_STATUS);
    return new SimpleTableModel(data, colNames);
  }
  
  private final class ExtensionTableCellRenderer extends NiceTableCellRenderer
  {
    public Component getTableCellRendererComponent(
      JTable table, Object value, boolean isSelected, boolean hasFocus, 
      int row, int column)
    {
      Component label = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, 
        row, column);

      TableModel model = table.getModel();
      // Load state is checked live against the registry rather than taken from the status column,
      // so the graying follows the current registry.
      String id = (String)model.getValueAt(row, 1);
      if(id != null && !ExtensionRegistry.getOracleRegistry().isLoaded(id))
        label.setForeground(Color.GRAY);
        
      return label;
    }
  }
}
