package oracle.javatools.daf.model;

/**
 * The views a Daf hands out over its one graph storage: the normal view for clients, the view
 * used while indexing, and the views used by the phase one and phase two plugins.
 */
public enum DafGraphPolicy {
    NORMAL,
    INDEX_ONLY,
    PHASE1,
    PHASE2
}
