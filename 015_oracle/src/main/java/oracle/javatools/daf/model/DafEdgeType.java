package oracle.javatools.daf.model;

import oracle.javatools.daf.DafRegistry;
import oracle.javatools.daf.model.DafItem.DafType;
import oracle.javatools.daf.util.FString;

/**
 * Base for edge types. newInstance hands creation up the supertype chain, so the type with no
 * supertype builds the edge.
 */
public abstract class DafEdgeType<T extends DafEdge>
extends DafItem.DafType<DafEdge>
{


    /**
     * Creates an edge type with the given name and base type name.
     * @param name the type name, not <tt>null</tt> or empty
     * @param baseType the base type name
     * @return the new type
     */
    public static DafEdgeType createType(final CharSequence name, final CharSequence baseType) {
        // Types created here are never auto types.
        return new QuickEdgeType(name, baseType, false);
    }


    /**
     * Returns the typename of this type.
     * @return the name
     */
    @Override
    public abstract CharSequence getName();

    /**
     * Returns the name of the base type.
     * @return the name
     */
    @Override
    public abstract CharSequence getBaseTypename();



    /**
     * Returns the type name as display text.
     */
    public String getDisplayText(final DafEdge thing) {
        return getName().toString();
    }



    /**
     * {@inheritDoc}
     */
    @Override
    public final T newInstance() {
        return (T) super.newInstance();
    }
    
    /**
     * {@inheritDoc}
     * <p>
     * Concrete classes may override this method to use a custom constructor.
     * They <b>must</b> call this super method to allow subtype extension.
     * This just implements the default instantiation factory.</p>
     */
    @Override
    protected T newInstance(final DafType<DafEdge> type) {
        // try to delegate to the super type
        final DafType<DafEdge> supertype = getSupertype_();
        if (supertype != null) {
            // The original requested type is passed up, so the edge carries the subtype, not the
            // supertype.
            return (T) supertype.newInstance(type);
        }
        return (T) new DafEdge(type);
    }




    public final boolean isAssignableFrom(final DafEdgeType that) {
        // A type is assignable from itself even without a registry. Any other check needs a
        // registry, and without one it throws.
        if (equals(that)) {
            return true;
        }
        final DafRegistry registry = getRegistry_();
        if (registry != null) {
            // The check asks whether that is a subtype of this.
            return registry.isSubtypeOf(that, this);
        }
        throw new UnsupportedOperationException("this not yet registered");
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected final boolean isAssignableFrom_(final DafType<DafEdge> that) {
        try {
        // An argument that is not a DafEdgeType gives false.
        return isAssignableFrom((DafEdgeType) that);
        } catch (ClassCastException e) {
            e.printStackTrace();
        return false;
    }
    }














    /**
     * {@inheritDoc}
     */
    @Override
    public final DafType<DafEdge>[] getSubtypes_() {
        final DafRegistry registry = getRegistry_();
        if (registry == null) {
            // An unregistered type returns null, not an empty array.
            return null;
        }
        return registry.getSubtypesOf_(this);
    }






    /**
     * {@inheritDoc}
     */
    @Override
    protected final DafType<DafEdge> getTypeImpl(final DafRegistry registry, final CharSequence typename) {
        return registry.getEdgeType(typename);
    }








    /** fallback ID source for types without a registry, counting down from -1 */
    private static volatile long counter = -1;

    /** Returns a new unique edge ID, from the registry if one is assigned */
    final long assignUniqueIdentifier_() {
        final DafRegistry registry = getRegistry_();
        if (registry != null) {
            return registry.newEdgeUniqueIdentifier_();
        }

        // The class lock makes read-and-decrement atomic, which volatile alone would not. The
        // values go -1, -2, -3 and so on.
        synchronized (DafEdgeType.class) {
            return counter--;
        }
    }




    private static class QuickEdgeType
    extends DafEdgeType
    {

        private QuickEdgeType(final CharSequence nameIn, final CharSequence baseIn, final boolean autoIn) {
            // The name must be non-empty. The base type name is passed to FString.getInstance
            // unchecked.
            if (nameIn == null || nameIn.length() == 0) {
                throw new IllegalArgumentException();
            }
            this.name = FString.getInstance(nameIn);
            this.baseType = FString.getInstance(baseIn);
            this.autoType = autoIn;
        }

        /** Returns the edge type name */
        @Override
        public CharSequence getName() {
            return name;
        }

        /** Returns the base edge type name */
        @Override
        public CharSequence getBaseTypename() {
            return baseType;
        }

        /** Returns whether this is an auto type */
        @Override
        public boolean isAutoType_() {
            return autoType;
        }


        /** edge type name */
        private final FString name;

        /** base edge type name */
        private final FString baseType;

        private final boolean autoType;
    }
}
