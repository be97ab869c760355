package oracle.javatools.daf.internal;

import java.util.Collections;
import java.util.List;

import oracle.javatools.daf.DafRegistry;
import oracle.javatools.daf.model.DafAttributes;
import oracle.javatools.daf.model.DafItem;
import oracle.javatools.daf.model.DafNode;
import oracle.javatools.daf.model.DafNodeType;
import oracle.javatools.daf.query.NodeCriteria;
import oracle.javatools.daf.query.SimpleNodeCriteria;
import oracle.javatools.daf.util.FString;

/**
 * Artificial node to encapsulate external dependency.
 * 
 * A stub resolves to the first node in its container
 * that matches its criteria.
 */
public class DafStubNode extends DafNode {
    
    /**
     * Register the stub node type.
     * @param registry
     */
    public static void registerTypes(DafRegistry registry) {
        registry.register(new DafStubNodeType());
    }
    
    /**
     * Construct an instance, with criteria as template
     * @param registry
     * @param criteria Must provide nodeType or unid
     * @return new instance
     */
    public static DafStubNode newInstance(DafRegistry registry, NodeCriteria criteria) {
        if( criteria.get(KEY_NODETYPE)==null && criteria.get(KEY_UNID)==null )
            throw new IllegalArgumentException("Must define nodeType or unid");
        if( criteria.get(KEY_STUB)!=null )
            throw new IllegalArgumentException("Cannot set a stub on a stub");
        DafStubNodeType type = (DafStubNodeType) registry.getNodeType(DafStubNode.ID);
        if( type==null ) {
            type = DafStubNodeType.unregistered;
        }
        return new DafStubNode(type, criteria);
    }
    
    /**
     * Convenience to recreate a node from serialized data.
     * 
     * 0. Make certain that stub==true
     * 1. Copy from attrs like a clone.
     * 2. The unid field will likely get overwritten.  Remember it
     * 3. Splice the unid criteria over the unid field.
     * @param registry
     * @param attrs raw dump of map state
     * @return reconstituted stub, based on map state
     */
    public static DafStubNode recreateInstance(DafRegistry registry, SimpleAttributes attrs) {
        // Reverses the constructor's layout. The plain unid is the stub's own id, while the key
        // formed by KEY_STUB followed by KEY_UNID holds the criteria's unid.
        if( !STUB_TRUE.equals(attrs.get(KEY_STUB)) )
            throw new IllegalArgumentException("Must be a stub");
        // 1
        SimpleNodeCriteria criteria = new SimpleNodeCriteria();
        criteria.copyFrom(attrs);
        // The stub marker is removed from the criteria because newInstance rejects criteria that
        // carry KEY_STUB.
        criteria.put(KEY_STUB, null);
        // 2 --> Remember this, but don't use it
        FString savedUnid = attrs.get(DafAttributes.KEY_UNID);
        FString criteriaUnid = attrs.get(KEY_STUB+""+DafAttributes.KEY_UNID);
        // 3 --> Now put over unid
        criteria.put(DafAttributes.KEY_UNID, criteriaUnid);
        DafStubNode stub = DafStubNode.newInstance(registry, criteria);
        // 2 --> and that's the unid
        stub.put(DafAttributes.KEY_UNID, savedUnid);
        return stub;
    }

    
    @Override
    public boolean exists() {
        // A stub is a placeholder for a node held elsewhere.
        return false;
    }

    void setContainer(DafStorage<DafNode> storage) {
        container = storage;
        // -1 is below the counter's starting value of 0, so the next resolveSelf always searches
        // the new container.
        lastCounter = -1;
    }
    
    public DafNode resolveSelf() {
        // With no container, the result is null. A search runs only when the counter has moved
        // past the last empty search. A match is returned without recording the counter. Example:
        // at counter 5 an empty search sets lastCounter to 5, and calls return null without
        // searching until a write makes it 6.
        if( container!=null ) {
            int counter = container.getCounter();
            if( lastCounter<counter ) {
                DafNode match = container.getFirstMatch(criteria);
                if( match!=null )
                    return match;
            }
            lastCounter = counter;
        }
        return null;
    }

    private void init() {
        container = null;
    }
        
    /**
     * Construct an instance
     * @param type
     * @param criteriaIn master criteria
     */
    private DafStubNode(DafItem.DafType<DafNode> type, NodeCriteria criteriaIn) {
        super(type);
        init();
        if( criteriaIn==null )
            throw new IllegalStateException();
        criteria = criteriaIn.cloneSelf_();
        // Remember the stub's id, just in case
        // we want to restore it later
        FString savedUnid = get(KEY_UNID);
        FString criteriaUnid = criteria.get(KEY_UNID);
        // Copy in the criteria
        copyFrom(criteriaIn);
        // Set stub to true.  This instance must not resolve
        super.put(KEY_STUB, STUB_TRUE);
        // Assure that the unid field is used as an internal key
        super.put(KEY_UNID, savedUnid);
        // The criteria's unid is kept under a prefixed key, so the plain unid remains this stub's
        // own id. recreateInstance reads it back from there.
        super.put(KEY_STUB+""+KEY_UNID, criteriaUnid);
    }

    /**
     * Get the master criteria.
     */
    public final NodeCriteria criteria;
    
    private DafStorage<DafNode> container;

    /**
     * Most recent container counter which came up empty
     */
    private int lastCounter;
    
    private static class DafStubNodeType extends DafNodeType<DafStubNode> {
        
        @Override
        public CharSequence getName() {
            return DafStubNode.ID;
        }

        @Override
        public CharSequence getBaseTypename() {
            return null;
        }

        @Override
        public String getDisplayText(DafNode t) {
            FString typeString = t.get(KEY_NODETYPE);
            // Defers to the registered type for the stubbed node type. Otherwise it falls back to
            // the stub id, the type name and toString.
            if( typeString==null ) return null;
            DafRegistry registry = getRegistry_();
            if( registry!=null ) {
                try {
                    // If the name is registered to a type that is not a node type, this throws
                    // ClassCastException and the fallback text is used.
                    DafNodeType type = (DafNodeType) getTypeImpl(registry, typeString);
                    if( type!=null )
                        return type.getDisplayText(t);
                } catch (ClassCastException notPossible) {
                    // Then registry and this are out of sync
                    }
            }
            return DafStubNode.ID+","+typeString+": "+t.toString();
        }

        @Override
        public List<CharSequence> getRequiredAttributes() {
            return Collections.emptyList();
        }

        @Override
        protected final DafStubNode newInstance(DafItem.DafType<DafNode> type) {
            String message = "Not allowed to create the special stub node.";
            // Stubs are built only through newInstance and recreateInstance, never through the
            // type's factory.
            throw new UnsupportedOperationException("Not allowed to create the special stub node.");
        }

        private DafStubNodeType() {}
        
        /**
         * Shared type for stubs created while the registry has no stub type.
         */
        private static DafStubNodeType unregistered = new DafStubNodeType();
    }

    private static final FString ID = FString.getInstance(".stub");
}
