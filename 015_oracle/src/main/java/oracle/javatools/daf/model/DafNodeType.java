package oracle.javatools.daf.model;

import java.util.Collections;
import java.util.List;

import oracle.javatools.daf.DafRegistry;
import oracle.javatools.daf.util.FString;

/**
 * Type for nodes in graph.
 * Subtypes can override the getDisplayText() method to custom-produce labels.
 * <p/>
 * Types specify required attributes.
 * While the DafType is being used to create new nodes, required attributes 
 * should be filled in.
 * <p/>
 * Subclasses must provide for their own subtypes.
 * The type resolution cannot be done at this level, because the type hierarchy 
 * may not be populated. For instance, if the same "com.me" and "com.me.unique"
 * extension is registered twice as "com.me" types, two registered com.me supertypes
 * will be accepted, which will be different subtypes (different implementing classes).
 * Even when the supertype exists, it may exist in objects that are loaded from 
 * persistent storage before the subtype is registered.
 *
 * @see DafTransaction
 */
public abstract class DafNodeType<T extends DafNode> extends DafItem.DafType<DafNode> {

    /**
     * Create DafNodeType with required display-text attributes.
     * Null means no attribute. Empty string means no generic text.
     */
    public static DafNodeType createType(CharSequence name,
                                         CharSequence baseType,
                                         CharSequence displayKey,
                                         List<? extends CharSequence> requiredAttrNames) {
        // Produces a real, non-auto type. The name must be non-empty or the constructor throws
        // IllegalArgumentException.
        return new QuickNodeType(name, baseType, displayKey, requiredAttrNames, false);
    }

    /**
     * Create a DafNodeType on the fly.
     * The registry will create and register this type when it is needed.
     * It is not fully defined, though it can be used as a placeholder.
     * It can be registered into a DafRegistry, in which case both have the
     * same name.
     *
     * @param name
     * @param baseType
     */
    public static DafNodeType createAutoType_(CharSequence name, CharSequence baseType) {
        // Placeholder type with no display key and no required attributes. isAutoType_() returns
        // true for it.
        return new QuickNodeType(name, baseType, null, null, true);
    }

    @Override
    public abstract CharSequence getName();

    @Override
    public abstract CharSequence getBaseTypename();

    public abstract String getDisplayText(DafNode n);

    public abstract List<? extends CharSequence> getRequiredAttributes();


    public final T newInstance() {
        // Unchecked cast: the concrete class comes from whichever type in the chain overrides
        // newInstance(type).
        return (T) super.newInstance();
    }

    /**
     * Walks up the supertype chain until some type overrides this method, passing the original
     * type down. A root type with no override yields a plain DafNode. getSupertype_ throws when
     * this type is unregistered, so unregistered types reaching here cannot create nodes.
     */
    protected T newInstance(DafItem.DafType<DafNode> type) {
        DafItem.DafType supertype = getSupertype_();
        if ( supertype != null )
            return (T) supertype.newInstance(type);
        return (T) new DafNode(type);
    }


    /**
     * Is this type be equal to or supertype of <code>that</code> type?
     * Also called "is the that an instance of this", or "is this supertype of that".
     * I.e., can we cast that to be of this type?
     *
     * @param that
     * @return true if this type is supertype of that type
     */
    public final boolean isAssignableFrom(DafNodeType that) {
        // Checked before the registry, so a type is assignable from itself even while
        // unregistered. Any other comparison needs a registry.
        if ( this.equals(that) )
            return true;
        DafRegistry registry = getRegistry_();
        if ( registry != null )
            return registry.isSubtypeOf(that, this);
        // else fall through and fail below
        throw new UnsupportedOperationException("this not yet registered");
    }

    /**
     * An edge type or other non-node type is never assignable. The cast failure is printed and
     * reported as false.
     */
    protected final boolean isAssignableFrom_(DafItem.DafType<DafNode> that) {
        try {
            return this.isAssignableFrom((DafNodeType) that);
        } catch ( ClassCastException e ) {
            // benign if hapenned to be a different DafType.
            // should have been loaded earlier, if needed.
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Returns null, not an empty array, while the type is unregistered.
     */
    public final DafItem.DafType<DafNode>[] getSubtypes_() {
        DafRegistry registry = getRegistry_();
        if ( registry == null )
            return null;
        return registry.getSubtypesOf_(this);
    }

    protected final DafItem.DafType<DafNode> getTypeImpl(DafRegistry registry, CharSequence name) {
        return registry.getNodeType(name);
    }

    /**
     * From registry; falls back to a local counter of negative ids
     * when not registered.
     *
     * @see DafRegistry#newNodeUniqueIdentifier_()
     */
    final long assignUniqueIdentifier_() {
        DafRegistry registry = getRegistry_();
        if ( registry != null ) {
            return registry.newNodeUniqueIdentifier_();
        } else {
            // Locking on the class makes the decrement atomic; volatile alone would not.
            // Successive unregistered ids are -1, -2, -3, and so on.
            synchronized ( DafNodeType.class ) {
                return counter--;
            }
        }
    }

    //
    // (P) Nonpublic nested types
    //

    /**
     * Quick and dirty type --- not loaded from and serialized.
     * Used for missing types of loaded items, where the type has not yet been fully
     * instantiated yet.
     */
    private static class QuickNodeType extends DafNodeType {
        @Override
        public CharSequence getName() {
            return name;
        }

        @Override
        public CharSequence getBaseTypename() {
            return baseType;
        }

        @Override
        public String getDisplayText(DafNode thing) {
            // Tries the display key first. It then falls back to the supertype, which throws if
            // this type is unregistered.
            if ( displayKey != null ) {
                String displayText = thing.getString(displayKey);
                if ( displayText != null )
                    return displayText;
            }
            // special case: if no "required" for this node,
            // look up to supertype (projectfile)
            DafNodeType supertype = (DafNodeType) getSupertype_();
            if ( supertype != null ) {
                return supertype.getDisplayText(thing);
            }
            // else no such node type --- this node not found
            return null;
        }


        @Override
        public List<CharSequence> getRequiredAttributes() {
            return requiredAttributes;
        }

        @Override
        public boolean isAutoType_() {
            return autoType;
        }

        private QuickNodeType(CharSequence nameIn, CharSequence baseIn, CharSequence displayIn, List<? extends CharSequence> requiredIn, boolean autoIn) {
            // An empty name is rejected as well as null, since types are found and hashed by name.
            if ( nameIn == null || nameIn.length() == 0 )
                throw new IllegalArgumentException();
            name = FString.getInstance(nameIn);
            baseType = FString.getInstance(baseIn);
            displayKey = FString.getInstance(displayIn);
            // Null and empty inputs share the immutable empty list. Otherwise the result is a
            // read-only view, so later changes to the caller's list still show through.
            if ( requiredIn == null || requiredIn.isEmpty() )
                requiredAttributes = Collections.emptyList();
            else {
                // Note: No attempt to keep original list, if already unmodifiable.
                requiredAttributes = Collections.unmodifiableList((List<CharSequence>) requiredIn);
            }
            autoType = autoIn;
        }

        private final FString name;
        private final FString baseType;
        private final FString displayKey;
        private final List<CharSequence> requiredAttributes;
        private final boolean autoType;
    }

    /**
     * Only decremented, so unregistered ids stay negative.
     */
    private static volatile long counter = -1;
}
