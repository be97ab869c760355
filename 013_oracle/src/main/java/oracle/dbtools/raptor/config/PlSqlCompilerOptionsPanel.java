/*
 * Extends the inherited PL/SQL compiler options page with an optimization level choice of "1", "2"
 * or "3", kept in the shared DBConfig under PLSQLOPTIMLEVEL. onEntry runs the parent's entry first
 * and then loads the stored level into the combo box. onExit saves the selection first and then
 * runs the parent's exit.
 */
package oracle.dbtools.raptor.config;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;

import oracle.ide.panels.TraversableContext;
import oracle.ide.panels.TraversalException;

public class PlSqlCompilerOptionsPanel extends oracle.ide.db.panels.plsql.PlSqlCompilerOptionsPanel {
 
     private JComboBox optimLevel;
     private static String[] levels = {"1","2","3"};
     public PlSqlCompilerOptionsPanel() throws Exception {
         super();
         optimLevel = new JComboBox();
         setHelpID("f1_idedidesetplsqlcompiler_html");
         jbInit();
     }

     public void onEntry(TraversableContext tc) {
         super.onEntry(tc);
         DBConfig options = (DBConfig)tc.find("DBConfig");
         optimLevel.setModel(new DefaultComboBoxModel(levels));
         optimLevel.setSelectedItem(options.getParameter("PLSQLOPTIMLEVEL"));

     }

     public void onExit(TraversableContext tc) throws TraversalException {
         DBConfig options = (DBConfig)tc.find("DBConfig");
         // The selected item is stored as its String, for example "2", not as a number.
         options.setParameter("PLSQLOPTIMLEVEL",optimLevel.getSelectedItem());
         super.onExit(tc);
     }

     private void jbInit() throws Exception {
         int y = 6;
   
     }

}
