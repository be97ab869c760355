/*
 * Builds a read-only Swing table model that lists a stored program's parameters by name, data
 * type, mode and default flag. The Procedure constructor runs the "params" query with owner,
 * object id, name and overload binds, keeps only top-level rows, and turns each into a Parameter;
 * a position-zero row becomes the return value. When the query reports a placeholder type such as
 * REF CURSOR, the program's parse tree is searched for the matching subprogram, and its declared
 * types fill in the missing names. Types defined in the package are qualified with owner and
 * package. Table cells are then served from that list in stored order.
 */
package oracle.dbtools.raptor.runner;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.table.AbstractTableModel;

import oracle.dbtools.db.DBUtil;
import oracle.dbtools.raptor.query.Query;
import oracle.dbtools.raptor.query.QueryXMLSupport;
import oracle.ide.util.FastStringBuffer;
import oracle.ide.util.ModelUtil;
import oracle.javatools.db.ora.OracleDatabase;
import oracle.javatools.parser.plsql.data.PlsqlName;
import oracle.javatools.parser.plsql.data.PlsqlNode;
import oracle.javatools.parser.plsql.data.PlsqlPkg;
import oracle.javatools.parser.plsql.data.PlsqlRoot;
import oracle.javatools.parser.plsql.data.PlsqlSubprg;
import oracle.javatools.parser.plsql.data.PlsqlType;
import oracle.javatools.parser.plsql.data.PlsqlTypedef;
import oracle.javatools.parser.plsql.data.PlsqlVariable;

public final class ParamTableModel extends AbstractTableModel {

  /**
   * Column indexes shared by _headers and the switch in getValueAt.
   */
  private final static int NAME_IDX = 0;
  private final static int TYPE_IDX = 1;
  private final static int MODE_IDX = 2;
  private final static int HAS_DEF_IDX = 3;

  //indexes into the Parameter data query by positions
  private final static int POSITION_POS = 1;
  /**
   * JDBC columns are 1-based, so position is column 1 and each later constant assumes the query
   * selects its columns in exactly this order.
   */
  private final static int NAME_POS = POSITION_POS + 1;
  private final static int LEVEL_POS = POSITION_POS + 2;
  private final static int DATA_TYPE_POS = POSITION_POS + 3;
  private final static int MODE_POS = POSITION_POS + 4;
  private final static int TYPE_LEN_POS = POSITION_POS + 5;
  private final static int TYPE_PREC_POS = POSITION_POS + 6;
  private final static int TYPE_SCALE_POS = POSITION_POS + 7;
  private final static int TYPE_OWNER_POS = POSITION_POS + 8;
  private final static int TYPE_NAME_POS = POSITION_POS + 9;
  private final static int TYPE_SUBNAME_POS = POSITION_POS + 10;
  private final static int PLS_TYPE_POS = POSITION_POS + 11;


  /**
   * Localized column titles; its length is the column count.
   */
  private String _headers[];
  /**
   * Parameter rows in query order; matches() treats index 0 as the return slot only when that
   * entry reports isReturn().
   */
  private List _paramList = new ArrayList();

  /**
   * Headers are set by the no-arg constructor before the rows are loaded.
   */
  public ParamTableModel(Procedure proc) throws SQLException {
    this();
    _init(proc);
  }

  /**
   * Used alone, this gives a model with headers and no rows.
   */
  public ParamTableModel() {
    _headers = new String[4];

    _headers[NAME_IDX] = RunnerArb.getString(RunnerArb.HEADER_PARAMETER);
    _headers[TYPE_IDX] = RunnerArb.getString(RunnerArb.HEADER_DATA_TYPE);
    _headers[MODE_IDX] = RunnerArb.getString(RunnerArb.HEADER_MODE);
    _headers[HAS_DEF_IDX] = RunnerArb.getString(RunnerArb.HEADER_DEFAULT);

  }


  private void _init(Procedure proc) throws SQLException {
    final OracleDatabase db = proc.getDatabase();
    final String owner = proc.getOwner();
    final String name = proc.getName();
    final int overload = proc.getOverload();
    final int id = proc.getObjectID();
    boolean bogusTypeName = false;

    Connection conn = db.getConnection();
    // Holds the connection's monitor while the query runs and its rows are read.
    synchronized (conn) {
      ResultSet rs = null;
      try {
        Query q = getQuery(db);

        Map binds = new HashMap();

        binds.put("OWNER", owner);
        binds.put("ID", new Integer(id));
        binds.put("NAME", name);
        binds.put("OVERLOAD", Integer.toString(overload));

        rs = DBUtil.getInstance().executeQuery(db.getConnection(), q.getSql(), binds);

        while (rs.next()) {
          // Rows with a nonzero level are skipped, so only top-level arguments become table rows.
          if (rs.getInt(LEVEL_POS) == 0) {
            String argName = rs.getString(NAME_POS);
            int pos = rs.getInt(POSITION_POS);

            // Position 0 is kept even without a name because it is the return value; a nameless
            // row at any other position is dropped.
            if ((pos == 0) || (argName != null)) {
              Type pType = null;
              String type = rs.getString(PLS_TYPE_POS);

              // Without a PL/SQL type, a name is built from owner, name and subname, e.g. SCOTT,
              // PKG, T_REC gives "SCOTT.PKG.T_REC"; a PUBLIC owner is dropped, so only the name is
              // used.
              if (type == null) {
                String typeName = rs.getString(TYPE_NAME_POS);

                if (typeName != null) {
                  type = "";

                  String typeOwner = rs.getString(TYPE_OWNER_POS);

                  if ("PUBLIC".equals(typeOwner)) {
                    typeOwner = null;
                  }

                  String typeSubname = rs.getString(TYPE_SUBNAME_POS);

                  if (typeOwner != null) {
                    type += typeOwner + ".";
                  }

                  type += typeName;

                  if (typeSubname != null) {
                    type += "." + typeSubname;
                  }

                  pType = new Type(type, false);
                }
              }

              if (pType == null) {
                String plsType = type;

                type = rs.getString(DATA_TYPE_POS);

                if (type == null) {
                  pType = new Type("UNKOWN TYPE", false);
                }
                else if (unknownType(type)) {
                  pType = new Type(null, type, false);
                  bogusTypeName = true;
                }
                else {
                  // Maps "PL/SQL BOOLEAN" to "BOOLEAN"; other names pass through.
                  pType = new Type(validateTypeName(type));
                }
              }

              // The length column may hold SQL NULL or a non-Number, so 200 is used instead; a
              // character type VARCHAR2 with no length becomes "VARCHAR2(200)".
              if (pType.isCharType()) {
                Object len = rs.getObject(TYPE_LEN_POS);
                Number l = len instanceof Number ? (Number)len : new Integer(200);

                FastStringBuffer buf = new FastStringBuffer(pType.getTypeName());
                buf.append("(").append(l).append(")");

                type = buf.toString();
                pType.setTypeName(type);
              }

              // Position 0 uses the return-value constructor; other rows also carry the mode
              // parsed from the MODE column.
              if (pos == 0) {
                _paramList.add(new ParamImpl(pType));
              }
              else {
                String mType = rs.getString(MODE_POS);
                _paramList.add(new ParamImpl(argName, pType, Mode.getMode(mType), false));
              }
            }
          }
        }
      }
      finally {
        // Close failures are ignored so they cannot replace an exception thrown while reading
        // rows.
        if (rs != null) {
          try {
            rs.close();
          }
          catch (SQLException sqle) { /*NO OP*/
          }
        }
      }
    }

    // Runs after the connection lock is released, because it only reads the parse tree and the
    // rows already built.
    if (bogusTypeName) {
      final PlsqlRoot root = proc.getParseTree();
      final PlsqlType[] types = _resolveParsedProgram(root, proc);
      final PlsqlTypedef[] defs = getTypedefs(root);
      Parameter[] params = (Parameter[])_paramList.toArray(new Parameter[_paramList.size()]);

      // types[i] is matched to params[i] by index, relying on getTypeList producing the return
      // type first and then the formals, the same order as the query rows; with no parsed types,
      // the declared name is used.
      for (int i = 0; i < params.length; i++) {
        Type type = params[i].getType();

        if (type.getTypeName() == null) {
          if (types.length == 0) {
            type.setTypeName(type.getDeclaredName());
          }
          else {
            String typeName = types[i].getTypeName().toString();

            // A type defined in the package is qualified, e.g. T_CUR in package PKG owned by SCOTT
            // becomes "SCOTT.PKG.T_CUR".
            if (isLocalType(typeName, defs)) {
              typeName = getQualifiedName(typeName, proc);
            }

            type.setTypeName(typeName);
          }
        }
      }
    }
  }

  /**
   * Intentionally empty, matching isCellEditable returning false.
   */
  public void setValueAt(Object val, int row, int col) {
  }


  /**
   * Compares against the localized titles exactly and returns -1 when none matches.
   */
  public int findColumn(String name) {
    for (int i = 0; i < _headers.length; i++) {
      if (_headers[i].equals(name)) return i;
    }
    return -1;
  }

  public int getRowCount() {
    return _paramList.size();
  }

  /**
   * An out-of-range row or unknown column yields null instead of throwing; the default flag is
   * returned as a Boolean.
   */
  public Object getValueAt(int row, int col) {
    Object result = null;
    if (row < 0 || row >= getRowCount()) return result;

    Parameter param = (Parameter)_paramList.get(row);
    switch (col) {
    case NAME_IDX:
      result = param.getParamName();
      break;
    case TYPE_IDX:
      result = param.getType().getTypeName();
      break;
    case MODE_IDX:
      result = param.getMode();
      break;
    case HAS_DEF_IDX:
      result = param.isDefaultProvided() ? Boolean.TRUE : Boolean.FALSE;
      break;
    default:
      result = null;
    }

    return result;
  }

  public int getColumnCount() {
    return _headers.length;
  }


  /**
   * Indexes the header array directly.
   */
  public String getColumnName(int idx) {
    return _headers[idx];
  }

  public boolean isCellEditable(int rowIndex, int columnIndex) {
    return false;
  }

  /**
   * Index is the table row, which is the position in query order.
   */
  public Parameter getParameter(int idx) {
    return (Parameter)_paramList.get(idx);
  }

  /**
   * Only the first parse unit is searched. Overload 0 takes the first subprogram of that name.
   * Otherwise the entry at overload minus one is tried first and kept if its signature matches the
   * rows; if not, all candidates are scanned. An empty array means no types were resolved.
   */
  private PlsqlType[] _resolveParsedProgram(PlsqlRoot root, Procedure proc) {
    PlsqlNode[] units = root != null ? root.getUnits() : null;
    int len = units != null ? units.length : 0;
    PlsqlSubprg prg = null;

    if (len > 0) {
      PlsqlSubprg[] prgs = _findProgramsByName(units[0], proc.getName());

      if (prgs.length > 0) {
        int overload = proc.getOverload();

        if (overload == 0) {
          prg = prgs[0];
        }
        else {
          PlsqlSubprg maybeMatch = prgs[overload - 1];

          prg = matches(maybeMatch) ? maybeMatch : findMatch(prgs);
        }
      }
    }

    return (prg != null ? getTypeList(prg) : new PlsqlType[0]);
  }

  /**
   * A standalone subprogram unit matches only itself. A package unit yields every subprogram
   * declaration with that name, in declaration order, trimmed to the count found. Any other unit
   * kind yields an empty array.
   */
  private static PlsqlSubprg[] _findProgramsByName(PlsqlNode unit, String name) {
    PlsqlSubprg[] result = null;

    // tree kind 17 is a subprogram node, 18 a package node
    switch (unit.getTreeKind()) {
    case 17:
      PlsqlName unitName = ((PlsqlSubprg)unit).getName();

      // Normalized so a parsed name compares with the dictionary name: quoted names lose their
      // quotes, and unquoted ones are uppercased.
      if (name.equals(convertName(unitName.toString()))) {
        result = new PlsqlSubprg[] {(PlsqlSubprg)unit};
      }

      break;

    case 18:
      PlsqlNode[] decls = ((PlsqlPkg)unit).getDeclarations();
      result = new PlsqlSubprg[decls.length];

      int count = 0;

      for (int i = 0; i < decls.length; i++) {
        if (decls[i].getTreeKind() == 17 &&
            name.equals(convertName(((PlsqlSubprg)decls[i]).getName().toString()))) {
          result[count++] = (PlsqlSubprg)decls[i];
        }
      }

      if (count < result.length) {
        PlsqlSubprg[] tmp = result;

        result = new PlsqlSubprg[count];

        System.arraycopy(tmp, 0, result, 0, count);
      }

      break;

    default:
      break;
    }

    return (result != null ? result : new PlsqlSubprg[0]);
  }

  /**
   * A subprogram matches when return presence agrees, the formal count equals the row count minus
   * any return row, and each type pair passes paramsMatch.
   */
  private boolean matches(PlsqlSubprg prg) {
    boolean match = false;
    Parameter[] params = (Parameter[])_paramList.toArray(new Parameter[_paramList.size()]);

    PlsqlType prgRet = prg.getReturnType();
    Parameter paramRet = params.length > 0 && params[0].isReturn() ? params[0] : null;

    if ((prgRet == null) == (paramRet == null)) {
      PlsqlVariable[] prgParams = prg.getFormalParameters();

      // E.g. rows [ret, a, b] become [a, b] so they line up with the two formals.
      if (paramRet != null) {
        Parameter[] tmp = params;

        params = new Parameter[tmp.length - 1];

        if (params.length > 0) {
          System.arraycopy(tmp, 1, params, 0, params.length);
        }
      }

      if ((prgParams.length == params.length) &&
          paramsMatch(prgRet, (paramRet != null ? paramRet.getType() : null))) {
        match = true;

        for (int i = 0; i < prgParams.length; i++) {
          if (!paramsMatch(prgParams[i].getVariableType(), params[i].getType())) {
            match = false;
            break;
          }
        }
      }
    }

    return match;
  }

  private PlsqlSubprg findMatch(PlsqlSubprg[] prgs) {
    for (int i = 0; i < prgs.length; i++) {
      if (matches(prgs[i])) {
        return prgs[i];
      }
    }

    return null;
  }

  /**
   * Lenient check: true when either side or the source name is null. If the names differ and the
   * type does not support output, only the part after the last dot is compared, so
   * "SCOTT.PKG.T_REC" matches "T_REC". Otherwise a difference is false.
   */
  private static boolean paramsMatch(PlsqlType parseType, Type srcType) {
    boolean match = true;

    if ((parseType != null) && (srcType != null)) {
      String srcName = srcType.getTypeName();

      if (srcName != null) {
        String parseName = convertName(parseType.getTypeName().toString());

        if (!(srcName.equals(parseName))) {
          if (!srcType.isOutputSupported()) {
            int idx = srcName.lastIndexOf('.');

            if (idx != -1) {
              srcName = srcName.substring(idx + 1);
              match = srcName.equals(parseName);
            }
          }
        }
      }
    }

    return match;
  }

  /**
   * The return type comes first and then each formal type, giving one entry per row of _paramList.
   */
  private static PlsqlType[] getTypeList(PlsqlSubprg prg) {
    PlsqlType ret = prg.getReturnType();
    PlsqlVariable[] params = prg.getFormalParameters();
    PlsqlType[] types = new PlsqlType[params.length + (ret != null ? 1 : 0)];

    int count = 0;

    if (ret != null) {
      types[count++] = ret;
    }

    for (int i = 0; i < params.length; i++) {
      types[count++] = params[i].getVariableType();
    }

    return types;
  }

  /**
   * Loads the "params" query from the runner's XML resource for this connection.
   */
  private static Query getQuery(OracleDatabase db) {
    QueryXMLSupport xml = QueryXMLSupport.getQueryXMLSupport("/oracle/dbtools/raptor/runner/source.xml");
    return xml.getQuery("params", db.getConnection());
  }

  /**
   * Placeholder type names, compared after uppercasing, whose real type must come from the parse
   * tree.
   */
  private static final Set FAKE_NAMES = new HashSet(Arrays.asList(new String[] {"REF CURSOR",
                                                                                "PL/SQL TABLE"}));

  private static boolean unknownType(String type) {
    return (type == null) || FAKE_NAMES.contains(type.toUpperCase());
  }

  /**
   * Dictionary type names mapped to the name shown in the table.
   */
  private static final Map BOGUS_NAMES = new HashMap();

  static {
    BOGUS_NAMES.put("PL/SQL BOOLEAN", "BOOLEAN");
  }

  private static String validateTypeName(String name) {
    name = name.toString();

    // The lookup is case-sensitive.
    String result = (String)BOGUS_NAMES.get(name);

    return result != null ? result : name;
  }

  /**
   * "\"MyType\"" gives "MyType" and "mytype" gives "MYTYPE"; the length check means a bare pair of
   * quotes is only uppercased.
   */
  private static String convertName(String name) {
    if (name.startsWith("\"") && name.endsWith("\"") && name.length() > 2) {
      return name.substring(1, name.length() - 1);
    }
    else {
      return name.toUpperCase();
    }
  }

  /**
   * Collects the type definitions declared in a package unit; with no units, or a first unit that
   * is not a package, the result is empty.
   */
  private static PlsqlTypedef[] getTypedefs(PlsqlRoot root) {
    PlsqlTypedef[] defs = null;
    PlsqlNode[] units = root != null ? root.getUnits() : null;
    int len = units != null ? units.length : 0;

    if (len > 0) {
      PlsqlNode unit = units[0];

      if (unit.getTreeKind() == 18) {
        PlsqlNode[] children = ((PlsqlPkg)unit).getDeclarations();

        defs = new PlsqlTypedef[children.length];

        int count = 0;

        for (int i = 0; i < children.length; i++) {
          // tree kinds 9 to 15 are type definition nodes
          switch (children[i].getTreeKind()) {
          case 9:
          case 10:
          case 11:
          case 12:
          case 13:
          case 14:
          case 15:
            // Kept entries are packed at the front, and the array is trimmed to the count below.
            defs[count++] = (PlsqlTypedef)children[i];
            break;
          default:
            break;
          }
        }

        if (count < defs.length) {
          PlsqlTypedef[] tmp = defs;

          defs = new PlsqlTypedef[count];

          if (count > 0) {
            System.arraycopy(tmp, 0, defs, 0, count);
          }
        }
      }
    }

    return defs != null ? defs : new PlsqlTypedef[0];
  }

  /**
   * Both names go through convertName, so quoting and case are handled the same as in program
   * lookup.
   */
  private static boolean isLocalType(String typeName, PlsqlTypedef[] defs) {
    boolean result = false;

    if (typeName != null) {
      typeName = convertName(typeName);

      for (int i = 0; (!result && i < defs.length); i++) {
        String defName = defs[i].getName().toString();

        if (typeName.equals(convertName(defName))) {
          result = true;
        }
      }
    }

    return result;
  }

  /**
   * Owner and package are each prefixed only when non-empty, e.g. owner SCOTT with no package and
   * type T gives "SCOTT.T".
   */
  private static String getQualifiedName(String type, Procedure proc) {
    String owner = proc.getOwner();
    String pkg = proc.getPackage();
    FastStringBuffer buf = new FastStringBuffer(100);

    if (ModelUtil.hasLength(owner)) {
      buf.append(owner).append('.');
    }

    if (ModelUtil.hasLength(pkg)) {
      buf.append(pkg).append('.');
    }

    buf.append(type);

    return buf.toString();
  }
}
