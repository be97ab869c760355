package oracle.ide.index;

/**
 * Reports the key/value data of one file at a time to a DataCollector. An
 * IndexingContext calls startIndexing once before a run of files, index for
 * each file of the run and endIndexing once after it, always with the same
 * context. Indexers are created through their public no-argument constructor.
 *
 * @see IndexingContext
 */
public abstract class Indexer {
    protected Indexer() {
    }

    /**
     * Invoked once before the files of an indexing run.
     * @param context The context of the run
     */
    public void startIndexing(IndexingContext context) {
    }

    /**
     * Reports the data of the file the context holds.
     * @param context The context holding the file's URL and text
     * @param data The collector to report key/value locations to
     */
    public abstract void index(IndexingContext context, DataCollector data);

    /**
     * Invoked once after the files of an indexing run.
     * @param context The context of the run
     */
    public void endIndexing(IndexingContext context) {
    }
}
