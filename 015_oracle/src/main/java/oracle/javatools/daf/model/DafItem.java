package oracle.javatools.daf.model;

import java.util.Iterator;

import oracle.javatools.daf.DafRegistry;
import oracle.javatools.daf.util.FString;

/**
 * Base class of items that can be stored in a DafRegistry - nodes and edges.
 * A DafItem consists of a collection of key-value pairs.
 * All DafItems implement a DafType, used in registries to group similar items
 * into inheritance hierarchies, autoconstruct instances, and serialize
 * collections.
 */
public abstract class DafItem<T extends DafItem> extends DafAttributes {
    //
    // (M) MODEL APIs
    //  These APIs use or return internal daf model types.
    //
    public abstract DafType<T> getType_();

    //
    // (I) Various interfaces needed by DafItems.
    //

    /**
     * Specification of a type for DafItems, specifically nodes and edges.
     * Add new types via a DafRegistry.
     * <p/>
     * When loading an item (node or edge) from persistent storage, the 
     * node or edge type may not yet have been loaded.
     * So, a DafType may be simply a placeholder, with an automatic name
     * (see isAutoType_()). 
     * The type is a real implementation when the type is registered explicitly
     * or is loaded (by the DafRegistry or DafProject). 
     * In any of these cases, clients can pretend that the item is no longer
     * an auto-type.   
     *
     * @param <T> DafItem base class specific to the subclass of DafItem.
     * @see DafNode#getNodeType()
     */
    public abstract static class DafType<T extends DafItem> {
        /**
         * Immutable empty array to avoid creating many small arrays.
         */
        public static final DafType[] EMPTY_ARRAY = new DafType[0];

        public abstract CharSequence getName();
        /**
         * Final alias for getBaseTypename(); subclasses override getBaseTypename() only.
         */
        protected final CharSequence getBaseType() {return getBaseTypename();}
        public abstract CharSequence getBaseTypename();


        /**
         * Create new instance of node.
         */
        protected T newInstance() {
            // Passes this type along, so an item built through a supertype's factory still records
            // the type it was requested as.
            return newInstance(this);
        }

        protected abstract T newInstance(DafType<T> type);

        /**
         * Is this type equal to or a supertype of <code>that</code> type?
         * Also called "is the that an instance of this", or "is this supertype of that".
         * I.e., can we cast that to be of this type?
         *
         * @param that
         * @return true if this type is a supertype of that type;
         *          the that type is a subtype of this type
         */
        protected abstract boolean isAssignableFrom_(DafType<T> that);

        /**
         * Needs a registry because the supertype is looked up by name, not held as a reference. A
         * null base name marks a root type.
         */
        public final DafType<T> getSupertype_() {
            if ( registry == null )
                throw new UnsupportedOperationException("Not registered yet");
            CharSequence supertype = getBaseTypename();
            if ( supertype == null )
                return null;
            else
                return getTypeImpl(registry,supertype);
        }

        public abstract DafType<T>[] getSubtypes_();

        /**
         * Resolves a type name in the registry's namespace for this kind of item, e.g. node types
         * for DafNodeType.
         */
        protected abstract DafType<T> getTypeImpl(DafRegistry registry, CharSequence name);


        private void initRegistry() {
            registry = null;
        }

        public final DafRegistry getRegistry_() {
            return registry;
        }

        /**
         * Setting the same registry again is a no-op, and so is null on an unregistered type.
         * Moving straight from one registry to another throws. Passing null detaches the type,
         * after which another registry may be set.
         */
        public final void setRegistry_(DafRegistry registry) {
            if ( this.registry == registry )
                return;
            if ( this.registry != null && registry != null )
                throw new UnsupportedOperationException("Already registered");
            this.registry = registry;
        }

        /**
         * The type was created by the registry and registered.
         * It is a placeholder to avoid failing at times when the registry
         * does not yet have a legitimate one.
         */
        public boolean isAutoType_() {
            // Only placeholder types created through createAutoType_ return true here.
            return false;
        }

        /**
         * Hashes on the name only. Two distinct types with the same name share a bucket, and
         * equals is not overridden in this class, so they stay unequal.
         */
        @Override
        public final int hashCode() {
            return getName().hashCode();
        }

        //
        // (P) instance data
        //
        public DafType() {
            // Every type starts unregistered, so getSupertype_ throws until setRegistry_ is
            // called.
            initRegistry();
        }

        private DafRegistry registry;
    }

    public interface DafVisitor<T extends DafItem> {
        /**
         * Visit visitable if matched.
         *
         * @param visitable
         * @return true if sub-items of visitable should be visited
         */
        public boolean visit(T visitable);
    }

    /**
     * Matches every item whatever attributes are put into it, because match is overridden and
     * never consults them.
     */
    public static DafCriteria ACCEPT_ALL =
        new DafCriteria() {
            public DafCriteria cloneSelf_() {
                // The clone is the same anonymous class, so it still matches everything.
                return super.clone();
            }

            public boolean match(DafItem thing) {
                return true;
            }
        };

    public abstract static class DafCriteria<T extends DafItem> extends DafAttributes  implements Cloneable {
        /**
         * Clone self
         * @return a clone of self
         */
        public abstract DafCriteria<T> cloneSelf_();

        /**
         * Final so subclasses implement cloneSelf_ instead of changing clone semantics. The
         * checked exception is rethrown unchecked so callers need no catch.
         */
        @Override
        protected final DafCriteria<T> clone() {
            try {
                return (DafCriteria<T>) super.clone();
            } catch ( CloneNotSupportedException e ) {
                throw new UnsupportedOperationException(e);
            }
        }

        /**
         * Criteria match if all attributes of type match.
         *
         * @param thing
         */
        public boolean match(T thing) {
            // Entries are ANDed: one mismatch rejects the item, and empty criteria match every
            // item.
            for ( FString key : keySet() ) {
                FString value = get(key);
                if ( value == null ) {
                    // A null value is treated as a malformed criteria, not as a wildcard.
                    throw new IllegalArgumentException("Null value for: " + key);
                }
                if ( !matchAttribute(thing, key, value) ) {
                    // not match if not on list.
                    return false;
                }
            }
            return true;
        }

        /**
         * Does key-value pair match thing?
         * By default, the thing must have all values listed in the criteria,
         * by key.
         * Override to change the semantics of individual attributes.
         *
         * @param thing
         * @param key
         * @param value
         */
        protected boolean matchAttribute(T thing, FString key, FString value) {
            // An item that lacks the key never matches, whatever the criteria value is.
            FString match = thing.get(key);
            if ( match == null || !value.equals(match) ) {
                // not match if attribute is missing or has different value
                return false;
            }
            return true;
        }

    }

}
