/*
 * Keeps a cache of each connection's NLS session parameters and uses it to turn Oracle SQL values
 * into display strings. The cache is a static map keyed by the Connection object, loaded on first
 * use from the loadnls query in an XML resource. setNlsFromPrefs compares preference values with
 * the cached session values, issues ALTER SESSION for each one that differs, and reloads the cache
 * if anything changed. The formatters read date, timestamp, locale and numeric-character settings
 * from the cache, and getValue picks a formatter by the value's runtime type. Nothing in this
 * class removes cache entries.
 */
package oracle.dbtools.raptor.utils;

import java.math.BigDecimal;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.ParseException;
import java.util.HashMap;
import java.util.TimeZone;
import java.util.logging.Logger;

import oracle.dbtools.db.DBUtil;
import oracle.dbtools.raptor.config.DBConfig;
import oracle.dbtools.raptor.nls.OraDATEFormat;
import oracle.dbtools.raptor.nls.OraTIMESTAMPFormat;
import oracle.dbtools.raptor.nls.OraTIMESTAMPTZFormat;
import oracle.dbtools.raptor.query.Query;
import oracle.dbtools.raptor.query.QueryXMLSupport;
import oracle.i18n.text.OraNumberFormat;
import oracle.i18n.util.OraLocaleInfo;
import oracle.ide.log.LogManager;
import oracle.javatools.db.ora.OracleDatabase;
import oracle.javatools.util.Version;
import oracle.jdbc.OracleConnection;
import oracle.jdeveloper.cm.CMException;
import oracle.sql.DATE;
import oracle.sql.Datum;
import oracle.sql.INTERVALDS;
import oracle.sql.NUMBER;
import oracle.sql.OPAQUE;
import oracle.sql.TIMESTAMP;
import oracle.sql.TIMESTAMPLTZ;
import oracle.sql.TIMESTAMPTZ;

public class NLSUtils {
    private static final Logger LOGGER = Logger.getLogger(NLSUtils.class.getName());
    /**
     * Maps a Connection object to its parameter map. The inner map holds name to value pairs
     * exactly as the loadnls query returns them: column 1 is the name and column 2 the value.
     */
    private static final HashMap<Object, HashMap<String, String>> nlsMappings =
        new HashMap<Object, HashMap<String, String>>();
    private static String sep;

    
    /**
     * Returns true only when the preference stored under setting is non-null, non-empty and
     * differs from the cached session value under prefName. For example, a preference of AMERICAN
     * with a cached AMERICAN gives false, so no statement is issued. A missing cached value with a
     * non-empty preference gives true. The cache lookup may trigger the first load for this
     * connection.
     */
    private static boolean applySetting(Connection conn,String setting, String prefName) {
        String pref = DBConfig.getInstance().getString(setting); 
        String existing = getNLSMap(conn).get(prefName);
        LOGGER.fine("Checking:"+prefName+":"+pref+":"+existing);
        return (pref != null && !pref.equals("") && !pref.equals(existing));
    }
    
    /**
     * Pushes the user's NLS preferences into the named connection's session, one ALTER SESSION per
     * setting whose preference differs from the cache. If the connection lookup fails, the stack
     * trace is printed and the method returns with nothing changed.
     */
    public static void setNlsFromPrefs(String conName) {
        
           String query = "";
           String quote = "\"";
           Connection dbCon = null;
           boolean appliedSomething=false;
           try
           {
               dbCon = Connections.getInstance().getConnection(conName);
            }
            catch (CMException e)
            {
              e.printStackTrace();
             }
            if (dbCon == null) {
                return;
            }
        
            // The database version decides how NLS_COMP is set and whether the TIMESTAMP_TZ format
            // and length semantics are applied at all.
            Version ver = DBUtil.getInstance().getDbVersion(dbCon);
        
        
           // The cache is not refreshed between the statements below. Each comparison is therefore
           // made against the session state cached before this method started.
           HashMap<String, String> map = getNLSMap(dbCon);
           
            //NLS_LANGUAGE
            if (applySetting(dbCon,"NLS_LANG","NLS_LANGUAGE")) {
                // The preference value goes inside double quotes in the statement. The statement
                // runs through DBUtil by connection name, not on dbCon, with an empty bind map.
                query = "alter session set NLS_LANGUAGE=" +quote +DBConfig.getInstance().getString("NLS_LANG")+quote;
                DBUtil.getInstance().execute(conName, query, new HashMap<Integer, Object>());
                appliedSomething=true;
            }
            
        //NLS_TERRITORY
            if (applySetting(dbCon,"NLS_TERR","NLS_TERRITORY")) {
                query = "alter session set NLS_TERRITORY=" + quote +DBConfig.getInstance().getString("NLS_TERR")+quote;
                DBUtil.getInstance().execute(conName, query, new HashMap<Integer, Object>());
                appliedSomething=true;
            }
            //NLS_SORT
            if (applySetting(dbCon,"NLS_SORT","NLS_SORT")) {
                 query = "alter session set NLS_SORT="+quote +DBConfig.getInstance().getString("NLS_SORT") +quote;
                 DBUtil.getInstance().execute(conName, query, new HashMap<Integer, Object>());
                 appliedSomething=true;
            }
            //NLS_COMP
            if (applySetting(dbCon,"NLS_COMP","NLS_COMP")) {
                // Before version 9 only a log message is written. From 9 up to but not including
                // 10.2, the value sent is always ANSI whatever the preference says. For example,
                // version 10.1 gives ANSI. From 10.2 on, the preference value is sent.
                if (ver.compareTo(new Version("9"))< 0)
                {
                    //this value is not relevant for versions earlier than 9i 
                    LogManager.getIdeLogWindow().log("NLS_COMP not set\n");
                } else 
                  if (ver.compareTo(new Version("10.2"))< 0)
                  {
                      query = "alter session set NLS_COMP="+quote +"ANSI"+quote;
                      LogManager.getIdeLogWindow().log("NLS_COMP set to ANSI \n");
                  } else 
                  {
                      // 10.2 and above
                      query =  "alter session set NLS_COMP="+quote +DBConfig.getInstance().getString("NLS_COMP") +quote;
                  }
                  DBUtil.getInstance().execute(conName, query, new HashMap<Integer, Object>());
                  appliedSomething=true;
              }
            //NLS_DATE_LANG
            if (applySetting(dbCon,"NLS_DATE_LANG","NLS_DATE_LANGUAGE")) {
                    query = "alter session set NLS_DATE_LANGUAGE="+quote +DBConfig.getInstance().getString("NLS_DATE_LANG")+quote;
                    DBUtil.getInstance().execute(conName, query, new HashMap<Integer, Object>());
                    appliedSomething=true;
            }
            //NLS_DATE_FORM
            if (applySetting(dbCon,"NLS_DATE_FORM","NLS_DATE_FORMAT")) {
                    query = "alter session set NLS_DATE_FORMAT="+quote +DBConfig.getInstance().getString("NLS_DATE_FORM")+quote;
                    DBUtil.getInstance().execute(conName, query, new HashMap<Integer, Object>());
                    appliedSomething=true;
            }
            //NLS_TS_FORM
            if (applySetting(dbCon,"NLS_TS_FORM","NLS_TIMESTAMP_FORMAT")) {
                    query = "alter session set NLS_TIMESTAMP_FORMAT="+quote +DBConfig.getInstance().getString("NLS_TS_FORM")+quote;
                    DBUtil.getInstance().execute(conName,query, new HashMap<Integer, Object>());
                    appliedSomething=true;
            }
            //NLS_TS_TZ_FORM
            if (applySetting(dbCon,"NLS_TS_TZ_FORM","NLS_TIMESTAMP_TZ_FORMAT")) {
                 // The statement is built first but runs only for version 9 and later. Older
                 // versions just get a log line and do not count as a change.
                 query = "alter session set NLS_TIMESTAMP_TZ_FORMAT="+quote +DBConfig.getInstance().getString("NLS_TS_TZ_FORM")+quote;
                 if (ver.compareTo(new Version("9"))< 0)
                 {
                     //this value is not relevant for versions earlier than 9i 
                     LogManager.getIdeLogWindow().log("NLS_TIMESTAMP_TZ_FORMAT not set\n");
                 } else 
                 {
                     DBUtil.getInstance().execute(conName, query, new HashMap<Integer, Object>());
                     appliedSomething=true;
                 }
            }
            //NLS_xxx_CHAR
            String dbPref = map.get("NLS_NUMERIC_CHARACTERS");
            String decPref= DBConfig.getInstance().getString("NLS_DEC_SEP");
            String sepPref= DBConfig.getInstance().getString("NLS_GRP_SEP");
            // Both separator preferences must be non-empty. They are compared to the cached value
            // as one two-character string: decimal "," and group "." make ",.", which matches a
            // cached ",." and issues nothing.
            if (decPref != null && sepPref != null && !decPref.equals("") && !sepPref.equals("") && !(decPref+sepPref).equals(dbPref)) {
                query = "alter session set NLS_NUMERIC_CHARACTERS="+quote +DBConfig.getInstance().getString("NLS_DEC_SEP")+
                                            DBConfig.getInstance().getString("NLS_GRP_SEP")+quote;
                DBUtil.getInstance().execute(conName, query, new HashMap<Integer, Object>());
                appliedSomething=true;
            }
            //NLS_CURR
            if (applySetting(dbCon,"NLS_CURR","NLS_CURRENCY")) {
                query = "alter session set NLS_CURRENCY="+quote +DBConfig.getInstance().getString("NLS_CURR")+quote;
                DBUtil.getInstance().execute(conName, query, new HashMap<Integer, Object>());
                appliedSomething=true;
            }
                    
            //NLS_ISO_CURR
        
            if (applySetting(dbCon,"NLS_ISO_CURR","NLS_ISO_CURRENCY")) {
                    query = "alter session set NLS_ISO_CURRENCY="+quote +DBConfig.getInstance().getString("NLS_ISO_CURR")+quote;
                    DBUtil.getInstance().execute(conName, query, new HashMap<Integer, Object>());
                    appliedSomething=true;
            }
        
            //NLS_LENGTH
             if (applySetting(dbCon,"NLS_LENGTH","NLS_LENGTH_SEMANTICS")) {
                     query = "alter session set NLS_LENGTH_SEMANTICS="+quote +DBConfig.getInstance().getString("NLS_LENGTH")+quote;
                     if (ver.compareTo(new Version("9"))< 0)
                     {
                         //this value is not relevant for versions earlier than 9i 
                         LogManager.getIdeLogWindow().log("NLS_LENGTH_SEMANTICS not set\n");
                     } else 
                     {
                         DBUtil.getInstance().execute(conName, query, new HashMap<Integer, Object>());
                         appliedSomething=true;
                     }
             }
         // The reload merges new rows into the existing map instance, so later lookups and any
         // caller already holding the map see the updated session values.
         if (appliedSomething) {
             NLSUtils.populateNLS(dbCon);
         }
            
     }

    /**
     * Runs the loadnls query from the XML resource on this connection and stores each row as a
     * name and value pair. An existing map is reused and updated in place; names not returned keep
     * their old values. Any exception is logged as severe. If that happens on the first load, no
     * entry is stored, so the next getNLSMap call tries again.
     */
    public static void populateNLS(Connection conn) {
        PreparedStatement stmt = null;
        ResultSet rset = null;
        try {
            QueryXMLSupport xml = QueryXMLSupport.getQueryXMLSupport("/oracle/dbtools/raptor/utils/loadNLS.xml");
            Query q = xml.getQuery("loadnls", conn);
            HashMap<String, String> nlsMap =
                NLSUtils.nlsMappings.get(conn) == null ? new HashMap<String, String>() :
                NLSUtils.nlsMappings.get(conn);
            stmt = conn.prepareStatement(q.getSql());
            rset = stmt.executeQuery();
            while (rset.next()) {
                nlsMap.put(rset.getString(1), rset.getString(2));
                LOGGER.fine("Loaded:"+rset.getString(1)+"="+rset.getString(2));
            }
            // Needed on the first load, when nlsMap is a new instance. Later loads store the same
            // instance again.
            NLSUtils.nlsMappings.put(conn, nlsMap);
        } catch (Exception e) {
            LOGGER.severe("Error loading nls:" + e.getMessage());
        } finally {
            // Close failures are ignored so that the statement is still closed even if the result
            // set fails to close.
            try {
                if (rset != null) {
                    rset.close();
                }
            } catch (SQLException e) {
            }
            try {
                if (stmt != null) {
                    stmt.close();
                }
            } catch (SQLException e) {
            }
        }
    }

    /**
     * Loads the cache for the database's underlying JDBC connection.
     */
    public static void populateNLS(OracleDatabase db) {
        populateNLS(db.getConnection());
    }

    /**
     * Loads the connection's parameters lazily on first access. If loading fails, a fresh empty
     * map is returned without being cached. Values put into it are then lost, and the next call
     * retries the load.
     */
    public static HashMap<String, String> getNLSMap(Connection conn) {
        if (NLSUtils.nlsMappings.get(conn) == null) {
            populateNLS(conn);
        }
        HashMap<String, String> nlsMap = NLSUtils.nlsMappings.get(conn);
        return nlsMap != null ? nlsMap : new HashMap<String, String>();
    }


    /**
     * Formats with the session date format and locale when getOraDATEFormat can build one, and
     * falls back to the DATE's own stringValue otherwise. A ParseException is printed and the
     * result is null.
     */
    public static String formatDate(Connection conn, DATE date) throws SQLException {
        String result = null;
        try {
            OraDATEFormat formatDate = getOraDATEFormat(conn);
            if (formatDate == null) {
                result = date.stringValue();
            } else {
                result = formatDate.format(date);
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Builds the formatter from NLS_DATE_FORMAT and a locale made from NLS_LANGUAGE and
     * NLS_TERRITORY. Any exception while building it, such as an unsupported locale, makes the
     * method return null so the caller can fall back.
     */
    public static OraDATEFormat getOraDATEFormat(Connection conn) throws ParseException {
        HashMap<String, String> nlsMap = getNLSMap(conn);
        try {
            OraDATEFormat format = new OraDATEFormat(nlsMap.get("NLS_DATE_FORMAT"),
                                                     OraLocaleInfo.getInstance(nlsMap.get("NLS_LANGUAGE"),
                                                                               nlsMap.get("NLS_TERRITORY")));
            return format;
        } catch (Exception e) { // locale is unsuppored

        }
        return null;
    }

    /**
     * A null database returns null; otherwise its connection's cached date format is returned.
     */
    public static String getDateFormat(OracleDatabase db) {
        if (db == null) {
            return null;
        }
        return getDateFormat(db.getConnection());
    }

    /** looks up the oracle nls map and gets the date format
     * @param conn database
     * @return date format
     */
    public static String getDateFormat(Connection conn) {
        // A null connection returns null without touching the cache.
        if (conn == null) {
            return null;
        }
        HashMap<String, String> nlsMap = getNLSMap(conn);
        try {
            return nlsMap.get("NLS_DATE_FORMAT");
        } catch (Exception e) {

        }
        return null;
    }

    /**
     * Returns the cached NLS_TIMESTAMP_FORMAT, or null for a null connection or a parameter the
     * query did not return.
     */
    public static String getTimeStampFormat(Connection conn) {
        if (conn == null) {
            return null;
        }
        HashMap<String, String> nlsMap = getNLSMap(conn);
        return nlsMap.get("NLS_TIMESTAMP_FORMAT");
    }

    public static String getTimeStampTZFormat(Connection conn) {
        if (conn == null) {
            return null;
        }
        HashMap<String, String> nlsMap = getNLSMap(conn);
        return nlsMap.get("NLS_TIMESTAMP_TZ_FORMAT");
    }

    /**
     * Returns any cached parameter by name, for example NLS_CURRENCY, or null when the connection
     * is null or the name is absent.
     */
    public static String getFormat(Connection conn, String prop) {
        if (conn == null) {
            return null;
        }
        HashMap<String, String> nlsMap = getNLSMap(conn);
        try {
            return nlsMap.get(prop);
        } catch (Exception e) {

        }
        return null;
    }
    
    /**
     * If the lookup throws, including a ClassCastException when the database is not an
     * OracleDatabase, db stays null and the result is null.
     */
    public static String getDateFormat(String connName) {
        OracleDatabase db = null;
        try{
            db = (OracleDatabase)Connections.getInstance().getDatabase(connName);
        } catch (Exception e) {                
        }
        return getDateFormat(db);
    }
    

    /**
     * Returns null when the named database cannot be found or is not an OracleDatabase; otherwise
     * formats on its connection.
     */
    public static String formatDate(String connName, DATE date) throws SQLException {
        OracleDatabase db = null;
        try{
            db = (OracleDatabase)Connections.getInstance().getDatabase(connName);
        } catch (Exception e) {                
        }
        if (db == null) {
            return null;
        }
        return formatDate(db.getConnection(), date);
    }
    
    
    
        
    
    /**
     * Formats with NLS_TIMESTAMP_FORMAT and the session locale, then writes the formatter's
     * pattern back into the shared cache, so every later reader of that key sees the pattern as
     * the formatter renders it. A ParseException is reported on stderr and null is returned; other
     * exceptions reach the caller.
     */
    public static String formatTIMESTAMP(Connection conn, TIMESTAMP time) {
        String ret = null;
        HashMap<String, String> nlsMap = getNLSMap(conn);
        try { 
        OraTIMESTAMPFormat formatTimestamp = new OraTIMESTAMPFormat(nlsMap.get("NLS_TIMESTAMP_FORMAT"),
                                                                    OraLocaleInfo.getInstance(nlsMap.get("NLS_LANGUAGE"),
                                                                                              nlsMap.get("NLS_TERRITORY")));
        nlsMap.put("NLS_TIMESTAMP_FORMAT",formatTimestamp.toPattern());
        ret = formatTimestamp.format(time);
        } catch (ParseException e) {
            System.err.println("Could not format :" + nlsMap.get("NLS_TIMESTAMP_FORMAT"));
        }
        return ret;
    }

    /**
     * Works like formatTIMESTAMP, but uses NLS_TIMESTAMP_TZ_FORMAT and writes the pattern back
     * under that key.
     */
    public static String formatTIMESTAMPTZ(Connection conn, TIMESTAMPTZ time) {
        String ret = null;
        HashMap<String, String> nlsMap = getNLSMap(conn);
        try { 
        OraTIMESTAMPTZFormat formatTimestampTZ = new OraTIMESTAMPTZFormat(nlsMap.get("NLS_TIMESTAMP_TZ_FORMAT"),
                                                                          OraLocaleInfo.getInstance(nlsMap.get("NLS_LANGUAGE"),
                                                                                                    nlsMap.get("NLS_TERRITORY")));
        nlsMap.put("NLS_TIMESTAMP_TZ_FORMAT",formatTimestampTZ.toPattern());
        ret = formatTimestampTZ.format(time);
        } catch (ParseException e) {
            System.err.println("Could not format :" + nlsMap.get("NLS_TIMESTAMP_TZ_FORMAT"));
        }
        return ret;
    }

    /**
     * Builds the formatter with the cached DB_TIMEZONE and renders the value in the session time
     * zone from getSessionTimeZone. Unlike the other timestamp formatters, it writes nothing back
     * to the cache.
     */
    public static String formatTIMESTAMPLTZ(Connection conn, TIMESTAMPLTZ time) {
        String ret = null;
        HashMap<String, String> nlsMap = getNLSMap(conn);
        try { 
        OraTIMESTAMPFormat formatTimestamp =
            new OraTIMESTAMPFormat(nlsMap.get("NLS_TIMESTAMP_FORMAT"),
                                   OraLocaleInfo.getInstance(nlsMap.get("NLS_LANGUAGE"),
                                                             nlsMap.get("NLS_TERRITORY")),
                                   nlsMap.get("DB_TIMEZONE"));
        ret = formatTimestamp.format(time, NLSUtils.getSessionTimeZone(conn));
        }catch (ParseException e) {
            System.err.println("Could not format :" + nlsMap.get("NLS_TIMESTAMP_FORMAT"));
        }
        return ret;
    }


    /**
     * Only values whose string form contains a '.' are rewritten; whole numbers are returned as
     * stringValue gives them. toPlainString avoids exponent notation, then the '.' is swapped for
     * the session decimal separator. For example, 1234.5 with NLS_NUMERIC_CHARACTERS ",." gives
     * "1234,5". No group separators are inserted.
     */
    public static String formatNUMBER(Connection conn, NUMBER num) {
        String ret = null;
        ret = num.stringValue();
        if (ret.indexOf('.') != -1) {
            char decimalSeparator = getDecimalSeparator(conn);
            try {
                BigDecimal bd = num.bigDecimalValue();

                ret =bd.toPlainString();
                
                if (decimalSeparator != '.') {
                    ret = ret.replace('.', decimalSeparator);
                }
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        return ret;
    }



    /**
     * The separator is replaced only for an OracleConnection; other connections get the plain
     * string unchanged. For example, 0.25 on an Oracle session with ",." becomes "0,25". As in
     * formatNUMBER, no grouping is added.
     */
    public static String formatBigDecimal(Connection conn, BigDecimal bd) {
        String ret = null;
        ret = bd.toPlainString();
        if (ret.indexOf('.') != -1) {
             if (conn instanceof OracleConnection) {
                   char decimalSeparator = getDecimalSeparator(conn);

                   ret =bd.toPlainString();
                   
                    
                   if (decimalSeparator != '.') {
                       ret = ret.replace('.', decimalSeparator);
                   }
            }
        }
        return ret;
    }

    /**
     * Turns a result value into its display form. Null is returned as null. The check order
     * matters: the timestamp, DATE and NUMBER types are tested before the general Datum case. With
     * a null connection, Oracle types fall through to Datum.stringValue and BigDecimal to
     * toString. A java.sql.Date is wrapped in a DATE so it uses the session date format. If any
     * exception occurs, its stack trace is printed and the empty string set at the start is
     * returned.
     */
    public static Object getValue(Connection conn,Object obj) {
        if (obj==null)
            return obj;

        Object retVal = "";
        try
        {
            if (obj instanceof  Clob)
              {
                // Reads the whole CLOB; positions start at 1, and the length is cast to int.
                retVal = ((Clob)obj).getSubString(1,(int)((Clob)obj).length()); 
              }
           else if (obj instanceof oracle.sql.OPAQUE)
            {
                retVal = ((OPAQUE)obj).getSQLTypeName().trim();
             }
            else if (obj instanceof TIMESTAMP && conn != null) {
                retVal = formatTIMESTAMP(conn, (TIMESTAMP)obj);
            } else if (obj instanceof TIMESTAMPTZ && conn != null) {
                retVal = formatTIMESTAMPTZ(conn, (TIMESTAMPTZ)obj);
            } else if (obj instanceof TIMESTAMPLTZ && conn != null) {
                retVal = formatTIMESTAMPLTZ(conn, (TIMESTAMPLTZ)obj);
            } else if (obj instanceof DATE && conn != null) {
                retVal = formatDate(conn, (DATE)obj);
            } else if (obj instanceof Date && conn != null) {
                retVal = formatDate(conn, new DATE(((Date)obj)));
            } else if (obj instanceof NUMBER && conn != null) {
                //NB this only works for NUMBERS of type oracle.sql.NUMBER 
                retVal = formatNUMBER(conn, (NUMBER)obj);
            } else if (obj instanceof BigDecimal && conn != null) {
                //covers anything from Oracle that is BigNumber
                retVal = formatBigDecimal(conn,(BigDecimal)obj);
            } else if (obj instanceof INTERVALDS && conn != null) {
                retVal = ((INTERVALDS)obj).toString();
            } else if (obj instanceof Datum) {
                retVal = ((Datum)obj).stringValue();
            } else {
                //Timestamps SQl and Java Dates.
                retVal = obj.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return retVal;
    }
    
    /**
     * Returns the first character of NLS_NUMERIC_CHARACTERS; for example ".," gives '.'. The
     * parameter must be cached and non-empty.
     */
    public static char getDecimalSeparator(Connection conn) {
        String s = getNLSMap(conn).get("NLS_NUMERIC_CHARACTERS");
        return s.substring(0, 1).charAt(0);
    }

    /**
     * Returns the second character of NLS_NUMERIC_CHARACTERS; for example ".," gives ','. The
     * value must have at least two characters.
     */
    public static char getGroupSeparator(Connection conn) {
        String s = getNLSMap(conn).get("NLS_NUMERIC_CHARACTERS");
        return s.substring(1, 2).charAt(0);
    }

    /**
     * Turns the cached SESSION_TIMEZONE into a Java TimeZone. A value starting with a sign is an
     * offset and gets a GMT prefix, so "-05:00" becomes "GMT-05:00". TimeZone.getTimeZone returns
     * GMT for IDs it does not know. So when the result is GMT but the requested ID was not
     * literally GMT, the method falls back to GMT plus SESSION_TIMEZONE_OFFSET.
     */
    public static TimeZone getSessionTimeZone(Connection conn) {
        TimeZone sessionTimeZone = null;
        HashMap<String, String> nlsMap = getNLSMap(conn);
        String sessionTimeZoneID = nlsMap.get("SESSION_TIMEZONE");
        if ((sessionTimeZoneID.charAt(0) == '+') || (sessionTimeZoneID.charAt(0) == '-')) {
            sessionTimeZoneID = "GMT" + sessionTimeZoneID;
        }
        sessionTimeZone = TimeZone.getTimeZone(sessionTimeZoneID);
        if (sessionTimeZone.getID().equals("GMT") && !sessionTimeZoneID.equals("GMT")) {
            String sessionTimeZoneOffset = "GMT" + nlsMap.get("SESSION_TIMEZONE_OFFSET");
            byte[] bytes = sessionTimeZoneOffset.getBytes();
            // A trailing zero byte in the offset text is removed before the lookup, so it does not
            // spoil the ID.
            if (bytes[bytes.length - 1] == 0) {
                sessionTimeZoneOffset = sessionTimeZoneOffset.substring(0, sessionTimeZoneOffset.length() - 1);
            }
            sessionTimeZone = TimeZone.getTimeZone(sessionTimeZoneOffset);
        }
        return sessionTimeZone;
    }

    /**
     * Standalone demo: prints the default number pattern for the AMERICAN/AMERICA locale. It then
     * prints a 36-digit decimal both unformatted and formatted without grouping, for comparison.
     */
    public static void main(String[] args) {
        OraNumberFormat formatNumber =
            OraNumberFormat.getNumberInstance(OraLocaleInfo.getInstance("AMERICAN", "AMERICA"));
        formatNumber.setGroupingUsed(false);
        formatNumber.setParseIntegerOnly(false);
        BigDecimal bd = new BigDecimal("123456789123456789.987654321987654321");
        System.out.println("mask:" +
                           OraNumberFormat.getDefaultNumberFormatPattern(OraLocaleInfo.getInstance("AMERICAN",
                                                                                                   "AMERICA")));
        System.out.println("unformatted:" + bd);
        System.out.println("formatted  :" + formatNumber.format(bd));
    }
}
