/*
 * Shows an about-page table with one row per AddinInfo held by the AddinManagerImpl, giving its
 * class, load time, classes loaded, extension ID, load set and headless flag. Column 0 holds the
 * AddinInfo object itself. The cell renderer reads that object to grey out every cell in a row
 * whose addin is not loaded, and shows only the class name in the class column. The table starts
 * sorted on the time column.
 */
package oracle.ideimpl.extension;

import java.awt.Color;
import java.awt.Component;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.JTable;
import javax.swing.table.TableModel;

import oracle.ide.AddinManager;
import oracle.ideimpl.help.AboutTablePage;
import oracle.javatools.controls.nicetable.NiceTable;
import oracle.javatools.controls.nicetable.NiceTableCellRenderer;

public final class AddinsAboutPage extends AboutTablePage
{
  /**
   * These indexes address both each row array and the column-name array. COL_COUNT sizes both
   * arrays, so adding a column means raising it as well.
   */
  private static final int COL_INFO     = 0;
  private static final int COL_TIME     = 1;
  private static final int COL_CLASSES     = 2;
  private static final int COL_EXTENSION_ID = 3;
  private static final int COL_LOADSET  = 4;
  private static final int COL_HEADLESS  = 5;
  
  private static final int COL_COUNT    = 6;

  
  public AddinsAboutPage()
  {
    setName("Addins");
  }
  protected void configureTable(NiceTable table) {
      table.setDefaultRenderer(Object.class, new CellRenderer());
      table.setSortColumn(COL_TIME, false);
  }

  private final class CellRenderer extends NiceTableCellRenderer 
  {
        public Component getTableCellRendererComponent(JTable table, 
                                                       Object value, 
                                                       boolean isSelected, 
                                                       boolean hasFocus, 
                                                       int row, 
                                                       int column) {
            Component label = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
            
            TableModel model = table.getModel();

            // Every cell looks up its row's AddinInfo, so the grey colour covers the whole row and
            // not just the class cell.
            AddinInfo info = (AddinInfo) model.getValueAt(row, COL_INFO);
            if (info != null) {
                if (!info.isLoaded()) {
                    label.setForeground(Color.GRAY);
                }
               
            } 
            // Only the class column holds an AddinInfo, so its text becomes the bare class name
            // instead of the value's toString.
            if (value instanceof AddinInfo) {
                setText(((AddinInfo)value).getClassName());
            }
            return label;
        }      
    }
  
  protected TableModel buildTableModel()
  {
    // The cast is needed because getAddinInfos is declared on AddinManagerImpl, not on
    // AddinManager.
    AddinManagerImpl am = (AddinManagerImpl)AddinManager.getAddinManager();

    List infos = am.getAddinInfos();
    List data = new ArrayList();
    for (Iterator i = infos.iterator(); i.hasNext(); )
    {
      AddinInfo info = (AddinInfo)i.next();

      Object[] row = new Object[COL_COUNT];
      row[COL_INFO ] = info;
      // Numbers are boxed as Long so they match the Long column class below and sort as numbers,
      // not as text.
      row[COL_TIME ] = new Long(info.getTimeToLoad());
      row[COL_CLASSES ] = new Long(info.getClassesLoaded());
      // Each info must already have its extension set, or this call throws NullPointerException.
      row[COL_EXTENSION_ID] = info.getExtension().getID();
      row[COL_LOADSET] = info.getLoadSet();
      // Autoboxed to a Boolean that is true when the addin is marked as having no UI.
      row[COL_HEADLESS] = !info.hasUI();
        
      data.add(row);
    }
    String[] colNames = new String[COL_COUNT];
      colNames[COL_INFO] = "Class";
      colNames[COL_TIME] = "Time (ms)";
      colNames[COL_CLASSES] = "Classes";
      colNames[COL_EXTENSION_ID] = "Extension ID";
      colNames[COL_LOADSET] = "Loadset";
      colNames[COL_HEADLESS] = "Headless";
      return new SimpleTableModel(data, colNames) {
        
      // Only the time and classes columns report Long; the other columns use the superclass's
      // column class.
      public Class getColumnClass(int column) {
          switch (column) {
              
          case COL_TIME:
              return Long.class;
          case COL_CLASSES:
              return Long.class;
          default:
              return super.getColumnClass(column);
          }
      }

      public int getColumnAlignment(int column) {
          switch (column) {
              
          case COL_TIME:
              return 4;
          case COL_CLASSES:
              return 4;
          default:
              return super.getColumnAlignment(column);
          }
      }
  };
  }
}
