package oracle.dbtools.raptor.scriptrunner;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.sql.Connection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import oracle.javatools.editor.BasicEditorPane;

/**
 * The settings and state a script run carries from command to command: substitution variables
 * (DEFINE, &1 ...), bind variables (VARIABLE), the SET options, WHENEVER actions, the output, the
 * connection the run started with and free-form properties that commands leave for each other.
 * A runner keeps one context for a whole run; nested scripts (@file) share it.
 */
public class ScriptRunnerContext {

  /** Substitution variables by upper-case name; values are Strings. */
  private Map m_map;

  /** Bind variables by name; values are Binds. */
  private Map m_varMap;

  private HashMap<String, Object> m_properties;

  private BufferedOutputStream m_out;

  private BasicEditorPane m_editor;

  private BasicEditorPane m_output;

  /** -1 reports always, -2 never, n >= 0 when at least n rows. */
  private int m_feedback;

  /** -4 echoes each command after substitution, -3 does not. */
  private int m_verify;

  /** -6 prints the bind variables a command used after it ran, -5 does not. */
  private int m_autoprint;

  /** WHENEVER SQLERROR and OSERROR flags, as SQLCommandRunner decodes them. */
  private int m_sqlError;

  private int m_osError;

  private boolean m_exited;

  private boolean m_topLevel = true;

  private boolean m_closeConnection;

  private Connection m_baseConnection;

  private URL m_lastUrl;

  private boolean m_substitutionOn;

  private char m_substitutionChar;

  private boolean m_scanOn;

  private boolean m_escape;

  private char m_escapeChar;

  private char m_terminateChar;

  private boolean m_supressOutput;

  public ScriptRunnerContext() {
    init();
  }

  /**
   * Sets every setting to its start value.
   */
  private void init() {
    m_map = Collections.synchronizedMap(new LinkedHashMap());
    m_varMap = Collections.synchronizedMap(new LinkedHashMap());
    m_properties = new HashMap<String, Object>();
    m_feedback = -1;
    m_verify = -3;
    m_autoprint = -5;
    m_sqlError = SQLCommandRunner.CONTINUE;
    m_osError = SQLCommandRunner.CONTINUE;
    m_exited = false;
    m_closeConnection = false;
    m_substitutionOn = true;
    m_substitutionChar = '&';
    m_scanOn = true;
    m_escape = false;
    m_escapeChar = '\\';
    m_terminateChar = '.';
    m_supressOutput = false;
  }

  /**
   * After a top-level run that ended with EXIT: the session is over, so everything starts again
   * from its start value. The output and the editor stay, and so does the runner's mark that the
   * output is System.out.
   */
  public void reInitOnExit() {
    Object usingSystemOut = getProperty("script.runner.using.systemout");
    init();
    putProperty("script.runner.using.systemout", usingSystemOut);
  }

  /**
   * After a top-level run that did not exit: settings and variables are kept for the next run;
   * a connection the run opened has been closed by the runner.
   */
  public void reInitNoExit() {
    m_closeConnection = false;
  }

  public Map getMap() {
    return m_map;
  }

  public Map getVarMap() {
    return m_varMap;
  }

  public Object getProperty(String key) {
    return m_properties.get(key);
  }

  public void putProperty(String key, Object value) {
    m_properties.put(key, value);
  }

  public BufferedOutputStream getOutputStream() {
    return m_out;
  }

  public void setOutputStream(BufferedOutputStream out) {
    m_out = out;
  }

  /**
   * Writes text to the output, in UTF-8 like the runners' reports. A failed write is printed.
   */
  public void write(String s) {
    if (m_out != null) {
      try {
        m_out.write(s.getBytes("UTF-8"));
      } catch (IOException e) {
        e.printStackTrace();
      }
    }
  }

  public BasicEditorPane getEditorComponenet() {
    return m_editor;
  }

  public void setEditorComponenet(BasicEditorPane editor) {
    m_editor = editor;
  }

  public BasicEditorPane getOutputComponent() {
    return m_output;
  }

  public void setOutputComponenet(BasicEditorPane output) {
    m_output = output;
  }

  public int getFeedback() {
    return m_feedback;
  }

  public void setFeedback(int feedback) {
    m_feedback = feedback;
  }

  public int getVerify() {
    return m_verify;
  }

  public void setVerify(int verify) {
    m_verify = verify;
  }

  public int get_autoprint() {
    return m_autoprint;
  }

  public void set_autoprint(int autoprint) {
    m_autoprint = autoprint;
  }

  public int getSqlError() {
    return m_sqlError;
  }

  public void setSqlError(int flags) {
    m_sqlError = flags;
  }

  public int getOsError() {
    return m_osError;
  }

  public void setOsError(int flags) {
    m_osError = flags;
  }

  public boolean getExited() {
    return m_exited;
  }

  public void setExited(boolean exited) {
    m_exited = exited;
  }

  /**
   * True for the run a user started, false while a nested script (@file) runs.
   */
  public boolean getTopLevel() {
    return m_topLevel;
  }

  public void setTopLevel(boolean topLevel) {
    m_topLevel = topLevel;
  }

  /**
   * True when the current connection was opened by the script (CONNECT), so the run closes it.
   */
  public boolean getCloseConnection() {
    return m_closeConnection;
  }

  public void setCloseConnection(boolean closeConnection) {
    m_closeConnection = closeConnection;
  }

  public Connection getBaseConnection() {
    return m_baseConnection;
  }

  public void setBaseConnection(Connection conn) {
    m_baseConnection = conn;
  }

  public URL getLastUrl() {
    return m_lastUrl;
  }

  public void setLastUrl(URL url) {
    m_lastUrl = url;
  }

  /**
   * The folder relative script names are read from: that of the last script or file a file URL
   * named, else the working directory.
   */
  public String getLastDirName() {
    if (m_lastUrl != null && "file".equals(m_lastUrl.getProtocol())) {
      String parent = new File(m_lastUrl.getPath()).getParent();
      if (parent != null) {
        return parent;
      }
    }
    return System.getProperty("user.dir");
  }

  public boolean getSubstitutionOn() {
    return m_substitutionOn;
  }

  public void setSubstitutionOn(boolean on) {
    m_substitutionOn = on;
  }

  public char getSubstitutionChar() {
    return m_substitutionChar;
  }

  public void setSubstitutionChar(char c) {
    m_substitutionChar = c;
  }

  public boolean getScanOn() {
    return m_scanOn;
  }

  public void setScanOn(boolean on) {
    m_scanOn = on;
  }

  public boolean getEscape() {
    return m_escape;
  }

  public void setEscape(boolean escape) {
    m_escape = escape;
  }

  public char getEscapeChar() {
    return m_escapeChar;
  }

  public void setEscapeChar(char c) {
    m_escapeChar = c;
  }

  /**
   * The character that ends a substitution variable's name, as in &name.suffix.
   */
  public char getTerminateChar() {
    return m_terminateChar;
  }

  public boolean isOutputSupressed() {
    return m_supressOutput;
  }

  public void setSupressOutput(Boolean supress) {
    m_supressOutput = supress.booleanValue();
  }
}
