package oracle.javatools.db;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;

import oracle.javatools.util.ModelUtil;

/**
 * Abstract class for (first-class) objects that are owned (directly or ultimately) by a {@link oracle.javatools.db.Schema}.
 * 
 * @see oracle.javatools.db.SchemaObject
 */
public abstract class AbstractSchemaObject extends AbstractDBObject implements SchemaObject 
{
	/**
	 * Object's schema (parent if no other owner).
	 */
	private Schema _schema;

    /**
     * Manager for lazy-loading of initialization (null if not needed or taken care of).
     */
    private DBObjectBuilder _builder;
    /**
     * Names of parts already loaded by the builder. Null until the first part is recorded, and
     * ignored once the builder is cleared.
     */
    private Set<String> _built;
    
    /**
     * Object's listeners.
     */
    private List<SchemaObjectListener> _listeners;

	/**
	 * Don't allow 3rd parties to creates these objects directly.
	 */
	protected AbstractSchemaObject()
	{
	}

	/**
	 * Creates a base schema object with a name, schema, and ID.
	 * @param name An <code>String</code> name.
	 * @param schema A <code>Schema</code>.
	 * @param id A <code>DBObjectID</code> to use for the persistent identifier.
	 */
	protected AbstractSchemaObject(String name, Schema schema, DBObjectID id)
	{
		super(name, id);
		this._schema = schema;
	}

	/**
	 * Creates a base schema object with a name and schema.
	 * @param name An <code>String</code> name.
	 * @param schema A <code>Schema</code>.
	 */
	protected AbstractSchemaObject(String name, Schema schema)
	{
		this(name, schema, null);
	}

    /**
     * Copies this object's state into the given copy after building it.
     * 
     * <p>Additionally, the schema property is also copied.
     * 
     * <p>Derived classes which override {@link #copyTo(oracle.javatools.db.DBObject, oracle.javatools.db.DBObject, AbstractDBObject.IDPolicy)} should call this.
     *  
     * @param copy The copy; never null; assume it is of the same class as this object.
   	 * @param copyParent The copy's new parent. Can be null.
   	 * @param idPolicy An ID policy. Can be <code>null</code>.
     */
    protected void copyToImpl(AbstractSchemaObject copy, DBObject copyParent, IDPolicy idPolicy) 
    {
        // Builds the whole object first so the copy receives loaded state. The builder itself is
        // not carried over, so the copy does not lazy-load.
        checkInit();
        super.copyToImpl(copy, copyParent, idPolicy);
        copy._schema = _schema;
    }

    /**
     * Compares this object with the target after building both.
     * 
     * <p>Additionally, the schema property is also compared.
     * 
     * <p>Derived classes which override {@link #equals(Object)} should call this.
     * 
     * @param target The target object; never null; assume it is of the same class as this object.
     * @return True if objects are equals.
     */
    protected boolean equalsImpl(AbstractSchemaObject target) {
        // Both sides are built before comparing, so a lazily loaded object never compares its
        // unloaded state against a loaded one.
        checkInit();
        target.checkInit();
        return super.equalsImpl(target) && ModelUtil.areEqual(_schema, target._schema);
    }

	/**
	 * Sets the object's schema.  Subinterfaces will determine whether
	 * this is a parent or just an owner.  Either way, we note it
	 * here in case we need it in dependency analysis.
	 */
	public void setSchema(Schema schema)
	{
		this._schema = schema;
	}

    /**
     * Returns the object's schema.  The schema is the top
     * object in the schema graph, but not necessarily the parent
     * of this object.
     */
    public Schema getSchema()
    {
        return _schema;
    }
    
    /**
     * Sets the builder for this object's deferred loading.
     * @param builder A <code>DBObjectBuilder</code>.
     */
    void setBuilder(DBObjectBuilder builder) {
        _builder = builder;
    }
    
    /**
     * Clears the lazy-loading list, forcing an unfettered 
     * initiate-to-conclusion rebuild.
     */
    void clearBuiltList() {
        _built = null;
    }
    
    /**
     * Ignored for a null part or once no builder remains. After a whole-object build there is
     * nothing left to load per part.
     */
    void setBuilt(String part) {
        if (part == null || _builder == null) {
            return;
        }
        if (_built == null) {
            _built = new HashSet<String>();
        }
        _built.add(part);
    }
    
    synchronized boolean isBuilt(String part) {
        return (_built != null && _built.contains(part));
    }
    
    /**
     * Indicates if this object requires initialization (was constructed lazily 
     * and has not yet been built/loaded).
     * @return True if need to build the object.
     */
    protected boolean needsInitialization() {
        return _builder != null;
    }

    /**
     * Checks if a callback to the builder is required.  Must happen
     * before calling any accessors.
     * @param part A specification for a part to build.
     */
    protected synchronized void checkInit(String part) {
        // No builder means the object was never lazy or is already fully built.
        if (_builder == null) return;
        if (part != null && isBuilt(part)) {
            return;
        }
        long time = System.currentTimeMillis();
        DBObjectBuilder builder = _builder;
        // The builder is cleared, or the part marked built, before the callback runs. Accessors
        // such as getProperty or setProperty called during the build then return at once instead
        // of re-entering the builder.
        if (part == null) {
            // doing the whole object at one time
            _builder = null;
        } else {
            // doing just one part
            setBuilt(part);
        }
        try {
            if (part == null) {
                builder.buildObject(this);
            } else {
                builder.buildObjectComponent(this, part);
            }
        } catch (DBException ex) {
            // Undo the marking so a later call loads again.
            if (part == null) {
                _builder = builder;
            } else if (_built != null) {
                _built.remove(part);
            }
            if (ex instanceof DBSQLException) {
                DBUtil.getLogger().log(Level.SEVERE, "Error building {0}, executing sql:\n {1}", 
                        new Object[] { getName(), ((DBSQLException) ex).getSQL() });
            }
            ex.printStackTrace();
        }
        time = System.currentTimeMillis() - time;
        DBUtil.getLogger().log(Level.FINE, "Building {0} of {1}.{2} took {3}ms", 
                new Object[] { part == null ? "all" : part, (_schema == null ? "null" : _schema.getName()), getName(), Long.toString(time)});        
    }
    
    /**
     * Checks if a callback to the builder is required.  Must happen
     * before calling any accessors (but only if we're in the builder
     * mode).
     */
    protected void checkInit() {
        checkInit(null);
    }

    /**
     * Schema objects report no parent. Their schema is reached through getSchema, not through the
     * parent chain.
     */
    @Override
    public DBObject getParent() {
        return null;
    }

    @Override
    protected void getOwnedObjectsImpl(Collection<DBObject> c, String... types) {
        // With no type filter every owned object is needed, so the whole object is built.
        // Otherwise only the named parts are built, one per type.
        if (types == null || types.length == 0) {
            checkInit();
        } else 
        {
            int idx;
            
            for (idx = 0; idx < types.length; idx ++) 
            {
                checkInit(types[idx]);
            }
        }
        super.getOwnedObjectsImpl(c, types);
   }

    /**
	 * Builds the object before collecting its reference IDs.
	 * @param refs A <code>Collection</code> receiveing <code>DBObjectID</code>s.
	 */
	@Override
    protected void getReferenceIDsImpl(Collection<DBObjectID> refs) {
        checkInit();
        super.getReferenceIDsImpl(refs);
    }

    @Override
    public final void removeObjectListener(SchemaObjectListener list) {
        if (_listeners != null) {
            _listeners.remove(list);
        }
    }

    @Override
    public final void addObjectListener(SchemaObjectListener list) {
        if (_listeners == null) {
            _listeners = new ArrayList<SchemaObjectListener>();
        }
        _listeners.add(list);
    }

    @Override
    public final void fireObjectUpdated(DBObjectChange change) {
        if (_listeners != null) {
            // The change is logged only when at least one listener is registered.
            change.log();
            SchemaObjectListener[] arrListeners = _listeners.toArray(new SchemaObjectListener[_listeners.size()]);
            /*
             * We could imagine listeners kicking off other changes
             * and having impact on _listeners list.  So here, we
             * convert this list into an array having a fixed length
             * and use that for the processing.
             */
            int index;
            
            for (index = 0 ; index < arrListeners.length ; index ++)
            {
                if (arrListeners != null) {
                    arrListeners[index].schemaObjectUpdated(change);
                }
            }
        }
    }

    @Override
    public Map getProperties() {
        // The full map needs every part, so the whole object is built.
        checkInit();
        return super.getProperties();
    }
    @Override
    public Object getProperty(String property) {
        // The property name doubles as the part name, so reading one property loads only that
        // part.
        checkInit(property);
        return super.getProperty(property);
    }

    @Override
    public Object getProperty(String property, Object def) {
        checkInit(property);
        return super.getProperty(property, def);
    }

    @Override
    public void setProperty(String property, Object value) {
        checkInit(property);
        super.setProperty(property, value);
    }

    @Override
    public void setProperties(Map properties) {
        checkInit();
        super.setProperties(properties);
    }
}
