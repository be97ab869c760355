package oracle.ide.index;

/**
 * Main hook for the indexing subsystem to ensure proper loading
 */
public interface IndexMainHook {
    /**
     * Invoked when the index manager is available
     */
    public void indexManagerLoaded();
}
