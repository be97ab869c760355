package oracle.javatools.daf;

import java.net.URL;
import java.util.Collection;
import java.util.Collections;
import java.util.Map;

import oracle.javatools.daf.internal.DafInternals;
import oracle.javatools.daf.internal.SimpleAttributes;
import oracle.javatools.daf.model.Daf;
import oracle.javatools.daf.model.DafAttributes;
import oracle.javatools.daf.model.DafGraph;
import oracle.javatools.daf.model.DafGraphPolicy;
import oracle.javatools.daf.model.DafNode;
import oracle.javatools.daf.model.DafNodeType;
import oracle.javatools.daf.model.DafUrlNode;
import oracle.javatools.daf.query.SimpleNodeCriteria;
import oracle.javatools.daf.util.ProgressTracker;
import oracle.javatools.daf.util.SimpleProgressTracker;

/**
 * Extension point for plugins that provide the ability to load a set of one or
 * more related URLs. This will be tied to phase 1.
 *
 * The provider also is responsible for knowing how to restore a Daf.
 */
public abstract class DafContentProvider extends DafPluggable {
    /**
     * Convenience instance.
     */
    public static final DafContentProvider NULL =
        new DafContentProvider("null") {
                // Builds a placeholder Daf whose INDEX_ONLY graph holds a single "unknown" root
                // node. The root is set before initialize, the same order DafManager uses for its
                // dependency graph.
                @Override public Daf recreateDafInstance(String lookupKeyString) {
                    Daf rv = manager.newDafInstance();
                    DafGraph graph = rv.getGraph(DafGraphPolicy.INDEX_ONLY);
                    DafNode node = manager.newDafNode("unknown");
                    graph.setRootNode(node);
                    rv.initialize(this, lookupKeyString);
                    return rv;
                }

                @Override
                public void checkTimestamps(Daf daf) {}

                @Override
                public Collection<URL> getURLs(Daf instance) {
                    // Collections.EMPTY_LIST is immutable, so callers must not add to the result.
                    return Collections.EMPTY_LIST;
                }

                @Override
                public Collection<URL> getURLs(Daf instance, Map<CharSequence, CharSequence> systemMap) {
                    return Collections.EMPTY_LIST;
                }
            };

    protected DafContentProvider(CharSequence name) {
        super(name);
    }

    @Override
    public void initialize(DafManager theManager) {
        super.initialize(theManager);
    }
    
    /**
     * Provides the ability to reconstitute an instance of a daf that has not been loaded before, based on information about
     * how it was loaded before.
     * @param lookupKeyString
     * @throws UnsupportedOperationException
     */
    public abstract Daf recreateDafInstance(String lookupKeyString) throws
                                                                   UnsupportedOperationException;

    /**
     * Used when the manager inspects a Daf and determines it may be damaged.
     * Checks whether the Daf graph items are still valid.
     *
     * @param daf
     */
    abstract public void checkTimestamps(Daf daf);
    

    /**
     * Returns all URLs of the given instance.
     */
    abstract public Collection<URL> getURLs(Daf instance);
    
    
    /**
     * Returns the URLs of the given instance that match a filter.
     * @param systemMap a filter to apply
     */
    abstract public Collection<URL> getURLs(Daf instance, Map<CharSequence,CharSequence> systemMap);

    /**
     * Ensures a URL node exists for each URL provided by the URL fetch method
     * and runs phase 1 of every language plugin on it.
     *
     * This is an extension point and should not be called directly.
     *
     * @param implIn
     * @param tracker
     */
    public void runPhaseOne(Daf implIn, ProgressTracker tracker) {
        // Progress is reported after each URL as index/size; for example, after 3 of 4 URLs it is
        // 0.75. With no URLs the loop never runs and no progress is reported.
        DafGraph graph = implIn.getGraph(DafGraphPolicy.PHASE1);
        Collection<URL> urls = getURLs(implIn);
        int size = urls.size();
        DafRegistry reg = manager.getRegistry();
        DafNodeType<DafUrlNode> urlNodeType =
            reg.getNodeType("url");
        Collection<DafLanguagePlugin> plugins = manager.getLanguagePlugins();
        // The criteria and stamp objects are reused for every URL and overwritten on each call.
        SimpleNodeCriteria srch = new SimpleNodeCriteria();
        srch.setNodeType(urlNodeType);
        DafAttributes stamp = new SimpleAttributes();
        int index = 0;
        for (URL u : urls) {
            runPhaseOneImpl(graph, u, plugins, urlNodeType, srch, stamp);
            index++;
            double completion = index / (double)size;
            if (completion > 1.0d) {
                completion = 1.0d;
            }
            tracker.setProgress(completion);
        }
    }

    protected void runPhaseOneImpl(DafGraph graph, URL url,
                                   Collection<DafLanguagePlugin> plugins,
                                   DafNodeType<DafUrlNode> urlNodeType,
                                   SimpleNodeCriteria srch,
                                   DafAttributes stamp) {
        // A null URL is skipped but still counts toward progress.
        if (url == null) {
            return;
        }
        DafUrlNode node = null;
        srch.setContainingURL(url);
        Collection<DafNode> nodes = graph.getNodes(srch);
        // An existing url node for the URL is reused (the first match); otherwise a new one is
        // created and added.
        if (!nodes.isEmpty()) {
            node = (DafUrlNode)nodes.iterator().next();
        }
        if (node == null) {
            node = urlNodeType.newInstance();
            node.setURL(url);
            graph.add(node);
        }
        stamp.putUrl(DafInternals.PHASE1_URL, url);
        // Each plugin runs inside its own stamping. stopStamping_ is in finally so that a throwing
        // plugin does not leave stamping on for the next one. A RuntimeException is printed and
        // the remaining plugins still run.
        for (DafLanguagePlugin plugin : plugins) {
            stamp.put(DafInternals.PHASE1_PLUGIN, plugin.getName());
            graph.startStamping_(stamp);
            try {
                // Plugins get ProgressTracker.NULL here, because progress is tracked per URL
                // rather than within a plugin.
                plugin.phaseOne(graph, node, ProgressTracker.NULL);
            } catch (RuntimeException e) {
                e.printStackTrace();
            } finally {
                graph.stopStamping_();
            }
        }
    }

    /**
     * Runs phase 2 of every language plugin on the instance's graph.
     *
     * This is an extension point and should not be called directly.
     *
     * @param implIn
     * @param tracker
     */
    public void runPhaseTwo(Daf implIn, ProgressTracker tracker) {
        DafGraph graph = implIn.getGraph(DafGraphPolicy.PHASE2);
        Collection<DafLanguagePlugin> plugins = manager.getLanguagePlugins();
        int size = plugins.size();
        // The plugin count is the divisor that maps each plugin's 0..1 progress into the overall
        // range.
        EmbeddedProgress embedded = new EmbeddedProgress(tracker, size);
        DafAttributes stamp = new SimpleAttributes();
        int index = 0;
        for (DafLanguagePlugin plugin : plugins) {
            stamp.put(DafInternals.PHASE2_PLUGIN, plugin.getName());
            graph.startStamping_(stamp);
            try {
                plugin.phaseTwo(graph, embedded);
            } catch (RuntimeException e) {
                e.printStackTrace();
            } finally {
                graph.stopStamping_();
            }
            // prepare for next plugin
            index++;
            // After plugin i finishes, the base becomes i and setProgress(0) reports i/size. For
            // example, with 4 plugins, base 2 and a plugin at 0.5 report (2 + 0.5) / 4 = 0.625.
            embedded.setBaseProgress(index);
            embedded.setProgress(0.0d);
        }
    }

    /**
     * Maps the progress of one plugin into the overall progress of all plugins.
     */
    private static class EmbeddedProgress extends SimpleProgressTracker {
        private final ProgressTracker outer;
        private final double completion;
        /**
         * volatile so that setProgress sees the latest base even if it is called from a thread
         * other than the loop's.
         */
        private volatile double baseProgress;

        private EmbeddedProgress(ProgressTracker outer, double completion) {
            super();
            baseProgress = 0.0d;
            this.outer = outer;
            this.completion = completion;
        }

        @Override
        public void cancel() {
            super.cancel();
            outer.cancel();
        }

        @Override
        public boolean isCancelled() {
            return super.isCancelled() || outer.isCancelled();
        }

        private void setBaseProgress(double in) {
            baseProgress = in;
        }

        @Override
        public void setProgress(double in) {
            super.setProgress(in);
            double newIn = baseProgress + in;
            // completion holds the number of plugins, so the result is the overall fraction,
            // clamped to 1.0 below.
            double outgoing = newIn / completion;
            if (outgoing > 1.0d) {
                outgoing = 1.0d;
            }
            outer.setProgress(outgoing);
        }
    }
}
