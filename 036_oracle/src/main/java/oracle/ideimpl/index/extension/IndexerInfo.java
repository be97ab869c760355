package oracle.ideimpl.index.extension;

/**
 * An indexer declared in an extension manifest: its class name, and the
 * class name of the TextNode type it indexes (null for an indexer run on
 * every file).
 */
public class IndexerInfo {
    private final String indexerClass;
    private final String nodeClass;

    public IndexerInfo(String indexerClass, String nodeClass) {
        this.indexerClass = indexerClass;
        this.nodeClass = nodeClass;
    }

    public String getIndexerClass() {
        return indexerClass;
    }

    public String getNodeClass() {
        return nodeClass;
    }
}
