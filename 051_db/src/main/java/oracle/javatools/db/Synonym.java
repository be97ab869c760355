package oracle.javatools.db;

import java.util.Collection;
import java.util.Map;

import oracle.javatools.util.ModelUtil;

/**
 * Class to describe a synonym.
 */
public class Synonym
  extends AbstractSchemaObject
{
  /**
   * ID of the object this synonym points to. getReferenceIDsImpl reports it and
   * replaceReferenceIDs remaps it.
   */
  private DBObjectID _ref;
  private boolean _public;
    /**
     * Schema object type to represent synonyms
     */
  public static final String TYPE = "SYNONYM";
  /**
   * Schema object type to represent public synonyms
   */
  public static final String PUBLIC_TYPE = "PUBLIC_SYNONYM";

  /**
   * Basic constructor.
   */
  public Synonym()
  {
  }

  /**
   * Basic constructor.
   * @param name the synonym name
   * @param schema the synonym schema
   * @param ref the synonym reference
   */
  public Synonym(String name, Schema schema, DBObjectID ref)
  {
    super(name, schema);
    _ref = ref;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public DBObject copyTo(DBObject target, DBObject copyParent, IDPolicy idPolicy)
  {
    // A target that is not a Synonym throws ClassCastException.
    Synonym copy = target != null? (Synonym)target: new Synonym();

    copyToImpl(copy, copyParent, idPolicy);
    return(copy);
  }

  protected void copyToImpl(Synonym copy, DBObject copyParent, IDPolicy idPolicy)
  {
    super.copyToImpl(copy, copyParent, idPolicy);
    // The reference ID is shared, so both synonyms point to the same object.
    copy._ref = _ref;
    copy._public = _public;
  }

  @Override
  public boolean equals(Object target)
  {
    return((target instanceof Synonym) &&
      equalsImpl((Synonym)target));
  }

  protected boolean equalsImpl(Synonym target)
  {
    return(super.equalsImpl(target) &&
      ModelUtil.areEqual(_ref, target._ref) &&
      (_public == target._public));
  }

  /**
   * {@inheritDoc}
   */
  public DBObjectID getReference()
  {
    checkInit();
    return(_ref);
  }

  /**
   * {@inheritDoc}
   */
  public void setReference(DBObjectID ref)
  {
    checkInit();
    _ref = ref;
  }

  /**
   * Returns whether or not this synonym is
   * for a public reference.
   * @return whether or not this synonym is
   * for a public reference
   */
  public boolean isPublic()
  {
    checkInit();
    return(_public);
  }

  /**
   * Assigns whether or not this synonym is
   * for a public reference.
   * @param pub whether or not this synonym is
   * for a public reference
   */
  public void setPublic(boolean pub)
  {
    checkInit();
    _public = pub;
  }

  /**
   * Returns the schema object type.
   * @return the schema object type
   */
  public String getType()
  {
    // Returns TYPE even when isPublic is true. PUBLIC_TYPE is not returned here.
    return(TYPE);
  }

  /**
   * Adds object IDs that this object references. These objects do not
   * become owned by this object.
   * @param refs collection of referenced objects
   */
  @Override
  protected void getReferenceIDsImpl(Collection<DBObjectID> refs)
  {
    super.getReferenceIDsImpl(refs);
    if (_ref != null)
      refs.add(_ref);
  }

  /**
   * Replaces any sub-owned objects for the passed in owner.
   * @param idMap maps old IDs to new IDs
   * @return <code>true</code> if any objects were replaced,
   * <code>false</code> otherwise
   */
  @Override
  public boolean replaceReferenceIDs(Map<DBObjectID, DBObjectID> idMap)
  {
    boolean replaced = super.replaceReferenceIDs(idMap);

    // Only IDs present in the map are replaced. The result is true if either the superclass or
    // this field changed.
    if ((_ref != null) && idMap.containsKey(_ref))
    {
      _ref = idMap.get(_ref);
      replaced = true;
    }
    
    return(replaced);
  }
}
