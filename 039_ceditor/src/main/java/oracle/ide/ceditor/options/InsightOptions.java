/*
 * Holds the code-insight display and popup settings as typed values over a key/value
 * HashStructure, with a default for each key that has not been stored yet. Instances built through
 * getInstance read and write the structure kept in a PropertyStorage under KEY_SETTINGS. The
 * no-argument constructor instead wraps a fresh, empty structure. Getters never write, so a key
 * appears in the structure only after its setter runs. Only the two delay setters change their
 * input, clamping it to 100..3000.
 */
package oracle.ide.ceditor.options;

import oracle.javatools.data.HashStructure;
import oracle.javatools.data.HashStructureAdapter;
import oracle.javatools.data.PropertyStorage;
import oracle.javatools.util.Copyable;

public final class InsightOptions extends HashStructureAdapter implements Copyable {
    /**
     * Key of the sub-structure inside the preference storage that getInstance reads and writes.
     */
    public static final String KEY_SETTINGS = "InsightOptions";
    private static final String FONT_FAMILY = "fontFamily";
    private static final String FONT_SIZE = "fontSize";
    private static final String COMPLETION_ENABLE_POPUP =
        "completionEnablePopup";
    /**
     * Bounds, in milliseconds, that both delay setters clamp to; the options panel's 1..30 slider
     * maps onto this range times 100.
     */
    private static final int MINIMUM_DELAY = 100;
    private static final int MAXIMUM_DELAY = 3000;
    private static final String COMPLETION_POPUP_DELAY =
        "completionPopupDelay";
    private static final String PARAMETER_ENABLE_POPUP =
        "parameterEnablePopup";
    private static final String PARAMETER_POPUP_DELAY = "parameterPopupDelay";
    private static final String INVOKE_COMPLETE_MATCH = "invokeCompleteMatch";
    private static final String PARTIAL_COMPLETE_MATCH =
        "partialCompleteMatch";
    private static final String TYPED_COMPLETE_MATCH = "typedCompleteMatch";
    private static final String NEW_DATA_COMPLETE_MATCH =
        "newDataCompleteMatch";
    private static final String FILTER_COMPLETION = "filterCompletion";

    /**
     * Wraps a new empty structure, so every getter returns its default until a setter is called.
     */
    public InsightOptions() {
        this(HashStructure.newInstance());
    }

    private InsightOptions(HashStructure hash) {
        super(hash);
    }

    /**
     * Each call builds a new adapter over the structure that findOrCreate obtains for
     * KEY_SETTINGS, so two adapters from the same storage act on that same structure.
     */
    public static InsightOptions getInstance(PropertyStorage prefs) {
        return new InsightOptions(findOrCreate(prefs, KEY_SETTINGS));
    }

    public String getFontFamily() {
        return _hash.getString(FONT_FAMILY, "Dialog");
    }

    public void setFontFamily(String fontFamily) {
        _hash.putString(FONT_FAMILY, fontFamily);
    }

    public int getFontSize() {
        return _hash.getInt(FONT_SIZE, 12);
    }

    public void setFontSize(int fontSize) {
        _hash.putInt(FONT_SIZE, fontSize);
    }

    public boolean getCompletionEnablePopup() {
        return _hash.getBoolean(COMPLETION_ENABLE_POPUP, true);
    }

    public void setCompletionEnablePopup(boolean completionEnablePopup) {
        _hash.putBoolean(COMPLETION_ENABLE_POPUP, completionEnablePopup);
    }

    /**
     * Returns the stored value unchanged, so a value written to the structure without going
     * through the setter is not clamped here.
     */
    public int getCompletionPopupDelay() {
        return _hash.getInt(COMPLETION_POPUP_DELAY, 1000);
    }

    /**
     * Clamps to MINIMUM_DELAY..MAXIMUM_DELAY before storing: 50 becomes 100, 5000 becomes 3000,
     * 1500 is kept.
     */
    public void setCompletionPopupDelay(int completionPopupDelay) {
        _hash.putInt(COMPLETION_POPUP_DELAY,
                     Math.min(Math.max(completionPopupDelay, MINIMUM_DELAY),
                              MAXIMUM_DELAY));
    }

    public boolean getParameterEnablePopup() {
        return _hash.getBoolean(PARAMETER_ENABLE_POPUP, true);
    }

    public void setParameterEnablePopup(boolean parameterEnablePopup) {
        _hash.putBoolean(PARAMETER_ENABLE_POPUP, parameterEnablePopup);
    }

    public int getParameterPopupDelay() {
        return _hash.getInt(PARAMETER_POPUP_DELAY, 1000);
    }

    /**
     * Same clamp as the completion delay: -1 is stored as 100, 3001 as 3000.
     */
    public void setParameterPopupDelay(int parameterPopupDelay) {
        _hash.putInt(PARAMETER_POPUP_DELAY,
                     Math.min(Math.max(parameterPopupDelay, MINIMUM_DELAY),
                              MAXIMUM_DELAY));
    }

    public boolean getInvokeCompleteMatch() {
        return _hash.getBoolean(INVOKE_COMPLETE_MATCH, true);
    }

    public void setInvokeCompleteMatch(boolean invokeCompleteMatch) {
        _hash.putBoolean(INVOKE_COMPLETE_MATCH, invokeCompleteMatch);
    }

    public boolean getPartialCompleteMatch() {
        return _hash.getBoolean(PARTIAL_COMPLETE_MATCH, true);
    }

    public void setPartialCompleteMatch(boolean partialCompleteMatch) {
        _hash.putBoolean(PARTIAL_COMPLETE_MATCH, partialCompleteMatch);
    }

    /**
     * The only boolean option here whose default is false.
     */
    public boolean getTypedCompleteMatch() {
        return _hash.getBoolean(TYPED_COMPLETE_MATCH, false);
    }

    public void setTypedCompleteMatch(boolean typedCompleteMatch) {
        _hash.putBoolean(TYPED_COMPLETE_MATCH, typedCompleteMatch);
    }

    public boolean getNewDataCompleteMatch() {
        return _hash.getBoolean(NEW_DATA_COMPLETE_MATCH, true);
    }

    public void setNewDataCompleteMatch(boolean newDataCompleteMatch) {
        _hash.putBoolean(NEW_DATA_COMPLETE_MATCH, newDataCompleteMatch);
    }

    public boolean getFilterCompletion() {
        return _hash.getBoolean(FILTER_COMPLETION, true);
    }

    public void setFilterCompletion(boolean filterCompletion) {
        _hash.putBoolean(FILTER_COMPLETION, filterCompletion);
    }
}
