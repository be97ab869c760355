package oracle.javatools.compare;

/**
 * Notified when a {@link CompareHints} setting changes.
 */
public interface CompareHintListener {
    /**
     * @param key the key of the hint that changed.
     */
    void CompareHintUpdated(String key);
}
