package oracle.javatools.daf.model;

import java.io.IOException;

import oracle.javatools.daf.DafContentProvider;
import oracle.javatools.daf.DafManager;
import oracle.javatools.daf.util.FString;

/**
 * One data access framework instance: a graph of nodes and edges built by a content provider for
 * one lookup key, registered with its manager, with a build status kept on its root node.
 */
public interface Daf {

    /**
     * Build status of a Daf, kept as an attribute on its root node.
     */
    public enum DafStatus {
        CLEAN,
        WAITING,
        INDEXING,
        BUILT;

        private final FString fstring = FString.getInstance(name());

        /**
         * @return the status as the attribute value stored on the root node
         */
        public FString fstring() {
            return fstring;
        }

        /**
         * @return the status whose name the attribute value holds, or null when no status is set
         */
        public static DafStatus valueOf(FString string) {
            if (string == null)
                return null;
            return valueOf(string.toString());
        }
    }

    /**
     * Binds this Daf to its content provider and lookup key and registers it with its manager.
     */
    void initialize(DafContentProvider contentProvider, Object lookupKey);

    void addDependency(Daf dependency);

    void addDependency(Daf dependency, boolean isTransitive);

    void removeDependency(Daf dependency);

    /**
     * Reads the graph back from this Daf's persistent store.
     */
    void read() throws IOException;

    /**
     * Writes the graph to this Daf's persistent store.
     */
    void write() throws IOException;

    /**
     * Releases the graph and deregisters this Daf from its manager.
     */
    void close();

    DafManager getManager();

    DafContentProvider getContentProvider();

    Object getLookupKey();

    /**
     * @return the view of the graph for the policy
     */
    DafGraph getGraph(DafGraphPolicy graphPolicy);

    DafStatus getStatus();

    void setStatus(DafStatus status);
}
