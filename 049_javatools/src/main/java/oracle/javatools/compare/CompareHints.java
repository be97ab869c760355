/*
 * Holds one process-wide setting, whether character differences are shown, in a static field, with
 * a static list of listeners told of each change. Listeners are added and removed under the class
 * lock. A change is reported only when the value actually flips, and listeners are called on the
 * thread that made the change.
 */
package oracle.javatools.compare;

import java.util.ArrayList;
import java.util.List;

/**
 * Settings shared by all compare views.
 */
public final class CompareHints {
    /** Key of the hint that turns the character differences inside changed lines on or off. */
    public static final String SHOW_CHAR_DIFFERENCES = "showCharDifferences";

    private static boolean _showCharDifferences = true;
    private static final List<CompareHintListener> _listeners = new ArrayList<CompareHintListener>();

    private CompareHints() {
    }

    public static boolean isShowCharDifferences() {
        return _showCharDifferences;
    }

    public static void setShowCharDifferences(boolean show) {
        // Setting the current value again notifies no one.
        if (_showCharDifferences != show) {
            _showCharDifferences = show;
            fireHintUpdated(SHOW_CHAR_DIFFERENCES);
        }
    }

    public static synchronized void addListener(CompareHintListener listener) {
        _listeners.add(listener);
    }

    public static synchronized void removeListener(CompareHintListener listener) {
        _listeners.remove(listener);
    }

    private static void fireHintUpdated(String key) {
        CompareHintListener[] listeners;
        // The copy is taken under the lock and listeners run outside it, so a listener may add or
        // remove listeners without disturbing the loop.
        synchronized (CompareHints.class) {
            listeners = _listeners.toArray(new CompareHintListener[0]);
        }
        for (CompareHintListener listener : listeners)
            listener.CompareHintUpdated(key);
    }
}
