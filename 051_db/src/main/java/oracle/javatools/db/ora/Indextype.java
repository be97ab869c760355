package oracle.javatools.db.ora;

import oracle.javatools.db.AbstractDBObject;
import oracle.javatools.db.AbstractSchemaObject;
import oracle.javatools.db.DBObject;
import oracle.javatools.db.Schema;

/**
 * The model to define a Indextype.
 * <p>Indextype object
 * </p>
 *
 * @see DBObject
 */

public class Indextype extends AbstractSchemaObject {

    /**
     * A string determining the type of a generic DBObject.
     */
    final public static String TYPE = "INDEXTYPE";




//--- <DBObject implementation> ---------------------------------------------------------
    //---  <Constructors> ----------------------------------------------------------------------
    /**
     * Creates a new Indextype.
     */
    public Indextype() {
        // This is the no-argument form that copyTo uses when it has no target to fill.
        super();
    }

    /**
     * Creates a new Indextype with the given name and owner.
     *
     * @param name the name.
     * @param schema the owner.
     */
    public Indextype(String name, Schema schema) {
        // This constructor sets no ID; IndextypeBuilder calls setID after construction.
        super(name, schema);
    }

    //---  </Constructors> ----------------------------------------------------------------------
    //--- The following methods are overrides from AbstractDBObject.
    //---  <Object> ----------------------------------------------------------------------
    /**
     * Compares to determine whether two objects are the same.
     *
     */
    public boolean equals(Object target) {
        // Indextype adds no fields, so equality rests wholly on the inherited comparison.
        return (target instanceof Indextype && equalsImpl((Indextype) target));
    }


    //---  </Object> ----------------------------------------------------------------------
    //---  <DBObject> ----------------------------------------------------------------------

    /**
     * Get a string that serves as a key for describing this type of object.
     *
     * @return the string.
     */
    public String getType() {
        return TYPE;
    }

    /**
     * Copy from this instance to a target
     *
     * @param target the target
     * @param copyParent the intended parent of the copy
     * @param idPolicy the policy for setting the ID
     * @return a copy as similar to this as possible.
     */
    public DBObject copyTo(DBObject target, DBObject copyParent, AbstractDBObject.IDPolicy idPolicy) {
        // A null target gets a fresh Indextype. A non-null target must be an Indextype, or the
        // cast throws ClassCastException.
        Indextype copy = (target != null) ? ((Indextype) target) : new Indextype();
        copyToImpl(copy, copyParent, idPolicy);
        return copy;
    }


    //--- </DBObject implementation> ---------------------------------------------------------

    //===============================================================
    //============= Protected Implementation Methods ================
    //===============================================================
    //--- <Accessor helper methods> --------------------------------------------------------
    protected void copyToImpl(Indextype target, DBObject copyParent, AbstractDBObject.IDPolicy idPolicy) {
        // There is nothing beyond the inherited state to copy. Any field added later must be
        // copied here and compared in equalsImpl.
        super.copyToImpl(target, copyParent, idPolicy);
    }

    /**
     * Compares helper methods to determine whether two objects are the same.
     *
     */
    protected boolean equalsImpl(Indextype target) {
        // This is kept as a separate override so a subclass can extend the comparison for
        // Indextype targets.
        return super.equalsImpl(target);
    }
    //--- </Accessor helper methods> --------------------------------------------------------


}
