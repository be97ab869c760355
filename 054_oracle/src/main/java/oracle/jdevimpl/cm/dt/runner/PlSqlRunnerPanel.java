/*
 * Lets the user pick a stored subprogram, edit a PL/SQL block for it and have that block parsed by
 * the database before the dialog closes. runDialog builds the panel, opens it in a one-page dialog
 * and returns the edited block's text buffer when the user confirms. When the dialog opens, init
 * queries the data dictionary to fill the target list. Each selection then swaps the parameter
 * table model and editor document taken from the chosen Procedure. Closing with OK runs _commit,
 * which sends the text to the server through checkPlSql and vetoes the close if parsing fails.
 * Database work locks the node's connection object while it runs.
 */
package oracle.jdevimpl.cm.dt.runner;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.HierarchyEvent;
import java.awt.event.HierarchyListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyVetoException;
import java.beans.VetoableChangeListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.URL;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.DefaultListModel;
import javax.swing.DefaultListSelectionModel;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.text.Document;

import oracle.bali.ewt.dialog.JEWTDialog;
import oracle.ide.Ide;
import oracle.ide.ceditor.keymap.EditorFactory;
import oracle.ide.db.dialogs.SQLErrorDialog;
import oracle.ide.dialogs.DialogUtil;
import oracle.ide.dialogs.OnePageWizardDialogFactory;
import oracle.ide.dialogs.WizardLauncher;
import oracle.ide.help.HelpSystem;
import oracle.ide.net.URLChooser;
import oracle.ide.resource.DirOptionsArb;
import oracle.ide.util.ResourceUtils;
import oracle.javatools.buffer.TextBuffer;
import oracle.javatools.db.Database;
import oracle.javatools.db.ora.OracleDatabase;
import oracle.javatools.dialogs.MessageDialog;
import oracle.javatools.editor.BasicDocument;
import oracle.javatools.editor.BasicEditorPane;
import oracle.javatools.editor.gutter.LineGutterPlugin;
import oracle.javatools.editor.plugins.LineHighlightPlugin;
import oracle.javatools.parser.plsql.PlsqlParser;
import oracle.javatools.parser.plsql.data.PlsqlRoot;
import oracle.jdbc.OracleCallableStatement;
import oracle.jdbc.OracleTypes;
import oracle.jdeveloper.cm.dt.CmUtil;
import oracle.jdeveloper.cm.dt.browser.jdbc.PlSqlBaseNode;
import oracle.jdeveloper.layout.BoxLayout2;

/**
 * The panel puts a horizontal split of the target list and parameter table above the code editor,
 * with a row of two buttons along the bottom edge.
 */
public class PlSqlRunnerPanel
    extends JPanel
{

    // Controls.
    BorderLayout layMain = new BorderLayout();
    /**
     * Vertical split whose top half holds splTop (list on the left, parameters on the right) and
     * whose bottom half holds the editor panel.
     */
    JSplitPane splContent = new JSplitPane();
    JSplitPane splTop = new JSplitPane();
    JPanel pnlTarget = new JPanel();
    JPanel pnlParams = new JPanel();
    JPanel pnlBlock = new JPanel();
    GridBagLayout layTarget = new GridBagLayout();
    JLabel lblTarget = new JLabel();
    JScrollPane scrTarget = new JScrollPane();
    JList lstTarget = new JList();
    GridBagLayout layParams = new GridBagLayout();
    JLabel lblParams = new JLabel();
    JScrollPane scrParams = new JScrollPane();
    GridBagLayout layBlock = new GridBagLayout();
    JScrollPane scrBlock = new JScrollPane();
    /**
     * The table keeps the fixed column model colMdl, so each ParamTableModel set by _targetChanged
     * must supply data at model indices 0, 1 and 2.
     */
    JTable tblParams = new JTable();
    TableColumnModel colMdl = new DefaultTableColumnModel();
    /**
     * Disposed in the finally block of runDialog whatever the dialog's outcome, so the panel
     * cannot be reused after runDialog returns.
     */
    BasicEditorPane txtBlock = EditorFactory.createIdeEditorPane();
    JLabel lblBlock = new JLabel();
    ListSelectionModel selModel = new DefaultListSelectionModel();
    /**
     * Built again for each new editor document in _targetChanged; the old one is removed first so
     * two gutters are never installed at once.
     */
    LineGutterPlugin sqlGutter;
    LineHighlightPlugin sqlHighlite = new LineHighlightPlugin();
    JButton btnReset = new JButton();    
    JButton btnFromFile = new JButton();    
    Component glue = Box.createHorizontalGlue();
    JPanel pnlButtons = new JPanel();
    BoxLayout2 layButtons = new BoxLayout2();
	TableColumn colName = new TableColumn();
    TableColumn colType = new TableColumn();    
    TableColumn colMode = new TableColumn();

    /**
     * Node whose database, URL, object type and text buffer feed init and _commit; it must be set
     * before the dialog opens.
     */
    private PlSqlBaseNode _node;
    /**
     * Set by runDialog before the dialog opens; _updateOK dereferences it, so init and
     * _targetChanged depend on that ordering.
     */
    private JEWTDialog _dlg;
    
    /**
     * DISTINCT collapses the one row per argument in ALL_ARGUMENTS into one row per subprogram
     * name and overload number. Overloaded subprograms therefore appear once for each overload.
     */
    private static final String PACKAGE_QUERY = "SELECT DISTINCT A.OBJECT_NAME, A.OVERLOAD, A.OBJECT_ID FROM SYS.ALL_ARGUMENTS A, SYS.ALL_OBJECTS B WHERE A.OBJECT_ID = B.OBJECT_ID AND B.OWNER = ? AND B.OBJECT_NAME = ? AND B.OBJECT_TYPE = 'PACKAGE'";
    /**
     * Matches on owner and name only, with no object type filter; init uses just the first row it
     * returns.
     */
    private static final String PROC_QUERY = "SELECT OBJECT_ID FROM SYS.ALL_OBJECTS WHERE OWNER = ? AND OBJECT_NAME = ?";
    /**
     * Anonymous block bound by checkPlSql: parameter 1 is the chunk array and parameter 2 the
     * chunk count. DBMS_SQL.PARSE over elements 1 to len with FALSE joins the chunks with no line
     * feeds between them. The handler closes the cursor before RAISE, so a parse error reaches
     * Java as an SQLException.
     */
    private static final String PARSE_CODE = 
        "DECLARE\n" +
        "  cur integer;\n" +
        "  txt SYS.DBMS_SQL.varchar2s;\n" +
        "   len number;\n" +
        "BEGIN\n" +
        "  txt := ?;\n" +
        "  len := ?;\n" +
        "  cur := DBMS_SQL.OPEN_CURSOR;\n" +
        "  DBMS_SQL.PARSE( cur, txt, 1, len, FALSE, DBMS_SQL.NATIVE );\n" +
        "  DBMS_SQL.CLOSE_CURSOR( cur );" +
        "EXCEPTION\n" +
        "WHEN OTHERS THEN\n" +
        "  DBMS_SQL.CLOSE_CURSOR( cur );" +
        "  RAISE;\n" +
        "END;";


    /**
     * If jbInit throws, the trace is printed and construction still finishes, but the help topic
     * is then not registered.
     */
    public PlSqlRunnerPanel()
    {
        super();
        try
        {
            jbInit();
            HelpSystem.getHelpSystem().registerTopic(this, "f1_run_plsql_html");
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    /**
     * Returns null when the node is invalid or the user cancels. Otherwise it returns the editor's
     * text buffer, read before txtBlock is disposed.
     */
    public static TextBuffer runDialog(PlSqlBaseNode node, boolean isDebugging)
    {
        // An invalid node is reported and no panel or dialog is built.
        if (!node.isValid())
        {
            MessageDialog.error(Ide.getMainWindow(), 
                    RunnerArb.getString(15),
                    RunnerArb.getString(14), null);
            return null;
        }
        final PlSqlRunnerPanel panel = new PlSqlRunnerPanel();
        panel.setNode(node);
        String title = RunnerArb.getString(
            isDebugging ? 5 : 4);
        JEWTDialog dlg = OnePageWizardDialogFactory.createJEWTDialog(panel, 
            panel.lstTarget, title);
        // Hooks the OK path: a close is only let through after _commit has checked the code.
        dlg.addVetoableChangeListener(
            new VetoableChangeListener()
            {
                public void vetoableChange(PropertyChangeEvent e) 
                    throws PropertyVetoException
                {
                    // Only a "closed" change whose new value is TRUE is checked. Any other
                    // property change passes without a database call.
                    if ("closed".equals(e.getPropertyName()) && 
                        Boolean.TRUE.equals(e.getNewValue()))
                    {
                        // Throwing the veto keeps the dialog open, so the user can correct the
                        // block after the SQL error dialog shown by _commit.
                        if (panel._commit() == false)
                            throw new PropertyVetoException("no", e);
                    }
                }
            }
        );
        dlg.setResizable(true);
        // init runs when the window opens rather than in the constructor, because it calls
        // _updateOK, which needs _dlg to be set.
        dlg.addWindowListener(
            new WindowAdapter()
            {
                public void windowOpened(WindowEvent e)
                {
                    panel.init();
                }
            }
        );
        panel._dlg = dlg;
        TextBuffer buf = null;
        try
        {
            // The document is read only when runDialog reports a confirmed close, which the veto
            // listener allows only after a successful _commit.
            if (WizardLauncher.runDialog(dlg))
            {
                BasicDocument doc = 
                    (BasicDocument)panel.txtBlock.getDocument();
                buf = doc.getTextBuffer();
            }
        }
        finally
        {
            // The editor is disposed even if running the dialog throws. The returned buffer was
            // taken from the document beforehand.
            panel.txtBlock.dispose();
        }
        return buf;
    }
    
    private void _updateOK(boolean enabled)
    {
        _dlg.setOKButtonEnabled(enabled);
    }
    
    /**
     * Caps only the width at 600 pixels. A preferred width of 850 becomes 600, while 400 stays
     * 400; the height is never changed.
     */
    public Dimension getPreferredSize()
    {
        Dimension size = super.getPreferredSize();
        return new Dimension(Math.min(size.width, 600), size.height);
    }

    public void setNode(PlSqlBaseNode node)
    {
        _node = node;
    }
    
    /**
     * Fills the target list from the dictionary: one entry per subprogram and overload for a
     * package, otherwise at most one entry for the object. The parsed source tree is handed to
     * each Procedure. Selecting index 0 at the end fires the selection listener, which loads that
     * entry's parameters and document.
     */
    private void init()
    {
        DefaultListModel model = new DefaultListModel();
        String objType = _node.getObjectType();
        
        OracleDatabase db = (OracleDatabase)_node.getDatabase();
        Connection conn = db.getConnection();
        // Locks the shared connection so other code that synchronises on the same object cannot
        // interleave statements with these queries.
        synchronized( conn )
        {
            PreparedStatement stmt = null;
            ResultSet rs = null;
            try
            {
                List listArgNames = new ArrayList();
                List listArgTypes = new ArrayList();
                // Acquired before parsing and always released in the finally block below,
                // including when a query fails.
                TextBuffer nodeBuffer = _node.acquireTextBuffer();
                PlsqlRoot root = PlsqlParser.parsePlsql(nodeBuffer);
                URL url = _node.getURL();
                String schema = CmUtil.getSchema(url);
                String name = CmUtil.getName(url);
                // For a package, e.g. two overloads of one subprogram plus one other subprogram,
                // three Procedure entries are added, each with its own overload number.
                if ("PACKAGE".equals(objType))
                {
                    stmt = conn.prepareStatement(PACKAGE_QUERY);
                    stmt.setString(1, schema);
                    stmt.setString(2, name);
                    rs = stmt.executeQuery();
                    int procCount = 0;
                    while (rs.next())
                    {
                        String objName = rs.getString(1);
                        int overload = rs.getInt(2);
                        int id = rs.getInt(3);
                        model.addElement(
                            new Procedure(
                                schema, name, objName, id, overload, db, root));
                    }
                }
                else
                {
                    stmt = conn.prepareStatement(PROC_QUERY);
                    stmt.setString(1, schema);
                    stmt.setString(2, name);
                    rs = stmt.executeQuery();
                    // Only the first matching row is used. With no rows the list stays empty, and
                    // no selection event follows.
                    if (rs.next())
                    {
                        int id = rs.getInt(1);
                        model.addElement(
                            new Procedure(schema, name, id, db, root));
                    }
                }
                // OK is enabled as soon as the queries succeed, even when no entries were found.
                // On SQLException OK is disabled instead.
                _updateOK(true);
            }
            catch (SQLException ex)
            {
                SQLErrorDialog.showErrorDialog(this, 
                    RunnerArb.getString(9), ex);
                _updateOK(false);
            }
            finally
            {
                if (rs != null)
                    try { rs.close(); } catch (Exception ignore) {}
                if (stmt != null)
                    try { stmt.close(); } catch (Exception ignore) {}
                _node.releaseTextBuffer();
            }
        }
        lstTarget.setModel(model);
        // Setting index 0 triggers valueChanged and so _targetChanged. An empty model gets no
        // selection and leaves the editor as it was.
        if (model.size() > 0)
            lstTarget.setSelectedIndex(0);
        splContent.invalidate();
    }

    /**
     * Create the GUI layout.
     *
     * @throws Exception
     */
    private void jbInit() throws Exception
    {
        this.setLayout(layMain);
        layButtons.setAxis(0);
        pnlButtons.setLayout(layButtons);
        splContent.setOrientation(JSplitPane.VERTICAL_SPLIT);
        pnlTarget.setLayout(layTarget);
        pnlParams.setLayout(layParams);
        pnlBlock.setLayout(layBlock);
        ResourceUtils.resLabel(lblTarget, lstTarget, 
            RunnerArb.getString(6));
        scrTarget.setMinimumSize(new Dimension(150, 100));
        lstTarget.setSelectionModel(selModel);
        lstTarget.setVisibleRowCount(5);
        ResourceUtils.resLabel(lblParams, tblParams, 
            RunnerArb.getString(7));
        txtBlock.installPlugin(sqlHighlite);
        scrBlock.setHorizontalScrollBarPolicy(
            ScrollPaneConstants.HORIZONTAL_SCROLLBAR_ALWAYS);
        scrBlock.setVerticalScrollBarPolicy(
            ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
        // Stops the table from rebuilding columns when _targetChanged swaps in a new model, so the
        // three columns set up below keep their widths and headers.
        tblParams.setAutoCreateColumnsFromModel(false);
        colName.setModelIndex(0);        
        colName.setPreferredWidth(220);        
        colName.setHeaderValue(RunnerArb.getString(0));        
        colMdl.addColumn(colName);
        colType.setModelIndex(1);
        colType.setPreferredWidth(110);    
        colType.setHeaderValue(RunnerArb.getString(1));        
        colMdl.addColumn(colType);
        colMode.setModelIndex(2);
        colMode.setPreferredWidth(50);    
        colMode.setHeaderValue(RunnerArb.getString(2));        
        colMdl.addColumn(colMode);
        tblParams.setColumnModel(colMdl);
        ResourceUtils.resLabel(lblBlock, txtBlock, 
            RunnerArb.getString(8));
        selModel.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        selModel.addListSelectionListener(
            new ListSelectionListener()
            {
                public void valueChanged(ListSelectionEvent e)
                {
                    // Events fired while a selection is still adjusting are skipped, so the
                    // document and table are swapped only once per change.
                    if (e.getValueIsAdjusting() == false)
                        _targetChanged();
                }
            }
        );

        ResourceUtils.resButton(btnReset, RunnerArb.getString(12));
        ResourceUtils.resButton(btnFromFile, RunnerArb.getString(13));
        
        btnReset.addActionListener(
            new ActionListener()
            {
                public void actionPerformed(ActionEvent e)
                {
                    _resetDocument();
                }
            }
        );
        btnFromFile.addActionListener(
            new ActionListener()
            {
                public void actionPerformed(ActionEvent e)
                {
                    _loadFromFile();
                }
            }
        );
        pnlButtons.setBorder(BorderFactory.createEmptyBorder(5, 0, 0, 0));
        
        addHierarchyListener(
            new HierarchyListener()
            {
                public void hierarchyChanged(HierarchyEvent e)
                {
                    // Proportional divider positions need the split panes to have a real size, so
                    // they are applied on the first SHOWING change. The listener then removes
                    // itself, so later showings keep the user's divider positions.
                    if ( (e.getChangeFlags() & HierarchyEvent.SHOWING_CHANGED) != 0 &&
                         isShowing() )
                    {
                        splContent.setDividerLocation(0.33);
                        splTop.setDividerLocation(0.4);
                        removeHierarchyListener(this);
                    }
                }
            }
        );
        pnlTarget.add(lblTarget, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        scrTarget.getViewport().add(lstTarget, null);
        pnlTarget.add(scrTarget, new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0
            ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
        splTop.add(pnlTarget, JSplitPane.LEFT);
        pnlParams.add(lblParams, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        scrParams.getViewport().add(tblParams, null);
        pnlParams.add(scrParams, new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0
            ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
        splTop.add(pnlParams, JSplitPane.RIGHT);
        splContent.add(splTop, JSplitPane.TOP);
        scrBlock.getViewport().add(txtBlock, null);
        pnlBlock.add(lblBlock, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        pnlBlock.add(scrBlock, new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0
            ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
        splContent.add(pnlBlock, JSplitPane.BOTTOM);
        this.add(splContent, BorderLayout.CENTER);
        // The glue added before the buttons takes the spare width, so the buttons sit together at
        // the end of the row.
        pnlButtons.add(glue);
        pnlButtons.add(btnFromFile);
        pnlButtons.add(btnReset);
        this.add(pnlButtons, BorderLayout.SOUTH);
    }
    
    /**
     * Reads the chosen file whole and replaces the editor text with it. The bytes are decoded with
     * the platform default charset. A missing file is reported by its canonical path, and any
     * other exception by its message.
     */
    private void _loadFromFile()
    {
        FileInputStream fis = null;
        int bytesRead = 0;
        File selFile = null;
        try
        {
            final URLChooser chooser = DialogUtil.newURLChooser();
            chooser.setSelectionScope(2);
            chooser.setSelectionMode(0);
            int returnVal = chooser.showOpenDialog(this, DirOptionsArb.getString(12));
            if (returnVal == URLChooser.APPROVE_OPTION)
            {
                URL[] selectedURLs = chooser.getSelectedURLs();
                if (selectedURLs != null && selectedURLs != null && selectedURLs[0] != null)
                {
                    File file = new File(selectedURLs[0].getFile());
                    selFile = file;
                    fis = new FileInputStream(file);
                    // Start with a 2000-byte buffer. Each successful read doubles the capacity and
                    // copies the bytes read so far, so the next read always has free space after
                    // offset bytesRead.
                    int bytesToRead = 2000;
                    int ret = 0;
                    byte[] bytes = new byte[bytesToRead];
                    // Grow the buffer after each read until the end of the file.
                    while ( ret != -1 )
                    {
                        // Example for a 3000-byte file: the first read fills 2000 bytes and
                        // capacity becomes 4000. The next read adds 1000 (bytesRead 3000, capacity
                        // 8000), and the third returns -1.
                        ret = fis.read(bytes, bytesRead, bytesToRead-bytesRead);
                        if (ret != -1)
                        {
                            bytesRead += ret;
                            bytesToRead *= 2;
                            byte[] newBytes = new byte[bytesToRead];
                            System.arraycopy(bytes, 0, newBytes, 0, bytes.length);
                            bytes = newBytes;
                        }
                        else
                        {
                            // Only the bytesRead bytes actually read are decoded, so the zeroed
                            // tail of the buffer is left out.
                            txtBlock.setText(new String(bytes, 0, bytesRead));
                        }
                    }
                }
            }
        }
        catch (FileNotFoundException fnfe)
        {
            // selFile is null if the chooser itself failed. The message is also dropped when the
            // canonical path cannot be resolved.
            if (selFile != null)
            {
                String selFileCann = null;
                try
                {
                    selFileCann = selFile.getCanonicalPath();
                }
                catch (IOException ie) {}
                if (selFileCann != null)
                    MessageDialog.error(Ide.getMainWindow(), RunnerArb.getString(16)+selFileCann,
                        RunnerArb.getString(14), null);
            }
        }
        catch (Exception e)
        {
            MessageDialog.error(Ide.getMainWindow(), e.getMessage(), 
                RunnerArb.getString(14), null);
            e.printStackTrace();
        }
        finally
        {
            if (fis != null)
                try
                {
                    fis.close();
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
        }
    }

    /**
     * Does nothing without a selection. Otherwise it asks the Procedure to reset its document and
     * then reruns _targetChanged so the editor and table show the reset state.
     */
    private void _resetDocument()
    {
        Procedure proc = (Procedure)lstTarget.getSelectedValue();
        if (proc != null)
        {
            proc.resetDocument();
            _targetChanged();
        }
    }

    /**
     * Swaps the parameter table model and editor document to those of the selected Procedure. If
     * nothing is selected or loading throws SQLException, an empty model and a fresh placeholder
     * document are used and OK is disabled.
     */
    private void _targetChanged()
    {
        Document oldDoc = txtBlock.getDocument();
        ParamTableModel model = null;
        BasicDocument doc = null;
        Procedure proc = (Procedure)lstTarget.getSelectedValue();
        if (proc != null)
            try
            {
                model = proc.getTableModel();
                doc = proc.getDocument();
                _updateOK(true);
            }
            catch (SQLException ex)
            {
                SQLErrorDialog.showErrorDialog(this, 
                    RunnerArb.getString(9), ex);
            }
        // Covers both an empty selection and a failure partway through loading, for example when
        // getTableModel succeeded but getDocument threw.
        if (model == null || doc == null)
        {
            model = new ParamTableModel();
            doc = new BasicDocument("foo.plsql");
            _updateOK(false);
        }
        // The table and its label are greyed out when the chosen subprogram has no parameter rows.
        boolean enabled = model.getRowCount() > 0;
        tblParams.setEnabled(enabled);
        lblParams.setEnabled(enabled);
        // The model, document and gutter are replaced only when the document object changes.
        // Reselecting an entry that returns the same document keeps the current gutter and scroll
        // position.
        if (oldDoc != doc)
        {
            if (sqlGutter != null)
                txtBlock.deinstallPlugin(sqlGutter);
            tblParams.setModel(model);
            txtBlock.setDocument(doc);
            sqlGutter = new LineGutterPlugin();
            txtBlock.installPlugin(sqlGutter);
            scrBlock.setRowHeaderView(sqlGutter);
            // Scrolls the new document back to its top-left corner.
            txtBlock.scrollRectToVisible(new Rectangle(0,0,0,0));
        }
    }

    /**
     * Returns true only if the server parses the current editor text without error. The selected
     * Procedure saves its document only after that check, so a rejected block is never saved.
     * Failures are shown in the SQL error dialog and return false, which vetoes the close.
     */
    private boolean _commit()
    {
        boolean result = false;
        BasicDocument doc = (BasicDocument)txtBlock.getDocument();
        TextBuffer buf = doc.getTextBuffer();
        Database db = _node.getDatabase();
        try
        {
            // Throws SQLException on a parse error, which skips saveDocument and leaves result
            // false.
            PlSqlRunnerPanel.checkPlSql(db, buf);
            Procedure proc = (Procedure)lstTarget.getSelectedValue();
            if (proc != null)
                proc.saveDocument();
            result = true;
        }
        catch (SQLException ex)
        {
            SQLErrorDialog.showErrorDialog(this, 
                RunnerArb.getString(9), ex);
        }
        return result;
    }

    /**
     * Has the server parse the code in 256-character chunks through DBMS_SQL.
     */
    private static void checkPlSql(Database db, TextBuffer buf)
        throws SQLException
    {
        // The whole buffer is copied into one string and then cut into chunks to fit the
        // 256-character elements bound below.
        String code = buf.getString(0, buf.getLength());
        List lines = new ArrayList();
        int rem = code.length();
        int count = 0;
        // Example: 600 characters give chunks of 256, 256 and 88 (count 0, then 256, then 512).
        // Empty text gives zero chunks and a length of 0.
        while (rem > 0)
        {
            if (rem > 256)
            {
                lines.add(code.substring(count, count+256));
                count += 256;
                rem -= 256;
            }
            else
            {
                lines.add(code.substring(count));
                count += rem;
                rem = 0;
            }
        }
        String[] values = (String[])lines.toArray(new String[lines.size()]);

        Connection conn = db.getConnection();
        // Locks the same connection object as init, so this parse call does not interleave with
        // other synchronised users of the connection.
        synchronized( conn )
        {
            OracleCallableStatement stmt = null;
            try
            {
                stmt = (OracleCallableStatement)conn.prepareCall(PARSE_CODE);
                // Binds the chunks as a PL/SQL index-by table of VARCHAR elements, each at most
                // 256 characters. The current and maximum element counts are both the chunk count.
                stmt.setPlsqlIndexTable(
                        1, // parameter number
                        values, // data
                        values.length, // number of elements
                        values.length, // max number of elements
                        OracleTypes.VARCHAR, // element type
                        256); // element size 
                // Passed as len, so DBMS_SQL.PARSE reads elements 1 through values.length.
                stmt.setInt(2, values.length);
                // A parse error raised in the block surfaces here as SQLException and propagates
                // to _commit. The finally block below still closes the statement.
                stmt.execute();
            }
            finally
            {
                if (stmt != null)
                    try { stmt.close(); } catch (Exception ignore) {}
            }
        }
    }

}
