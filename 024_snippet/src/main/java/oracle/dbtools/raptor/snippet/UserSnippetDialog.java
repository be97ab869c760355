/*
 * Lets the user edit the snippet list in a table dialog and save it through SnippetController.
 * show fills a four-column table (Name, Description, Category, Snippet) from the controller's
 * snippets. It wires add, edit and delete buttons that open SnippetDialog or remove rows, and
 * tracks any change in the changed flag. On OK with changes, the rows become Snippet objects and
 * are saved; Cancel, or OK with no changes, saves nothing.
 */
package oracle.dbtools.raptor.snippet;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

import oracle.bali.ewt.dialog.JEWTDialog;
import oracle.dbtools.raptor.controls.TablePanel;
import oracle.dbtools.raptor.utils.UIUtils;
import oracle.ide.help.HelpSystem;

public class UserSnippetDialog {
  
    /**
     * Set by every cell edit, add or delete, and read when the dialog closes to decide whether to
     * save.
     */
    boolean changed=false;
    
    private JTable _table;



    public void show() {
         // Reset on each show, since an earlier session may have left it set.
         changed=false;        
        ActionListener editAction =new ActionListener() {
            
            public void actionPerformed(ActionEvent e) {
              int index=_table.getSelectedRow();
              // Columns 0, 3, 1 and 2 feed the constructor as name, code, description and
              // category, the same order tableToSnippets uses.
              Snippet snippet=new Snippet((String)_table.getValueAt(index,0),(String)_table.getValueAt(index,3),(String)_table.getValueAt(index,1),
                                          (String)_table.getValueAt(index,2));
              snippet =SnippetDialog.editSnippet(snippet);
              // A null result from the editor leaves the row untouched.
              if (snippet!=null) {
                _table.setValueAt(snippet.getName(), index,0);
                _table.setValueAt(snippet.getDescription(), index,1);
                _table.setValueAt(snippet.getCategory(), index,2);
                _table.setValueAt(snippet.getCode(), index,3);
                ((DefaultTableModel)_table.getModel()).fireTableDataChanged();                       
                changed=true;
              }                                              
            }
          };
            ActionListener addAction =new ActionListener() {
                public void actionPerformed(ActionEvent e){
                    int lastrow=(_table.getRowCount());
                    // A new snippet starts with every field null and becomes a row only if the
                    // editor returns one.
                    Snippet snippet= new Snippet(null,null,null,null);                                    
                    snippet =SnippetDialog.editSnippet(snippet);
                    if (snippet!=null) {
                      Object[] tempRow=new Object[4];
                      tempRow[0]=snippet.getName();
                      tempRow[1]=snippet.getDescription();
                      tempRow[2]=snippet.getCategory();
                      tempRow[3]=snippet.getCode();
                      ((DefaultTableModel)_table.getModel()).addRow(tempRow);
                      ((DefaultTableModel)_table.getModel()).fireTableDataChanged();                              
                      changed=true;
                    }                    
                    }                
            };
            
            ActionListener deleteAction =new ActionListener() {
              public void actionPerformed(ActionEvent e) {
                int index= _table.getSelectedRow();
               ((DefaultTableModel)_table.getModel()).removeRow(index);
                ((DefaultTableModel)_table.getModel()).fireTableDataChanged();                             
                changed=true;                                   
              } 
            };
            
            TablePanel tp=
              new TablePanel(TablePanel.ADD | TablePanel.DELETE | TablePanel.EDIT,editAction,addAction,deleteAction);
            
            HelpSystem.getHelpSystem().registerTopic(tp, "f1_editsnippet_html");           
            _table = tp.getTable();
            // Every cell is editable and each setValueAt marks the dialog changed, so typing in a
            // cell counts as an edit just like the edit button does.
            _table.setModel(new DefaultTableModel() {
                    public boolean isCellEditable(int row, int column) {
                      return true;
                    }
                    public void setValueAt(Object aValue, int row, int column) {
                        super.setValueAt(aValue, row, column);
                        changed=true;                        
                    }
                });
           
            DefaultTableModel dtm=((DefaultTableModel)_table.getModel());
            dtm.addColumn("Name") ;
            dtm.addColumn("Description") ;
            dtm.addColumn("Category") ;
            dtm.addColumn("Snippet") ;
            
            Object[] tempRow=null;
            // Rows are loaded with addRow, which does not go through setValueAt, so loading leaves
            // changed false.
            for ( Snippet s:SnippetController.getInstance().getSnippets()) {
                tempRow =new Object[4];
                tempRow[0] = s.getName();
                tempRow[1] = s.getDescription();
                tempRow[2] = s.getCategory();
                tempRow[3] = s.getCode();
                dtm.addRow(tempRow);
            }
            
            UIUtils.showPanelAsDialog(tp,"Edit Snippets",new ActionListener() {
                
                public void actionPerformed(ActionEvent e) {
                    // Saves only on OK when something changed; the dialog closes in every case.
                    if ( !((JEWTDialog)e.getSource()).isCancelled())  {
                      if ( changed) {
                         SnippetController.saveSnippets(tableToSnippets());
                        }
                      }
                      
                 ((JEWTDialog)e.getSource()).closeDialog(true);
                }
            });

    }

    /**
     * Builds snippets from the rows in table order, reading the columns in the same name, code,
     * description, category order as the edit action.
     */
    private ArrayList<Snippet> tableToSnippets() {
      ArrayList<Snippet> snippets=new ArrayList<Snippet>();
      for ( int i=0; i<_table.getRowCount(); i++) {
        snippets.add(new Snippet((String)_table.getValueAt(i,0),(String)_table.getValueAt(i,3),(String)_table.getValueAt(i,1),
                                    (String)_table.getValueAt(i,2)));
      }
      return snippets;
    }
}
