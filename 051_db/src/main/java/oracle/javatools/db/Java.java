/*
 * Abstract base for schema objects that represent Java items; it adds no state, copying and
 * equality defer to AbstractSchemaObject, and PACKAGE_TYPE is "JAVA".
 */
package oracle.javatools.db;

/**
 * Super type of DBObjects which represent JAVA objects.
 */
public abstract class Java extends AbstractSchemaObject
 {
    public Java()
    {
        // Empty
    }

    public Java(String name,Schema schema)
    {
        super(name,schema);
    }


    protected void copyToImpl(Java copy,DBObject copyParent,IDPolicy idPolicy)
    {
        super.copyToImpl(copy,copyParent,idPolicy);
    }

    protected boolean equalsImpl(Java target)
    {
        return super.equalsImpl(target);
    }

    public static final String PACKAGE_TYPE= "JAVA";
 }
