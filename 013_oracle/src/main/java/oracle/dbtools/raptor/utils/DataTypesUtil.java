/*
 * Turns JDBC and Oracle column values into display strings, decides whether a value is treated as
 * an extended (LOB or file) value or can be duplicated, maps JDBC type codes to OracleTypes
 * constant names, and builds temporary CLOBs. stringValue chooses a conversion by the value's
 * runtime class and calls itself for array elements and nested list fields. Dates, timestamps and
 * numbers are formatted through NLSUtils with the given connection. isEqual uses isExtendedType to
 * choose between comparing objects and comparing the value's string form.
 */
package oracle.dbtools.raptor.utils;

import java.io.IOException;
import java.io.Writer;
import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import oracle.dbtools.db.ResultSetFormatter;
import oracle.dbtools.raptor.extendedtype.ExtendedType;
import oracle.ide.util.ModelUtil;
import oracle.jdbc.OracleTypes;
import oracle.sql.ARRAY;
import oracle.sql.BFILE;
import oracle.sql.CLOB;
import oracle.sql.DATE;
import oracle.sql.Datum;
import oracle.sql.INTERVALDS;
import oracle.sql.NUMBER;
import oracle.sql.OPAQUE;
import oracle.sql.RAW;
import oracle.sql.STRUCT;
import oracle.sql.TIMESTAMP;
import oracle.sql.TIMESTAMPLTZ;
import oracle.sql.TIMESTAMPTZ;
import oracle.xdb.XMLType;

public class DataTypesUtil {

  /**
   * Filled on the first getJdbcTypeName call: the map is built locally and then published, so a
   * reader never sees a half-filled map. Concurrent first calls may each build it.
   */
  static volatile Map<Integer, String> dataTypesMap;

  public DataTypesUtil() {
    super();
  }

  /**
   * Non-extended values compare stringValue(obj1) with obj2 through String.equals, so obj2 must be
   * a String to match: if NLS formatting gives "5", a NUMBER 5 matches "5" but not an Integer 5.
   * Any null, even both, gives false.
   */
  public static boolean isEqual(Object obj1, Object obj2, Connection conn, int columType) {
    if (isExtendedType(obj1, columType)) {
      return ModelUtil.areEqual(obj1, obj2);
    } else if (obj1 != null && obj2 != null) {
      String s = stringValue(obj1, conn);
      if (s != null) {
        return s.equals(obj2);
      }
    }
    return false;
  }

  /**
   * Null in gives null out. When a SQLException is caught, the stack trace is printed and str
   * keeps whatever it held, often null.
   */
  public static String stringValue(Object obj, Connection conn) {
    if (obj == null) {
      return null;
    }
    String str = null;
    Object origValue = null;
    if (obj instanceof Clob) {
      try {
        origValue = obj;
        // Reads the whole CLOB from position 1, which is 1-based; the length is cast to int.
        str = ((Clob)obj).getSubString(1, (int)((Clob)obj).length());
      } catch (SQLException e) {
        e.printStackTrace();
      }
    } else if (obj instanceof Blob) {
      // Binary and file values are shown as translated placeholders, not as their contents.
      origValue = obj;
      str = Translate.translate("(BLOB)");
    } else if (obj instanceof RAW) {
      origValue = obj;
      str = Translate.translate("(RAW)");
    } else if (obj instanceof BFILE) {
      origValue = obj;
      str = Translate.translate("(BFILE)");
    } else if (obj instanceof TIMESTAMPTZ) {
      str = (String)NLSUtils.getValue(conn, (TIMESTAMPTZ)obj);
    } else if (obj instanceof TIMESTAMPLTZ) {
      str = (String)NLSUtils.getValue(conn,(TIMESTAMPLTZ) obj);
    } else if (obj instanceof TIMESTAMP) {
      str =  (String)NLSUtils.getValue(conn,(TIMESTAMP) obj);
    } else if (obj instanceof DATE) {
      str =  (String)NLSUtils.getValue(conn,(DATE) obj);
    } else if (obj instanceof java.sql.Date) {
      try {
        
        // Wrapping the value in an Oracle DATE makes it use the same NLS date formatting as DATE
        // values.
        str = NLSUtils.formatDate(conn,new DATE((java.sql.Date) obj));
      } catch (SQLException e) {
        e.printStackTrace();
      }
    } else if (obj instanceof NUMBER) {
      str = (String)NLSUtils.getValue(conn,(NUMBER) obj);
    } else if (obj instanceof BigDecimal) {
      str = (String)NLSUtils.getValue(conn,(BigDecimal) obj);
    } else if (obj instanceof OPAQUE) {
      try {
        // Opaque values show their SQL type name, except SYS.XMLTYPE, which is turned into its XML
        // text.
        str = ((OPAQUE)obj).getSQLTypeName().trim();
        if (str.equals("SYS.XMLTYPE")) {
          XMLType xmlobj = XMLType.createXML((OPAQUE)obj);
          str = xmlobj.getStringVal();
        }
      } catch (SQLException e) {
        e.printStackTrace();
      }
    } else if (obj instanceof STRUCT) {
      try {
        str = ((STRUCT)obj).getSQLTypeName().trim()  ;
      } catch (SQLException e) {
        e.printStackTrace();
      }
    } else if (obj instanceof ARRAY) {
      try {
        // An array of base type T holding 1 and 2 becomes "T(1,2)"; each element goes through
        // stringValue.
        str = ((ARRAY)obj).getBaseTypeName()+"(";
        Datum[] dat = ((ARRAY)obj).getOracleArray();
        boolean first = true;
        for (Datum el : dat) {
          str  += ((first)?"":",") + stringValue(el,conn);
          first = false;
        }
        str += ")";
      } catch (SQLException e) {
        e.printStackTrace();
      }
    } else if (obj instanceof ResultSet) { 
      // Renders the rows as SQL*Plus-style text; on error the stack trace is printed and whatever
      // reached the buffer is returned.
      ResultSetFormatter formatter = new ResultSetFormatter();
      StringBuffer buf = new StringBuffer();
      try {
        formatter.rset2sqlplus((ResultSet) obj, conn, buf);
      } catch (IOException e) {
          e.printStackTrace();
      } catch (SQLException e) {
          e.printStackTrace();
      }
      str = buf.toString();
    } else if (obj instanceof List) {
      // Row 0 holds column names, and each later row becomes <name=value,...>. For [[A,B],[1,2]]
      // the result is "{<A=1,B=2>,}". An empty list throws from get(0).
      str = "{";
      List l = (List)obj;
      int i = 0;
      int j = 0;
      List zeroThRow = (List)l.get(0);
      for (Object row : l) {
        if (i > 0) {
          str += "<";
          j = 0;
          for (Object fld : (List)row) {
            str += zeroThRow.get(j) + "=" + stringValue(fld,conn)+",";
            j++;
          }
          str = str.substring(0, str.length()-1); // strip trailing ,
          str += ">,";
        }
        i++;
      }
      str += "}";
    } else if (obj instanceof Datum && !(obj instanceof INTERVALDS)) {
      try {
          str = ((Datum)obj).stringValue();
      } catch (SQLException e) {
        e.printStackTrace();
      }
    } else {
      str = obj.toString();
    }

    return str;
  }


    /**
     * The column type alone is enough, so a null value in a BLOB or BFILE column still counts as
     * extended.
     */
    public static boolean isExtendedType(Object obj, int colType) {
        if (obj instanceof ExtendedType    || 
            obj instanceof BFILE           || 
            colType == OracleTypes.BFILE   ||
            obj instanceof Blob            ||
            colType == OracleTypes.BLOB) {
            return true;
        } else {
            return false;
        }
    }
    
    
    /**
     * Reverse-maps the public OracleTypes constants; when two constants share a value, the one
     * later in getFields() order wins. An unknown code gives null.
     */
    public static String getJdbcTypeName(int jdbcType) {
        if (dataTypesMap == null) {
            Map<Integer, String> map = new HashMap<Integer, String>();
            Field[] fields = OracleTypes.class.getFields();
            for (int i = 0; i < fields.length; i++) {
                try {
                    String name = fields[i].getName();
                    Integer value = (Integer) fields[i].get(null);
                    map.put(value, name);
                }
                catch (IllegalAccessException e) {
                }
            }
            dataTypesMap = map;
        }
        return dataTypesMap.get(new Integer(jdbcType));
    }
    public static void main(String[] args) {
    }

    /**
     * Struct, raw, binary and BLOB values or column types cannot be duplicated; a String in a
     * VARCHAR column can.
     */
    public static boolean canDuplicate(Object obj, int colType)      
    {        
        if (obj instanceof STRUCT                 ||
            colType == OracleTypes.STRUCT         ||
            obj instanceof RAW                    ||
            colType == OracleTypes.LONGVARBINARY  ||
            colType == OracleTypes.BINARY         ||
            colType == OracleTypes.VARBINARY      ||
            obj instanceof Blob                   ||
            colType == OracleTypes.BLOB)   
        {            
            return false;        
        } else {            
            return true;        
        }
    }
    /**
     * Creates a session-duration temporary CLOB holding data. It lasts until freed or the session
     * ends. Errors are printed and thrown as SQLException, and the temporary CLOB is freed first.
     */
    public static  CLOB getCLOB(String data, Connection conn)
        throws SQLException
    {
        CLOB tempClob = null;
        try
        {
            //create a temporary Clob
            tempClob = CLOB.createTemporary(conn, true, CLOB.DURATION_SESSION);

            //Open the temporary Clob in readwrite mode to enable writing
            tempClob.open(CLOB.MODE_READWRITE);

            //Get the output stream to write
            Writer tempClobWriter = tempClob.getCharacterOutputStream();

            //Write the data into the temporary Clob
            tempClobWriter.write(data);

            //Flush and close the stream
            tempClobWriter.flush();
            tempClobWriter.close();

            //Close the temporary Clob
            tempClob.close();

        }
        catch (SQLException sqlexp)
        {
            //Free the temporary Clob
            if (tempClob != null) {
                // Freeing before rethrowing keeps a failed CLOB from lasting for the rest of the
                // session.
                tempClob.freeTemporary();
            }

            sqlexp.printStackTrace();
            throw sqlexp;

        }
        catch (Exception exp)
        {
            //Free the temporary Clob
            if (tempClob != null) {
                tempClob.freeTemporary();
            }

            exp.printStackTrace();
            // Non-SQL failures, such as an IOException from the writer, are rethrown as
            // SQLException carrying only the message.
            throw new SQLException(exp.getMessage());
        }

        return tempClob;
    }

}
