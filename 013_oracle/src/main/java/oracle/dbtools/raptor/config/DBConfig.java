/*
 * Keeps database and worksheet preferences in one map keyed by strings, filled with defaults in
 * the constructor, some of them taken from the JVM's default locale through the Oracle i18n
 * mappers. getInstance hands out one shared object, loaded from or stored into the IDE client
 * settings. Preference panels read keys through the typed getters and write them with
 * setParameter, and each setParameter reports the change to registered property listeners. copyTo
 * copies the map onto another instance, then pushes NLS and autocommit settings to the open
 * connections. getExtensions and getThirdPartyPath parse small XML strings kept under EXTENSION
 * and TPDRIVER.
 */
package oracle.dbtools.raptor.config;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.net.URL;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

import oracle.dbtools.raptor.RaptorExtensionConstants;
import oracle.dbtools.raptor.navigator.xml.ConnectionTypeDetails;
import oracle.dbtools.raptor.utils.Connections;
import oracle.dbtools.raptor.utils.NLSUtils;
import oracle.i18n.text.OraTerritory;
import oracle.i18n.util.LocaleMapper;
import oracle.i18n.util.OraLocaleInfo;
import oracle.ide.config.ChangeEventSource;
import oracle.ide.config.ClientSetting;
import oracle.ide.net.URLPath;
import oracle.javatools.db.ora.OracleDatabase;
import oracle.javatools.util.Copyable;
import oracle.xml.parser.v2.DOMParser;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class DBConfig extends ChangeEventSource implements Copyable {
	  /**
	   * Name under which the settings and panel contexts hold this object; getInstance uses the
	   * same string as a literal.
	   */
	  public static final String KEY = "DBConfig";
	  /**
	   * Taken from the IDE settings on the first getInstance call; the defaults when none is stored.
	   */
	  private static DBConfig INSTANCE = null;
	  public static final String WORKSHEETOPEN = "WORKSHEETOPEN";
	  public static final String MAXSCRIPTROWS = "MAXSCRIPTROWS";
	  public static final String AUTOCOMMIT = "AUTOCOMMIT";
	  public static final String DEFAULTPATH = "DEFAULTPATH";
	  public static final String SAVEBINDS = "SAVEBINDS";
	  public static final String OBJECT_NAME = "OBJECT_NAME";
	  public static final String OPTIONS = "OPTIONS";
	  public static final String COST = "COST";
	  public static final String CARDINALITY = "CARDINALITY";
	  public static final String LAST_OUTPUT_ROWS = "LAST_OUTPUT_ROWS";
	  public static final String LAST_CR_BUFFER_GETS = "LAST_CR_BUFFER_GETS";
	  public static final String LAST_ELAPSED_TIME = "LAST_ELAPSED_TIME";
	  public static final String PREDICATES = "PREDICATES";
	  public static final String PROJECTION = "PROJECTION";
	  public static final String OTHER_XML = "OTHER_XML";
	  public static final String MYSTAT = "V$MYSTAT";
	  public static final String AUTOPIN = "AUTOPIN";
	  public static final String DDL_SEGMENTS = "DDL_SEGMENTS";
	  public static final String DDL_TERMINATOR = "DDL_TERMINATOR";
	  public static final String DDL_PRETTY = "DDL_PRETTY";
	  public static final String DDL_BYTE = "DDL_BYTE";
	  public static final String DDL_FORCE = "DDL_FORCE";
	  public static final String DDL_ALTER = "DDL_ALTER";
	  public static final String DDL_SCHEMA = "DDL_SCHEMA";
	  public static final String NLS_LANG = "NLS_LANG";
	  public static final String NLS_TERR = "NLS_TERR";
	  public static final String NLS_SORT = "NLS_SORT";
	  public static final String NLS_COMP = "NLS_COMP";
	  public static final String NLS_DATE_LANG = "NLS_DATE_LANG";
	  public static final String NLS_DATE_FORM = "NLS_DATE_FORM";
	  public static final String NLS_TS_FORM = "NLS_TS_FORM";
	  public static final String NLS_TS_TZ_FORM = "NLS_TS_TZ_FORM";
	  public static final String NLS_DEC_SEP = "NLS_DEC_SEP";
	  public static final String NLS_GRP_SEP = "NLS_GRP_SEP";
	  public static final String NLS_CURR = "NLS_CURR";
	  public static final String NLS_ISO_CURR = "NLS_ISO_CURR";
	  public static final String NLS_LENGTH = "NLS_LENGTH";
	  public static final String ARRAYFETCHSIZE = "ARRAYFETCHSIZE";
	  public static final String NULLDISPLAY = "NULLDISPLAY";
	  public static final String NULLCOLOR = "NULLCOLOR";
	  public static final String EXPORTDIR = "EXPORTDIR";
	  public static final String EXTENSION = "EXTENSION";
	  public static final String TPDRIVER = "TPDRIVER";
	  public static final String PLSQLPROFILERDIR = "PLSQLPROFILERDIR";
	  public static final String PLSQLOPTIMLEVEL = "PLSQLOPTIMLEVEL";
	  /**
	   * The constant's name and its stored key differ; the map holds this value under
	   * OPEN_ON_SINGLE_CLICK.
	   */
	  public static final String SINGLE_CLICK_TREE = "OPEN_ON_SINGLE_CLICK";
	  public static final String SEARCH_AUTO_WILDCARD = "SEARCH_AUTO_WILDCARD";
	  public static final String EXPORT_DELIMITER = "EXPORT_DELIMITER";
	  /**
	   * Listeners added here hear each setParameter; fireChangeEvent in copyToImpl goes through
	   * the inherited ChangeEventSource instead.
	   */
	  private PropertyChangeSupport _change = new PropertyChangeSupport(this);

	  /**
	   * Values are Boolean or String, with numbers kept as text such as "5000"; several keys hold
	   * null until set.
	   */
	  private HashMap<String, Object> _parameters = new HashMap<>();

	  public DBConfig()
	  {
	    // Field initializers run before this body, so no listener exists yet and these
	    // setParameter calls notify nobody.
	    setParameter("WORKSHEETOPEN", Boolean.valueOf(true));
	    setParameter("MAXSCRIPTROWS", "5000");
	    setParameter("AUTOCOMMIT", Boolean.valueOf(false));
	    setParameter("DEFAULTPATH", null);
	    setParameter("SAVEBINDS", Boolean.valueOf(false));
	    setParameter("OBJECT_NAME", Boolean.valueOf(true));
	    setParameter("OPTIONS", Boolean.valueOf(false));
	    setParameter("COST", Boolean.valueOf(true));
	    setParameter("CARDINALITY", Boolean.valueOf(false));
	    setParameter("LAST_OUTPUT_ROWS", Boolean.valueOf(false));
	    setParameter("LAST_CR_BUFFER_GETS", Boolean.valueOf(true));
	    setParameter("LAST_ELAPSED_TIME", Boolean.valueOf(false));
	    setParameter("PREDICATES", Boolean.valueOf(true));
	    setParameter("PROJECTION", Boolean.valueOf(false));
	    setParameter("OTHER_XML", Boolean.valueOf(false));
	    setParameter("V$MYSTAT", Boolean.valueOf(true));
	    setParameter("AUTOPIN", Boolean.valueOf(false));
	    setParameter("DDL_SEGMENTS", Boolean.valueOf(true));
	    setParameter("DDL_TERMINATOR", Boolean.valueOf(true));
	    setParameter("DDL_PRETTY", Boolean.valueOf(true));
	    setParameter("DDL_BYTE", Boolean.valueOf(true));
	    setParameter("DDL_FORCE", Boolean.valueOf(true));
	    setParameter("DDL_ALTER", Boolean.valueOf(false));
	    setParameter("DDL_SCHEMA", Boolean.valueOf(true));

	    // Language and territory come from the JVM default locale, so these defaults differ from
	    // one machine to another.
	    setParameter("NLS_LANG", LocaleMapper.getOraLanguage(Locale.getDefault()));
	    setParameter("NLS_TERR", LocaleMapper.getOraTerritory(Locale.getDefault()));

	    OraLocaleInfo localInfo = OraLocaleInfo.getInstance(LocaleMapper.getOraLanguage(Locale.getDefault()), 
	      LocaleMapper.getOraTerritory(Locale.getDefault()));
	    OraTerritory localTerr = OraTerritory.getInstance(LocaleMapper.getOraLanguage(Locale.getDefault()), 
	      LocaleMapper.getOraTerritory(Locale.getDefault()));

	    // Any linguistic sort name containing BINARY is reduced to plain BINARY; other names are
	    // stored as returned.
	    if (localInfo.getLinguisticSort().indexOf("BINARY") > -1) {
	      setParameter("NLS_SORT", "BINARY");
	    }
	    else {
	      setParameter("NLS_SORT", localInfo.getLinguisticSort());
	    }

	    setParameter("NLS_COMP", "BINARY");
	    setParameter("NLS_DATE_LANG", LocaleMapper.getOraLanguage(Locale.getDefault()));
	    setParameter("NLS_DATE_FORM", localTerr.getOracleDateFormatString());
	    setParameter("NLS_TS_FORM", localTerr.getNLSTimestampFormatString());
	    setParameter("NLS_TS_TZ_FORM", localTerr.getNLSTimestampAndTimezoneFormatString());
	    setParameter("NLS_DEC_SEP", localTerr.getDecimalCharacter());
	    setParameter("NLS_GRP_SEP", localTerr.getGroupSeparator());
	    setParameter("NLS_CURR", localTerr.getLocalCurrencySymbol());
	    setParameter("NLS_ISO_CURR", LocaleMapper.getOraTerritory(Locale.getDefault()));
	    setParameter("NLS_LENGTH", "BYTE");

	    // Kept as text; getInt parses them, so "50" reads as 50.
	    setParameter("ARRAYFETCHSIZE", "50");
	    setParameter("NULLCOLOR", "NONE");
	    setParameter("NULLDISPLAY", "(null)");

	    // Stand-alone runs default to opening tree items on a single click; otherwise the flag
	    // starts off.
	    if (RaptorExtensionConstants.isStandAlone())
	      setParameter("OPEN_ON_SINGLE_CLICK", Boolean.valueOf(true));
	    else {
	      setParameter("OPEN_ON_SINGLE_CLICK", Boolean.valueOf(false));
	    }

	    setParameter("SEARCH_AUTO_WILDCARD", Boolean.valueOf(false));
	    setParameter("EXPORTDIR", null);
	    setParameter("EXTENSION", null);
	    setParameter("TPDRIVER", null);
	    setParameter("EXPORT_DELIMITER", ",");
	  }

	  /**
	   * The ClientSetting is looked up on every call, but only the first call reads from it; later
	   * calls return the cached object whatever the stored data holds.
	   */
	  public static DBConfig getInstance() {
	    ClientSetting ideSettings = ClientSetting.findOrCreate("oracle.sqldeveloper");
	    if (INSTANCE == null) {
	      INSTANCE = (DBConfig)ideSettings.getData("DBConfig");
	      if (INSTANCE == null) {
	        // none stored yet (the command-line starts): the defaults, stored as the addin does
	        INSTANCE = new DBConfig();
	        ideSettings.putData("DBConfig", INSTANCE);
	      }
	    }
	    return INSTANCE;
	  }

	  /**
	   * When obj is not a DBConfig, a fresh one with constructor defaults is filled, so keys
	   * absent from this map keep their defaults.
	   */
	  public Object copyTo(Object obj) {
	    DBConfig copy = obj instanceof DBConfig ? (DBConfig)obj : new DBConfig();
	    copyToImpl(copy);
	    return copy;
	  }

	  protected final void copyToImpl(DBConfig copy) {
	    // putAll merges without firing property events, so fireChangeEvent is the notice copy's
	    // listeners get of the bulk change.
	    copy.setAllParameters(this._parameters);
	    copy.fireChangeEvent();
	    // A failure on one open connection is printed and the loop goes on to the next name.
	    for (String cName : Connections.getInstance().getConnNames()) {
	      Connections conns = Connections.getInstance();
	      try {
	        if (conns.isConnectionOpen(cName))
	        {
	          // Oracle connections have the NLS preferences reapplied and then read back into the
	          // database object.
	          if (conns.isOracle(cName)) {
	            NLSUtils.setNlsFromPrefs(cName);
	            NLSUtils.populateNLS((OracleDatabase)conns.getDatabase(cName));
	          }
	          Connection conn = conns.getConnection(cName);
	          ConnectionTypeDetails details = ConnectionTypeDetails.getTypeDetails(cName, conn);
	          if ((details != null) && (details.isSupportsAutocommit())) {
	            // Autocommit comes from the shared getInstance object, not from copy, and is set
	            // only for connection types that report support for it.
	            conn.setAutoCommit(getInstance().getBoolean("AUTOCOMMIT").booleanValue());
	          }
	        }
	      } catch (Exception e) {
	        e.printStackTrace();
	      }
	    }
	  }

	  public void addPropertyChangeListener(PropertyChangeListener l) {
	    this._change.addPropertyChangeListener(l);
	  }

	  public void removePropertyChangeListener(PropertyChangeListener l) {
	    this._change.removePropertyChangeListener(l);
	  }

	  /**
	   * Returns the live map, so changes made through it bypass setParameter and fire no property
	   * events.
	   */
	  public HashMap<String, Object> getAllParameters() {
	    return this._parameters;
	  }

	  public void setAllParameters(HashMap<String, Object> parameters) {
	    this._parameters.putAll(parameters);
	  }

	  public Object getParameter(String parm) {
	    return this._parameters.get(parm);
	  }

	  /**
	   * Cast only: a missing key gives null and a Boolean value throws ClassCastException.
	   */
	  public String getString(String parm) {
	    return (String)this._parameters.get(parm);
	  }

	  /**
	   * Takes text or Integer values; MAXSCRIPTROWS "5000" parses to 5000, while non-numeric text
	   * throws NumberFormatException.
	   */
	  public int getInt(String parm) {
	    if (this._parameters.get(parm) instanceof String) {
	      return Integer.parseInt((String)this._parameters.get(parm));
	    }
	    return ((Integer)this._parameters.get(parm)).intValue();
	  }

	  /**
	   * Missing or null values read as false; a String value throws ClassCastException.
	   */
	  public Boolean getBoolean(String parm) {
	    if (this._parameters.get(parm) != null) {
	      return ((Boolean)this._parameters.get(parm)).booleanValue();
	    }

	    return Boolean.valueOf(false);
	  }

	  public void setParameter(String parm, Object value)
	  {
	    Object old = this._parameters.get(parm);
	    this._parameters.put(parm, value);
	    // PropertyChangeSupport skips the event when old and new are equal and non-null, so
	    // setting the same value twice notifies only once.
	    this._change.firePropertyChange(parm, old, value);
	  }
	  public ArrayList<String> getExtensions(String eType) {
	    ArrayList<String> exts = new ArrayList<>();
	    // Expects a root element whose children are rows, each with a type as first child and a
	    // location as second; text of five characters or fewer counts as empty.
	    String xml = getString("EXTENSION");
	    if ((xml != null) && (xml.length() > 5)) {
	      try {
	        DOMParser parser = new DOMParser();
	        parser.setPreserveWhitespace(false);
	        parser.parse(new ByteArrayInputStream(xml.getBytes()));
	        Document _doc = parser.getDocument();
	        NodeList rows = _doc.getChildNodes();
	        NodeList rowData = rows.item(0).getChildNodes();
	        for (int r = 0; r < rowData.getLength(); r++) {
	          NodeList cols = rowData.item(r).getChildNodes();
	          String type = cols.item(0).getTextContent();
	          String loc = cols.item(1).getTextContent();
	          // Only rows whose type text equals eType add their location, in document order.
	          if (eType.equals(type))
	            exts.add(loc);
	        }
	      }
	      catch (SAXException e) {
	        // A parse failure prints its trace and leaves the list empty.
	        e.printStackTrace();
	      } catch (IOException e) {
	        e.printStackTrace();
	      }
	    }
	    return exts;
	  }

	  /**
	   * Returns an empty path when the TPDRIVER text is null, too short or cannot be parsed.
	   */
	  public URLPath getThirdPartyPath() {
	    URLPath urlPath = new URLPath();
	    String xml = null;
	    try {
	      xml = getString("TPDRIVER");
	    } catch (Exception e) {
	      return urlPath;
	    }
	    DOMParser parser = new DOMParser();
	    parser.setPreserveWhitespace(false);
	    if ((xml != null) && (xml.length() > 5)) {
	      try {
	        parser.parse(new ByteArrayInputStream(xml.getBytes()));
	        Document _doc = parser.getDocument();
	        // Each child of the root element carries one URL as its text; they are added in
	        // document order.
	        NodeList urls = _doc.getChildNodes().item(0).getChildNodes();
	        for (int r = 0; r < urls.getLength(); r++) {
	          String s = urls.item(r).getTextContent();
	          URL url = new URL(s);
	          urlPath.add(url);
	        }
	      } catch (Exception e) {
	        // The catch sits outside the loop, so a malformed URL ends the scan while the URLs
	        // already added stay in the path.
	        e.printStackTrace();
	      }
	    }
	    return urlPath;
	  }
	}
