package oracle.ide.index;

import java.net.URL;

import oracle.ide.model.ContentSet;
import oracle.ide.model.Project;
import oracle.ide.model.TextNode;
import oracle.ide.net.URLPath;
import oracle.javatools.jndi.Names;

/**
 * Allows access to all index instances
 */
public abstract class IndexManager {
    /**
     * Name under which the manager is bound. The getter and setter must use the same name, or
     * lookups will not see what was bound.
     */
    private static final String INDEX_MANAGER_NAME = "ide/index-manager";

    /**
     * Returns the current index manager
     *
     * @return The current index manager
     */
    public static IndexManager getIndexManager() {
        // A fresh initial context is created on every call, so no context is cached here. The cast
        // fails if an object of another type is bound under the name.
        return (IndexManager)Names.lookup(Names.newInitialContext(), INDEX_MANAGER_NAME);
    }

    /**
     * Sets the index manager
     *
     * @param indexManager the index manager
     */
    public static void setIndexManager(IndexManager indexManager) {
        // Bind before notifying the hook, so indexManagerLoaded() can already reach the new
        // manager through getIndexManager().
        Names.bind(Names.newInitialContext(), INDEX_MANAGER_NAME, indexManager);
        // With no hook registered, binding happens silently. A hook registered later is not told
        // about a manager that is already bound.
        if ( indexMainHook != null ) {
            indexMainHook.indexManagerLoaded();
        }
    }

    /**
     * Obtains an index that represents the given content.
     * The caller must not reuse the returned index for a different root
     * object.
     * 
     * @param project The project this content belongs to
     * @return An index representing the given content
     */
    public abstract Index getIndex(Project project);

    /**
     * Obtains an index that represents the given content.
     * The caller must not reuse the returned index for a different root
     * object.
     * 
     * @param project The project this content belongs to
     * @param content The content to build an index over
     * @return An index representing the given content
     */
    public abstract Index getIndex(Project project, ContentSet content);

    /**
     * Obtains an index that represents the files in the given URL path
     * The caller must not reuse the returned index for a different root
     * object.
     * 
     * @param project The project this URL path belongs to
     * @param path An arry of URLs that contain files to index
     * @return An index representing the files found the the URL path
     */
    public abstract Index getIndex(Project project, URLPath path);

    /**
     * Obtains an index that represents the files in the given directory
     * The caller must not reuse the returned index for a different root
     * object.
     * 
     * @param project The project this URL belongs to
     * @param root The root URL of the directory
     * @return An index representing the given directory
     */
    public abstract Index getIndex(Project project, URL root);

    /**
     * Registers the given Indexer class globally. This means that this
     * Indexer will be invoked for all indexes
     * 
     * @param indexerClass The class to register
     */
    public abstract void addIndexer(Class<? extends Indexer> indexerClass);

    /**
     * Registers the given Indexer class for the given File node class.
     * This means that this Indexer will always be used to
     * index files with that type, no matter what indexer filters are
     * set for a particular index
     * 
     * @param nodeClass The File node class to register
     * @param indexerClass The class to register
     */
    public abstract void addIndexer(Class<? extends TextNode> nodeClass,
                                    Class<? extends Indexer> indexerClass);
    
    /**
     * Package-visible and unsynchronized. Register the hook before setIndexManager() is called, or
     * it misses the notification.
     */
    static IndexMainHook  indexMainHook = null;

    /**
     * Sets the hook to be notified when the index manager is ready
     * to be used.
     * 
     * @param indexMainHooker The main hook
     */
    public static void setIndexMainHook(IndexMainHook indexMainHooker) {
        // Only stores the hook and does not call it. A null argument turns notification off.
        indexMainHook = indexMainHooker;
    }
}
