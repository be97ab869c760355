/*
 * Describes one stored procedure or function, which may sit in a package and may be overloaded,
 * and builds an editable anonymous PL/SQL block that calls it. getDocument builds the block text
 * once from the lazily created ParamTableModel, whose Parameter rows each write their own
 * declaration, initialization, call argument and result output. The text goes into a gap text
 * buffer wrapped in a BasicDocument. A static map keyed by call name, overload and connection URL
 * lets saveDocument keep an edited block, so a later instance for the same program reuses it until
 * resetDocument drops it.
 */
package oracle.dbtools.raptor.runner;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;

import oracle.ide.util.FastStringBuffer;
import oracle.ide.util.ModelUtil;
import oracle.javatools.buffer.TextBuffer;
import oracle.javatools.buffer.TextBufferFactory;
import oracle.javatools.db.DBException;
import oracle.javatools.db.ora.OracleDatabase;
import oracle.javatools.editor.BasicDocument;
import oracle.javatools.parser.plsql.data.PlsqlRoot;
import oracle.javatools.parser.plsql.data.PlsqlType;

class Procedure {
    /**
     * Shared by all instances, so any Procedure that produces the same _getHashName key gets the
     * document another instance saved.
     */
    private static HashMap           _docMap = new HashMap();
    private String                  _owner;
    private String                  _package;
    private String                  _name;
    private int                     _id;
    /**
     * Zero means the program is not overloaded; a positive value becomes a suffix such as "(2)" in
     * the label and the cache key.
     */
    private int                     _overload;
    private OracleDatabase          _db;
    private PlsqlRoot               _parseTree;
    private PlsqlType[]             _types;
    private String                  _displayValue;
    private ParamTableModel         _model;
    private BasicDocument           _document;
    
    /**
     * Placed before each statement and each call argument in the generated block.
     */
    static final String INDENT = "  ";

    public Procedure(String owner, String name, int id,
                     OracleDatabase db, PlsqlRoot parseTree) {
        this(owner, null, name, id, 0, db, parseTree);
    }

    public Procedure(String owner, String pkg, String name,
                     int id, int overload, OracleDatabase db,
                     PlsqlRoot parseTree) {
        _owner = owner;
        _package = pkg;
        _name = name;
        _id = id;
        _overload = overload;
        _db = db;
        _parseTree = parseTree;
    }

    @Override
    public String toString() {
        // Computed once: name "CALC" with overload 2 gives "CALC(2)", and overload 0 gives just
        // "CALC".
        if (_displayValue == null) {
            _displayValue = _overload > 0 ? 
                (_name + "(" + _overload + ")") : _name;
        }
        return _displayValue;
    }

    /**
     * Built once and reused, so _generateBuffer reads the same Parameter objects the caller edits
     * through this model.
     */
    public ParamTableModel getTableModel() throws SQLException {
        if (_model == null) {
            _model = new ParamTableModel(this);
        }
        return _model;
    }

    public OracleDatabase getDatabase() { return _db; }
    public String getPackage() { return _package; }
    public String getName() { return _name; }
    public int getOverload() { return _overload; }
    public String getOwner() { return _owner; }
    public int getObjectID() { return _id; }
    public PlsqlRoot getParseTree() { return _parseTree; }
    
    public BasicDocument getDocument() throws SQLException {
        if (_document == null) {
            // A block saved by any instance for the same program and connection is used before
            // fresh text is generated.
            _document = (BasicDocument)_docMap.get(_getHashName());
            if (_document == null) {
                TextBuffer buf = _generateBuffer();
                _document = new BasicDocument("foo.plsql", buf);
            }
        }
        return _document;
    }
    
    public void saveDocument() {
        if (_document != null) {
            // Stores nothing until getDocument has been called at least once.
            _docMap.put(_getHashName(), _document);
        }
    }
    
    public void resetDocument() {
        // Clearing both the field and the shared entry makes the next getDocument rebuild the
        // block from the parameter model.
        _document =null;
        _docMap.remove(_getHashName());
    }
    
    private TextBuffer _generateBuffer() throws SQLException {
        FastStringBuffer buf = new FastStringBuffer();
        // Prepend the schema name only when the owner differs
        // from the current user.
        boolean useSchema = true;
        // If the user name lookup fails with a cause other than SQLException, useSchema stays true
        // and the owner is prefixed anyway.
        try {
            String currUser = _db.getUserName();
            useSchema = ModelUtil.areDifferent(currUser, _owner);
        } catch (DBException ex) {
            Throwable t = ex.getCause();
            if (t instanceof SQLException) {
                throw (SQLException)t;
            }
        }
        ParamTableModel model = getTableModel();
        int pCount = model.getRowCount();
        // With no rows the block is just BEGIN, an indented call with empty parentheses, and END;.
        if (pCount == 0) {
            buf.append("BEGIN\n");
            buf.append(INDENT);
            buf.append(_getCallName(useSchema));
            buf.append("();\n");
            buf.append("END;");
        } else {
            Parameter retVal = null;
            ArrayList pList = new ArrayList();
            Parameter param = model.getParameter(0);
            // Only row 0 is checked for a return value; every later row is treated as an argument
            // in table order.
            if (param.isReturn()) {
                retVal = param;
            } else {
                pList.add(param);
            }
            for (int i=1; i<pCount; i++) {
                pList.add(model.getParameter(i));
            }
            // From here pCount counts arguments only, so a function with a return row and two
            // arguments goes from 3 to 2.
            pCount = pList.size();
            buf.append("DECLARE\n");
            for (int i=0; i<pCount; i++) {
                param = (Parameter)pList.get(i);
                param.generateDeclaration(buf);
            }
            if (retVal != null) {
                retVal.generateDeclaration(buf);
            }
            buf.append("BEGIN\n");
            for (int i=0; i<pCount; i++) {
                param = (Parameter)pList.get(i);
                Mode mode = param.getMode();
                // OUT arguments get no starting value; every other mode is initialized before the
                // call.
                if (!mode.equals(Mode.OUT)) {
                    param.generateInitialization(buf);
                }
            }
            buf.append("\n");
            buf.append(INDENT);
            // For a function the call becomes an assignment: the return variable's name, " := ",
            // then the call.
            if (retVal != null) {
                buf.append(retVal.getVarName());
                buf.append(" := ");
            }
            buf.append(_getCallName(useSchema));
            buf.append("(");
            // Arguments go one per line, separated by commas, with the closing parenthesis on its
            // own indented line; a function whose only row is the return value gets "()".
            if (pCount > 0) {
                buf.append("\n");
                buf.append(INDENT);
                param = (Parameter)pList.get(0);
                param.generateCallReference(buf);
                for (int i=1; i<pCount; i++) {
                    buf.append(",\n");
                    buf.append(INDENT);
                    param = (Parameter)pList.get(i);
                    param.generateCallReference(buf);
                }
                buf.append("\n");
                buf.append(INDENT);
            }
            buf.append(");\n");
            for (int i=0; i<pCount; i++) {
                param = (Parameter)pList.get(i);
                Mode mode = param.getMode();
                // Every argument whose mode is not IN prints its result after the call, and the
                // return value is printed last.
                if (!mode.equals(Mode.IN)) {
                    param.generateResultOutput(buf);
                }
            }
            if (retVal != null) {
                retVal.generateResultOutput(buf);
            }
            buf.append("END;\n");
        }
        // The text is copied out as chars and inserted under the buffer's write lock; the unlock
        // sits in finally so a failed insert cannot leave the buffer locked.
        char[] chars = new char[buf.length()];
        buf.getChars(0, chars.length, chars, 0);
        TextBuffer txtBuf = TextBufferFactory.createGapTextBuffer();
        txtBuf.writeLock();
        try {
            txtBuf.insert(0, chars);
        } catch (Exception ex) {
            // ignored; the buffer is returned as it is
        } finally {
            txtBuf.writeUnlock();
        }
        return txtBuf;
    }
    
    private String _getCallName(boolean useSchema) {
        FastStringBuffer buf = new FastStringBuffer(100);
        // Each part goes through getExternalName before the parts are joined with dots; with
        // useSchema false and no package the result is just the program name.
        if (useSchema && ModelUtil.hasLength(_owner)) {
            buf.append(_db.getExternalName(_owner)).append('.');
        }
        if (ModelUtil.hasLength(_package)) {
            buf.append(_db.getExternalName(_package)).append('.');
        }
        buf.append(_db.getExternalName(_name));
        return buf.toString();
    }
    
    private String _getHashName() {
        FastStringBuffer buf = new FastStringBuffer();
        // The owner is always included here, so the key does not depend on which user is logged
        // in.
        buf.append(_getCallName(true));
        if (_overload > 0) {
            buf.append("(" + _overload + ")");
        }
        // If the connection or its metadata fails, the "@" and URL suffix are left off, e.g. the
        // key stays "OWNER.PKG.P(2)".
        String connUrl = null;
        try {
            Connection conn = _db.getConnection();
            connUrl = conn.getMetaData().getURL();
        } catch (SQLException ex) {}
        if (ModelUtil.hasLength(connUrl)) {
            buf.append('@').append(connUrl);
        }
        return buf.toString();
    }
}
