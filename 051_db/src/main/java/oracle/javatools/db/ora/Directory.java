package oracle.javatools.db.ora;

import oracle.javatools.db.AbstractDBObject;
import oracle.javatools.db.AbstractSchemaObject;
import oracle.javatools.db.DBObject;
import oracle.javatools.db.Schema;
import oracle.javatools.util.ModelUtil;

/**
 * The model to define a Directory.
 * <p>File system directories accessible to Oracle.
 * </p>
 *
 * @see DBObject
 */

public class Directory extends AbstractSchemaObject {

    /**
     * A string determining the type of a generic DBObject.
     */
    final public static String TYPE = "DIRECTORY";

    /** The directory path */
    private String _path;

    //--- <DBObject implementation> ---------------------------------------------------------
    //---  <Constructors> ----------------------------------------------------------------------
    /**
     * Creates a new Directory.
     */
    public Directory() {
        super();
    }

    /**
     * Creates a new Directory with the given name and owner.
     *
     * @param name the name.
     * @param schema the owner.
     */
    public Directory(String name, Schema schema) {
        // This constructor sets no ID; DirectoryBuilder calls setID after construction.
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
        // Two directories are equal when their inherited state and their paths both match.
        return (target instanceof Directory && equalsImpl((Directory) target));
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
        // A null target gets a fresh Directory. A non-null target must be a Directory, or the cast
        // throws ClassCastException.
        Directory copy = (target != null) ? ((Directory) target) : new Directory();
        copyToImpl(copy, copyParent, idPolicy);
        return copy;
    }

    //---  </DBObject> ----------------------------------------------------------------------
    //--- </DBObject implementation> ---------------------------------------------------------

    //===============================================================
    //========= DBObject Specific Method Implementation =============
    //===============================================================

    //--- <Self accessor implementation> ---------------------------------------------------------

    public void setPath(String path) {
        // Like every accessor here, this calls checkInit before touching the field.
        checkInit();
        _path = path;
    }

    public String getPath() {
        checkInit();
        return _path;
    }

    //--- </Self accessor implementation> ---------------------------------------------------------

    //===============================================================
    //============= Protected Implementation Methods ================
    //===============================================================

    //--- <Accessor helper methods> --------------------------------------------------------

    protected void copyToImpl(Directory copy, DBObject copyParent, AbstractDBObject.IDPolicy idPolicy) {
        super.copyToImpl(copy, copyParent, idPolicy);
        // Any field added to Directory must also be copied here and compared in equalsImpl, or
        // copies will differ from their originals.
        copy._path = _path;
    }

    /**
     * Compares helper methods to determine whether two objects are the same.
     *
     */
    protected boolean equalsImpl(Directory target) {
        // The path is the only field beyond the inherited state that takes part in equality.
        return (super.equalsImpl(target) && ModelUtil.areEqual(_path, target._path));
    }

    //--- </Accessor helper methods> --------------------------------------------------------
}
