/*
 * Reads and writes the caret blink settings in a hash structure, either the one kept under
 * KEY_SETTINGS in a preference store or a fresh standalone one.
 */
package oracle.ide.ceditor.options;

import oracle.javatools.data.HashStructure;
import oracle.javatools.data.HashStructureAdapter;
import oracle.javatools.data.PropertyStorage;
import oracle.javatools.util.Copyable;

/**
 * Caret behavior: blinking and its rate in milliseconds. Every getter falls back to its default while its key is absent.
 */
public final class CaretOptions extends HashStructureAdapter implements Copyable {
    public static final String KEY_SETTINGS = "CaretOptions";
    private static final String BLINK_CARET = "blinkCaret";
    private static final String BLINK_RATE = "blinkRate";

    public CaretOptions() {
        this(HashStructure.newInstance());
    }

    private CaretOptions(HashStructure hash) {
        super(hash);
    }

    /**
     * Wraps the structure found or created under KEY_SETTINGS, so the setters write into that
     * stored structure.
     */
    public static CaretOptions getInstance(PropertyStorage prefs) {
        return new CaretOptions(findOrCreate(prefs, KEY_SETTINGS));
    }

    public boolean getBlinkCaret() {
        return _hash.getBoolean(BLINK_CARET, true);
    }

    public void setBlinkCaret(boolean blinkCaret) {
        _hash.putBoolean(BLINK_CARET, blinkCaret);
    }

    public int getBlinkRate() {
        // When no rate is stored, 500 milliseconds is returned.
        return _hash.getInt(BLINK_RATE, 500);
    }

    public void setBlinkRate(int blinkRate) {
        _hash.putInt(BLINK_RATE, blinkRate);
    }
}
