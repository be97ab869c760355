package oracle.javatools.db;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import oracle.javatools.util.ModelUtil;

/**
 * Represent an object's DDL.
 */
public class Ddl {
  public static final String ACO = "ACO";
  public static final String CMT = "CMT";
  public static final String CMC = "CMC";
  public static final String CONUK = "CONUK";
  public static final String CONFK = "CONFK";
  public static final String CONCC = "CONCC";
  public static final String OET = "OET";
  public static final String IOT = "IOT";
  public static final String TP = "TP";
  public static final String LOBP = "LOBP";
  public static final String IND = "IND";
  public static final String MVW = "MVW";
  public static final String MVL = "MVL";
  public static final String SEQ = "SEQ";
  public static final String SYN = "SYN";
  public static final String TAB = "TAB";
  public static final String TRG = "TRG";
  public static final String VW = "VW";
  public static final String DROP = "DROP";
  public static final String FLASHBACK = "FLASHBACK";
  public static final String DROPCON = "DROPCON";
  public static final String RENTAB = "RENTAB";
  public static final String INCOMPLETE_TYPE = "INCOMPLETE";
  public static final String SPEC = "SPEC";
  public static final String BODY = "BODY";
  public static final String SPOOLON = "SPOOLON";
  public static final String SPOOLOFF = "SPOOLOFF";
  public static final String SCHEMA = "SCHEMA";
  public static final String GRANT = "GRANT";
  public static final String DATABASELINK = "DATABASELINK";
  public static final String XMLSCHEMA = "XML SCHEMA";

  // DDL array order, used when writing the whole DDL
  public static final String[] s_ddlOrder = { DROPCON, DROP, INCOMPLETE_TYPE, DATABASELINK, XMLSCHEMA, SPEC, BODY, TAB,
      ACO, LOBP, CONUK, CONFK, CONCC, OET, IOT, TP, VW, CMT, CMC, RENTAB, MVW, MVL, IND, SEQ, SYN, TRG, SCHEMA, GRANT };
  // List of DDL that require a terminator if not already ends with one
  public static final HashSet s_ddlTerminatorRequired = new HashSet(Arrays.asList(new String[] { DROPCON, DROP,
      DATABASELINK, XMLSCHEMA, TAB, VW, MVW, MVL, ACO, LOBP, CONUK, CONFK, CONCC, OET, IOT, TP, CMT, CMC, RENTAB, IND,
      SEQ, SYN, TRG, SCHEMA, GRANT }));
  private static final String NEWLINE = "\n";

  private Map m_map;
  private String m_sqlTerminator;

{
    m_map = new HashMap();
    m_sqlTerminator = ";" + NEWLINE;
  }

  public Ddl() { }

  public void setSqlTerminator(String terminator) {
    m_sqlTerminator = terminator;
  }

  public String getSqlTerminator() {
    return m_sqlTerminator;
  }

  /**
   * Stored values are either a String or a String[].
   */
  public boolean isArray(String ddlType) {
    boolean result = false;
    Object o = m_map.get(ddlType);
    if (o != null) {
      result = m_map.get(ddlType).getClass().isArray();
    }
    return result;
  }

  public boolean containsKey(String key) {
    return m_map.containsKey(key);
  }

  public void put(String key, String sql) {
    m_map.put(key, sql);
  }

  public void putOne(String key, String sql) {
    if (!m_map.containsKey(key)) {
      m_map.put(key, sql);
    }
  }

  public void put(String key, String[] sqla) {
    m_map.put(key, sqla);
  }

  /**
   * An empty list stores nothing and leaves any earlier value in place.
   */
  public void put(String key, ArrayList sqla) {
    if (sqla.size() > 0) {
      String[] stringArray = new String[0];
      stringArray = (String[])sqla.toArray(stringArray);
      put(key, stringArray);
    }
  }

  // returns all sql that appears against the key
  // if the sql is an array return one string where each string is delimited by
  // NEWLINE.
  // Keys that require a terminator get m_sqlTerminator between entries
  // that do not already end with one.
  public String get(String key) {
    String result = null;
    Object o = m_map.get(key);
    if (isArray(key)) {
      StringBuffer fsb = new StringBuffer();
      String[] sa = (String[])o;
      // Always make a new line between entries
      for (int i = 0; i < sa.length; i++) {
        if (i > 0) {
          if (s_ddlTerminatorRequired.contains(key)) {
            // only append the terminator if the text so far does not already end with it
            if (fsb.lastIndexOf(m_sqlTerminator) != (fsb.length() - m_sqlTerminator.length())) {
              fsb.append(m_sqlTerminator);
            }
          }
          fsb.append(NEWLINE);
        }
        fsb.append(sa[i]);
      }
      result = fsb.toString();
    } else {
      result = (String)o;
    }
    return result; // returning null indicates there is no ddl to be written
  }

  // returns the first occurrence of the key if this key is array type.
  public String getOne(String key) {
    String result = null;
    if (isArray(key)) {
      String[] array = (String[])m_map.get(key);
      // Returns element 0 for arrays and null for an absent key.
      result = array[0];
    } else {
      result = (String)m_map.get(key);
    }
    return result;
  }

  /**
   * A single string is wrapped in a new one-element array. An array value is returned as stored,
   * so changes to it change this Ddl.
   */
  public String[] getArray(String key) {
    String[] result = null;
    Object o = m_map.get(key);
    if (o != null) {
      if (isArray(key)) {
        result = (String[])o;
      } else {
        String[] sa = { (String)o };
        result = sa;
      }
    }
    return result;
  }

  public String[] getArrayTrimSlash(String key) {
    String[] result = getArray(key);
    // Only SPEC, BODY and INCOMPLETE_TYPE are trimmed. Cutting at the last '/' also drops trailing
    // whitespace. A stored array is edited in place.
    if ((result != null)&&((INCOMPLETE_TYPE.equals(key))||(SPEC.equals(key))||(BODY.equals(key)))) {
      String s;
      for (int j = 0; j < result.length; j++) {
        s = result[j];
        if (s.trim().endsWith("/")) {
          result[j] = s.substring(0, s.lastIndexOf('/'));
        }
      }
    }
    return result;
  }

  public List getArrayList(String key) {
    // An absent key gives a null array, which Arrays.asList rejects; getAddConstraints checks
    // containsKey first.
    return Arrays.asList(getArray(key));
  }

  public String getCreateTable() {
    return get(TAB);
  }

  public String[] getAddConstraints() {
    ArrayList oa = new ArrayList();
    if (containsKey(CONUK)) {
      oa.addAll(getArrayList(CONUK));
    }
    if (containsKey(CONFK)) {
      oa.addAll(getArrayList(CONFK));
    }
    if (containsKey(CONCC)) {
      oa.addAll(getArrayList(CONCC));
    }

    // Order is unique, then foreign key, then check constraints.
    return (String[])oa.toArray(new String[0]);
  }

  public Set keySet() {
    return m_map.keySet();
  }

  public String getDdl() {
    StringBuffer ddl = new StringBuffer();
    // Spool entries wrap the output, and only the first entry of each is written.
    if (m_map.containsKey(SPOOLON)) {
      ddl.append(getOne(SPOOLON));
      ddl.append(NEWLINE);
      ddl.append(NEWLINE);
    }
    for (int i = 0; i < s_ddlOrder.length; i++) {
      if (m_map.containsKey(s_ddlOrder[i])) {
        ddl.append(get(s_ddlOrder[i]));
        if (s_ddlTerminatorRequired.contains(s_ddlOrder[i])) {
          if (ddl.lastIndexOf(m_sqlTerminator) != (ddl.length() - m_sqlTerminator.length())) {
            ddl.append(m_sqlTerminator);
          }
        }
        ddl.append(NEWLINE);
      }
    }
    if (m_map.containsKey(SPOOLOFF)) {
      ddl.append(getOne(SPOOLOFF));
      ddl.append(NEWLINE);
    }
    return (ddl.toString());
  }

  // appendThis contents to this DDL
  // if DDL type is an array, both arrays will be used to create a new array.
  // returns THIS Ddl other ddl is immutable
  public Ddl append(Ddl appendThis) {
    Iterator iter = appendThis.keySet().iterator();
    String ddlType;
    while (iter.hasNext()) {
      ddlType = (String)iter.next();
      if (m_map.containsKey(ddlType)) {
        // This Ddl's entries come first, then appendThis's; a single string on either side joins
        // the combined array.
        String[] stringArray = new String[2];
        // create one array from two
        ArrayList a = new ArrayList(Arrays.asList(getArray(ddlType)));
        a.addAll(Arrays.asList(appendThis.getArray(ddlType)));
        put(ddlType, (String[])a.toArray(stringArray));
      } else {
        if (appendThis.isArray(ddlType)) {
          // The same array instance is stored here, so in-place edits such as getArrayTrimSlash
          // show in both Ddls.
          put(ddlType, appendThis.getArray(ddlType));
        } else {
          put(ddlType, appendThis.get(ddlType));

        }
      }
    }
    return this;
  }

  // remove SQL PLus prompts from Ddl
  // return a new Ddl object
  public Ddl stripPrompts() {
    // The result has the default terminator, not this Ddl's.
    Ddl result = new Ddl();
    Iterator i = m_map.keySet().iterator();

    while (i.hasNext()) {
      String key = (String)i.next();
      String[] sql = getArray(key);
      ArrayList newSql = new ArrayList();
      for (int j = 0; j < sql.length; j++) {
        if (sql[j].startsWith("PROMPT")) {
          // drop prompt
          int np = sql[j].indexOf(NEWLINE);
          String noPrompt = null;
          if (np > 0) {
            noPrompt = sql[j].substring((np + 1)); // the prompt is separated by a newline
          }
          if (ModelUtil.hasLength(noPrompt)) {
            newSql.add(noPrompt);
          }
        } else {
          newSql.add(sql[j]);
        }
      }
      if (newSql.size() > 0) {
        result.put(key, (String[])newSql.toArray(new String[0]));
      }
    }
    return result;
  }

}
