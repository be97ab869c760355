package oracle.javatools.daf;

import java.util.concurrent.CancellationException;

import oracle.javatools.daf.model.DafEdgeVisitor;
import oracle.javatools.daf.model.DafGraph;
import oracle.javatools.daf.model.DafNodeVisitor;
import oracle.javatools.daf.model.DafUrlNode;
import oracle.javatools.daf.query.SimpleEdgeCriteria;
import oracle.javatools.daf.query.SimpleNodeCriteria;
import oracle.javatools.daf.util.ProgressTracker;

/**
 * Should be created by manager through a load facility.
 *
 * When loaded, the loader will register this plugin and all "services"
 * provided with the registry.
 *
 * Purpose is to perform work on the graph and produce interesting data
 * structures that will be of use to other plugins.
 */
public abstract class DafLanguagePlugin extends DafPluggable {
    /**
     * The name is stored as an FString by DafPluggable. A RuntimeException thrown from phaseOne or
     * phaseTwo is printed by the content provider and does not stop the other plugins.
     */
    protected DafLanguagePlugin(CharSequence name) {
        super(name);
    }

    /**
     * The manager becomes available only through this call; getDafManager() returns null before
     * it.
     */
    @Override
    public void initialize(DafManager manager) {
        super.initialize(manager);
    }

    /**
     * Called by the Daf system to run a plugin in "phase 1 mode" on a single
     * URL node. Each time a plugin recognizes a URL, it may register
     * items based on its content.
     *
     * This is an extension point and should not be called directly.
     *
     * @param graph
     * @param urlNode the Url node to parse
     * @param tracker
     */
    public abstract void phaseOne(DafGraph graph, DafUrlNode urlNode,
                                  ProgressTracker tracker);

    /**
     * Called by the Daf system once the phase1 plugins have been completed.
     *
     * This is an extension point and should not be called directly.
     * @param graph
     * @param tracker
     */
    public abstract void phaseTwo(DafGraph graph, ProgressTracker tracker);

    /**
     * Called by the Daf system to lookup nodes based on criteria constructed by other parts of the DAF.
     * @param edgeOutQuery
     * @return true if your plugin will return query data
     */
    public boolean lookupNodes(DafGraph graph, SimpleNodeCriteria edgeOutQuery,
                               DafNodeVisitor visitor,
                               ProgressTracker tracker) throws CancellationException {
        // Returning false means this plugin supplies no node query data. An override that feeds
        // the visitor should return true.
        return false;
    }
    
    /**
     * Called by the Daf system to lookup edges based on criteria constructed by other parts of the DAF.
     * @param edgeOutQuery
     * @return true if your plugin will return query data
     */
    public boolean lookupEdges(DafGraph graph, SimpleEdgeCriteria edgeOutQuery,
                               DafEdgeVisitor edgeVisitor,
                               ProgressTracker tracker) throws CancellationException {
        // Returning false means this plugin supplies no edge query data. An override that feeds
        // the visitor should return true.
        return false;
    }
    

    /**
     * This is an extension point and should not be called directly.
     */
    public abstract void findInitialDamage(DafGraph graph, DafDamageInformation info);

    /**
     * This is an extension point and should not be called directly.
     */
    public abstract void findDamage(DafGraph graph, DafDamageInformation info);
}
