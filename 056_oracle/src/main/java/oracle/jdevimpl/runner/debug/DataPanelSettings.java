/*
 * Holds the data panel's display options: field sorting and hiding, package display, per-column
 * visibility and width, a column-order string, and two flags for unrelated items and root
 * ancestors. Both constructors first create the two column arrays with seven entries each, then
 * fill them from defaults or from another instance through copyToImpl. copyToImpl, equalsImpl and
 * defaultInit each handle every field, so a new field must be added to all three. The setters fire
 * no change event; only copyToImpl fires one, on the target.
 */
package oracle.jdevimpl.runner.debug;

import java.util.Arrays;

import oracle.ide.config.ChangeEventSource;
import oracle.ide.util.ModelUtil;
import oracle.javatools.util.Copyable;

/**
 * Holds the settings for the data panel.
 */
public final class DataPanelSettings extends ChangeEventSource implements Copyable {

    public static final String KEY_SETTINGS = "DataPanelOptions";//NOTRANS

    private boolean _sortFieldsByName;
    private boolean _hideStaticFields;
    private boolean _hideFinalFields;
    private boolean _hideNullArrayElements;
    private boolean _showPackages;

    /**
     * These arrays are indexed by column and always hold 7 entries, because the setters copy into
     * them rather than replacing them.
     */
    private boolean[] _columnVisible;
    private int[] _columnWidth;
    /**
     * Null means no column order is stored, which is the default.
     */
    private String _columnOrder;
    private boolean _hideUnrelated;
    private boolean _showOnlyRootAncestors;

    /**
     * Must run before defaultInit or copyToImpl, because both write into these arrays by index.
     */
    private void initFields() {
        _columnVisible = new boolean[7];
        _columnWidth = new int[7];
    }
    
    public DataPanelSettings() {
        initFields();
        defaultInit();
    }
    
    /**
     * A null source falls back to the defaults, so this constructor always yields a fully set
     * object.
     */
    public DataPanelSettings(DataPanelSettings that) {
        initFields();
        if (that == null) {
            defaultInit();
        } else {
            that.copyToImpl(this);
        }
    }

    private void defaultInit() {
        _sortFieldsByName = false;
        _hideStaticFields = true;
        _hideFinalFields = false;
        _hideNullArrayElements = true;
        _showPackages = false;
        // By default only columns 0, 1 and 2 are visible, and every width is 0.
        java.util.Arrays.fill(_columnVisible, false);
        _columnVisible[0] = true;
        _columnVisible[2] = true;
        _columnVisible[1] = true;
        java.util.Arrays.fill(_columnWidth, 0);
        _columnOrder = null;
        _hideUnrelated = true;
        _showOnlyRootAncestors = true;
    }
    
    public Object copyTo(Object object) {
        // A null target gets a new default instance, which is then overwritten. A non-null target
        // of another type fails the cast with ClassCastException.
        DataPanelSettings copy = object != null ? (DataPanelSettings) object : new DataPanelSettings();
        copyToImpl(copy);
        return copy;
    }
    
    protected final void copyToImpl(DataPanelSettings copy) {
        copy._sortFieldsByName = _sortFieldsByName;
        copy._hideStaticFields = _hideStaticFields;
        copy._hideFinalFields = _hideFinalFields;
        copy._hideNullArrayElements = _hideNullArrayElements;
        copy._showPackages = _showPackages;
        // Array contents are copied into the target's own arrays, so the two instances never share
        // them. Sharing the _columnOrder reference is enough because String is immutable.
        System.arraycopy(_columnVisible, 0, copy._columnVisible, 0, _columnVisible.length);
        System.arraycopy(_columnWidth, 0, copy._columnWidth, 0, _columnWidth.length);
        copy._columnOrder = _columnOrder;
        copy._hideUnrelated = _hideUnrelated;
        copy._showOnlyRootAncestors = _showOnlyRootAncestors;
        // The event fires on the target only after every field is set, so listeners see the
        // complete new state.
        copy.fireChangeEvent();
    }

    public boolean isSortFieldsByName() {
        return _sortFieldsByName;
    }

    public void setSortFieldsByName(boolean b) {
        _sortFieldsByName = b;
    }

    public boolean isHideStaticFields() {
        return _hideStaticFields;
    }

    public void setHideStaticFields(boolean b) {
        _hideStaticFields = b;
    }

    public boolean isHideFinalFields() {
        return _hideFinalFields;
    }

    public void setHideFinalFields(boolean b) {
        _hideFinalFields = b;
    }

    public boolean isHideNullArrayElements() {
        return _hideNullArrayElements;
    }

    public void setHideNullArrayElements(boolean b) {
        _hideNullArrayElements = b;
    }

    public boolean isShowPackages() {
        return _showPackages;
    }

    public void setShowPackages(boolean b) {
        _showPackages = b;
    }

    /**
     * Returns the live array; writing through it changes these settings without firing a change
     * event.
     */
    public boolean[] getColumnVisible() {
        return _columnVisible;
    }

    public void setColumnVisible(boolean[] array) {
        // Copies array.length entries, so a shorter array leaves the remaining entries unchanged.
        // An array longer than 7 makes System.arraycopy throw IndexOutOfBoundsException.
        System.arraycopy(array, 0, _columnVisible, 0, array.length);
    }

    public int[] getColumnWidth() {
        return _columnWidth;
    }

    public void setColumnWidth(int[] array) {
        // Follows the same length rule as setColumnVisible: a shorter array updates only the
        // leading entries.
        System.arraycopy(array, 0, _columnWidth, 0, array.length);
    }
    
    public String getColumnOrder() {
        return _columnOrder;
    }
    
    public void setColumnOrder(String order) {
        _columnOrder = order;
    }
    
    public boolean isHideUnrelated() {
        return _hideUnrelated;
    }
    
    public void setHideUnrelated(boolean b) {
        _hideUnrelated = b;
    }

    public boolean isShowOnlyRootAncestors() {
        return _showOnlyRootAncestors;
    }
    
    public void setShowOnlyRootAncestors(boolean b) {
        _showOnlyRootAncestors = b;
    }
    
    /* Overrides Object.equals */
    public boolean equals(Object o) {
        // Requires an exact class match before the cast, so the cast in equalsImpl cannot fail.
        if (o == null || o.getClass() != getClass()) {
            return false;
        } else {
            return equalsImpl((DataPanelSettings) o);
        }
    }

    protected final boolean equalsImpl(DataPanelSettings that) {
        // The arrays are compared by contents rather than by reference, and the nullable
        // column-order string is compared through ModelUtil.areEqual.
        return 
            _sortFieldsByName == that._sortFieldsByName &&
            _hideStaticFields == that._hideStaticFields &&
            _hideFinalFields == that._hideFinalFields &&
            _hideNullArrayElements == that._hideNullArrayElements &&
            _showPackages == that._showPackages &&
            java.util.Arrays.equals(_columnVisible, that._columnVisible) &&
            java.util.Arrays.equals(_columnWidth, that._columnWidth) &&
            ModelUtil.areEqual(_columnOrder, that._columnOrder) &&
            _hideUnrelated == that._hideUnrelated &&
            _showOnlyRootAncestors == that._showOnlyRootAncestors;
    }
}
