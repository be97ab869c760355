/*
 * Adds a context menu to a log-window table that lets the user change java.util.logging levels
 * inside the IDE. menuWillShow runs init to create the actions once, records the right-clicked row
 * in _currRow and adds the menu items; the IDE later calls handleEvent with the chosen action,
 * which is matched by command id against the ids fetched at construction. The nine level actions
 * set the level of the logger named in column 3 of that row, while Change and View All open
 * dialogs built by promptAndChange and viewAll. Those dialogs apply their changes from an
 * ActionListener handed to showPanelAsDialog.
 */
package oracle.dbtools.logging.ui;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.logging.Level;
import java.util.logging.LogManager;
import java.util.logging.Logger;

import javax.swing.DefaultCellEditor;
import javax.swing.Icon;
import javax.swing.JComboBox;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

import oracle.bali.ewt.dialog.JEWTDialog;
import oracle.bali.share.nls.StringUtils;
import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.controller.ContextMenu;
import oracle.ide.controller.ContextMenuListener;
import oracle.ide.controller.Controller;
import oracle.ide.controller.IdeAction;
import oracle.ide.controller.MenuConstants;
import oracle.ide.controller.MenuFilter;
import oracle.ide.dialogs.OnePageWizardDialogFactory;
import oracle.ide.util.IdeUtil;
import oracle.javatools.controls.completionfield.CompletionTextField;
import oracle.javatools.icons.OracleIcons;

public class LoggingController implements ContextMenuListener,Controller {  
    /**
     * Row under the pointer when the menu last opened; handleEvent reads it, so level actions act
     * on that row.
     */
    private int _currRow;
    
    private IdeAction _off;
    private String _cmdOff = "CHANGE_LOGGING_LEVEL.OFF";
    /**
     * Each command string gets an IDE command id when the controller is built; handleEvent
     * compares incoming actions against these ids.
     */
    private int _cmdIdOff = Ide.findOrCreateCmdID(_cmdOff);
    
    private IdeAction _severe;
    private String _cmdSevere = "CHANGE_LOGGING_LEVEL.SEVERE";
    private int _cmdIdSevere = Ide.findOrCreateCmdID(_cmdSevere);
    
    private IdeAction _warning;
    private String _cmdWarn = "CHANGE_LOGGING_LEVEL.WARN";
    private int _cmdIdWarn = Ide.findOrCreateCmdID(_cmdWarn);
    
    private IdeAction _info;
    private String _cmdInfo = "CHANGE_LOGGING_LEVEL.INFO";
    private int _cmdIdInfo = Ide.findOrCreateCmdID(_cmdInfo);
    
    private IdeAction _config;
    private String _cmdConfig = "CHANGE_LOGGING_LEVEL.CONFIG";
    private int _cmdIdConfig = Ide.findOrCreateCmdID(_cmdConfig);
    
    private IdeAction _fine;
    private String _cmdFine = "CHANGE_LOGGING_LEVEL.FINE";
    private int _cmdIdFine = Ide.findOrCreateCmdID(_cmdFine);
    
    private IdeAction _finer;
    private String _cmdFiner = "CHANGE_LOGGING_LEVEL.FINER";
    private int _cmdIdFiner = Ide.findOrCreateCmdID(_cmdFiner);
    
    private IdeAction _finest;
    private String _cmdFinest = "CHANGE_LOGGING_LEVEL.FINEST";
    private int _cmdIdFinest = Ide.findOrCreateCmdID(_cmdFinest);
    
    private IdeAction _all;
    private String _cmdAll = "CHANGE_LOGGING_LEVEL.ALL";
    private int _cmdIdAll = Ide.findOrCreateCmdID(_cmdAll);
    
    
    private IdeAction _change;
    private String _cmdChange = "JAVA_UTIL_LOGGING_CHANGE";
    private int _cmdIdChange = Ide.findOrCreateCmdID(_cmdChange);

    private IdeAction _view;
    private String _cmdView = "JAVA_UTIL_LOGGING_VIEW";
    private int _cmdIdView = Ide.findOrCreateCmdID(_cmdView);
    
    /**
     * Level submenu, built once by getMenu and reused each time the menu shows.
     */
    private JMenu _menu;
    
    /**
     * Table whose context menu this controller serves; menuWillShow matches events against it and
     * getLogger reads its cells.
     */
    private JTable _table;
    
    /**
     * Records level changes made from the dialogs.
     */
    private Logger logger = Logger.getLogger(this.getClass().getName());
    private IdeAction _saveas;

    public LoggingController(JTable table){
        _table = table;
    }
    
    private IdeAction createAction(int id, String name, Icon icon){
        // The label and the mnemonic key code are both derived from the display name.
        String label = StringUtils.stripMnemonic(name);
        Integer mnemonic = new Integer(StringUtils.getMnemonicKeyCode(name));
        IdeAction ret = IdeAction.get(id,null,label,null,mnemonic,null,icon,true);
        ret.setEnabled(true);
        // Registering this controller on the action lets the IDE route its events to handleEvent
        // and update.
        ret.addController(this);
        return ret;
    }
    
    private void init(){
        // One null check guards the whole group, so every action is made together on the first
        // call and later calls do nothing.
        if(_off == null){
            _off = createAction(_cmdIdOff,"Off",null);
            _severe = createAction(_cmdIdSevere,"Severe",null);
            _warning = createAction(_cmdIdWarn,"Warning",null);
            _info = createAction(_cmdIdInfo,"Info",null);
            _config = createAction(_cmdIdConfig,"Config",null);
            _fine = createAction(_cmdIdFine,"Fine",null);
            _finer = createAction(_cmdIdFiner,"Finer",null);
            _finest = createAction(_cmdIdFinest,"Finest",null);
            _all = createAction(_cmdIdAll,"All",null);
            
            _change = createAction(_cmdIdChange,"Change",null);
            // Only View All carries an icon.
            _view = createAction(_cmdIdView,"View All",OracleIcons.getIcon("table.png"));
            // command id 12 is the IDE's save-as action
            _saveas = IdeAction.find(12);
        }
    }

    public boolean handleDefaultAction(Context context) {
        return false;
    }

    public void menuWillHide(ContextMenu contextMenu) { }

    /**
     * Adds items only for events from this table. The cast assumes a mouse event opened the menu.
     * rowAtPoint returns -1 below the last row, and the level submenu is then left out because
     * there is no row to look up.
     */
    public void menuWillShow(ContextMenu contextMenu) {
        init();
        Object source = contextMenu.getContext().getEvent().getSource();
        // Menus opened from any other component get nothing from this controller.
        if(_table == source){
            _currRow = _table.rowAtPoint(((MouseEvent)contextMenu.getContext().getEvent()).getPoint());
            JMenuItem mi = contextMenu.createMenuItem(_view);
            contextMenu.add(mi); 
            if(_currRow >= 0){
                contextMenu.add(getMenu()); 
            }
            mi = contextMenu.createMenuItem(_change,MenuConstants.SECTION_LOG_WINDOW_CTXT_MENU);
            contextMenu.add(mi); 
            mi = contextMenu.createMenuItem(_saveas, MenuConstants.WEIGHT_LOG_WINDOW_SAVE_AS);
            contextMenu.add(mi); 
            // Command 12 is fetched and enabled again on every show.
            IdeAction ida = IdeAction.get(12);
            ida.setEnabled(true);
            // The filter returns false for a menu item bound to command 12 and true for every
            // other component.
            contextMenu.addMenuFilter(new MenuFilter() {
                public boolean accept(Component component) {
                    if(component instanceof JMenuItem && ((JMenuItem)component).getAction() != null){
                        if(((IdeAction)((JMenuItem)component).getAction()).getCommandId() == 12){
                            return false;
                        }
                    }
                    return true;
                }
            });
        }
    }
    
    private JMenu getMenu(){
        if(_menu == null){
            // Calls init itself, so the submenu can be built even before menuWillShow has run.
            init();
            _menu = new JMenu("Change Log Level");
            _menu.add(_off);
            _menu.add(_severe);
            _menu.add(_warning);
            _menu.add(_info);
            _menu.add(_config);
            _menu.add(_fine);
            _menu.add(_finer);
            _menu.add(_finest);
            _menu.add(_all);
        }        
        return _menu;
    }
    
    public boolean handleEvent(IdeAction action, Context context) {
        // Returns true for the eleven command ids handled here and false for any other, leaving it
        // to other controllers; choosing Fine after right-clicking row 2 sets the logger named in
        // row 2, column 3 to Level.FINE.
        int cmdId = action.getCommandId();
        if(cmdId == _cmdIdOff){
            getLogger(_currRow).setLevel(Level.OFF);
            return true;
        }else if(cmdId == _cmdIdSevere){
            getLogger(_currRow).setLevel(Level.SEVERE);
            return true;
        }else if(cmdId == _cmdIdWarn){
            getLogger(_currRow).setLevel(Level.WARNING);
            return true;
        }else if(cmdId == _cmdIdInfo){
            getLogger(_currRow).setLevel(Level.INFO);
            return true;
        }else if(cmdId == _cmdIdConfig){
            getLogger(_currRow).setLevel(Level.CONFIG);
            return true;
        }else if(cmdId == _cmdIdFine){
            getLogger(_currRow).setLevel(Level.FINE);
            return true;
        }else if(cmdId == _cmdIdFiner){
            getLogger(_currRow).setLevel(Level.FINER);
            return true;
        }else if(cmdId == _cmdIdFinest){
            getLogger(_currRow).setLevel(Level.FINEST);
            return true;
        }else if(cmdId == _cmdIdAll){
            getLogger(_currRow).setLevel(Level.ALL);
            return true;
        }else if(cmdId == _cmdIdChange){
            promptAndChange();
            return true;
        }else if(cmdId == _cmdIdView){
            viewAll();
            return true;
        }
        return false;
    }

    public void clearAll() {
        DefaultTableModel model = (DefaultTableModel) _table.getModel();
        // Removes rows from last to first so that each removal never shifts the index of a row
        // still to be removed; the cast assumes the table uses a DefaultTableModel.
        for (int row = model.getRowCount() - 1; row >= 0; row--) {
            model.removeRow(row);
        }
    }
    
    private Logger getLogger(int idx){ 
        // Column 3 of the row holds the logger name; a null cell maps to "", which
        // Logger.getLogger resolves to the root logger.
        String className = (String)_table.getValueAt(idx, 3);
        return Logger.getLogger((className != null)?className:"");
    }

    public boolean update(IdeAction action, Context context) {
        // Enables the action only for command id 11 and reports it handled; every other id returns
        // false without touching the action.
        if(action.getCommandId() == 11){
            action.setEnabled(true);
            return true;
        }
        return false;
    }
    
    private void viewAll(){
        // A separate two-column model, independent of the log table's own model.
        final DefaultTableModel model = new DefaultTableModel();
        model.addColumn("Name");
        model.addColumn("Level");
        
        Enumeration<String> en = LogManager.getLogManager().getLoggerNames();
        ArrayList<String> names = new ArrayList<String>();
        
        while(en.hasMoreElements()){
            names.add(en.nextElement());
        }
        // Sorted so the dialog lists loggers alphabetically.
        Collections.sort(names);
        Logger l;
        String value;
        for(String  name:names){
            l = Logger.getLogger(name);
            // A logger with no level of its own, which inherits its parent's, shows an empty level
            // cell.
            if(l != null && l.getLevel() != null){
                value = l.getLevel().getName();
            }else{
                value = null; 
            }
            String[] row = new String[]{name,value};
            if(name != null){
                model.addRow(row);
            }
        }
        JTable table = new JTable(model);
        JComboBox b = new JComboBox();
        b.addItem(Level.OFF.getName());
        b.addItem(Level.SEVERE.getName());
        b.addItem(Level.WARNING.getName());
        b.addItem(Level.INFO.getName());
        b.addItem(Level.CONFIG.getName());
        b.addItem(Level.FINE.getName());
        b.addItem(Level.FINER.getName());
        b.addItem(Level.FINEST.getName());
        b.addItem(Level.ALL.getName());
        // Level cells are edited with a combo box of the nine standard level names, so the parse
        // below gets a known name.
        table.getColumnModel().getColumn(1).setCellEditor(new DefaultCellEditor(b));
        JScrollPane pane = new JScrollPane(table);
        JPanel panel = new JPanel(new BorderLayout());
        panel.add(pane,BorderLayout.CENTER);
        ActionListener listener = new ActionListener(){
            public void actionPerformed(ActionEvent evt) {
                ((JEWTDialog)evt.getSource()).closeDialog(true);
                // Every row whose level cell is not empty is applied; rows left empty keep their
                // inherited level.
                for(int i=0;i<model.getRowCount();i++){
                    String name = (String)model.getValueAt(i, 0);
                    String value = (String)model.getValueAt(i, 1);
                    if(value != null){
                        Logger l = Logger.getLogger(name);
                        // For a standard name Level.parse returns the matching constant, so "FINE"
                        // gives Level.FINE and the identity check below skips rows whose level did
                        // not change, logging nothing for them.
                        Level newL = Level.parse((String)model.getValueAt(i, 1));
                        Level oldL = l.getLevel();
                        if(newL != oldL){
                            l.setLevel(newL);
                            logger.info("Changed:"+name+" to "+newL.getName());
                        }
                    }
                }
            }
        };
        showPanelAsDialog(panel, "All Logging Levels", listener, 10, true);
    }
    
    private void promptAndChange(){
        JPanel panel = new JPanel(new GridBagLayout());
        final CompletionTextField logName = new CompletionTextField();
        // Typing in the name field offers existing logger names through LoggerNameCompletion.
        logName.getPopupHandler().registerInsightProvider(new LoggerNameCompletion());
        final  JComboBox b = new JComboBox();
        b.addItem(Level.OFF.getName());
        b.addItem(Level.SEVERE.getName());
        b.addItem(Level.WARNING.getName());
        b.addItem(Level.INFO.getName());
        b.addItem(Level.CONFIG.getName());
        b.addItem(Level.FINE.getName());
        b.addItem(Level.FINER.getName());
        b.addItem(Level.FINEST.getName());
        b.addItem(Level.ALL.getName());
        // Name field in row 0 and level box in row 1 of a single column, both stretched across the
        // panel width with a 5-pixel top and left inset.
        panel.add(logName,new GridBagConstraints(0,0,1,1,.5,0.0,GridBagConstraints.NORTHWEST,GridBagConstraints.HORIZONTAL,new Insets(5,5,0,0),0,0));
        panel.add(b,new GridBagConstraints(0,1,1,1,.5,0.0,GridBagConstraints.NORTHWEST,GridBagConstraints.HORIZONTAL,new Insets(5,5,0,0),0,0));
        ActionListener listener = new ActionListener(){
            public void actionPerformed(ActionEvent evt) {
                ((JEWTDialog)evt.getSource()).closeDialog(true);
                // Logger.getLogger makes a new logger when none has this name, so a typed name
                // that matches nothing still gets the level; empty text selects the root logger.
                Logger l = Logger.getLogger(logName.getText());
                String item = (String)b.getSelectedItem();
                // The combo box holds only standard level names, so parse does not fail here.
                l.setLevel(Level.parse(item));
                logger.info("Changed:"+logName.getText()+" to :"+Level.parse(item).getName());
            }
        };
        showPanelAsDialog(panel, "Change Logging Level", listener, 10, true);
    
    }
    
    private static void showPanelAsDialog(JPanel panel, String title, ActionListener listener, int buttonMask, boolean modal){
        // The dialog is the panel's preferred size grown by 150 in width and 100 in height, so 300
        // by 200 becomes 450 by 300.
        Dimension d = panel.getPreferredSize();
        d.setSize(d.getWidth()+150, d.getHeight()+100);
        JEWTDialog dlg = OnePageWizardDialogFactory.createJEWTDialog(panel,null,title,buttonMask);
        // The listener is optional; with null the dialog only shows the panel.
        if(listener != null){
            dlg.addActionListener(listener);
        }
        dlg.setModal(modal); 
        dlg.setPreferredSize(d);
        dlg.setSize(d);
        // Centered over the IDE main window; when modal is true, setVisible returns only after the
        // dialog closes.
        IdeUtil.centerWindow(Ide.getMainWindow(),dlg);
        dlg.setVisible(true);
        
    }
}
