/*
 * Holds the inspector window's options, which are only a nested DataPanelSettings. getInstance
 * returns the copy kept under KEY_SETTINGS in the debugger's client settings, and copyTo and
 * equals delegate to that nested object.
 */
package oracle.jdevimpl.runner.debug;

import oracle.ide.config.ClientSetting;
import oracle.ide.util.ModelUtil;
import oracle.javatools.util.Copyable;

public final class InspectorWindowSettings implements Copyable {
	public static final String KEY_SETTINGS = "InspectorWindowOptions";

	/**
	 * Created by the field initializer before any constructor runs, so copyTo always has a target
	 * to fill.
	 */
	private DataPanelSettings _dataPanelSettings = new DataPanelSettings();

	static InspectorWindowSettings getInstance() {
		return ((InspectorWindowSettings) ClientSetting.findOrCreate(JDebugger.getExtensionID()).getData(KEY_SETTINGS));
	}

	public InspectorWindowSettings() {
		defaultInit();
	}

	public InspectorWindowSettings(InspectorWindowSettings that) {
		if (that == null) {
			defaultInit();
		} else {
			that.copyTo(this);
		}
	}

	/**
	 * Empty because the only field is set up by its initializer.
	 */
	private void defaultInit() {
	}

	public Object copyTo(Object object) {
		// A null target gets a fresh instance, and the nested settings are then copied into it.
		InspectorWindowSettings copy = object != null ? (InspectorWindowSettings) object
				: new InspectorWindowSettings();
		_dataPanelSettings.copyTo(copy._dataPanelSettings);
		return copy;
	}

	public DataPanelSettings getDataPanelSettings() {
		return _dataPanelSettings;
	}

	public void setDataPanelSettings(DataPanelSettings dataPanelSettings) {
		dataPanelSettings.copyTo(_dataPanelSettings);
	}

	@Override
	public boolean equals(Object o) {
		if ((o == null) || (o.getClass() != getClass())) {
			return false;
		}

		return equalsImpl((InspectorWindowSettings) o);
	}

	protected final boolean equalsImpl(InspectorWindowSettings that) {
		return ((ModelUtil.areEqual(_dataPanelSettings, that._dataPanelSettings)));
	}
}
