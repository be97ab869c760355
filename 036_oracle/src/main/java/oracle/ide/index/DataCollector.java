package oracle.ide.index;

/**
 * Receives the data an Indexer finds in a file.
 */
public interface DataCollector {
    /**
     * Reports one occurrence of a key/value pair.
     * @param key The key of the data, e.g. the kind of name found
     * @param hash The hash code of the value
     * @param flags Indexer specific flags, or {@link Index#FLAGS_NONE}
     * @param startLocation The start offset of the occurrence in the file
     * @param endLocation The end offset of the occurrence in the file
     */
    public void add(String key, int hash, int flags,
                    int startLocation, int endLocation);
}
