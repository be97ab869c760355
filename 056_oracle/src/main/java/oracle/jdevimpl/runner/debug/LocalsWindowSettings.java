/*
 * Holds the locals window's options: a nested DataPanelSettings and three flags for sorting
 * variables by name, hiding out-of-scope variables and showing a static folder. getInstance
 * returns the copy kept under KEY_SETTINGS in the debugger's client settings, and copyTo and
 * equals cover all four fields.
 */
package oracle.jdevimpl.runner.debug;

import oracle.ide.config.ClientSetting;
import oracle.ide.util.ModelUtil;
import oracle.javatools.util.Copyable;

public final class LocalsWindowSettings implements Copyable {
	public static final String KEY_SETTINGS = "LocalsWindowOptions";

	/**
	 * Built before any constructor body runs, so copyTo, even when called from the copy
	 * constructor, has an object to fill.
	 */
	private DataPanelSettings _dataPanelSettings = new DataPanelSettings();
	private boolean _sortVarsByName;
	private boolean _hideOutOfScopeVars;
	private boolean _showStaticFolder;

	static LocalsWindowSettings getInstance() {
		return ((LocalsWindowSettings) ClientSetting.findOrCreate(JDebugger.getExtensionID()).getData(KEY_SETTINGS));
	}

	public LocalsWindowSettings() {
		defaultInit();
	}

	public LocalsWindowSettings(LocalsWindowSettings that) {
		if (that == null) {
			defaultInit();
		} else {
			that.copyTo(this);
		}
	}

	/**
	 * Defaults: no sorting by name, out-of-scope variables hidden, static folder shown.
	 */
	private void defaultInit() {
		_sortVarsByName = false;
		_hideOutOfScopeVars = true;
		_showStaticFolder = true;
	}

	public Object copyTo(Object object) {
		// A null target gets a fresh default instance, which is then overwritten field by field.
		LocalsWindowSettings copy = object != null ? (LocalsWindowSettings) object : new LocalsWindowSettings();
		copy._sortVarsByName = _sortVarsByName;
		copy._hideOutOfScopeVars = _hideOutOfScopeVars;
		copy._showStaticFolder = _showStaticFolder;
		_dataPanelSettings.copyTo(copy._dataPanelSettings);
		return copy;
	}

	public DataPanelSettings getDataPanelSettings() {
		return _dataPanelSettings;
	}

	public void setDataPanelSettings(DataPanelSettings dataPanelSettings) {
		// Copies into the held object, so references from getDataPanelSettings stay valid, and a
		// null argument throws.
		dataPanelSettings.copyTo(_dataPanelSettings);
	}

	public boolean isSortVarsByName() {
		return _sortVarsByName;
	}

	public void setSortVarsByName(boolean sortVarsByName) {
		_sortVarsByName = sortVarsByName;
	}

	public boolean isHideOutOfScopeVars() {
		return _hideOutOfScopeVars;
	}

	public void setHideOutOfScopeVars(boolean hideOutOfScopeVars) {
		_hideOutOfScopeVars = hideOutOfScopeVars;
	}

	public boolean isShowStaticFolder() {
		return _showStaticFolder;
	}

	public void setShowStaticFolder(boolean showStaticFolder) {
		_showStaticFolder = showStaticFolder;
	}

	@Override
	public boolean equals(Object o) {
		if ((o == null) || (o.getClass() != getClass())) {
			return false;
		}

		return equalsImpl((LocalsWindowSettings) o);
	}

	protected final boolean equalsImpl(LocalsWindowSettings that) {
		return ((ModelUtil.areEqual(_dataPanelSettings, that._dataPanelSettings))
				&& (_sortVarsByName == that._sortVarsByName) && (_hideOutOfScopeVars == that._hideOutOfScopeVars)
				&& (_showStaticFolder == that._showStaticFolder));
	}
}
