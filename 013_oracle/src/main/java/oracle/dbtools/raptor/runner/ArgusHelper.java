/*
 * Maps database object types such as "PACKAGE BODY" to Argus names such as "PackageBody" in both
 * directions, and turns a dotted Argus string into a navigator URL. The two static maps are filled
 * once by the static block and then only read. argusStringToUrl passes the string to the nested
 * parser, which splits it on dots, checks the header token, picks the schema and unit name, and
 * looks up the database type. The helper then builds a folder URL for connection, schema and type,
 * and a child URL for the unit name. Strings that do not parse give null.
 */
package oracle.dbtools.raptor.runner;

import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.StringTokenizer;

import oracle.dbtools.raptor.navigator.net.DBURLFormatHelper;

/**
 * A set of Argus-String constructing and parsing routines.
 *
 */
public class ArgusHelper {

  /**
   * Must be the first dot-separated token of any Argus string the parser accepts.
   */
  private final static String ARGUS_HEADER = "$Oracle";
  /**
   * Keyed by database type; the value is the Argus name. A repeated registration overwrites the
   * earlier entry.
   */
  private static final Map _argusNames = new HashMap();
  /**
   * Keyed by Argus name; the value is the database type. It is the inverse of _argusNames.
   */
  private static final Map _argusTypes = new HashMap();

  static {
    //  mapping databases/argus-strings
	registerArgusTypeAndName("PACKAGE", "Package");
	registerArgusTypeAndName("PACKAGE BODY", "PackageBody");
	registerArgusTypeAndName("PROCEDURE", "Procedure");
	registerArgusTypeAndName("FUNCTION", "Function");
	registerArgusTypeAndName("TYPE", "Type");
	registerArgusTypeAndName("TYPE BODY", "TypeBody");
	registerArgusTypeAndName("TRIGGER", "Trigger");
	registerArgusTypeAndName("BLOCK", "Block");
  }

  /**
   * Private so the class is used only through its static methods.
   */
  private ArgusHelper() {
    super();
  }

  /**
   * Returns null for a type that was never registered; "PROCEDURE" gives "Procedure".
   */
  public static String getArgusNameForType(String dbType) {
    return (String) _argusNames.get(dbType);
  }

  /**
   * Reverse lookup: "PackageBody" gives "PACKAGE BODY", and an unknown name gives null.
   */
  public static String getArgusTypeForName(String name) {
    String type = (String) _argusTypes.get(name);

    // A type may carry a subtype after a slash, like "package/spec";
    // keep only the part before the slash.
    if (type != null) {
      int idx = type.indexOf('/');
      if (idx >= 0) {
        type = type.substring(0, idx);
      }
    }

    return type;
  }

  /**
   * Returns null when the name is unknown or its type has no slash.
   */
  public static String getArgusSubTypeForName(String name) {
    String subtype = null;
    String type = (String) _argusTypes.get(name);

    // A type may carry a subtype after a slash, like "package/spec";
    // return the part after the slash.
    if (type != null) {
      int idx = type.indexOf('/');
      if (idx >= 0) {
        subtype = type.substring(idx+1);
      }
    }

    return subtype;
  }

  /**
   * Both maps are written together so that each lookup stays the inverse of the other.
   */
  private static void registerArgusTypeAndName(String type, String name) {
    _argusNames.put(type, name);
    _argusTypes.put(name, type);
  }

  //
  // Converts dotted-name Argus string to a DBURL.
  //
  public final static URL argusStringToUrl(String argusString, String connName) {
    URL retURL = null;
    // The parser is null when the string is too short or lacks the header; the method then returns
    // null without building any URL.
    ArgusStringParser asp = ArgusStringParser.makeArgusStringParser(argusString);
    if (asp != null) {
      // An empty schema, which the parser gives for three-token strings, is passed through
      // unchanged to the URL builder.
      URL folder =
        DBURLFormatHelper.getURL("sqldev.nav", connName, null, asp.schema, asp.type);
      retURL = DBURLFormatHelper.getURL(folder, asp.programUnitName);
    }
    return retURL;
  }

  //
  // Helper class that parses Argus string into a DBURL constituents.
  //
  static private class ArgusStringParser {
    /**
     * type and subtype come from the Argus name lookup, and programUnitType keeps the raw second
     * token.
     */
    String type;
    String subtype;
    String programUnitType;
    String programUnitName;
    String schema;

    ArgusStringParser(
      String type,
      String subtype,
      String programUnitType,
      String programUnitName,
      String schema) {

      this.type = type;
      this.subtype = subtype;
      this.programUnitType = programUnitType;
      this.programUnitName = programUnitName;
      this.schema = schema;
    }

    /**
     * Example: "$Oracle.Package.SCOTT.EMP_PKG" gives schema SCOTT, unit EMP_PKG and type
     * "PACKAGE". "$Oracle.Procedure.P1" gives schema "" and unit P1.
     */
    static ArgusStringParser makeArgusStringParser(String argusURL) {

      StringTokenizer st = new StringTokenizer(argusURL, ".");
      // The array is capped at 4 entries, so a fifth token hits the bounds check inside the loop.
      final int size = Math.min(st.countTokens(), 4);
      String[] tokens = new String[size];
      int i = 0;

      try {
        while (st.hasMoreTokens()) {
          tokens[i++] = st.nextToken();
        }
      } catch (Exception ex) {
        // tokens holds at most 4 entries; any further tokens are ignored.
      }

      // size >= 3 guarantees that tokens 0 to 2 are filled. An empty string gives size 0, and the
      // condition stops before indexing.
      if (size >= 3 && tokens[0].equals(ArgusHelper.ARGUS_HEADER)) {
        // Valid Argus-url string.
        final String programUnitType = tokens[1];
        String schema, programUnitName;
        // i counts the stored tokens, so a value above 3 means all four slots, including the
        // schema, are present.
        if (i > 3) {
          schema = tokens[2];
          programUnitName = tokens[3];
        }
        else {
          schema = "";
          programUnitName = tokens[2];
        }

        // An Argus name that is not registered leaves type null, and null is then passed on as the
        // folder type.
        final String type = getArgusTypeForName(programUnitType);
        final String subtype = getArgusSubTypeForName(programUnitType);

        return
          new ArgusStringParser(type, subtype, programUnitType, programUnitName, schema);
      }
      else {
        return null;
      }
    }
  }
}
