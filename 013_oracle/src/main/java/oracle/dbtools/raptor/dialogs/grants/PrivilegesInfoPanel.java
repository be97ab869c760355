/*
 * Builds the shared Swing form for changing privileges on one database object: a two-column grid
 * with read-only schema and object-name fields and a user combo box, above a titled box holding an
 * "all" check box and a shuttle that moves privileges from an available list to a chosen list.
 * Subclasses fill mdlPrivFrom and cbxUsers, and they read the chosen side through
 * getSelectedPrivileges. The constructor stores the object before it lays out the form, because
 * the layout reads the object's names. onEntry runs init, which takes the object provider from the
 * traversal context. Ticking the check box disables the shuttle.
 */
package oracle.dbtools.raptor.dialogs.grants;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseListener;
import java.util.Collections;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JTextField;

import oracle.bali.ewt.dialog.JEWTDialog;
import oracle.bali.ewt.shuttle.ListPicker;
import oracle.bali.ewt.shuttle.Shuttle;
import oracle.dbtools.raptor.dialogs.CreateDialogArb;
import oracle.dbtools.raptor.utils.DBObject;
import oracle.dbtools.raptor.utils.Translate;
import oracle.ide.db.util.DBObjectRenderer;
import oracle.ide.panels.TraversableContext;
import oracle.ide.util.ResourceUtils;
import oracle.javatools.db.DBObjectProvider;
import oracle.javatools.db.Table;

public abstract class PrivilegesInfoPanel extends JPanel {
    
    public static String PRIV_SQL_KEY = "Privileges_SQL";
    protected Shuttle shtPrivileges = new Shuttle() {
                                        // Holds the listeners taken off each list by the last
                                        // disable, so that the next enable can add back exactly
                                        // those.
                                        MouseListener[] fromListeners = null;
                                        MouseListener[] toListeners = null;
                                        // While disabled, the lists' mouse listeners are detached so clicks are ignored
                                        public void setEnabled(boolean b) {

                                            super.setEnabled(b);
                                            // Only ListPicker pickers get this treatment; any
                                            // other picker gets just the Shuttle's own enabled
                                            // state.
                                            if(getFromPicker() instanceof ListPicker) {
                                                ListPicker lp = (ListPicker)getFromPicker();
                                                lp.getList().setEnabled(b);         
                                                if (b) {
                                                    for (int i = 0; i < fromListeners.length;i++)
                                                        lp.getList().addMouseListener(fromListeners[i]);
                                                } else {
                                                    // Takes a snapshot first, so the loop removes from a
                                                    // fixed array and not from the list's live listener
                                                    // set.
                                                    fromListeners = lp.getList().getMouseListeners();
                                                    for (int i = 0; i < fromListeners.length;i++)
                                                        lp.getList().removeMouseListener(fromListeners[i]);
                                                }
                                            }
                                            if(getToPicker() instanceof ListPicker) {
                                                ListPicker lp = (ListPicker)getToPicker();
                                                lp.getList().setEnabled(b);
                                                if (b) {
                                                    for (int i = 0; i < toListeners.length;i++)
                                                        lp.getList().addMouseListener(toListeners[i]);                                                    
                                                } else {
                                                    toListeners = lp.getList().getMouseListeners();
                                                    for (int i = 0; i < toListeners.length;i++)
                                                        lp.getList().removeMouseListener(toListeners[i]);
                                                }
                                            }
                                                 
         }
                                      };
    protected JLabel lblPrivFrom = new JLabel();
    protected JLabel lblPrivTo = new JLabel();
    protected JCheckBox chkAll = new JCheckBox();
    protected JLabel lblUsers = new JLabel();
    /**
     * One renderer serves both lists, so available and chosen entries look alike.
     */
    protected DBObjectRenderer renderer = new DBObjectRenderer();
    /**
     * Holds the privileges that can be picked; the chosen ones go to mdlPrivTo, which
     * getSelectedPrivileges reads.
     */
    protected DefaultListModel mdlPrivFrom = new DefaultListModel();
    protected DefaultListModel mdlPrivTo = new DefaultListModel();
    protected JComboBox cbxUsers = new JComboBox();
    protected JList lstPrivFrom = new JList(mdlPrivFrom);
    protected JList lstPrivTo = new JList(mdlPrivTo);
    /**
     * The pickers wrap the lists so that the shuttle can move entries between the two models.
     */
    protected ListPicker pckPrivFrom = new ListPicker(lstPrivFrom);
    protected ListPicker pckPrivTo = new ListPicker(lstPrivTo);
    protected JPanel jPanel1 = new JPanel();
    /**
     * Stays null until onEntry runs init.
     */
    protected DBObjectProvider dbObjectProvider = null;
    private DBObject _dbObject = null;
    protected Table table = null;
    
    /**
     * Exceptions from the layout are printed and not thrown, so a failing jbInit leaves a partly
     * built panel.
     */
    protected PrivilegesInfoPanel(DBObject dbObject) {
        this._dbObject = dbObject;
        try {
            jbInit();
        } catch (Exception e) {
         e.printStackTrace();
        }
    }
  
    /**
     * Adds a label and then its field, so in the two-column grid each call fills exactly one row;
     * with editable false the field is disabled and only shows its value.
     */
    protected void addItem(JPanel panel, String label, JComponent value, boolean editable) {
      panel.add(new JLabel(Translate.translate(label)));  
      value.setEnabled(editable);
      panel.add(value);
    }
    
  protected void jbInit() throws Exception {
      shtPrivileges.setFromPicker(pckPrivFrom);
      shtPrivileges.setToPicker(pckPrivTo);
      // The "FromHeader" and "ToHeader" constraints place each label above its list in the
      // shuttle.
      shtPrivileges.add(lblPrivFrom, "FromHeader");
      shtPrivileges.add(lblPrivTo, "ToHeader");
      ResourceUtils.resLabel(lblPrivFrom,lstPrivFrom,CreateDialogArb.getString(554));
      ResourceUtils.resLabel(lblPrivTo,lstPrivTo,CreateDialogArb.getString(555));
      ResourceUtils.resButton(chkAll,CreateDialogArb.getString(556));

      lstPrivFrom.setCellRenderer(renderer);
      lstPrivTo.setCellRenderer(renderer);
      // The field is the panel added to the layout, so a subclass's addItem rows show in it.
      jPanel1 = new JPanel();
      // Rows of label and field: schema, object name, users, then any a subclass adds.
      jPanel1.setLayout(new GridLayout(0,2));
      // Field rows go at NORTH and the privilege box at SOUTH.
      this.setLayout(new BorderLayout());
      addItem(jPanel1,Translate.translate("Schema"),new JTextField(_dbObject.getSchemaName()),false);
      addItem(jPanel1,Translate.translate("Object Name"),new JTextField(_dbObject.getObjectName()),false);
      addItem(jPanel1,Translate.translate("Users"),cbxUsers,true);
      JPanel jPanel2 = new JPanel();
      jPanel2.setLayout(new BorderLayout());
      jPanel2.setBorder(BorderFactory.createTitledBorder(CreateDialogArb.getString(559)));
      jPanel2.add(chkAll,BorderLayout.NORTH);
      jPanel2.add(shtPrivileges,BorderLayout.CENTER);
      this.add(jPanel1,BorderLayout.NORTH);
      this.add(jPanel2,BorderLayout.SOUTH);
      // When the box is ticked the shuttle is disabled, because an "all" choice makes the picked
      // list irrelevant; unticking it enables the shuttle again.
      chkAll.addItemListener(new ItemListener() {
          public void itemStateChanged(ItemEvent e) {
            if (chkAll.isSelected()) {
                updateUI(false);
            } else {
                updateUI(true);
            }
          }
          private void updateUI(boolean state) {
              shtPrivileges.setEnabled(state);
          }
      });
      
  }

    /**
     *   Initialization entry point
     */
    public void onEntry(TraversableContext dataContext) {
        // Delegates to init so that subclasses can extend the setup by overriding init.
        init(dataContext);
    }
    
    protected void init(TraversableContext dataContext) {
        dbObjectProvider = (DBObjectProvider) dataContext.find("DBObjectProvider");
    }
    
    protected  List getSelectedPrivileges() {
        // Returns the chosen-side entries in the order they appear in the list model.
        return Collections.list(mdlPrivTo.elements());    
    }
    
    /**
     * The dialog is disposed only when the event comes from a JEWTDialog; any other source leaves
     * everything open.
     */
    protected  void close(ActionEvent e) {
        if (e.getSource() instanceof JEWTDialog)
            ((JEWTDialog)e.getSource()).dispose();
    } //end of close method
    
    /**
     * Later calls to getDBObject see the new object, but the schema and name fields built in
     * jbInit keep showing the old values.
     */
    protected void setDBObject(DBObject dbo)
    {
       this._dbObject = dbo;
    }
    
    protected DBObject getDBObject()
    {
       return this._dbObject;
    }
}
