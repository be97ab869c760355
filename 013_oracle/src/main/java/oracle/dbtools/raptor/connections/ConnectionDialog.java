/*
 * Builds a Swing panel for choosing or entering a database connection: a table of stored
 * connections sorted by name, fields for name, user and password, and a tabbed pane with one
 * connection-type panel per registered type. Selecting a table row copies that descriptor into the
 * fields and switches to the tab whose driver matches it. The static launch method wraps the panel
 * in a modal dialog. initDialog sends the dialog's actions, the four custom buttons, and Enter in
 * the text fields to processButtons. processButtons builds a descriptor from the fields and gives
 * it to the active tab panel, then clears, tests, saves through ConnectionManager, or tests, saves
 * and closes. Buttons and Enter do nothing until initDialog has attached the listeners.
 */
package oracle.dbtools.raptor.connections;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.io.IOException;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;

import oracle.bali.ewt.dialog.JEWTDialog;
import oracle.dbtools.raptor.controls.CustomTabbedPane;
import oracle.dbtools.raptor.explorer.dt.dialog.ConnectionDialogArb;
import oracle.dbtools.raptor.utils.Connections;
import oracle.ide.Ide;
import oracle.ide.controls.customtab.DefaultCustomTabPage;
import oracle.ide.dialogs.OnePageWizardDialogFactory;
import oracle.ide.dialogs.ProgressException;
import oracle.ide.dialogs.ProgressRunnable;
import oracle.ide.help.HelpSystem;
import oracle.ide.util.IdeUtil;
import oracle.ide.util.ResourceUtils;
import oracle.javatools.dialogs.MessageDialog;
import oracle.jdeveloper.cm.ConnectionDescriptor;
import oracle.jdeveloper.cm.ConnectionManager;

/**
 * The widgets and the tab pane are state shared by the selection handler, processButtons and the
 * accessors. The selected tab's panel is what builds, tests and returns descriptors.
 */
public class ConnectionDialog extends JPanel {


    private JButton _btnTest;
    private JButton _btnSave;
    private JButton _btnClear;
    private JButton _btnConnect;
    private JTable _table;
    private CustomTabbedPane _tabs;
    private JSplitPane _sp;
    private JLabel lblUser = new JLabel();
    private JTextField tfdUser = new JTextField(15);

    private JLabel lblPassword = new JLabel();
    private JPasswordField tfdPassword = new JPasswordField(15);
    private JCheckBox chkSavePassword = new JCheckBox();

    private JLabel lblName = new JLabel();
    private JTextField tfdConnName = new JTextField(15);

    /**
     * Starts with a resource string and is rewritten by setStatus or setErrorStatus.
     */
    private JLabel lblStatus = new JLabel(ConnectionDialogArb.getString(26));

    /**
     * Set only by initDialog. The Connect path hides and closes it after a successful test and
     * save.
     */
    private JEWTDialog _dlg;
    /**
     * One shared handler: releasing Enter in any component it is attached to runs the Connect
     * command.
     */
    private KeyAdapter _enterKey;

    /**
     * processButtons compares commands with ==, so callers must pass these constants themselves,
     * as the buttons' setActionCommand calls do.
     */
    private static final String CLEAR = "clear";
    private static final String TEST = "test";
    private static final String SAVE = "save";
    private static final String CONNECT = "connect";

    public ConnectionDialog() {
        super();
        this.setLayout(new GridBagLayout());

        // The model reads every stored connection, sorted by name, once at construction.
        _table = new JTable(new ConnectionModel());
        // Every selection change copies the selected row's descriptor into the fields and tabs.
        _table.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e) {
                tableFocusChanged();
            }
        });

        // The fields are still null here, so each button is created exactly once. Listeners are
        // added only in initDialog.
        if (_btnSave == null) {
            _btnSave = new JButton();
            _btnSave.setActionCommand(SAVE);
            ResourceUtils.resButton(_btnSave, ConnectionDialogArb.getString(33));
        }
        if (_btnTest == null) {
            _btnTest = new JButton();
            _btnTest.setActionCommand(TEST);
            ResourceUtils.resButton(_btnTest, ConnectionDialogArb.getString(22));
        }
        if (_btnClear == null) {
            _btnClear = new JButton();
            _btnClear.setActionCommand(CLEAR);
            ResourceUtils.resButton(_btnClear, ConnectionDialogArb.getString(21));
        }

        if (_btnConnect == null) {
            _btnConnect = new JButton();
            _btnConnect.setActionCommand(CONNECT);
            ResourceUtils.resButton(_btnConnect, ConnectionDialogArb.getString(23));
        }
        // The tooltip follows the cell under the pointer, for example the user@destination text of
        // column 1.
        _table.addMouseMotionListener(new MouseMotionAdapter() {
                    @Override
                    public void mouseMoved(final MouseEvent e) {
                        final Point p = e.getPoint();
                        final int row = _table.rowAtPoint(p);
                        final int col = _table.columnAtPoint(p);
                        final Object val = _table.getValueAt(row, col);
                        _table.setToolTipText(val.toString());
                    }
                });

        _enterKey = new KeyAdapter() {
            public void keyReleased(KeyEvent evt) {
                int code = evt.getKeyCode();
                evt.getKeyChar();

                if (code == KeyEvent.VK_ENTER) {
                    processButtons(CONNECT);
                }
            }
        };
        JScrollPane scrollPane = new JScrollPane(_table);
        // The table occupies column 0 across rows 0 to 5 and takes all extra space through its 1.0
        // weights. Labels sit in column 1 and fields in column 2 for rows 0 to 2.
        this.add(scrollPane,
                 new GridBagConstraints(0, 0, 1, 6, 1.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.BOTH,
                                        new Insets(10, 5, 0, 0), 0, 0));


        ResourceUtils.resLabel(lblUser, tfdUser, ConnectionDialogArb.getString(9));
        ResourceUtils.resLabel(lblPassword, tfdPassword, ConnectionDialogArb.getString(10));
        ResourceUtils.resButton(chkSavePassword, ConnectionDialogArb.getString(11));
        ResourceUtils.resLabel(lblName, tfdConnName, ConnectionDialogArb.getString(6));

        this.add(lblName,
                 new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                                        new Insets(10, 5, 0, 0), 0, 0));

        this.add(tfdConnName,
                 new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                                        new Insets(10, 5, 0, 0), 0, 0));


        this.add(lblUser,
                 new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                                        new Insets(10, 5, 0, 0), 0, 0));

        this.add(tfdUser,
                 new GridBagConstraints(2, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                                        new Insets(10, 5, 0, 0), 0, 0));

        this.add(lblPassword,
                 new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                                        new Insets(10, 5, 0, 0), 0, 0));
        this.add(tfdPassword,
                 new GridBagConstraints(2, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                                        new Insets(10, 5, 0, 0), 0, 0));

        // The checkbox sits in column 1 spanning rows 3 and 4. Row 4 is otherwise empty, which
        // leaves space above the tabs.
        this.add(chkSavePassword,
                 new GridBagConstraints(1, 3, 1, 2, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
                                        new Insets(10, 5, 0, 0), 0, 0));


        _tabs = new CustomTabbedPane();
        // One tab per registered type name, in registry order. Each panel receives a
        // back-reference to this dialog before it is added, so it can call the use/chk methods
        // below.
        ArrayList<String> tabNames = ConnectionTypeRegistry.getTabNames();
        for (String tabName: tabNames ) {
            try {
                final IConnectionPanel panel = ConnectionTypeRegistry.getPanelFor(tabName);
                panel.setDialog(this);
                _tabs.addTab(null, tabName, panel);
            } catch (Exception e) {
                // 1) Instantiation of panel failure (e.g. error in panel ctor)
                // 2) Panel does not exist
                MessageDialog.error(Ide.getMainWindow ( ), "Could not load connection type:" + tabName + "\n" + e.getMessage(), "Error",
                

                    		"f1_connectiontype_load_err_html");
            }
        }
        _tabs.addChangeListener(new ChangeListener() {

                                   @Override
                                   public void stateChanged(ChangeEvent evt) {
                                       _tabs.getSelectedIndex();
                                   }
                               });

        // Tabs fill row 5 across columns 1 and 2 and grow with the table.
        this.add(_tabs,
                 new GridBagConstraints(1, 5, 2, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
                                        new Insets(10, 5, 0, 0), 0, 0));


        // The status line spans all three columns in row 6, below both the table and the tabs.
        this.add(lblStatus,
                 new GridBagConstraints(0, 6, 3, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
                                        new Insets(10, 5, 0, 0), 0, 0));

        Ide.getMainWindow ( ).getSize ( );

        this.setMinimumSize(new Dimension(400, 600));


    }

    /**
     * Must run before the dialog is shown. One listener routes the dialog's own action commands
     * and the four button commands into processButtons. The buttons are added to the dialog's
     * button row, and Enter in the name, user or password field triggers Connect.
     */
    public void initDialog(JEWTDialog dlg) {
        _dlg = dlg;
        //Customize the dialog.
        ActionListener l = new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent evt) {
                processButtons(evt.getActionCommand());
            }
        };

        _dlg.addActionListener(l);
        _btnSave.addActionListener(l);
        _btnTest.addActionListener(l);
        _btnClear.addActionListener(l);
        _btnConnect.addActionListener(l);

        _dlg.addCustomButton(_btnSave);
        _dlg.addCustomButton(_btnClear);
        _dlg.addCustomButton(_btnTest);

        _dlg.addCustomButton(_btnConnect);

        tfdConnName.addKeyListener(_enterKey);
        tfdPassword.addKeyListener(_enterKey);
        tfdUser.addKeyListener(_enterKey);
    }

    /**
     * Attaches the Enter handler to comp and then, depth-first, to every descendant when comp is a
     * Container, so a whole panel tree responds to Enter.
     */
    public void attachEnterKey(Component comp) {
        comp.addKeyListener(this._enterKey);

        if (comp instanceof Container) {
            for (int i = 0; i < ((Container)comp).getComponentCount(); i++) {
                attachEnterKey(((Container)comp).getComponent(i));
            }
        }
    }

    public String getUserName() {
        return tfdUser.getText();
    }

    public String getPassword() {
        return tfdPassword.getText();
    }

    /**
     * Delegates to the selected tab's panel. processButtons primes that panel with
     * setConnectionDescriptor before each command.
     */
    public ConnectionDescriptor getConnectionDescriptor() {
        IConnectionPanel ret = (IConnectionPanel)_tabs.getActivePanel();
        return ret.getConnectionDescriptor();
    }

    /**
     * Looks up each stored name in ConnectionManager and sorts by name with a Collator. On any
     * exception it prints the trace and returns what was gathered so far, which may be empty or
     * unsorted.
     */
    private static ArrayList<ConnectionDescriptor> getAllConnections() {
        ConnectionManager cm = ConnectionManager.getInstance();
        ArrayList<ConnectionDescriptor> ret = new ArrayList<ConnectionDescriptor>();

        try {
            String[] connNames = cm.getConnectionNames();
            for (int i = 0; i < connNames.length; i++) {

                ret.add(cm.getConnectionDescriptor(connNames[i]));
            }
            Collections.sort(ret, new CDComparator());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * Selects the tab whose panel driver string equals the descriptor's JDBC driver. With no match
     * the current tab stays. With several matches the last one wins, because the loop never stops
     * early.
     */
    public void setActivePanel(ConnectionDescriptor cd) {

        String drvName = cd.getJdbcDriver();

        DefaultListModel model = _tabs.getTabModel();
        for ( int i = 0; i < model.size(); i++) {
            final DefaultCustomTabPage page = (DefaultCustomTabPage)model.get(i);
            final IConnectionPanel panel = (IConnectionPanel)page.getUserObject();
            if (panel.getDriver().equals(drvName)) {
                _tabs.setSelectedIndex(i);
            }

        }

    }

    /**
     * Selected row -1 means nothing is selected, so the fields stay as they are. A descriptor
     * without a SavePassword property gets the box ticked, because the default passed in is
     * "true".
     */
    public void tableFocusChanged() {

        if (_table.getSelectedRow() > -1) {

            ConnectionDescriptor cd = ((ConnectionModel)_table.getModel()).getRowData(_table.getSelectedRow());
            tfdConnName.setText(cd.getConnectionName());
            tfdUser.setText(cd.getUsername());
            tfdPassword.setText(cd.getPassword());
            chkSavePassword.setSelected(Boolean.parseBoolean(cd.getProperty("SavePassword", Boolean.TRUE.toString())));
            setActivePanel(cd);
            // Prompts are updated after setActivePanel, so the newly selected tab's panel is the
            // one that receives the descriptor.
            IConnectionPanel activePanel = (IConnectionPanel)_tabs.getActivePanel();
            activePanel.updatePrompts(cd);
        }
    }

    /**
     * Checks only that the name is non-blank. For example, "  " trims to length 0, shows an error
     * dialog over _dlg and returns false.
     */
    public boolean validateInput() {

        boolean ret = true;

        if (tfdConnName.getText() == null || tfdConnName.getText().trim().length() == 0) {
            MessageDialog.error(_dlg,"Connection Name invalid.", "Connection Name invalid.",null);
            ret = false;
        }

        return ret;
    }

    /**
     * Adds a cancel flag to ProgressRunnable. doCancel runs the base cancel and then records it,
     * so finish can tell a cancelled run from a completed one.
     */
    private static abstract class ConnectRunnable extends ProgressRunnable {
        boolean m_canceled;

        protected void doCancel() {
            super.doCancel ();
            this.m_canceled = true;
        }

        boolean isCanceled() {
            return this.m_canceled;
        }
    }

    /**
     * Every command first builds a fresh descriptor from the shared fields, with DeployPassword
     * fixed to "false" and SavePassword taken from the checkbox. It passes that descriptor to the
     * active panel, so the panel sees current field values before clearing, testing or saving. Any
     * other command stops after this step.
     */
    public void processButtons(String cmd) {


        final IConnectionPanel activePanel = (IConnectionPanel)_tabs.getActivePanel();
        ConnectionDescriptor newCD = new ConnectionDescriptor();
        newCD.put("ConnectionName", tfdConnName.getText());
        newCD.put("user", tfdUser.getText());
        newCD.put("password", tfdPassword.getText());
        newCD.put("DeployPassword", "false");
        newCD.put("SavePassword", Boolean.toString(chkSavePassword.isSelected()));
        activePanel.setConnectionDescriptor(newCD);

        // Resets the panel and the three text fields. The checkbox and the table selection are
        // left unchanged.
        if ( cmd == CLEAR) {
                activePanel.clear();

                tfdConnName.setText("");
                tfdPassword.setText("");
                tfdUser.setText("");
        }
        else if ( cmd == TEST) {
            // The test result is ignored. Only a ProgressException thrown while starting is
            // reported, in the status line.
            final ConnectRunnable pr = new ConnectRunnable () {

                protected Object doWork() throws Exception {
                    activePanel.testConnection(ConnectionDialog.this.getUserName ( ), ConnectionDialog.this.getPassword ( ));
                    return null;
                }
            };

            try {
                pr.setTitle("Testing Connection");
                pr.start(true);
            } catch (ProgressException e) {
                setErrorStatus(e.toString());
            }
        }
        else if ( cmd == SAVE) {
            if (validateInput()) {
                // ret starts at YES, so saving goes ahead unprompted when the name is new or already
                // points at the same URL and user; otherwise it goes ahead only if the dialog
                // returns YES.
                int ret = MessageDialog.YES;
                // The active panel's descriptor is compared with the stored one of the same name.
                // A null URL or user on either side makes equals false, so that case also prompts.
                if (Connections.getInstance().getConnectionInfo(getConnectionName()) != null &&
                    !equals(getConnectionDescriptor(), Connections.getInstance().getConnectionInfo(getConnectionName()))) {
                    ret =
                            MessageDialog.confirmOrCancel(this, "Connection Name already used. Confirm to overwrite",
                                                          "Connection Name in use");
                }
                if (ret == MessageDialog.YES) {
                    try {
                        // Saves the panel's descriptor and rereads the table, so a new name
                        // appears in sorted position. After an IOException the table is still
                        // reread and the error goes to the status line.
                        registerConnection(activePanel.getConnectionDescriptor());
                        ((ConnectionModel)this._table.getModel()).reReadConnections();
                    } catch (IOException ex) {
                        ex.printStackTrace();
                        setErrorStatus(ex.toString());
                        ((ConnectionModel)this._table.getModel()).reReadConnections();
                    }
                }
            }
        }
        else if ( cmd == CONNECT) {

            if ( validateInput ( ) ) {
                int ret = MessageDialog.YES;
                if (Connections.getInstance().getConnectionInfo(getConnectionName()) != null &&
                    !equals(getConnectionDescriptor(), Connections.getInstance().getConnectionInfo(getConnectionName()))) {
                    ret =
                            MessageDialog.confirmOrCancel(this, "Connection Name already used. Confirm to overwrite",
                                                          "Connection Name in use");
                }
                if (ret == MessageDialog.YES) {
                    final ConnectRunnable pr = new ConnectRunnable() {

                        protected Object doWork() throws Exception {
                            // The value returned by testConnection becomes the argument to finish.
                            return activePanel.testConnection(getUserName(), getPassword());
                        }


                        @Override
                        protected void finish(Object o) {
                            if (!isCanceled()) {
                                boolean ret = false;
                                if (o instanceof Boolean) {
                                    ret = (Boolean)o;
                                }
                                if (ret) {
                                    try {
                                        registerConnection(getConnectionDescriptor());
                                        ((ConnectionModel)_table.getModel()).reReadConnections();

                                        // Hiding the dialog ends the modal setVisible(true) in
                                        // launch, which then reads the descriptor from the active
                                        // panel.
                                        _dlg.setVisible(false);
                                        _dlg.closeDialog(false);
                                    } catch (IOException ex) {
                                        setErrorStatus(ex.toString());
                                    }
                                }
                            } else {
                                setStatus("Canceled");
                            }
                        }
                    };

                    try {
                        pr.setTitle("Testing Connection");
                        pr.start(true);
                    } catch (ProgressException e) {
                        setErrorStatus(e.toString());
                    }


                }

            }
        }
    }

    /**
     * An overload, not Object.equals. Two descriptors match only when both URLs and both user
     * names are non-null and equal. Interning makes == agree with content equality. Example: the
     * same URL with users "HR" and "hr" gives false.
     */
    public boolean equals(ConnectionDescriptor cd1, ConnectionDescriptor cd2) {
        boolean ret = false;

        if (cd1 != null && cd2 != null && cd1.getURL() != null && cd2.getURL() != null && cd1.getUsername() != null &&
            cd2.getUsername() != null) {
            String url1 = cd1.getURL().intern();
            String url2 = cd2.getURL().intern();

            String u1 = cd1.getUsername().intern();
            String u2 = cd2.getUsername().intern();

            ret = url1 == url2 && u1 == u2;
        }
        return ret;
    }

    /**
     * The field's editable state records whether the current connection type takes a user name.
     */
    public boolean useUserName() {
        if (tfdUser.isEditable())
            return true;
        else
            return false;
    }

    public boolean usePassword() {
        if (tfdPassword.isEditable())
            return true;
        else
            return false;
    }

    /**
     * Passing false clears the text and greys the field. Passing true re-enables it but does not
     * restore the cleared text.
     */
    public void useUserName(boolean value) {
        tfdUser.setEditable(value);
        lblUser.setEnabled(value);

        if (value == true)
            tfdUser.setForeground(Color.BLACK);
        else {
            tfdUser.setText("");
            tfdUser.setForeground(Color.LIGHT_GRAY);
        }


    }

    /**
     * Also enables or disables the save-password checkbox together with the field.
     */
    public void usePassword(boolean value) {
        tfdPassword.setEditable(value);

        chkSavePassword.setEnabled(value);
        lblPassword.setEnabled(value);

        if (value == true)
            tfdPassword.setForeground(Color.BLACK);
        else {
            tfdPassword.setText("");
            tfdPassword.setForeground(Color.LIGHT_GRAY);

        }
    }

    public void useSavePwd(boolean value) {
        chkSavePassword.setEnabled(value);
    }

    public void chkSavePwd(boolean value) {
        chkSavePassword.setSelected(value);
    }

    /**
     * Builds the panel, optionally preloads a stored connection by name, and shows it in a modal
     * dialog padded 150 wider and 100 taller than its preferred size. For example, 500x400 becomes
     * 650x500. Blocks until the dialog closes, then returns null if it was cancelled, otherwise
     * the active panel's descriptor.
     */
    public static ConnectionDescriptor launch(String connName) throws IOException {
        final ConnectionDialog cd = new ConnectionDialog();
        if ( connName != null ) {
            cd.setConnectionName(connName);
        }
        HelpSystem.getHelpSystem ( ).registerTopic ( cd, "f1_idewcxnwelcome_html" );
        Dimension d = cd.getPreferredSize();
        d.setSize(d.getWidth() + 150, d.getHeight() + 100);
        final JEWTDialog dlg =
            OnePageWizardDialogFactory.createJEWTDialog(cd, null, "New / Select Database Connection", 6);
        // Called before showing, because it puts the custom buttons into this dialog and attaches
        // their listeners.
        cd.initDialog(dlg);

        dlg.setModal(true);
        dlg.setMinimumSize(600, 300);
        // The 600x300 size is replaced two lines later by the padded preferred size d.
        dlg.setSize(600, 300);
        dlg.setPreferredSize(d);
        dlg.setSize(d);


        IdeUtil.centerWindow(Ide.getMainWindow(),dlg);
        dlg.setVisible(true);

        if (dlg.isCancelled())
            return null;
        else
            return cd.getConnectionDescriptor();
    }

    public static void main(String[] args) throws IOException {
        launch(null);
    }


    /**
     * Replaces any stored descriptor of the same name by removing it first, then putting desc
     * under its connection name. A null desc is ignored.
     */
    public static void registerConnection(ConnectionDescriptor desc) throws IOException {

        if ( desc != null ) {

            ConnectionManager.getInstance ( ).removeConnectionDescriptor ( desc.getConnectionName ( ) );
            ConnectionManager.getInstance ( ).putConnectionDescriptor ( desc.getConnectionName ( ), desc );
        }
    }


    /**
     * Orders descriptors by connection name with the default-locale Collator. Any non-descriptor
     * argument throws IllegalArgumentException.
     */
    private static class CDComparator implements Comparator {

        public int compare(Object o1, Object o2) {
            if (o1 instanceof ConnectionDescriptor && o2 instanceof ConnectionDescriptor) {
                ConnectionDescriptor cd1 = (ConnectionDescriptor)o1;
                ConnectionDescriptor cd2 = (ConnectionDescriptor)o2;
                return Collator.getInstance().compare(cd1.getConnectionName(), cd2.getConnectionName());
            } else {
                throw new IllegalArgumentException(o1 + " and " + o2 + " are not comparable.");
            }
        }

        @Override
        public boolean equals(Object obj) {
            return super.equals(obj);
        }
    }

    /**
     * A read-only model with two columns, the connection name and a user@destination string,
     * backed by the sorted list from getAllConnections.
     */
    private class ConnectionModel extends AbstractTableModel {
        ArrayList<ConnectionDescriptor> data = null;

        public ConnectionModel() {
            data = getAllConnections();
        }

        public void setData(ArrayList<ConnectionDescriptor> data) {
            assert (data != null);
            this.data = data;
        }

        /**
         * Replaces the list and fires a structure change and then a data change, so the JTable
         * rebuilds its columns and rows from the new list.
         */
        public void reReadConnections() {
            data = getAllConnections();
            this.fireTableStructureChanged();
            this.fireTableDataChanged();
        }

        public ArrayList<ConnectionDescriptor> getData() {
            return data;
        }

        /**
         * Names come from resource strings for columns 0 and 1. Any other index returns null.
         */
        public String getColumnName(int column) {
            String o = null;

            switch (column) {
            case 0:
                o = ConnectionDialogArb.getString(4);
                break;
            case 1:
                o = ConnectionDialogArb.getString(5);
                break;
            default:
                break;
            }

            return o;
        }

        public int getRowCount() {
            return data != null ? data.size() : 0;
        }

        public int getColumnCount() {
            return 2;
        }

        /**
         * Example for column 1: hostname "db", no port, no SID, ServiceName "orcl", user "hr"
         * gives "hr@//db:1521/orcl".
         */
        public Object getValueAt(int row, int column) {
            ConnectionDescriptor cd = getRowData(row);
            Object o = null;
            switch (column) {
            case 0:
                o = cd.getConnectionName();
                break;
            case 1:
                String hostname = cd.getHostname();
                if (hostname != null) {
                    String port = cd.getJdbcPort();
                    String dest = cd.getSid();
                    String svc = (String)cd.get("ServiceName");
                    // A SID takes precedence over ServiceName. When both are null, string
                    // concatenation writes the text "null" as the destination.
                    dest = ((dest != null) ? dest : svc);
                    o =
                            "//" + cd.getHostname() + ":" + ((port != null) ? port : "1521") + "/" +
                           dest;
                } else {
                    // Keeps the text after the last '@'. A URL without '@' gives lastIndexOf -1,
                    // plus 1 is 0, so the whole URL is kept.
                    String url = cd.getURL();
                    o = url.substring(url.lastIndexOf('@') + 1);
                }
                // A null user name becomes empty, which gives text starting with "@".
                String uname = cd.getUsername() != null ? cd.getUsername() : "";
                o = uname + "@" + o;

                break;

            default:
                break;
            }
            return o;
        }

        /**
         * row must lie in 0..size-1, or the list throws IndexOutOfBoundsException.
         */
        public ConnectionDescriptor getRowData(int row) {
            return data.get(row);
        }
    }


    /**
     * Black text. The accessible name is copied from the label so assistive tools read the same
     * message.
     */
    public void setStatus(String s) {
          lblStatus.setText(s);
          lblStatus.setForeground(Color.BLACK);
           lblStatus.getAccessibleContext ( ).setAccessibleName ( lblStatus.getText ( ) );
    }

    /**
     * Same as setStatus, but in red for errors.
     */
    public void setErrorStatus(String s) {
        lblStatus.setText(s);
        lblStatus.setForeground(Color.RED);
        lblStatus.getAccessibleContext ( ).setAccessibleName ( lblStatus.getText ( ) );
    }

    public String getConnectionName() {
        return tfdConnName.getText();
    }

    /**
     * Loads the stored descriptor named connName into the fields and tabs using the same steps as
     * tableFocusChanged. It then selects each table row whose name column equals connName. An
     * unknown name changes nothing.
     */
    public void setConnectionName(String connName) {

        ConnectionDescriptor cd = Connections.getInstance().getConnectionInfo(connName);
        if (cd != null) {
            tfdConnName.setText(cd.getConnectionName());
            tfdUser.setText(cd.getUsername());
            tfdPassword.setText(cd.getPassword());
            chkSavePassword.setSelected(Boolean.parseBoolean(cd.getProperty("SavePassword", Boolean.TRUE.toString())));
            setActivePanel(cd);
            final IConnectionPanel activePanel = (IConnectionPanel)_tabs.getActivePanel();
            activePanel.updatePrompts(cd);

            // find match in table
            for ( int i = 0; i<_table.getRowCount(); i++){
                 _table.getValueAt(i,0);
                if ( ((String)_table.getValueAt(i,0)).equals(connName)) {
                    // Selecting the row fires the selection listener, which reloads the fields
                    // from the table's copy of the descriptor.
                    _table.setRowSelectionInterval(i,i);
                }
            }
        }

    }

}
