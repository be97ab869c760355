/*
 * Registers the internal types with a registry: a dependency edge type, and through DafStubNode
 * the stub node type. DependencyEdgeType is named by DEPENDENCY_ID, reports "refers" as its base
 * type name and creates DafDependencyEdge instances.
 */
package oracle.javatools.daf.internal;

import oracle.javatools.daf.DafRegistry;
import oracle.javatools.daf.model.DafEdge;
import oracle.javatools.daf.model.DafEdgeType;
import oracle.javatools.daf.model.DafItem;
import oracle.javatools.daf.util.FString;

/**
 * Internal types for dependencies, etc.
 */
public final class DafInternalTypes {

    public static void registerTypes_(DafRegistry registry) {
        // Each call registers a fresh DependencyEdgeType instance.
        registry.register(new DependencyEdgeType());
        DafStubNode.registerTypes(registry);
    }

    // -------------------------------------------------
    // -----------------------  Edge types

    public static final FString DEPENDENCY_ID = FString.getInstance(".dependency");

    
    private static final class DependencyEdgeType extends DafEdgeType<DafDependencyEdge> {

        @Override
        public CharSequence getName() {
            return DafInternalTypes.DEPENDENCY_ID;
        }

        @Override
        public CharSequence getBaseTypename() {
            return "refers";
        }
        
        @Override
        public DafDependencyEdge newInstance(DafItem.DafType<DafEdge> type) {
            return new DafDependencyEdge(type);
        }

        /**
         * The private constructor leaves registerTypes_ as the only place an instance is made.
         */
        private DependencyEdgeType() {}
    }
    
    private DafInternalTypes() {}

}
