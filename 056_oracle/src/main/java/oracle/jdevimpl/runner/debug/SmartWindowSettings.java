/*
 * Holds the smart data window preferences: a sort flag, a number of locations, a number of lines
 * and a nested DataPanelSettings. getInstance reads the stored object from the debugger's
 * ClientSetting under KEY_SETTINGS. The copy constructor and copyTo copy every field, and copyTo
 * fills the nested settings through their own copyTo. The two count setters silently ignore values
 * outside 1..10.
 */
package oracle.jdevimpl.runner.debug;

import oracle.ide.config.ClientSetting;
import oracle.ide.util.ModelUtil;
import oracle.javatools.util.Copyable;

/**
 * Contains user preferences for data panel's and smart data panel's display
 * options.
 */
public final class SmartWindowSettings implements Copyable {
    private DataPanelSettings _dataPanelSettings = new DataPanelSettings();
    private boolean _sortExpressions;
    private int _numberOfLocations;
    /**
     * These bounds are also the ranges of the spin boxes in SmartWindowSettingsPanel.
     */
    static final int MIN_NUMBEROFLOCATIONS = 1;
    static final int MAX_NUMBEROFLOCATIONS = 10;

    private int _numberOfLines;
    static final int MIN_NUMBEROFLINES     = 1;
    static final int MAX_NUMBEROFLINES     = 10;

    public static final String KEY_SETTINGS = "SmartWindowOptions";

    static SmartWindowSettings getInstance()
    {
        // The cast assumes the data stored under KEY_SETTINGS is a SmartWindowSettings.
        return (SmartWindowSettings)ClientSetting.findOrCreate(JDebugger.getExtensionID()).getData(KEY_SETTINGS);
    }

    public SmartWindowSettings()
    {
        this.defaultInit();
    }
    
    /**
     * With null the defaults apply; otherwise copyTo overwrites this object's fields, including
     * the DataPanelSettings made by the field initializer.
     */
    public SmartWindowSettings(SmartWindowSettings that)
    {
        if(that == null)
        {
            this.defaultInit();
        }
        else
        {
           that.copyTo(this);
        }
    }

    private void defaultInit()
    {
        _sortExpressions = true;
        _numberOfLocations = 2; // show multiple locations by default
        _numberOfLines     = 1;
    }


    /**
     * A null target gets a fresh default instance, which is then overwritten; a target of another
     * type fails the cast with ClassCastException.
     */
    public Object copyTo(Object object)
    {
        SmartWindowSettings that = object != null ? (SmartWindowSettings)object :
                                                    new SmartWindowSettings();
      
        that._sortExpressions   = this._sortExpressions;
        that._numberOfLocations = this._numberOfLocations;
        that._numberOfLines     = this._numberOfLines;

        this._dataPanelSettings.copyTo(that._dataPanelSettings);
      
        return that;
    }

    public DataPanelSettings getDataPanelSettings()
    {
        return _dataPanelSettings;
    }

    public void setDataPanelSettings(DataPanelSettings dataPanelSettings)
    {
        // Copies into the object this instance already owns rather than replacing it, so a
        // reference from getDataPanelSettings stays current.
        dataPanelSettings.copyTo(_dataPanelSettings);
    }

    public boolean isSortExpressions()
    {
        return _sortExpressions;
    }

    public void setSortExpressions(boolean sortExpressions)
    {
        _sortExpressions = sortExpressions;
    }

    public int getNumberOfLocations()
    {
        return _numberOfLocations;
    }

    public void setNumberOfLocations(int numberOfLocations)
    {
        // Out-of-range input is dropped without error: 0 or 11 keeps the previous value, while 5
        // is stored.
        if (MIN_NUMBEROFLOCATIONS <= numberOfLocations && numberOfLocations <= MAX_NUMBEROFLOCATIONS)
            _numberOfLocations = numberOfLocations;
    }

    public int getNumberOfLines()
    {
        return _numberOfLines;
    }

    public void setNumberOfLines(int numberOfLines)
    {
        if (MIN_NUMBEROFLINES <= numberOfLines && numberOfLines <= MAX_NUMBEROFLINES)
            _numberOfLines = numberOfLines;
    }

    public boolean equals(Object o) {
        // Requires the exact same class and then compares all four fields, the nested settings
        // through ModelUtil.areEqual.
        if (o == null || o.getClass() != this.getClass())
            return false;
        else
            return equalsImpl((SmartWindowSettings) o);
    }

    protected final boolean equalsImpl(SmartWindowSettings that) {
        return ModelUtil.areEqual(this._dataPanelSettings, that._dataPanelSettings) &&
                this._sortExpressions   == that._sortExpressions &&
                this._numberOfLocations == that._numberOfLocations &&
                this._numberOfLines     == that._numberOfLines;
    }
}
