/*
 * Shows a dialog in which the user picks a packaged or standalone subprogram from a database
 * program node, looks at its parameters and edits a PL/SQL block to run it, and returns the
 * block's text buffer if the user confirms. runDialog builds the panel, and the panel is the
 * profiler variant with a comment field when profiling. runDialog wraps the panel in a dialog and
 * calls init once the window opens, which queries the data dictionary and fills the target list.
 * Each selection swaps in that Procedure's parameter model and editable document. Pressing OK
 * fires a vetoable "closed" change that runs _commit, which sends the block to the database
 * through checkPlSql and keeps the dialog open on an SQLException. All database work locks the
 * shared Connection object.
 */
package oracle.dbtools.raptor.runner;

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
import java.util.HashMap;
import java.util.Map;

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
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.text.Document;

import oracle.bali.ewt.dialog.JEWTDialog;
import oracle.dbtools.db.DBUtil;
import oracle.dbtools.raptor.navigator.impl.RunnableSourceNode;
import oracle.dbtools.raptor.navigator.net.DBURLFormatHelper;
import oracle.dbtools.raptor.query.Query;
import oracle.dbtools.raptor.query.QueryXMLSupport;
import oracle.dbtools.raptor.utils.Connections;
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
import oracle.javatools.db.DBException;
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
import oracle.jdeveloper.layout.BoxLayout2;
import oracle.sql.CLOB;

/**
 * Panel whose target list, parameter table and block editor are laid out by jbInit and filled from
 * the Procedure objects built in init; one instance serves a single dialog run.
 */
public class PlSqlRunnerPanel extends JPanel
{
    private static final int MAX_LINE_LEN = 128;

    private BorderLayout m_layMain = new BorderLayout();
    private JSplitPane m_splContent = new JSplitPane();
    private JSplitPane m_splTop = new JSplitPane();
    private JPanel m_pnlTarget = new JPanel();
    private JPanel m_pnlParams = new JPanel();
    private JPanel m_pnlBlock = new JPanel();
    private GridBagLayout m_layTarget = new GridBagLayout();
    private JLabel m_lblTarget = new JLabel();
    private JScrollPane m_scrTarget = new JScrollPane();
    private JList m_lstTarget = new JList();
    private GridBagLayout m_layParams = new GridBagLayout();
    private JLabel m_lblParams = new JLabel();
    private JScrollPane m_scrParams = new JScrollPane();
    private GridBagLayout m_layBlock = new GridBagLayout();
    private JScrollPane m_scrBlock = new JScrollPane();
    private JTable m_tblParams = new JTable();
    private TableColumnModel m_colMdl = new DefaultTableColumnModel();
    /**
     * Editor whose document is replaced by _targetChanged on every selection change; runDialog
     * disposes it when the dialog ends, whether or not the user confirmed.
     */
    private BasicEditorPane m_txtBlock = EditorFactory.createIdeEditorPane();
    private JLabel m_lblBlock = new JLabel();
    private ListSelectionModel m_selModel = new DefaultListSelectionModel();
    /**
     * Null until the first document is shown; _targetChanged deinstalls the old gutter and creates
     * a fresh one for each new document.
     */
    private LineGutterPlugin m_sqlGutter;
    private LineHighlightPlugin m_sqlHighlite = new LineHighlightPlugin();
    private JButton m_btnReset = new JButton();
    private JButton m_btnFromFile = new JButton();
    private Component m_glue = Box.createHorizontalGlue();
    private JPanel m_pnlButtons = new JPanel();
    private BoxLayout2 m_layButtons = new BoxLayout2();
    private TableColumn m_colName = new TableColumn();
    private TableColumn m_colType = new TableColumn();
    private TableColumn m_colMode = new TableColumn();
    /**
     * Set through setNode before init runs; init, _commit and getDatabase read its TYPE property
     * and URL.
     */
    private RunnableSourceNode m_node;
    /**
     * Assigned by runDialog before the dialog is shown; _updateOK dereferences it, so init and
     * _targetChanged depend on that order.
     */
    private JEWTDialog m_dlg;

    /**
     * Returns one row per distinct subprogram name and overload pair of the package, with its
     * object id; bind 1 is the owner and bind 2 the package name.
     */
    private static final String PACKAGE_QUERY =
        "SELECT DISTINCT A.OBJECT_NAME, A.OVERLOAD, A.OBJECT_ID " +
        "FROM SYS.ALL_ARGUMENTS A, SYS.ALL_OBJECTS B " +
        "WHERE A.OBJECT_ID = B.OBJECT_ID " +
            "AND B.OWNER = ? AND B.OBJECT_NAME = ? " +
            "AND B.OBJECT_TYPE = 'PACKAGE'";

    /**
     * Finds the object id of a standalone procedure or function; init reads only the first row.
     */
    private static final String PROC_QUERY =
        "SELECT OBJECT_ID " +
        "FROM SYS.ALL_OBJECTS " +
        "WHERE OWNER = ? AND OBJECT_NAME = ? " +
            "AND OBJECT_TYPE IN ('PROCEDURE', 'FUNCTION')";

    /**
     * Exceptions from building the layout or registering help are printed and swallowed, so the
     * panel may come back partly built.
     */
    public PlSqlRunnerPanel()
    {
        try
        {
            jbInit();
            
            // Registers the F1 help topic for this panel.
            HelpSystem.getHelpSystem().registerTopic(this, "f1_run_plsql_html");
        }
        catch(Exception exc)
        {
            exc.printStackTrace();
        }
    }

    /**
     * Runner panel used when profiling; it adds a comment field in the NORTH region, which jbInit
     * leaves free because it fills only CENTER and SOUTH.
     */
    private static class PlSqlProfilerPanel extends PlSqlRunnerPanel {
        // comments for profiler
        private JPanel pnlComment = new JPanel();
        protected JLabel lblComment = new JLabel();
        private JTextField fldComment = new JTextField(30);

        public PlSqlProfilerPanel() {
            pnlComment.add(lblComment);
            pnlComment.add(fldComment);
            ResourceUtils.resLabel(lblComment, fldComment, RunnerArb.getString(RunnerArb.LABEL_PROFILE_COMMENT));
            // The field's text is copied into the node's "commentReturn" property by runDialog
            // after OK.
            add(pnlComment, BorderLayout.NORTH);

        }
    }
    
    /**
     * Shows the run dialog and blocks until it closes; returns null when the node is marked
     * invalid or the user cancels, otherwise the text buffer of the document that was showing at
     * close.
     */
    public static TextBuffer runDialog( RunnableSourceNode node , boolean isDebugging, boolean isProfiling )
    {
        // if invalid, just open one error message
        String invalid = (String)node.getProperty("INVALID");
        // parseBoolean treats null and anything other than "true" in any case as false, so a node
        // without the property is treated as valid.
        if ( Boolean.parseBoolean(invalid) ) {
            MessageDialog.error(Ide.getMainWindow(), RunnerArb.getString(RunnerArb.INVALID_PROGRAM_MSG), RunnerArb.getString(RunnerArb.INVALID_PROGRAM_TITLE), null);
            return null;
        }
        final PlSqlRunnerPanel panel;
        // Only profiling changes the panel class; debugging only changes the title.
        if ( !isProfiling ) {
            panel = new PlSqlRunnerPanel();
        } else {
            panel = new PlSqlProfilerPanel();
        }
        panel.setNode( node );
        
        String title = RunnerArb.getString( RunnerArb.RUN_DIALOG_TITLE);
        if( isDebugging )
          title = RunnerArb.getString( RunnerArb.DEBUG_DIALOG_TITLE);
        // Checked last, so when both flags are true the profiling title wins.
        if( isProfiling )
          title = RunnerArb.getString( RunnerArb.PROFILE_DIALOG_TITLE);
        
        JEWTDialog dlg = OnePageWizardDialogFactory.createJEWTDialog
            (panel , panel.m_lstTarget , title );
        // Only a close with a new value of Boolean.TRUE runs _commit; a false result throws a
        // veto, which keeps the dialog open so the user can correct the block.
        dlg.addVetoableChangeListener( new VetoableChangeListener()
        {
            public void vetoableChange( PropertyChangeEvent event )
                throws PropertyVetoException
            {
                if( "closed".equals( event.getPropertyName() ) && //$NON-NLS-1$
                    // might be Boolean.FALSE
                    Boolean.TRUE.equals( event.getNewValue() ) )
                {
                    if( !panel._commit() )
                        throw new PropertyVetoException( "no" , event ); //$NON-NLS-1$
                }
            }
        } );
        dlg.setResizable( true );
        // Initialization happens once the dialog window has opened
        dlg.addWindowListener( new WindowAdapter()
        {
            @Override 
            public void windowOpened( WindowEvent event )
            {
                // init runs here rather than in the constructor so that m_dlg is set and the
                // dialog exists before _updateOK is called.
                panel.init();
            }
        } );
        // Must be set before WizardLauncher.runDialog opens the window, because windowOpened calls
        // init and init calls _updateOK.
        panel.m_dlg = dlg;

        TextBuffer buf = null;

        try
        {
            if( WizardLauncher.runDialog( dlg ) )
            {
                // By this point _commit has checked the block against the database and saved it
                // into the selected Procedure.
                BasicDocument doc = (BasicDocument)panel.m_txtBlock.getDocument();

                buf = doc.getTextBuffer();
                if ( isProfiling ) {
                    // The cast holds because isProfiling chose PlSqlProfilerPanel above.
                    node.setProperty("commentReturn", ((PlSqlProfilerPanel)panel).fldComment.getText() );
                }
            }
        }
        finally
        {
            // Runs on confirm, cancel or exception; the buffer has already been taken from the
            // document before this call.
            panel.m_txtBlock.dispose();
        }

        return( buf );
    }

    /**
     * Enables or disables the dialog's OK button; needs m_dlg set.
     */
    private void _updateOK( boolean state )
    {
        m_dlg.setOKButtonEnabled( state );
    }
        
    @Override
    public Dimension getPreferredSize()
    {
        Dimension pref = super.getPreferredSize();

        // Caps the width at 600 and keeps the height, e.g. a preferred size of 850x400 becomes
        // 600x400, while 500x400 stays as it is.
        return( new Dimension( Math.min( pref.width , 600 ) , pref.height ) );
    }

    public void setNode( RunnableSourceNode node )
    {
        m_node = node;
    }

    /**
     * Fills the target list once the dialog opens; picks the query by the node's TYPE, wraps each
     * row in a Procedure sharing the parsed source, then selects the first entry, which fires the
     * selection listener and so _targetChanged. Without a database it disables OK and returns with
     * the list left empty.
     */
    private void init()
    {
        DefaultListModel model = new DefaultListModel();
        String objType = (String)m_node.getProperty( "TYPE" ); //$NON-NLS-1$
        OracleDatabase db = (OracleDatabase) getDatabase( m_node );
        if( db == null )
        {
            _updateOK( false );
            return;
        }
        Connection conn = db.getConnection();

        // Holds the connection's monitor for the whole query so other code that locks the same
        // Connection cannot interleave statements.
        synchronized( conn )
        {
            PreparedStatement stmt = null;
            ResultSet rs = null;

            try
            {
                new ArrayList();
                new ArrayList();

                // The node's buffer is acquired and parsed once for all Procedures; the finally
                // block releases it after the statements are closed.
                TextBuffer nodeBuffer = m_node.acquireTextBuffer();
                PlsqlRoot root = PlsqlParser.parsePlsql(nodeBuffer);
                URL url = m_node.getURL();
    
                // Schema and name come from the node's URL and become bind values 1 and 2 of
                // either query.
                String schema = DBURLFormatHelper.getSchema( url );
                String name = DBURLFormatHelper.getName( url );
                   
                // Any other TYPE, including null, goes to the standalone-procedure query.
                if( "PACKAGE".equals( objType ) ) //$NON-NLS-1$
                {
                    stmt = conn.prepareStatement( PACKAGE_QUERY );
                    stmt.setString( 1 , schema );
                    stmt.setString( 2 , name );
                    rs = stmt.executeQuery();
    
                    int procCount = 0;
    
                    while( rs.next() )
                    {
                        String objName = rs.getString( 1 );
                        // Under JDBC, getInt returns 0 for SQL NULL, so a subprogram without an
                        // overload number gets 0.
                        int overload = rs.getInt( 2 );
                        int id = rs.getInt( 3 );
    
                        model.addElement( new Procedure( schema , name , objName , id , overload , db, root ) );
                    }
                }
                else
                {
                    stmt = conn.prepareStatement( PROC_QUERY );
                    stmt.setString( 1 , schema );
                    stmt.setString( 2 , name );
                    rs = stmt.executeQuery();
    
                    // Only the first matching object is used; with no match the list stays empty.
                    if( rs.next() )
                    {
                        int id = rs.getInt( 1 );
    
                        model.addElement( new Procedure( schema , name , id , db, root ) );
                    }
                }
    
                _updateOK( true );
            }
            catch( SQLException exc )
            {
                // On failure the error is shown and OK disabled, but the list model below is still
                // installed with whatever rows were added.
                SQLErrorDialog.showErrorDialog( this , RunnerArb.getString( RunnerArb.ERROR_MSG_TITLE) , exc );
    
                _updateOK( false );
            }
            finally
            {
                // The result set and statement are closed in separate tries so a failure closing
                // one still lets the other close; close errors are ignored.
                try {
                    if (rs != null) {
                        rs.close();
                    }
                } catch (Exception exc) {
                    // do nothing
                }

                try {
                    if (stmt != null) {
                        stmt.close();
                    }
                } catch (Exception exc) {
                    // do nothing
                }
                m_node.releaseTextBuffer();
            }
        }

        // Installed after the lock is released; the list is empty when no rows matched.
        m_lstTarget.setModel( model );

        if( model.size() > 0 )
        {
            // A programmatic selection reports a non-adjusting event, so this loads the first
            // target's parameters and block.
            m_lstTarget.setSelectedIndex( 0 );
        }

        m_splContent.invalidate();
    }

    /**
     * Builds a vertical split with the target list and parameter table side by side on top, the
     * block editor below, and the file and reset buttons along the bottom.
     */
    private void jbInit() throws Exception
    {
        setLayout( m_layMain );
        m_layButtons.setAxis( 0 );
        m_pnlButtons.setLayout( m_layButtons );
        m_splContent.setOrientation( JSplitPane.VERTICAL_SPLIT );
        m_pnlTarget.setLayout( m_layTarget );
        m_pnlParams.setLayout( m_layParams );
        m_pnlBlock.setLayout( m_layBlock );
        ResourceUtils.resLabel( m_lblTarget , m_lstTarget , RunnerArb.getString( RunnerArb.LABEL_TARGET) );
        m_scrTarget.setMinimumSize( new Dimension( 150 , 100 ) );
        m_lstTarget.setSelectionModel( m_selModel );
        m_lstTarget.setVisibleRowCount( 5 );
        ResourceUtils.resLabel( m_lblParams , m_tblParams , RunnerArb.getString( RunnerArb.LABEL_PARAMS) );
        m_txtBlock.installPlugin( m_sqlHighlite );
        m_scrBlock.setHorizontalScrollBarPolicy( ScrollPaneConstants.HORIZONTAL_SCROLLBAR_ALWAYS );
        m_scrBlock.setVerticalScrollBarPolicy( ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS );
        // Keeps the three fixed columns when _targetChanged installs a new model; ParamTableModel
        // must supply name, data type and mode at model indexes 0, 1 and 2.
        m_tblParams.setAutoCreateColumnsFromModel( false );
        m_colName.setModelIndex( 0 );
        m_colName.setPreferredWidth( 220 );
        m_colName.setHeaderValue( RunnerArb.getString( RunnerArb.HEADER_PARAMETER) );
        m_colMdl.addColumn( m_colName );
        m_colType.setModelIndex( 1 );
        m_colType.setPreferredWidth( 110 );
        m_colType.setHeaderValue( RunnerArb.getString( RunnerArb.HEADER_DATA_TYPE) );
        m_colMdl.addColumn( m_colType );
        m_colMode.setModelIndex( 2 );
        m_colMode.setPreferredWidth( 50 );
        m_colMode.setHeaderValue( RunnerArb.getString( RunnerArb.HEADER_MODE) );
        m_colMdl.addColumn( m_colMode );
        m_tblParams.setColumnModel( m_colMdl );
        ResourceUtils.resLabel( m_lblBlock , m_txtBlock , RunnerArb.getString( RunnerArb.LABEL_BLOCK) );
        // Single selection because _targetChanged, _resetDocument and _commit each read one
        // selected value.
        m_selModel.setSelectionMode( ListSelectionModel.SINGLE_SELECTION );
        m_selModel.addListSelectionListener( new ListSelectionListener()
        {
            // javadoc inherited
            public void valueChanged( ListSelectionEvent event )
            {
                // Adjusting events are skipped so a drag across the list reloads the block once,
                // at its end.
                if( !event.getValueIsAdjusting() )
                {
                    PlSqlRunnerPanel.this._targetChanged();
                }
            }
        } );
        ResourceUtils.resButton( m_btnReset , RunnerArb.getString( RunnerArb.LABEL_RESET) );
        ResourceUtils.resButton( m_btnFromFile , RunnerArb.getString( RunnerArb.LABEL_FROM_FILE) );
        m_btnReset.addActionListener( new ActionListener()
        {
            // javadoc inherited
            public void actionPerformed( ActionEvent event )
            {
                PlSqlRunnerPanel.this._resetDocument();
            }
        } );
        m_btnFromFile.addActionListener( new ActionListener()
        {
            // javadoc inherited
            public void actionPerformed( ActionEvent event )
            {
                PlSqlRunnerPanel.this._loadFromFile();
            }
        } );

        m_pnlButtons.setBorder
            (BorderFactory.createEmptyBorder( 5 , 0 , 0 , 0 ) );

        addHierarchyListener( new HierarchyListener()
        {
            // javadoc inherited
            public void hierarchyChanged( HierarchyEvent event )
            {
                // Proportional divider positions depend on the component's size, which exists only
                // once it is showing; for example 0.33 of a 600-pixel-high split puts the divider
                // near 198.
                if( (event.getChangeFlags() &
                      HierarchyEvent.SHOWING_CHANGED) != 0 &&
                    isShowing() )
                {
                    m_splContent.setDividerLocation( 0.33 );
                    m_splTop.setDividerLocation( 0.4 );

                    // Removed after the first showing so later showings do not override dividers
                    // the user has moved.
                    removeHierarchyListener( this );
                }
            }
        } );
     
        m_pnlTarget.add( m_lblTarget , 
                         new GridBagConstraints( 0, 0, 1, 1, 0.0, 0.0
                                                ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets( 0, 0, 0, 0), 0, 0 ) );

        m_scrTarget.getViewport().add( m_lstTarget , null );
        
        m_pnlTarget.add( m_scrTarget, 
                         new GridBagConstraints( 0, 1, 1, 1, 1.0, 1.0
                                                ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets( 0, 0, 0, 0), 0, 0 ) );
        m_splTop.add( m_pnlTarget  , JSplitPane.LEFT  );
        m_pnlParams.add( m_lblParams, 
                         new GridBagConstraints( 0, 0, 1, 1, 0.0, 0.0
                                                ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets( 0, 0, 0, 0), 0, 0 ) );
        
        m_scrParams.getViewport().add( m_tblParams , null );
     
        m_pnlParams.add( m_scrParams, 
                         new GridBagConstraints( 0, 1, 1, 1, 1.0, 1.0
                                                ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets( 0, 0, 0, 0), 0, 0 ) );
        m_splTop.add( m_pnlParams , JSplitPane.RIGHT );
        m_splContent.add( m_splTop  , JSplitPane.TOP );
        m_scrBlock.getViewport().add( m_txtBlock , null );
        
        m_pnlBlock.add( m_lblBlock, 
                        new GridBagConstraints( 0, 0, 1, 1, 1.0, 0.0
                                               ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets( 0, 0, 0, 0), 0, 0 ) );
        m_pnlBlock.add( m_scrBlock, 
                        new GridBagConstraints( 0, 1, 1, 1, 1.0, 1.0
                                               ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets( 0, 0, 0, 0), 0, 0 ) );
        m_splContent.add( m_pnlBlock , JSplitPane.BOTTOM );
        add( m_splContent , BorderLayout.CENTER );
        m_pnlButtons.add( m_glue );
        m_pnlButtons.add( m_btnFromFile );
        m_pnlButtons.add( m_btnReset );
        add( m_pnlButtons , BorderLayout.SOUTH );
    }

    /**
     * Lets the user pick a file, reads all of it into a growing byte array and replaces the
     * editor's text with it; a missing file is reported with its canonical path and other errors
     * with their message.
     */
    private void _loadFromFile()
    {
        FileInputStream fis = null;
        int bytesRead = 0;
        // Remembered so that a missing file can be named in the error message
        File selFile = null;

        try
        {
            URLChooser chooser = DialogUtil.newURLChooser();

            chooser.setSelectionScope(2);
            chooser.setSelectionMode(0);

            int returnVal = chooser.showOpenDialog(
                    this , DirOptionsArb.getString( 12 ) );

            if( returnVal == URLChooser.APPROVE_OPTION )
            {
                URL[] selectedURLs = chooser.getSelectedURLs();

                if (selectedURLs != null && selectedURLs != null &&
                    selectedURLs[0] != null)
                {
                    // Only the first selected URL is read, using the path part of the URL as a
                    // local file.
                    File file = new File(selectedURLs[0].getFile());

                    selFile = file;

                    // Open our file
                    fis = new FileInputStream(file);
                    int bytesToRead = 2000;

                    // read and load into the editor
                    int ret = 0;
                    byte[] bytes = new byte[bytesToRead]; // this must be allocated before the while loop
                    // Each successful read doubles the array; e.g. a 3000-byte file reads 2000
                    // into 2000 bytes, then 1000 more into a 4000-byte array, then hits end of
                    // stream with bytesRead 3000 in an 8000-byte array.
                    while (ret != -1)
                    {
                        // Fills from the bytes already read up to the end of the current array.
                        ret = fis.read(bytes, bytesRead, bytesToRead-bytesRead);
                        if (ret != -1)
                        {
                            bytesRead += ret;
                            bytesToRead *= 2; // grow the buffer for the next read
                            byte[] newBytes = new byte[bytesToRead]; // only new if ret != -1, to avoid allocating an extra
                            // Copies the whole old array so the bytes read so far keep their
                            // offsets in the larger one.
                            System.arraycopy(bytes, 0, newBytes, 0, bytes.length);
                            bytes = newBytes;
                        }
                        else
                        {
                            // Bytes are decoded with the platform default charset and replace the
                            // whole editor text.
                            m_txtBlock.setText( new String( bytes, 0, bytesRead )) ;
                        }
                    }
                }

            }
        }
        catch (FileNotFoundException fnfe)
        {
            // FileInputStream is the only call that throws this, and it runs after selFile is set;
            // if the canonical path can't be resolved no message is shown.
            if (selFile != null)
            {
                String selFileCann = null;

                try
                {
                    selFileCann = selFile.getCanonicalPath();
                }
                catch (IOException ioe)
                {
                    // ignore
                }

                if (selFileCann != null)
                {
                    MessageDialog.error(Ide.getMainWindow(), RunnerArb.getString(RunnerArb.INVALID_FILE_NOT_FOUND) + selFileCann,
                            RunnerArb.getString(RunnerArb.INVALID_PROGRAM_TITLE), null);
                }
            }
        }
        catch (Exception e)
        {
            // Read errors and any other failures show their message in an error dialog and print a
            // stack trace.
            MessageDialog.error(Ide.getMainWindow(), e.getMessage(), RunnerArb.getString(RunnerArb.INVALID_PROGRAM_TITLE), null);
            e.printStackTrace();
        }
        finally
        {
            // Closes the stream on every path; a close error is only printed.
            if(fis != null)
                try {
                    fis.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
        }
    }

    /**
     * Restores the selected Procedure's block through resetDocument and refreshes the editor; does
     * nothing when no target is selected.
     */
    private void _resetDocument()
    {
        Procedure proc = (Procedure)m_lstTarget.getSelectedValue();

        if( proc != null )
        {
            proc.resetDocument();

            // Re-run so that, if the Procedure now gives a different document, the editor switches
            // to it and the table state is recomputed.
            _targetChanged();
        }
    }

    /**
     * Shows the selected Procedure's parameter model and document; when nothing is selected or
     * either fetch throws an SQLException, it shows an empty model and a blank document and
     * disables OK.
     */
    private void _targetChanged()
    {
        Document  oldDoc   = m_txtBlock.getDocument();
        ParamTableModel   model = null;
        BasicDocument doc   = null;
        Procedure proc = (Procedure)m_lstTarget.getSelectedValue();

        if( proc != null )
        {
            try
            {
                model = proc.getTableModel();
                doc   = proc.getDocument();

                _updateOK( true );
            }
            catch( SQLException exc )
            {
                SQLErrorDialog.showErrorDialog
                    ( this , RunnerArb.getString( RunnerArb.ERROR_MSG_TITLE) , exc );
            }
        }

        // Also covers getTableModel succeeding and getDocument throwing: both are replaced by the
        // fallbacks.
        if( ( model == null ) || ( doc == null ) )
        {
            model = new ParamTableModel();
            doc   = new BasicDocument( "foo.plsql" ); //$NON-NLS-1$

            _updateOK( false );
        }

        // A procedure with no parameters leaves the table and its label disabled.
        boolean enabled = ( model.getRowCount() > 0 );

        m_tblParams.setEnabled( enabled );
        m_lblParams.setEnabled( enabled );

        // Model, document and gutter are replaced only when the document object changes, so
        // reselecting a target whose document is already shown leaves the editor untouched.
        if ( oldDoc != doc )
        {
            if( m_sqlGutter != null )
            {
                // The old gutter is removed before a new one is bound to the new document.
                m_txtBlock.deinstallPlugin( m_sqlGutter );
            }
    
            m_tblParams.setModel(model);
            m_txtBlock.setDocument(doc);
            m_sqlGutter = new LineGutterPlugin();
            m_txtBlock.installPlugin( m_sqlGutter );
            m_scrBlock.setRowHeaderView( m_sqlGutter );
            // Scrolling to an empty rectangle at the origin shows the top of the new block.
            m_txtBlock.scrollRectToVisible( new Rectangle() );
        }
    }

    /**
     * Called when OK closes the dialog; sends the block to the database and, only if that
     * succeeds, saves it into the selected Procedure. Returns false, which vetoes the close, when
     * there is no database or the check throws an SQLException.
     */
    private boolean _commit()
    {
        boolean result = false;
        BasicDocument doc = (BasicDocument)m_txtBlock.getDocument();
        TextBuffer buf = doc.getTextBuffer();
        Database db = getDatabase( m_node );
        // getDatabase has already shown any connection error, so this returns false silently.
        if( db == null )
            return( result );

        try
        {
            checkPlSql( db , buf );

            Procedure proc = (Procedure)m_lstTarget.getSelectedValue();

            if( proc != null )
            {
                // Saved only after checkPlSql succeeds, so a block the database rejects is not
                // stored in the Procedure.
                proc.saveDocument();
            }
            
            result = true;
        }
        catch( SQLException exc )
        {
            SQLErrorDialog.showErrorDialog
                    ( this , RunnerArb.getString( RunnerArb.ERROR_MSG_TITLE) , exc );
        }

        return( result );
    }

    // Runs the "runnerBlock" query with the block's source bound as a CLOB.
    private static void checkPlSql( Database db , TextBuffer buf ) throws SQLException
    {
        // The whole buffer, from offset 0 to its length, is sent as the block's source.
        String code = buf.getString( 0 , buf.getLength() );
        Connection conn = db.getConnection();
        
        // Locks the shared connection, as init does, for the whole call.
        synchronized( conn )
        {
            OracleCallableStatement stmt = null;
            CLOB clob = null;

            try
            {
                // The SQL comes from the "runnerBlock" entry of the XML resource; any result is
                // ignored, and only success or an SQLException matters to _commit.
                QueryXMLSupport xml = QueryXMLSupport.getQueryXMLSupport( "/oracle/dbtools/raptor/runner/source.xml" ); //$NON-NLS-1$
                Query q = xml.getQuery( "runnerBlock" , db.getConnection() ); //$NON-NLS-1$
                
                Map<String, CLOB> binds = new HashMap<String, CLOB>();
                // The source goes into a temporary CLOB so that a block of any length can be bound
                // as "SRC".
                clob = CLOB.createTemporary( db.getConnection() , false , 10 );
                clob.setString( 1L , code );
                binds.put( "SRC" , clob ); //$NON-NLS-1$
                stmt = (OracleCallableStatement)conn.prepareCall( q.getSql() );
                DBUtil.getInstance().bind( stmt , binds );
                
                stmt.execute();
            }
            finally
            {
                // The temporary CLOB is freed and the statement closed whether or not execute
                // threw; SQLExceptions from execute still reach _commit.
                if( clob != null )
                    clob.freeTemporary();
                
                try {
                    if (stmt != null) {
                        stmt.close();
                    }
                } catch (Exception exc) {
                    // do nothing
                }
            }
        }
    }

    /**
     * Resolves the database from the connection name in the node's URL; on DBException it shows
     * the message and returns null, which init treats as disabling OK and _commit as refusing the
     * close.
     */
    private static Database getDatabase( RunnableSourceNode node )
    {
        Database db = null;

        try
        {
            URL url = node.getURL();
            String cName = DBURLFormatHelper.getConnectionName( url );

            db = Connections.getInstance().getDatabase( cName , true );
        }
        catch( DBException exc )
        {
            MessageDialog.error(Ide.getMainWindow(), exc.getMessage(), RunnerArb.getString(RunnerArb.INVALID_PROGRAM_TITLE), null);
        }

        return( db );
    }

}
