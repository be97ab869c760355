/*
 * Creates index objects for a project, either whole or narrowed to a content set, a path or a URL.
 * It also keeps two registries of indexer classes: a list for all content and a map keyed by node
 * class. Each registration, and each snapshot read, locks the same collection it touches, so
 * readers get their own copy while other threads keep registering.
 */
package oracle.ideimpl.index;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import oracle.ide.index.Index;
import oracle.ide.index.IndexManager;
import oracle.ide.index.Indexer;
import oracle.ide.index.keyword.KeywordIndexer;
import oracle.ide.model.ContentSet;
import oracle.ide.model.Project;
import oracle.ide.model.TextNode;
import oracle.ide.net.URLPath;
import oracle.ide.util.MultiMap;

public class IndexManagerImpl extends IndexManager {
    private MultiMap<Class,Class> indexers;
    private ArrayList<Class> genericIndexers;

    private void initFields() {
        indexers = new MultiMap<Class,Class>();
        genericIndexers = new ArrayList<Class>();
    }

    public IndexManagerImpl () {
        initFields();
        // Text nodes get keyword indexing by default, before anyone calls addIndexer.
        indexers.add(TextNode.class, KeywordIndexer.class);
    }

    @Override
    public Index getIndex (Project project) {
        return new IndexImpl(project);
    }

    @Override
    public Index getIndex (Project project, ContentSet content) {
        return new IndexImpl(project, content);
    }

    @Override
    public Index getIndex (Project project, URLPath path) {
        return new IndexImpl(project, path);
    }

    @Override
    public Index getIndex (Project project, URL url) {
        return new IndexImpl(project, url);
    }

    @Override
    public void addIndexer (Class<? extends Indexer> indexer) {
        synchronized (genericIndexers) {
            genericIndexers.add(indexer);
        }
    }

    /**
     * This method also holds the manager's own monitor. It is the lock on indexers that orders it
     * against getIndexerMap.
     */
    @Override
    public synchronized void addIndexer (
            Class<? extends TextNode> nodeClass,
            Class<? extends Indexer> indexer) {
        synchronized (indexers) {
            indexers.add(nodeClass, indexer);
        }
    }

    protected List<Class> getIndexers () {
        synchronized (genericIndexers) {
            // Returns a shallow copy taken under the lock, so indexers added later don't appear in
            // it.
            return (List<Class>) genericIndexers.clone();
        }
    }

    protected MultiMap<Class,Class> getIndexerMap () {
        synchronized (indexers) {
            // Builds a new map from the registry while holding its lock, so the caller never
            // iterates the live map.
            return new MultiMap(indexers);
        }
    }
}
