package oracle.javatools.db;

import oracle.javatools.util.ModelUtil;

/**
 * Persistent/final identifier for {@link oracle.javatools.db.DBObject} instances.
 * 
 * <p>When resolved, returns the object as resolved by the provider.
 */
public class BaseObjectID extends AbstractDBObjectID
{
	/**
	 * Object's schema (null if parent or globally scoped).
	 */
	private Schema _schema;

	/**
	 * Object's name.
	 */
	private String _name;
    
	/**
	 * Provider from which object should be resolved.
	 */
	private AbstractDBObjectProvider _pro;
    /**
     * Cached result of toString. It is computed on first use and never refreshed.
     */
    private String _label;
    private int _hash;

	/**
	 * Creates an object ID for a schema-owned object having the given type
	 * and resolvable by the given provider.
     * @param schema A <code>Schema</code> parent within the database.
     * @param name An <code>String</code> model-unique name.
     * @param type A constant defined by the subclass of {@link DBObject} to which this ID is to refer.
     * @param provider A <code>Database</code> provider.
	 */
	public static BaseObjectID createObjectID(Schema schema, String name, String type, AbstractDatabase provider) {
	    // Top-level ID: no parent, so it resolves through the provider.
	    return new BaseObjectID(schema, name, type, provider, null);
	}
    
	/**
	 * Creates an object ID for a parent-owned object having the given type
	 * and name.  This is resolved through its parent.
     * @param parent A parent ID.
     * @param name An <code>String</code> model-unique name.
     * @param type A constant defined by the subclass of {@link DBObject} to which this ID is to refer.
	 */
    public static BaseObjectID createObjectID(DBObjectID parent, String name, String type) {
        // Parent-owned ID: no schema or provider. It resolves only through the parent.
        return new BaseObjectID(null, name, type, null, parent);
    }

	/**
	 * Constructor.
	 * @param schema A schema, or <code>null</code> if the parent is defined in <code>parent</code>.
	 * @param name An <code>String</code> model-unique name.
	 * @param type A constant defined by the subclass of {@link DBObject} to which this ID is to refer.  Can't be null.
	 * @param provider A <code>Database</code> provider.
	 * @param parent A parent ID.
	 */
	private BaseObjectID(Schema schema, String name, String type, AbstractDBObjectProvider provider, DBObjectID parent)
	{
		assert type != null;
		// At least one resolution path must exist, either a provider or a parent.
		assert provider != null || parent != null;
       
		this._schema = schema;
		this._name = name;
		this._pro = provider;
		setType(type);
		setParent(parent);
	}
    
    @Override
    public synchronized String toString() {
        // The label is built once. A parented ID reads as type(parentLabel.name), e.g.
        // COLUMN(TABLE(...).SALARY). An empty schema string leaves the label starting with "(.".
        if (_label == null) {
            StringBuffer buf = new StringBuffer();
            buf.append(getType()).append('(');
            if (getParent() == null) {
                String schema = AbstractDBObjectProvider.convertObject(_schema);
                if (ModelUtil.hasLength(schema)) {
                    buf.append(schema);
                }
            } else {
                buf.append(getParent().toString());
            }
            buf
                .append('.')
                .append(_name)
                .append(')');
            _label = buf.toString();
        }
        return _label;
    }

    @Override
    public DBObject resolveID() throws DBException {
        // A parent takes precedence, so the provider is never consulted for parent-owned IDs.
        if (getParent() != null) {
            return resolveFromParent();
        }
        if (_pro == null) {
            throw new DBException(null, "ID has not been given a provider to resolve with");
        }
        return _pro.findByID(this);
    }

	/**
	 * Returns schema.
     * @return A <code>Schema</code> or <code>null</code>.
 	 */
	public Schema getSchema()
	{
		return _schema;
	}
    
	/**
	 * Returns name .
     * @return A <code>String</code> or <code>null</code>.
 	 */
    public String getName() {
        return _name;
    }

	@Override
	public boolean equals(DBObjectID id, boolean strict)
	{
		// The strict flag is not used. Equality covers parent, type, schema and name, but not the
		// provider.
		return id instanceof BaseObjectID && equalsImpl((BaseObjectID)id);
	}

	private boolean equalsImpl(BaseObjectID target) {
		return ModelUtil.areEqual(getParent(), target.getParent()) && 
		ModelUtil.areEqual(getType(), target.getType()) &&
		ModelUtil.areEqual(_schema, target._schema) &&
		ModelUtil.areEqual(_name, target._name);
	}
}
