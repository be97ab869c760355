/*
 * Holds the heap window's options: a nested DataPanelSettings, a soft/weak flag and a maximum
 * depth. getInstance returns the copy kept under KEY_SETTINGS in the debugger's client settings,
 * and copyTo and equals handle all three fields, the nested one included.
 */
package oracle.jdevimpl.runner.debug;

import oracle.ide.config.ClientSetting;
import oracle.ide.util.ModelUtil;
import oracle.javatools.util.Copyable;

public final class HeapWindowSettings implements Copyable {
	public static final String KEY_SETTINGS = "HeapWindowOptions";

	/**
	 * Built by the field initializer before any constructor body runs, so copyTo, even when called
	 * from the copy constructor, always has an object to fill.
	 */
	private DataPanelSettings _dataPanelSettings = new DataPanelSettings();
	private boolean _ignoreSoftWeak;
	private int _maximumDepth;

	static HeapWindowSettings getInstance() {
		return ((HeapWindowSettings) ClientSetting.findOrCreate(JDebugger.getExtensionID()).getData(KEY_SETTINGS));
	}

	public HeapWindowSettings() {
		defaultInit();
	}

	public HeapWindowSettings(HeapWindowSettings that) {
		if (that == null) {
			defaultInit();
		} else {
			that.copyTo(this);
		}
	}

	private void defaultInit() {
		_ignoreSoftWeak = true;
		_maximumDepth = -1;
	}

	public Object copyTo(Object object) {
		// A null target gets a fresh default instance, and its fields are then overwritten.
		HeapWindowSettings copy = object != null ? (HeapWindowSettings) object : new HeapWindowSettings();
		copy._ignoreSoftWeak = _ignoreSoftWeak;
		copy._maximumDepth = _maximumDepth;
		_dataPanelSettings.copyTo(copy._dataPanelSettings);
		return copy;
	}

	public DataPanelSettings getDataPanelSettings() {
		return _dataPanelSettings;
	}

	public void setDataPanelSettings(DataPanelSettings dataPanelSettings) {
		// Copies into the held object rather than swapping it, so references from
		// getDataPanelSettings stay valid.
		dataPanelSettings.copyTo(_dataPanelSettings);
	}

	public boolean isIgnoreSoftWeak() {
		return _ignoreSoftWeak;
	}

	public void setIgnoreSoftWeak(boolean ignoreSoftWeak) {
		_ignoreSoftWeak = ignoreSoftWeak;
	}

	public int getMaximumDepth() {
		return _maximumDepth;
	}

	public void setMaximumDepth(int maximumDepth) {
		_maximumDepth = maximumDepth;
	}

	@Override
	public boolean equals(Object o) {
		if ((o == null) || (o.getClass() != getClass())) {
			return false;
		}

		return equalsImpl((HeapWindowSettings) o);
	}

	protected final boolean equalsImpl(HeapWindowSettings that) {
		return ((ModelUtil.areEqual(_dataPanelSettings, that._dataPanelSettings))
				&& (_ignoreSoftWeak == that._ignoreSoftWeak) && (_maximumDepth == that._maximumDepth));
	}
}
