package oracle.ideimpl.index;

import oracle.ide.index.DataCollector;

/**
 * Base of the collectors the index hands to indexers while it builds
 * (HashCollector) and while it locates data in a file (DataLocator).
 */
public abstract class BaseDataCollector implements DataCollector {
    protected BaseDataCollector() {
    }
}
