package oracle.jdevimpl.cm.dt.runner;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import java.util.ArrayList;
import java.util.List;

import javax.swing.text.BadLocationException;

import oracle.ide.util.FastStringBuffer;
import oracle.javatools.db.ora.OracleDatabase;
import oracle.javatools.editor.BasicDocument;
import oracle.javatools.parser.plsql.data.PlsqlRoot;

/**
 * A program the Run PL/SQL dialog can run: a top level procedure or function,
 * or one of a package (with its overload number). Its parameters are read from
 * SYS.ALL_ARGUMENTS; the anonymous block that runs it declares a variable per
 * parameter, calls the program and prints the results, and can be edited
 * before it is run.
 */
final class Procedure
{
  private static final String ARGUMENTS_QUERY =
    "SELECT ARGUMENT_NAME, DATA_TYPE, IN_OUT, DEFAULTED FROM SYS.ALL_ARGUMENTS " +
    "WHERE OBJECT_ID = ? AND OBJECT_NAME = ? AND NVL(OVERLOAD, '0') = ? AND DATA_LEVEL = 0 " +
    "ORDER BY POSITION";

  private final String _schema;
  private final String _name;
  private final String _program;
  private final int _id;
  private final int _overload;
  private final OracleDatabase _db;
  private ParamTableModel _model;
  private BasicDocument _document;
  private String _savedText;

  /**
   * A program of a package.
   */
  Procedure(String schema, String packageName, String program, int id, int overload,
            OracleDatabase db, PlsqlRoot root)
  {
    _schema = schema;
    _name = packageName;
    _program = program;
    _id = id;
    _overload = overload;
    _db = db;
  }

  /**
   * A top level procedure or function.
   */
  Procedure(String schema, String name, int id, OracleDatabase db, PlsqlRoot root)
  {
    this(schema, null, name, id, 0, db, root);
  }

  /**
   * The parameters, read when first asked for.
   */
  synchronized ParamTableModel getTableModel() throws SQLException
  {
    if (_model == null)
    {
      List<Parameter> params = new ArrayList<Parameter>();
      Connection conn = _db.getConnection();
      synchronized (conn)
      {
        PreparedStatement stmt = conn.prepareStatement(ARGUMENTS_QUERY);
        try
        {
          stmt.setInt(1, _id);
          stmt.setString(2, _program);
          stmt.setString(3, String.valueOf(_overload));
          ResultSet rs = stmt.executeQuery();
          try
          {
            while (rs.next())
            {
              String name = rs.getString(1);
              String dataType = rs.getString(2);
              Type type = new Type(declaredType(dataType), isPrintable(dataType));
              if (name == null)
              {
                params.add(0, new ParamImpl(type));
              }
              else
              {
                params.add(new ParamImpl(name, type, Mode.getMode(rs.getString(3)),
                                         "Y".equals(rs.getString(4))));
              }
            }
          }
          finally
          {
            rs.close();
          }
        }
        finally
        {
          stmt.close();
        }
      }
      _model = new ParamTableModel(params);
    }
    return _model;
  }

  /**
   * The type a variable of the argument's data type is declared with: PL/SQL's own name of
   * BOOLEAN, and the longest string of the character and raw types.
   */
  private static String declaredType(String dataType)
  {
    if ("PL/SQL BOOLEAN".equals(dataType))
    {
      return "BOOLEAN";
    }
    if ("VARCHAR2".equals(dataType) || "NVARCHAR2".equals(dataType) ||
        "CHAR".equals(dataType) || "NCHAR".equals(dataType) || "RAW".equals(dataType))
    {
      return dataType + "(32767)";
    }
    return dataType;
  }

  /**
   * Types DBMS_OUTPUT can't print as they are (BOOLEAN is printed by a test).
   */
  private static boolean isPrintable(String dataType)
  {
    return dataType != null && !dataType.startsWith("PL/SQL RECORD") &&
      !dataType.endsWith("TABLE") && !"OBJECT".equals(dataType) && !"REF CURSOR".equals(dataType);
  }

  /**
   * The block that runs the program: the one saved, else one made from the parameters.
   */
  synchronized BasicDocument getDocument() throws SQLException
  {
    if (_document == null)
    {
      String text = _savedText != null ? _savedText : generateBlock();
      BasicDocument doc = new BasicDocument(_program + ".plsql");
      try
      {
        doc.insertString(0, text, null);
      }
      catch (BadLocationException e)
      {
        throw new IllegalStateException(e);
      }
      _document = doc;
    }
    return _document;
  }

  private String generateBlock() throws SQLException
  {
    List<Parameter> params = getTableModel().getParameters();
    FastStringBuffer buf = new FastStringBuffer();
    buf.append("DECLARE\n");
    Parameter ret = null;
    for (Parameter p : params)
    {
      p.generateDeclaration(buf);
      if (p.isReturn())
      {
        ret = p;
      }
    }
    buf.append("BEGIN\n");
    for (Parameter p : params)
    {
      if (!p.isReturn() && !Mode.OUT.equals(p.getMode()))
      {
        p.generateInitialization(buf);
      }
    }
    buf.append("\n  ");
    if (ret != null)
    {
      buf.append(ret.getVarName()).append(" := ");
    }
    buf.append(_schema).append(".");
    if (_name != null)
    {
      buf.append(_name).append(".");
    }
    buf.append(_program);
    boolean first = true;
    for (Parameter p : params)
    {
      if (!p.isReturn())
      {
        buf.append(first ? "(\n" : ",\n");
        p.generateCallReference(buf);
        first = false;
      }
    }
    buf.append(first ? ";\n" : "\n  );\n");
    for (Parameter p : params)
    {
      if (p.isReturn() || !Mode.IN.equals(p.getMode()))
      {
        p.generateResultOutput(buf);
      }
    }
    buf.append("END;\n");
    return buf.toString();
  }

  /**
   * Keeps the block as edited for the next time the program is chosen.
   */
  synchronized void saveDocument()
  {
    if (_document != null)
    {
      try
      {
        _savedText = _document.getText(0, _document.getLength());
      }
      catch (BadLocationException e)
      {
        _savedText = null;
      }
    }
  }

  /**
   * Drops the edits: the block is made again from the parameters.
   */
  synchronized void resetDocument()
  {
    _savedText = null;
    _document = null;
  }

  public String toString()
  {
    String label = _name != null ? _name + "." + _program : _program;
    return _overload > 0 ? label + " (" + _overload + ")" : label;
  }
}
