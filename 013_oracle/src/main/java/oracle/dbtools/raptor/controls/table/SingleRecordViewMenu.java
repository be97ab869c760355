/*
 * Adds a Single Record View item to the table context menu and opens a dialog that shows one row
 * as label and editor pairs, with first, previous, next and last toolbar buttons. menuWillShow
 * records the table and row from the triggering event. handleEvent with _cmdId then builds a
 * SingleRecordViewPanel, whose constructor calls populateToolbar, so this same instance also
 * controls the four navigation actions. Later navigation commands are forwarded to _panel, the
 * panel built most recently. w and h carry the last dialog size from one opening to the next.
 */
package oracle.dbtools.raptor.controls.table;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.MouseEvent;

import javax.swing.JMenuItem;
import javax.swing.JTable;

import oracle.bali.ewt.dialog.JEWTDialog;
import oracle.bali.share.nls.StringUtils;
import oracle.dbtools.raptor.controls.EditableResultSetTable;
import oracle.dbtools.raptor.images.RaptorImage;
import oracle.dbtools.raptor.utils.UIUtils;
import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.controller.ContextMenu;
import oracle.ide.controller.ContextMenuListener;
import oracle.ide.controller.Controller;
import oracle.ide.controller.IdeAction;
import oracle.ide.controls.ToggleAction;
import oracle.ide.controls.Toolbar;

public class SingleRecordViewMenu implements ContextMenuListener, Controller
{
    /**
     * Each command name is turned into an IDE command id once, when the class loads.
     */
    private static String _nextCmdName = "TABLE_SINGLE_VIEW_NEXT";
    private static int _nextCmdId = Ide.findOrCreateCmdID(_nextCmdName);
    private static String _prevCmdName = "TABLE_SINGLE_VIEW_PREV";
    private static int _prevCmdId = Ide.findOrCreateCmdID(_prevCmdName);
    private static String _startCmdName = "TABLE_SINGLE_VIEW_START";
    private static int _startCmdId = Ide.findOrCreateCmdID(_startCmdName);
    private static String _lastCmdName = "TABLE_SINGLE_VIEW_LAST";
    private static int _lastCmdId = Ide.findOrCreateCmdID(_lastCmdName);
    private static String _cmdName = "TABLE_SINGLE_VIEW";
    private static int _cmdId = Ide.findOrCreateCmdID(_cmdName);
    
    
    private IdeAction _action = null;
    private JMenuItem _menuItem = null;
    private JTable _table;
    /**
     * Row picked when the menu was shown; it becomes the panel's starting row.
     */
    private int _currRow;
    private SingleRecordViewPanel _panel;
    /**
     * Smallest preferred height and width for the panel. Both start at 200 and are updated
     * whenever the panel is resized.
     */
    protected int h = 200;
    protected int w = 200;
    
    private static SingleRecordViewMenu _instance;
    private static final Object LOCK = new Object();

    public static SingleRecordViewMenu getInstance()
    {
        synchronized (LOCK)
        {
            if (_instance == null)
            {
                _instance = new SingleRecordViewMenu();
            }
        }
        return _instance;
    }
    
    /**
     * Private, so getInstance is the only way to get an instance.
     */
    private SingleRecordViewMenu()
    {
        
    }
    
    
    public void populateToolbar(Toolbar toolbar)
    {
        createAction(_startCmdId, "First", "first_ena.png", toolbar);
        createAction(_prevCmdId, "Previous", "prev_ena.png", toolbar);
        createAction(_nextCmdId, "Next", "next_ena.png", toolbar);
        createAction(_lastCmdId, "Last", "last_ena.png", toolbar);
    }
    
    /**
     * Registers this instance as controller, so toolbar presses reach handleEvent. The action
     * returned must be a ToggleAction, otherwise the cast throws.
     */
    private IdeAction createAction(int id, String name, String image, Toolbar toolbar)
    {
        IdeAction a = IdeAction.get(id, null, name, null, new Integer(StringUtils.getMnemonicKeyCode(name)), RaptorImage.getIcon(image) , null, true);
        toolbar.add((ToggleAction)a);
        a.addController(this);
        return a;
    }

    public void initAction()
    {
        // The action is created on the first menu showing and reused afterwards.
        if (_action == null)
        {
            String name = "Single Record View";
            String label = StringUtils.stripMnemonic(name);
            Integer mnemonic = new Integer(StringUtils.getMnemonicKeyCode(name));
            _action = IdeAction.get(_cmdId, null, label, null, mnemonic, null, null, null, false);
            _action.setEnabled(true);
        }
    }
    
    @Override
    public boolean handleDefaultAction(Context context)
    {
        return false;
    }
    @Override
    public void menuWillHide(ContextMenu contextMenu)
    {
        
    }
    @Override
    public void menuWillShow(ContextMenu contextMenu)
    {
        initAction();
        // Only a press on the table body offers this item, not a press on the header.
        if (contextMenu.getContext().getEvent().getSource() instanceof JTable)
        {
            _table = (JTable)contextMenu.getContext().getEvent().getSource();
            // rowAtPoint gives -1 below the last row. The panel then shows no fields, because
            // navigateTo ignores rows out of range.
            // A menu not opened with the mouse takes the selected row.
            _currRow = contextMenu.getContext().getEvent() instanceof MouseEvent
                ? _table.rowAtPoint(((MouseEvent)contextMenu.getContext().getEvent()).getPoint())
                : _table.getSelectedRow();
            _menuItem = contextMenu.createMenuItem(_action);
            _action.addController(this);
            _action.setEnabled(true);
            contextMenu.add(_menuItem);
        }
    }

    @Override
    public boolean handleEvent(IdeAction action, Context context)
    {
        int id = action.getCommandId();
        // Each choice of the menu item builds a new panel and dialog, replacing _panel for the
        // navigation commands.
        if (_cmdId == id)
        {
            _panel = new SingleRecordViewPanel(_table,_currRow );
            _panel.print (_panel.getGraphics ());
            // The preferred size is at least w by h. Example: a 150 by 300 panel with w and h at
            // 200 gets 200 by 300.
            int x =  _panel.getWidth() < w ? w :  _panel.getWidth() ;
            int y =  _panel.getHeight() < h ? h :  _panel.getHeight()  ;
            _panel.setPreferredSize(new Dimension(x,y));
            // remember the last size for the next time the dialog opens
            _panel.addComponentListener(new ComponentAdapter() {
               public void componentResized(ComponentEvent e) {
                  h = _panel.getHeight ();
                  w = _panel.getWidth ();
               }
            });
            ActionListener close = new ActionListener()
            {
                @Override
                public void actionPerformed(ActionEvent e)
                {
                    // Only the "apply" command writes the shown row back before closing; any other
                    // command closes without saving.
                    if (e.getActionCommand() == "apply")
                    {
                        _panel.save();
                    }
                    ((JEWTDialog)e.getSource()).closeDialog(true);
                }
            };
            // The button set offered depends only on whether the table is an
            // EditableResultSetTable.
            int buttonMask = _table instanceof EditableResultSetTable ? 14 : 6;
            UIUtils.showPanelAsDialog(_panel, "Single Record View", close, buttonMask, true);
            return true;
        }
        else if (_startCmdId == id)
        {
            // Navigation commands assume a dialog has been opened, and they act on the panel built
            // last.
            _panel.first();
        }
        else if (_prevCmdId == id)
        {
            _panel.prev();
        }
        else if (_nextCmdId == id)
        {
            _panel.next();
        }
        else if (_lastCmdId == id)
        {
            _panel.last();
        }
        // Navigation and unknown commands return false; only opening the dialog returns true.
        return false;
    }
    @Override
    public boolean update(IdeAction action, Context context)
    {
        return false;
    }
}
