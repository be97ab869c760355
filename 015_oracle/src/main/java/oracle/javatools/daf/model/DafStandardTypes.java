/*
 * Defines the built-in node and edge types and registers them into a DafRegistry. Two node types
 * (url, unknown) and three edge types (refers, contained, unknown) are private nested classes
 * named by the shared id constants. None declares a base type, so each is a root of its own
 * hierarchy.
 */
package oracle.javatools.daf.model;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import oracle.javatools.daf.DafRegistry;

/**
 *  This is needed in module and package-other-than
 *  daf.model because types that are created to load
 *  other nodes are registered in the first pass
 *  to load type definitions.
 *
 * @see DafNode.DafType#isAutoType_()
 */
public final class DafStandardTypes {

    //
    // Node types
    //
    /**
     * (i) Intrinsic (e.g., url and project node types must match persisted data)
     */
    public static final String URL_ID = "url";
    public static final String REFERS_ID = "refers";
    public static final String CONTAINED_ID = "contained";
    /**
     * The same string names both a node type and an edge type.
     */
    public static final String UNKNOWN_ID = "unknown";

    /**
     * Only static members are used, so no instances are made.
     */
    private DafStandardTypes() {
    }

    /**
     * Each call creates new type instances, so every registry gets its own objects. The url type
     * is registered first, following the rule below that a type is defined before it is used.
     */
    public static void registerTypes_(DafRegistry reg) {
        //
        // Order matters:
        // types may only be used afte they are defined
        //
        reg.register(new UrlNodeType());
        reg.register(new RefersEdgeType());
        reg.register(new ContainedEdgeType());
        reg.register(new UnknownNodeType());
        reg.register(new UnknownEdgeType());
    }

    /**
     * Fallback node type with no base, no required attributes and a fixed label.
     */
    private static final class UnknownNodeType extends DafNodeType<DafNode> {
        public CharSequence getName() {
            return UNKNOWN_ID;
        }

        public CharSequence getBaseTypename() {
            return null;
        }

        public List<CharSequence> getRequiredAttributes() {
            return Collections.emptyList();
        }

        public String getDisplayText(DafNode thing) {
            return UNKNOWN_ID;
        }

        /**
         * Builds the DafNode directly instead of asking the supertype, as DafNodeType.newInstance
         * would. This works even before registration, when getSupertype_ would throw.
         */
        public DafNode newInstance(DafItem.DafType<DafNode> type) {
            return new DafNode(type);
        }

        private UnknownNodeType() {
        }
    }

    /**
     * Node type for DafUrlNode; its display text is the node's url attribute.
     */
    private static final class UrlNodeType extends DafNodeType<DafUrlNode> {
        public CharSequence getName() {
            return URL_ID;
        }

        public CharSequence getBaseTypename() {
            return  null;
        }

        public List<CharSequence> getRequiredAttributes() {
            // Fixed-size list view over the one-element required array, which holds only
            // DafUrlNode.KEY_URL.
            return Arrays.asList(required);
        }

        public String getDisplayText(DafNode thing) {
            return thing.getString(DafUrlNode.KEY_URL);
        }

        /**
         * Returns the DafUrlNode subclass, so nodes of this type expose getURL and the dirty and
         * timestamp helpers.
         */
        public DafUrlNode newInstance(DafItem.DafType<DafNode> type) {
            return new DafUrlNode(type);
        }

        private static final CharSequence[] required = {DafUrlNode.KEY_URL};

        private UrlNodeType() {
        }
    }

    /**
     * Root edge type named by REFERS_ID; each instance is a plain DafEdge.
     */
    private static final class RefersEdgeType extends DafEdgeType<DafEdge> {
        public CharSequence getName() {
            return REFERS_ID;
        }

        public CharSequence getBaseTypename() {
            return null;
        }

        public DafEdge newInstance(DafItem.DafType<DafEdge> type) {
            return new DafEdge(type);
        }

        private RefersEdgeType() {
        }
    }

    private static final class ContainedEdgeType extends DafEdgeType<DafEdge> {
        public CharSequence getName() {
            return CONTAINED_ID;
        }

        public CharSequence getBaseTypename() {
            return null;
        }

        public DafEdge newInstance(DafItem.DafType<DafEdge> type) {
            return new DafEdge(type);
        }

        private ContainedEdgeType() {
        }
    }

    /**
     * Edge counterpart of the unknown node type, sharing the name UNKNOWN_ID.
     */
    private static final class UnknownEdgeType extends DafEdgeType<DafEdge> {
        public CharSequence getName() {
            return UNKNOWN_ID;
        }

        public CharSequence getBaseTypename() {
            return null;
        }

        public DafEdge newInstance(DafItem.DafType<DafEdge> type) {
            return new DafEdge(type);
        }

        private UnknownEdgeType() {
        }
    }
}
