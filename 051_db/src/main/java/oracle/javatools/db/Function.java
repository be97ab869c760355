/*
 * Represents a PL/SQL function whose type string is "FUNCTION"; it adds no state, so copying and
 * equality defer to PlSqlSubprogram.
 */
package oracle.javatools.db;

public class Function extends PlSqlSubprogram
 {
    public Function()
    {
        // Empty
    }

    public Function(String name,Schema schema)
    {
        super(name,schema);
    }

    public DBObject copyTo(DBObject target,DBObject copyParent,IDPolicy idPolicy)
    {
        // A given target must be a Function; otherwise a new one is created, then the inherited
        // state is copied into it.
        Function copy= target!= null ? (Function)target: new Function();
        copyToImpl(copy,copyParent,idPolicy);
        return copy;
    }

    public boolean equals(Object target)
    {
        // Only another Function can be equal, compared on inherited state.
        return target instanceof Function && equalsImpl((Function)target);
    }

    protected void copyToImpl(Function copy,DBObject copyParent,IDPolicy idPolicy)
    {
        super.copyToImpl(copy,copyParent,idPolicy);
    }

    protected boolean equalsImpl(Function target)
    {
        return super.equalsImpl(target);
    }

    public static final String TYPE= "FUNCTION";
    
    public String getType()
    {
        return TYPE;
    }
 }
