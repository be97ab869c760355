package oracle.javatools.db;

/**
 * AbstractDBObjectBuilder is a superclass implementing
 * the DBObjectBuilder role for one object type.
 * DBObjectBuilders should extend this class and implement
 * the createObject and fillInObject methods.
 *
 * <p>The createObject call should instantiate the correct
 * unbuilt SchemaObject for the object type of this builder.
 *
 * <p>The buildObject call fills in the object, marks it as
 * built and registers it with the provider's object manager.
 *
 * <p>Builders that can build parts of an object separately
 * override canBuildComponents and fillInObjectComponent;
 * otherwise building a component builds the whole object.</p>
 */
public abstract class AbstractDBObjectBuilder implements DBObjectBuilder
{
  private String _type;
  private AbstractDBObjectProvider _pro;
  
  protected AbstractDBObjectBuilder(AbstractDBObjectProvider pro, String type)
  {
    _type = type;
    _pro = pro;
  }

  protected String getObjectType()
    { return(_type); }
  
  protected AbstractDBObjectProvider getProvider()
    { return(_pro); }

    public abstract SchemaObject createObject(String name, Schema schema,
                                                DBObjectID id);

    /**
     * Implementing children should override fillInObject and not this call.
     */
    public void buildObject(SchemaObject object) throws DBException
    {
      ((AbstractSchemaObject)object).setBuilder(null);
      // The object is filled in, then marked built, then registered, so the manager receives it
      // only after fillInObject has finished.
      fillInObject(object);
      // this clears the builder and the list of built components
      markAsBuilt((AbstractSchemaObject)object);
      registerObject(object);
    }

    protected abstract void fillInObject(SchemaObject object) throws DBException;
    
    protected void registerObject(SchemaObject object)
      throws DBException
      {
        // With no provider, or a provider without an object manager, registration is skipped
        // silently.
        SchemaObjectManager manager = _pro == null ? null : _pro.getObjectManager();
        if (manager != null)
          manager.registerObject(object, true);
      }
    
    
    protected boolean needsBuilding(AbstractSchemaObject obj, String key)
      { return(!obj.isBuilt(key)); }
    protected void markAsBuilt(AbstractSchemaObject obj)
    {
      obj.setBuilder(null);
      obj.clearBuiltList();
    }
    protected void ensureComponent(AbstractSchemaObject obj, String key) throws DBException
    {
      if(needsBuilding(obj,key))
        buildObjectComponent(obj, key);
    }

    public void buildObjectComponent(SchemaObject object, String key)
      throws DBException
      {
        // The key is marked built before filling in, so an ensureComponent call for the same key
        // during fillInObjectComponent does not build it again.
        if(canBuildComponents()) {
          ((AbstractSchemaObject)object).setBuilt(key);
          fillInObjectComponent(object,key);
          registerObject(object);
        }
        else
          buildObject(object);
      }

    protected void fillInObjectComponent(SchemaObject object, String key)
      throws DBException
      {
        // By default any key except "Timestamp" builds the whole object, and "Timestamp" is left
        // unfilled. Builders returning true from canBuildComponents should override this.
        if(!key.equals("Timestamp")) {
          // get everything
          buildObject(object);
        }
      }

    protected boolean canBuildComponents()
      { return(false); }
  }
