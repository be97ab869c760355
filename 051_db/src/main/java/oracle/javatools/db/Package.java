/*
 * Models a PL/SQL package spec: copying and equality go through the inherited implementations, the
 * reported type is PACKAGE, and declarations are read through a PackageDeclarator created for the
 * given provider.
 */
package oracle.javatools.db;

import oracle.javatools.db.plsql.PackageDeclarator;
import oracle.javatools.db.plsql.PlSqlDeclarator;

/**
 * Model of a package spec.
 */
public class Package
extends SpecPlSql
{
    /**
     * No-args constructor required for persistence.
     */
    public Package()
    {
    }

    /**
     * Constructor.
     * @param name
     * @param schema
     */
    public Package(String name, Schema schema)
    {
        super(name, schema);
    }

    /**
     * @see AbstractSchemaObject#copyTo(DBObject, DBObject, IDPolicy)
     */
    @Override
    public DBObject copyTo(DBObject target, DBObject copyParent, IDPolicy idPolicy)
	{
		// A null target yields a fresh Package; a non-null target must already be a Package, or
		// the cast throws ClassCastException.
		Package copy = target != null ? (Package)target : new Package(); 
		this.copyToImpl(copy, copyParent, idPolicy);
        return copy;
	}

    /**
     * @see java.lang.Object#equals(Object)
     */
    @Override
    public boolean equals(Object target)
    {
        // Subclass instances also pass the instanceof test, so equality then rests on equalsImpl
        // alone.
        return (target instanceof Package) && this.equalsImpl((Package)target);
    }

    /**
     * @see Normalizable#getType()
     */
    public String getType()
    {
        return TYPE;
    }

    @Override
    public PlSqlDeclarator getDeclarator(DBObjectProvider prov)
    {
        return new PackageDeclarator(prov);
    }

    public static final String TYPE = "PACKAGE";
    public static final String BODY_TYPE = "PACKAGE BODY";
}
