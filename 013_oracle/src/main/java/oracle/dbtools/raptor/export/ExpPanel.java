/*
 * Writes a schema's DDL and table rows into a SQL script file. One shared panel is created lazily;
 * the Tools menu action's controller calls launch, which asks for a connection and shows this
 * panel beside a filter page and a data page in a tabbed dialog. Those pages are handed this panel
 * and _dataList, the state export later reads. Apply calls export, which writes each object's DDL
 * ordered so referenced tables come first, then one INSERT per selected row.
 */
package oracle.dbtools.raptor.export;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.math.BigDecimal;
import java.net.URL;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JMenuItem;
import javax.swing.JPanel;

import oracle.dbtools.db.DBUtil;
import oracle.dbtools.raptor.controls.ConnectionSelectorUI;
import oracle.dbtools.raptor.controls.FilePanel;
import oracle.dbtools.raptor.utils.Connections;
import oracle.dbtools.raptor.utils.DBObject;
import oracle.dbtools.raptor.utils.MetaDataDDLGenerator;
import oracle.dbtools.raptor.utils.SearchForObjects;
import oracle.dbtools.raptor.utils.Translate;
import oracle.dbtools.raptor.utils.UIUtils;
import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.IdeMainWindow;
import oracle.ide.controller.Controller;
import oracle.ide.controller.IdeAction;
import oracle.ide.controller.MenuManager;
import oracle.ide.controller.Menubar;
import oracle.ide.db.DBIcons;
import oracle.ide.dialogs.MessageDialog;
import oracle.javatools.db.Constraint;
import oracle.javatools.db.FKConstraint;
import oracle.javatools.db.SchemaObject;
import oracle.javatools.db.Table;

/**
 * Export of a schema to a SQL script: the DDL of its objects (of the types checked, or only those
 * picked on the filter page) and INSERT statements for the rows of the tables picked on the data
 * page, each with an optional WHERE clause. The DDL options (schema names, storage, terminators,
 * drops ...) are those of the options page; the DDL generator reads them from here.
 */
public class ExpPanel extends JPanel {
    private static final Logger logger = Logger.getLogger(ExpPanel.class.getName());

    private static final String EXPORT_NAME = "oracle.dbtools.raptor.export.ExpPanel.EXPORT";
    /**
     * The one command id shared by the menu action and ExportController, which compares against it
     * to claim only this action.
     */
    public static final int EXPORT_ACTION = Ide.findOrCreateCmdID(EXPORT_NAME);

    /** The object types offered, as the dictionary names them with "_" for " ". */
    private static final String[] TYPES = {
        "TABLE", "VIEW", "INDEX", "SEQUENCE", "SYNONYM", "PROCEDURE", "FUNCTION", "PACKAGE",
        "PACKAGE_BODY", "TRIGGER", "TYPE"
    };

    /**
     * Lives as long as the class, so picked objects, data tables, file and options carry over
     * between launches on the same connection.
     */
    private static ExpPanel s_instance;

    private final exportOptions _options = new exportOptions();
    /**
     * LinkedHashMap keeps the order of TYPES, so getistTypes and getAllTypes always list types in
     * that fixed order.
     */
    private final LinkedHashMap<String, JCheckBox> _types = new LinkedHashMap<String, JCheckBox>();
    private final ArrayList<URL> _advList = new ArrayList<URL>();
    /**
     * Maps each table to its WHERE clause. A HashMap has no useful order, which is why export
     * passes its keys through tablesFirst.
     */
    private final HashMap<URL, String> _dataList = new HashMap<URL, String>();
    private final FilePanel _file = new FilePanel(this);
    /**
     * The connection of the last launch. It is null before the first launch, so the first launch
     * always resets both lists.
     */
    private String _conn;

    private ExpPanel() {
        super(new BorderLayout(5, 5));
        JPanel file = new JPanel(new BorderLayout());
        file.setBorder(BorderFactory.createTitledBorder(Translate.translate("File")));
        file.add(_file, BorderLayout.CENTER);
        add(file, BorderLayout.NORTH);
        add(_options, BorderLayout.CENTER);
        JPanel types = new JPanel(new GridLayout(0, 3));
        types.setBorder(BorderFactory.createTitledBorder(Translate.translate("Object Types")));
        for (String type : TYPES) {
            // The label shows the type with spaces, for example PACKAGE BODY, while the map key
            // stays PACKAGE_BODY; every box starts checked.
            JCheckBox box = new JCheckBox(type.replace("_", " "), true);
            _types.put(type, box);
            types.add(box);
        }
        add(types, BorderLayout.SOUTH);
    }

    /**
     * Synchronized so that concurrent first calls still create just one panel.
     */
    public static synchronized ExpPanel getInstance() {
        if (s_instance == null) {
            s_instance = new ExpPanel();
        }
        return s_instance;
    }

    /** Adds the export to the Tools menu. */
    public static void initMenu() {
        IdeAction action =
            IdeAction.get(EXPORT_ACTION, null, Translate.translate("Database Export..."),
                          IdeMainWindow.ACTION_CATEGORY_TOOLS, new Integer(KeyEvent.VK_E),
                          DBIcons.getInstance(), 11, null, true);
        action.setEnabled(true);
        action.addController(new ExportController());
        Menubar menubar = Ide.getMenubar();
        JMenuItem item = menubar.createMenuItem(action, 1.1F);
        menubar.add(item, MenuManager.getJMenu("Tools"));
    }

    /** The DDL options of the options page. */
    public exportOptions getOptions() {
        return _options;
    }

    /** The types checked, as the dictionary names them with "_" for " ". */
    public List<String> getistTypes() {
        List<String> ret = new ArrayList<String>();
        for (String type : _types.keySet()) {
            if (_types.get(type).isSelected()) {
                ret.add(type);
            }
        }
        return ret;
    }

    /** The types checked, joined by ":" as an object search takes them. */
    public String getAllTypes() {
        StringBuilder sb = new StringBuilder();
        for (String type : getistTypes()) {
            // The separator goes before every type but the first: with TABLE and VIEW checked the
            // result is TABLE:VIEW, and with none checked it is "".
            if (sb.length() > 0) {
                sb.append(':');
            }
            sb.append(type);
        }
        return sb.toString();
    }

    /** The objects picked on the filter page; when there are none, all objects of the types. */
    public ArrayList<URL> getAdvList() {
        return _advList;
    }

    /** The objects picked of one type (named with "_" for " "). */
    public ArrayList<URL> getAdvListType(String type) {
        ArrayList<URL> ret = new ArrayList<URL>();
        for (URL u : _advList) {
            // The type has "_" turned into a space and is compared case-insensitively, so
            // PACKAGE_BODY matches an object typed PACKAGE BODY. A URL whose type cannot be read
            // gives null, which never matches.
            if (type.replace("_", " ").equalsIgnoreCase(typeOf(u))) {
                ret.add(u);
            }
        }
        return ret;
    }

    /** Adds the objects not picked yet. */
    public void addToAdvList(ArrayList<URL> list) {
        for (URL u : list) {
            // Skipping URLs already present keeps the list free of duplicates and in the order
            // they were first added.
            if (!_advList.contains(u)) {
                _advList.add(u);
            }
        }
    }

    public void remFromAdvList(URL u) {
        _advList.remove(u);
    }

    public void resetAdvList() {
        _advList.clear();
    }

    /** The tables whose rows are exported, each with its WHERE clause (null for all rows). */
    public HashMap<URL, String> getDataList() {
        return _dataList;
    }

    public void resetDataList() {
        _dataList.clear();
    }

    private static String typeOf(URL u) {
        try {
            // Any failure while building the object or reading its type yields null instead of an
            // exception.
            return new DBObject(u).getObjectType();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Asks for the connection, then shows the pages; Apply writes the script to the file named.
     */
    private void launch() {
        String conn = ConnectionSelectorUI.getConnection(Translate.translate("Database Export"),
                                                         Translate.translate("Connection:"),
                                                         _conn, "CLASS_DATABASE", true, true);
        // A null connection ends the launch without showing the dialog.
        if (conn == null) {
            return;
        }
        // Picked objects and data tables belong to one connection, so switching connection
        // discards them; relaunching on the same connection keeps them.
        if (!conn.equals(_conn)) {
            resetAdvList();
            resetDataList();
            _conn = conn;
        }
        // Both pages get the connection and this panel before initialize runs. The data page is
        // then given the live _dataList map, so its changes land in the map export reads.
        AdvFilterPanel filter = new AdvFilterPanel();
        filter.setConn(conn);
        filter.setExpPanel(this);
        filter.initialize();
        filter.setTypeList();
        DataPanel data = new DataPanel();
        data.setConn(conn);
        data.setExpPanel(this);
        data.initialize();
        data.setList(_dataList);
        // Tabs follow the order of the arrays: this panel is the Options tab, then Filter Objects,
        // then Data.
        JPanel[] panels = { this, filter, data };
        String[] titles = { Translate.translate("Options"), Translate.translate("Filter Objects"),
                            Translate.translate("Data") };
        UIUtils.showPanelAsTabbedDialog(panels, titles, Translate.translate("Database Export"),
                                        new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Only the apply command exports; any other command the dialog fires is ignored
                // here.
                if ("apply".equals(e.getActionCommand())) {
                    // A null or blank file name stops here with an error, before any file is
                    // opened.
                    if (_file.getFileName() == null || _file.getFileName().trim().length() == 0) {
                        MessageDialog.error(ExpPanel.this, Translate.translate("Enter the file to export to."),
                                            Translate.translate("Database Export"), null);
                        return;
                    }
                    try {
                        // Uses _conn, which by now equals the connection chosen above, because
                        // launch stored it whenever it changed.
                        export(_conn, _file.getFileName().trim(), _file.getEncoding());
                    } catch (Exception ex) {
                        // Failures are logged with their stack trace; the user is shown only the
                        // message.
                        logger.log(Level.SEVERE, "Database export failed", ex);
                        MessageDialog.error(ExpPanel.this, ex.getMessage(),
                                            Translate.translate("Database Export"), null);
                    }
                }
            }
        });
    }

    /**
     * Writes the DDL of the objects to export, then the rows of the data tables as INSERTs.
     */
    public void export(String conn, String fileName, String encoding) throws IOException, SQLException {
        // Opening the stream truncates any existing file. With no encoding given the script is
        // written as UTF-8. The finally below closes the writer even when export fails part-way,
        // so the file keeps whatever was written up to that point.
        Writer out = new OutputStreamWriter(new FileOutputStream(fileName),
                                            encoding != null ? encoding : "UTF-8");
        try {
            List<URL> objects = _advList;
            // With nothing picked on the filter page, a search for the checked types is run here,
            // under the connection user's name followed by "."; preWork and finish are overridden
            // to do nothing, so only doWork's result is used.
            if (objects.isEmpty()) {
                Connection c = Connections.getInstance().getConnection(conn);
                SearchForObjects search = new SearchForObjects(conn, null, c.getMetaData().getUserName() + ".") {
                    public void preWork() {
                    }

                    public void finish(Object obj) {
                    }
                };
                search.setTypes(getAllTypes());
                // The cast assumes doWork returns a list of object URLs.
                objects = (List<URL>)search.doWork();
            }
            for (URL u : tablesFirst(objects)) {
                DBObject obj = new DBObject(u);
                // With the drop option on, each object's DDL is preceded by DROP, its type and
                // name(obj), for example DROP TABLE followed by the schema-qualified name when the
                // schema option is also on.
                if (_options.getDrop()) {
                    out.write("DROP " + obj.getObjectType() + " " + name(obj) + ";\n\n");
                }
                String ddl = MetaDataDDLGenerator.getDDL(obj);
                if (ddl != null) {
                    out.write(ddl.trim());
                    // A semicolon is added only when the terminator option is on and the trimmed
                    // DDL does not already end in one; each statement is followed by a blank line
                    // either way.
                    out.write(_options.getTerminator() && !ddl.trim().endsWith(";") ? ";\n\n" : "\n\n");
                }
            }
            // Data tables are ordered by the same foreign-key rule, so rows of a referenced table
            // are inserted before rows of a table that references it, as long as both tables are
            // in the data list.
            for (URL u : tablesFirst(new ArrayList<URL>(_dataList.keySet()))) {
                writeRows(conn, new DBObject(u), _dataList.get(u), out);
            }
        } catch (oracle.javatools.db.DBException e) {
            // Library exceptions are wrapped in SQLException, so callers see only the two
            // exception types export declares.
            throw new SQLException(e.getMessage(), e);
        } catch (oracle.jdeveloper.cm.CMException e) {
            throw new SQLException(e.getMessage(), e);
        } finally {
            out.close();
        }
    }

    /**
     * The objects with the tables first, each after the tables of the list its foreign keys
     * reference, so that the script makes each table before what depends on it; the other
     * objects follow in their order.
     */
    private static List<URL> tablesFirst(List<URL> objects) throws oracle.javatools.db.DBException {
        List<URL> ret = new ArrayList<URL>();
        Set<URL> seen = new HashSet<URL>();
        for (URL u : objects) {
            addTable(u, objects, ret, seen);
        }
        // The second pass appends what addTable left out, keeping input order. For [EMP with a key
        // to DEPT, IDX, DEPT] the first pass gives [DEPT, EMP] and this pass adds IDX, giving
        // [DEPT, EMP, IDX].
        for (URL u : objects) {
            if (!ret.contains(u)) {
                ret.add(u);
            }
        }
        return ret;
    }

    private static void addTable(URL u, List<URL> objects, List<URL> ret, Set<URL> seen)
        throws oracle.javatools.db.DBException {
        DBObject obj = new DBObject(u);
        // Non-tables return before being marked seen. A table is marked on its first visit, so
        // repeat visits and foreign-key cycles end here: for A referencing B and B referencing A,
        // starting at A, B is placed first, then A.
        if (!"TABLE".equals(obj.getObjectType()) || !seen.add(u) || !(obj.getSchemaObject() instanceof Table)) {
            return;
        }
        for (Constraint c : ((Table)obj.getSchemaObject()).getConstraints()) {
            if (c instanceof FKConstraint && ((FKConstraint)c).getReferenceID() != null) {
                // The referenced key's parent is resolved and compared by name and schema with
                // each listed object; a null resolution matches nothing.
                SchemaObject ref = (SchemaObject)((FKConstraint)c).getReferenceID().getParent().resolveID();
                for (URL v : objects) {
                    DBObject other = new DBObject(v);
                    // Only objects in the list are placed early, so a referenced table that is not
                    // being exported adds nothing. A match of another type by the same name
                    // returns at once in the recursive call.
                    if (ref != null && ref.getName().equals(other.getObjectName()) &&
                        ref.getSchema().getName().equals(other.getSchemaName())) {
                        addTable(v, objects, ret, seen);
                    }
                }
            }
        }
        // Appended only after the tables it references, which gives referenced-before-referencing
        // order.
        ret.add(u);
    }

    private String name(DBObject obj) {
        // The schema prefix follows the schema option and is left off when the object has no
        // schema name; DROP and INSERT statements both use this form.
        return _options.getSchema() && obj.getSchemaName() != null
               ? DBUtil.enquote(obj.getSchemaName()) + "." + DBUtil.enquote(obj.getObjectName())
               : DBUtil.enquote(obj.getObjectName());
    }

    /** One INSERT a row of the table, for the rows the WHERE clause (if any) selects. */
    private void writeRows(String conn, DBObject table, String where, Writer out) throws IOException, SQLException {
        String name = name(table);
        // The SELECT always qualifies the table with its schema, whatever the option. A null or
        // blank WHERE clause reads every row.
        String sql = "select * from " + DBUtil.enquote(table.getSchemaName()) + "." +
                     DBUtil.enquote(table.getObjectName()) +
                     (where != null && where.trim().length() > 0 ? " where " + where : "");
        ResultSet rs = DBUtil.getInstance().executeQuery(conn, sql, (List)null);
        // A null result set writes nothing for this table, not even the separating blank line.
        if (rs == null) {
            return;
        }
        try {
            ResultSetMetaData md = rs.getMetaData();
            // The column list is built once from the metadata and reused for every row.
            StringBuilder cols = new StringBuilder();
            for (int i = 1; i <= md.getColumnCount(); i++) {
                cols.append(i > 1 ? "," : "").append(DBUtil.enquote(md.getColumnName(i)));
            }
            while (rs.next()) {
                StringBuilder vals = new StringBuilder();
                for (int i = 1; i <= md.getColumnCount(); i++) {
                    // LOBs are read into a String or a byte[] first, so that literal can format
                    // every value by its Java type.
                    vals.append(i > 1 ? "," : "").append(literal(content(rs.getObject(i))));
                }
                out.write("INSERT INTO " + name + " (" + cols + ") VALUES (" + vals + ");\n");
            }
            // A blank line separates each table's INSERTs from the next.
            out.write("\n");
        } finally {
            rs.close();
        }
    }

    /** The content of a LOB read into a String (CLOB) or a byte[] (BLOB); other values as they are. */
    private static Object content(Object value) throws SQLException {
        if (value instanceof java.sql.Clob) {
            java.sql.Clob clob = (java.sql.Clob)value;
            // LOB positions start at 1, and the whole value is read in a single call.
            return clob.getSubString(1, (int)clob.length());
        }
        if (value instanceof java.sql.Blob) {
            java.sql.Blob blob = (java.sql.Blob)value;
            return blob.getBytes(1, (int)blob.length());
        }
        return value;
    }

    private static String literal(Object value) {
        if (value == null) {
            return "NULL";
        }
        if (value instanceof byte[]) {
            StringBuilder hex = new StringBuilder();
            for (byte b : (byte[])value) {
                // Each byte is masked to 0 to 255 and written as two hex digits, so byte -1
                // becomes FF and {1, -1} gives HEXTORAW('01FF').
                hex.append(String.format("%02X", b & 0xFF));
            }
            return "HEXTORAW('" + hex + "')";
        }
        if (value instanceof Number) {
            // toPlainString avoids exponent notation, so a BigDecimal of 1E+3 is written 1000.
            return value instanceof BigDecimal ? ((BigDecimal)value).toPlainString() : value.toString();
        }
        if (value instanceof java.util.Date) {
            // Timestamp.toString gives yyyy-mm-dd hh:mm:ss.fffffffff, which this mask reads.
            // java.sql.Date and Timestamp are java.util.Date too, so they take this branch.
            return "TO_TIMESTAMP('" + new java.sql.Timestamp(((java.util.Date)value).getTime()) +
                   "','YYYY-MM-DD HH24:MI:SS.FF')";
        }
        // Anything else, strings included, is quoted with each single quote doubled, so it's
        // becomes 'it''s'.
        return "'" + value.toString().replace("'", "''") + "'";
    }

    private static class ExportController implements Controller {
        public boolean handleEvent(IdeAction action, Context ctx) {
            // Claims only EXPORT_ACTION; returning false leaves every other command to other
            // controllers.
            if (action.getCommandId() == EXPORT_ACTION) {
                ExpPanel.getInstance().launch();
                return true;
            }
            return false;
        }

        public boolean update(IdeAction action, Context ctx) {
            if (action.getCommandId() == EXPORT_ACTION) {
                // Keeps the action enabled whatever the context.
                action.setEnabled(true);
                return true;
            }
            return false;
        }
    }
}
