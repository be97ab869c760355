/*
 * Holds the IDE's environment preferences as keyed entries in one HashStructure. Getters return a
 * built-in default when a key is absent. getInstance binds an object to the "environment-options"
 * sub-structure of a PropertyStorage, so its setters write straight into that storage, while the
 * public constructor works on a fresh, detached structure. copyTo copies every stored entry into a
 * target and then fires a change event on the target; the setters here fire none themselves. The
 * splash-screen flag is read and written through static SplashScreenOptions instead, and the
 * static label methods fetch localized text from EnvironOptionsArb.
 */
package oracle.ide.config;

import java.awt.Color;
import java.net.URL;

import oracle.ide.resource.EnvironOptionsArb;
import oracle.ide.util.Encodings;
import oracle.javatools.data.HashStructure;
import oracle.javatools.data.PropertyStorage;
import oracle.javatools.marshal.TransientMarker;
import oracle.javatools.util.Copyable;

 public class EnvironOptions
   extends ChangeEventSource
   implements Copyable
 {
   /**
    * Same string that getInstance passes as a literal, so changing one without the other would
    * send reads and writes to a different sub-structure.
    */
   public static final String KEY_SETTINGS = "environment-options";
   /**
    * Backing store for every property except the splash-screen flag; copyToImpl and equalsImpl
    * work on this structure alone.
    */
   private final HashStructure _hash;
   /**
    * The accessors below use string literals equal to these constants, so renaming a constant
    * alone does not change any stored key.
    */
   private static final String LOG_FILE_PREFIX = "logFilePrefix";
   private static final String SAVE_LOG_TO_FILE = "saveLogToFile";
   private static final String WRAP_LOG_LINES = "wrapLogLines";
   private static final String AUTO_RELOAD_EXT_MOD = "autoReloadExtMod";
   private static final String SILENT_RELOAD = "silentReload";
   private static final String UNDO_LEVEL = "undoLevel";
   private static final String NAVIGATION_LEVEL = "navigationLevel";
   private static final String MAX_LOG_LINES = "maxLogLines";
   private static final String LAF_CLASS = "lafClass";
   private static final String LAF_THEME_CLASS = "lafThemeClass";
   private static final String SAVE_BEFORE_COMPILE = "saveBeforeCompile";
   private static final String CLEAR_COMPILER_LOG_BEFORE_COMPILE = "clearCompilerLogBeforeCompile";
   private static final String SAVE_ON_DEACTIVATION = "saveOnDeactivation";
   private static final String SHOW_COMPILE_PROGRESS = "showCompileProgress";
   private static final String FLOAT_ON_TOP = "floatOnTop";
   private static final String REMEMBER_NAVIGATOR_EXPANSION_STATE = "rememberNavigatorExpansionState";
   private static final String INTERNAL_ENCODING = "internalEncoding";
   private static final String LINE_TERMINATOR = "lineTerminator";
   /**
    * Line-terminator codes; sanitizeLineTerminator accepts exactly the range 0 to 3 that these
    * cover.
    */
   public static final int EOL_PLATFORM = 0;
   public static final int EOL_WINDOWS = 1;
   public static final int EOL_UNIX = 2;
   public static final int EOL_MACINTOSH = 3;
   private static final String LOG_HREF_COLOR = "logHrefColor";
   private static final String LOG_SYSTEM_OUT_COLOR = "logSystemOutColor";
   private static final String LOG_SYSTEM_ERR_COLOR = "logSystemErrColor";
   private static final String LOG_SYSTEM_IN_COLOR = "logSystemInColor";
 
   /**
    * Detached instance whose values live only in memory; copyTo builds one of these when given a
    * null target.
    */
   public EnvironOptions() {
     this(HashStructure.newInstance());
   }
 
   /**
    * Wraps the given structure without copying it, so writes reach whoever else holds that
    * structure.
    */
   private EnvironOptions(HashStructure hash) {
     this._hash = hash;
   }
 
   public static EnvironOptions getInstance(PropertyStorage prefs) {
     // Wrappers are not cached; each call builds a new EnvironOptions around the structure that
     // getOrCreateHashStructure returns under the settings key.
     return new EnvironOptions(prefs.getProperties().getOrCreateHashStructure("environment-options"));
   }
 
   @Override
   public Object copyTo(Object target) {
     // A null target yields a new detached copy; a non-null target that is not an EnvironOptions
     // fails here with ClassCastException.
     EnvironOptions copy = target != null ? (EnvironOptions)target : new EnvironOptions();
     this.copyToImpl(copy);
     return copy;
   }
 
   protected final void copyToImpl(EnvironOptions copy) {
     // Data is copied before the event fires, so listeners on the copy already see the new values.
     this._hash.copyTo(copy._hash);
     copy.fireChangeEvent();
   }
 
   public URL getLogFilePrefix() throws TransientMarker {
     // Returns null when no prefix has been stored.
     return this._hash.getURL("logFilePrefix", null);
   }
 
   public void setLogFilePrefix(URL logFilePrefix) throws TransientMarker {
     this._hash.putPlaceholderURL("logFilePrefix", logFilePrefix);
   }
 
   public boolean isSaveLogToFile() {
     return this._hash.getBoolean("saveLogToFile", false);
   }
 
   public void setSaveLogToFile(boolean saveLogToFile) {
     this._hash.putBoolean("saveLogToFile", saveLogToFile);
   }
 
   public boolean isWrapLogLines() {
     return this._hash.getBoolean("wrapLogLines", false);
   }
 
   public void setWrapLogLines(boolean wrapLogLines) {
     this._hash.putBoolean("wrapLogLines", wrapLogLines);
   }
 
   public boolean getShowSplashScreen() {
     // Not kept in _hash, so copyTo and equals neither carry nor compare this flag.
     return SplashScreenOptions.getShowSplashScreen();
   }
 
   public void setShowSplashScreen(boolean showSplashScreen) {
     SplashScreenOptions.setShowSplashScreen(showSplashScreen);
   }
 
   public boolean getAutoReloadExtMod() {
     // Defaults to true when the key is absent, as does getSilentReload.
     return this._hash.getBoolean("autoReloadExtMod", true);
   }
 
   public void setAutoReloadExtMod(boolean autoReloadExtMod) {
     this._hash.putBoolean("autoReloadExtMod", autoReloadExtMod);
   }
 
   public boolean getSilentReload() {
     return this._hash.getBoolean("silentReload", true);
   }
 
   public void setSilentReload(boolean silentReload) {
     this._hash.putBoolean("silentReload", silentReload);
   }
 
   public int getUndoLevel() {
     // No range check on read or write: any int, including zero or a negative, is stored and
     // returned as given, falling back to 50 only when absent.
     return this._hash.getInt("undoLevel", 50);
   }
 
   public void setUndoLevel(int undoLevel) {
     this._hash.putInt("undoLevel", undoLevel);
   }
 
   public int getNavigationLevel() {
     // Falls back to 20 when absent; setNavigationLevel stores any int unchecked.
     return this._hash.getInt("navigationLevel", 20);
   }
 
   public void setNavigationLevel(int navigationLevel) {
     this._hash.putInt("navigationLevel", navigationLevel);
   }
 
   public int getMaxLogLines() {
     // Falls back to 1000 when absent; setMaxLogLines stores any int unchecked.
     return this._hash.getInt("maxLogLines", 1000);
   }
 
   public void setMaxLogLines(int maxLogLines) {
     this._hash.putInt("maxLogLines", maxLogLines);
   }
 
   public String getLafClass() {
     // Empty string, not null, when unset, as with getLafThemeClass.
     return this._hash.getString("lafClass", "");
   }
 
   public void setLafClass(String lafClass) {
     this._hash.putString("lafClass", lafClass);
   }
 
   public String getLafThemeClass() {
     return this._hash.getString("lafThemeClass", "");
   }
 
   public void setLafThemeClass(String lafThemeClass) {
     this._hash.putString("lafThemeClass", lafThemeClass);
   }
 
   public boolean getSaveBeforeCompile() {
     return this._hash.getBoolean("saveBeforeCompile", true);
   }
 
   public void setSaveBeforeCompile(boolean saveBeforeCompile) {
     this._hash.putBoolean("saveBeforeCompile", saveBeforeCompile);
   }
 
   public boolean getClearCompilerLogBeforeCompile() {
     return this._hash.getBoolean("clearCompilerLogBeforeCompile", true);
   }
 
   public void setClearCompilerLogBeforeCompile(boolean clearLog) {
     this._hash.putBoolean("clearCompilerLogBeforeCompile", clearLog);
   }
 
   public boolean getSaveOnDeactivation() {
     return this._hash.getBoolean("saveOnDeactivation", false);
   }
 
   public void setSaveOnDeactivation(boolean saveOnDeactivation) {
     this._hash.putBoolean("saveOnDeactivation", saveOnDeactivation);
   }
 
   public boolean getShowCompileProgress() {
     return this._hash.getBoolean("showCompileProgress", true);
   }
 
   public void setShowCompileProgress(boolean showCompileProgress) {
     this._hash.putBoolean("showCompileProgress", showCompileProgress);
   }
 
   public boolean isFloatOnTop() {
     return this._hash.getBoolean("floatOnTop", true);
   }
 
   public void setFloatOnTop(boolean floatOnTop) {
     this._hash.putBoolean("floatOnTop", floatOnTop);
   }
 
   public boolean isRememberNavigatorExpansionState() {
     return this._hash.getBoolean("rememberNavigatorExpansionState", true);
   }
 
   public void setRememberNavigatorExpansionState(boolean expand) {
     this._hash.putBoolean("rememberNavigatorExpansionState", expand);
   }
 
   public String getEncoding() throws TransientMarker {
     String encoding = this.getInternalEncoding();
     // Falls back to Encodings' default when nothing is stored: with no internalEncoding key,
     // getInternalEncoding gives null and that default is returned.
     return encoding != null ? encoding : Encodings.getDefaultEncoding();
   }
 
   public void setEncoding(String encoding) {
     this.setInternalEncoding(encoding);
   }
 
   public String getInternalEncoding() {
     // Unlike getEncoding, returns null when unset, which lets callers tell "never chosen" from an
     // explicit choice.
     return this._hash.getString("internalEncoding", null);
   }
 
   public void setInternalEncoding(String encoding) {
     this._hash.putString("internalEncoding", encoding);
   }
 
   public int getLineTerminator() {
     // Cleaned on read as well as on write, so a value stored past the setter still comes back in
     // range: a stored 7 reads as 0.
     return sanitizeLineTerminator(this._hash.getInt("lineTerminator", 0));
   }
 
   public void setLineTerminator(int lineTerminator) {
     // Out-of-range input is stored as EOL_PLATFORM: setLineTerminator(-1) stores 0.
     this._hash.putInt("lineTerminator", sanitizeLineTerminator(lineTerminator));
   }
 
   // Values outside EOL_PLATFORM..EOL_MACINTOSH fall back to EOL_PLATFORM.
   private static int sanitizeLineTerminator(int lineTerminator) {
     return lineTerminator >= 0 && lineTerminator <= 3 ? lineTerminator : 0;
   }
 
   public int getLogHrefColor() {
     // Default is the RGB value of Color.blue, including its alpha bits.
     return this._hash.getInt("logHrefColor", Color.blue.getRGB());
   }
 
   public void setLogHrefColor(int logHrefColor) {
     this._hash.putInt("logHrefColor", logHrefColor);
   }
 
   // Default colors below are packed ARGB values.
   public int getLogSystemOutColor() {
     return this._hash.getInt("logSystemOutColor", -16777012);
   }
 
   public void setLogSystemOutColor(int logSystemOutColor) {
     this._hash.putInt("logSystemOutColor", logSystemOutColor);
   }
 
   public int getLogSystemErrColor() {
     return this._hash.getInt("logSystemErrColor", -3407872);
   }
 
   public void setLogSystemErrColor(int logSystemErrColor) {
     this._hash.putInt("logSystemErrColor", logSystemErrColor);
   }
 
   public int getLogSystemInColor() {
     return this._hash.getInt("logSystemInColor", -16738048);
   }
 
   public void setLogSystemInColor(int logSystemInColor) {
     this._hash.putInt("logSystemInColor", logSystemInColor);
   }
 
   @Override
   public boolean equals(Object o) {
     // False for null or for any object whose runtime class differs, so a subclass instance never
     // equals a plain EnvironOptions.
     return !(o == null || o.getClass() != this.getClass()) && this.equalsImpl((EnvironOptions)o);
   }
 
   protected final boolean equalsImpl(EnvironOptions opts) {
     // Compares stored entries only; the splash-screen flag is not part of equality.
     return this._hash.equals(opts._hash);
   }
 
 
   public URL getLogFilePreffix() {
     // Delegates to getLogFilePrefix, so both names read the same logFilePrefix key.
     return this.getLogFilePrefix();
   }
 
   public void setLogFilePreffix(URL logFilePreffix) {
     // Delegates to setLogFilePrefix and so writes the same key.
     this.setLogFilePrefix(logFilePreffix);
   }
 
   public static String getLabelLogPreffix() {
     // Each label getter fetches a fixed entry id from EnvironOptionsArb; the id is the only link
     // between a setting and its label text.
     return EnvironOptionsArb.getString(9);
   }
 
   public static String getLabelBrowse() {
     return EnvironOptionsArb.getString(10);
   }
 
   public static String getLabelSaveLogToFile() {
     return EnvironOptionsArb.getString(8);
   }
 
   public static String getLabelShowSplashScreen() {
     return EnvironOptionsArb.getString(2);
   }
 
   public static String getLabelAutoReloadExtMod() {
     return EnvironOptionsArb.getString(3);
   }
 
   public static String getLabelSilentReload() {
     return EnvironOptionsArb.getString(4);
   }
 
   public static String getLabelUndoLevel() {
     return EnvironOptionsArb.getString(12);
   }
 
   public static String getLabelNavigationLevel() {
     return EnvironOptionsArb.getString(32);
   }
 
   public static String getLabelMaxLogLines() {
     return EnvironOptionsArb.getString(11);
   }
 
   public static String getLabelLookAndFeel() {
     return EnvironOptionsArb.getString(5);
   }
 
   public static String getLabelTheme() {
     return EnvironOptionsArb.getString(6);
   }
 
   public static String getLabelFloatOnTop() {
     return EnvironOptionsArb.getString(17);
   }
 
   public static String getLabelSaveBeforeCompile() {
     return EnvironOptionsArb.getString(13);
   }
 
   public static String getLabelClearCompilerLogBeforeCompile() {
     return EnvironOptionsArb.getString(14);
   }
 
   public static String getLabelSaveOnDeactivation() {
     return EnvironOptionsArb.getString(15);
   }
 
   public static String getLabelShowCompileProgress() {
     return EnvironOptionsArb.getString(16);
   }
 
   public static String getLabelEncoding() {
     return EnvironOptionsArb.getString(18);
   }
 
   public static String getLabelUseDefaultEncoding() {
     // Fills the default encoding into the label text each time it is called, so the label follows
     // the current default.
     return EnvironOptionsArb.format(19, Encodings.getDefaultEncoding());
   }
 
   public static String getLabelLogHrefColor() {
     return EnvironOptionsArb.getString(26);
   }
 
   public static String getLabelLogSystemOutColor() {
     return EnvironOptionsArb.getString(27);
   }
 
   public static String getLabelLogSystemErrColor() {
     return EnvironOptionsArb.getString(28);
   }
 
   public static String getLabelLogSystemInColor() {
     return EnvironOptionsArb.getString(29);
   }
 
   public static String getLabelResetSkippedMessages() {
     // Label only; no setting in this class is tied to resetting skipped messages.
     return EnvironOptionsArb.getString(33);
   }
 }
