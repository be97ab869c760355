package oracle.ideimpl.index.extension;

import java.util.ArrayList;
import java.util.List;

/**
 * What the extension manifests declare for indexing: the indexers, in the
 * order they were read.
 */
public class IndexingInfo {
    private final List<IndexerInfo> indexers = new ArrayList<IndexerInfo>();

    public IndexingInfo() {
    }

    /**
     * Returns a copy of the declared indexers.
     */
    public synchronized List<IndexerInfo> getIndexers() {
        return new ArrayList<IndexerInfo>(indexers);
    }

    synchronized void addIndexer(IndexerInfo info) {
        indexers.add(info);
    }
}
