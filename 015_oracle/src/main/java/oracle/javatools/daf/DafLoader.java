package oracle.javatools.daf;

/**
 * Responsible for detecting and registering any providers and plugins with
 * the manager.
 * <p>
 * No implementation model is provided. Each use case is fairly different.
 */
public abstract class DafLoader {
    /**
     * Convenience instance.
     */
    public static final DafLoader NULL =
        new DafLoader() {
                // Registers nothing. DafManager uses this when it is given a null loader.
                public void initializeProviders(DafManager factory) {
                }

                public void initializePlugins(DafManager factory) {
                }
        };


    /**
     * Called to get the start of the next node unique identifier.
     */
    protected long seedNodeUniqueIdentifiers() {
        // Read once when the manager builds its DafRegistry, as the starting node id.
        return 0;
    }

    /**
     * Called to get the start of the next edge unique identifier.
     */
    protected long seedEdgeUniqueIdentifiers() {
        // Read once when the manager builds its DafRegistry, as the starting edge id.
        return 0;
    }
        
    /**
     * Responsible for loading all ContentProvider instances.
     *
     * @param factory reference to manager, not yet available publicly
     */
    public abstract void initializeProviders(DafManager factory);

    /**
     * Responsible for loading all plugin instances.
     *
     * @param factory reference to manager, not yet available publicly
     */
    public abstract void initializePlugins(DafManager factory);

}
