package oracle.javatools.db.validators;

import java.text.MessageFormat;
import java.util.HashSet;
import java.util.Set;

import oracle.javatools.db.DBArb;
import oracle.javatools.db.DBException;
import oracle.javatools.db.DBObject;
import oracle.javatools.db.DBObjectID;
import oracle.javatools.db.DBObjectProvider;
import oracle.javatools.db.DBObjectValidator;
import oracle.javatools.db.DBUtil;
import oracle.javatools.db.Index;
import oracle.javatools.db.InvalidNameException;
import oracle.javatools.db.MissingValidatorException;
import oracle.javatools.db.NameInUseException;
import oracle.javatools.db.Schema;
import oracle.javatools.db.SchemaObject;
import oracle.javatools.db.TemporaryObjectID;
import oracle.javatools.db.ValidationException;
import oracle.javatools.util.ModelUtil;

/**
 * Abstract superclass for standard validators offering a number of utilities
 * for subclasses to use.
 * 
 */
public abstract class AbstractValidator implements DBObjectValidator
{

  /**
   * May be null. validateName and validateNameInUse then skip every provider-based check.
   */
  private DBObjectProvider m_provider;

  
  /**
   * Create a new AbstractValidator
   * @param dbop DBObjectProvider for name validation, can be <code>null</code>
   */
  protected AbstractValidator(DBObjectProvider dbop)
  {
    super();
    m_provider = dbop;
  }

  /**
   * Validate the name of the object according to DBObjectProvider rules and
   * Basic object rules
   * @param obj Object to validate name of
   * @throws InvalidNameException if the name is invalid
   */
  protected void validateName(DBObject obj) throws InvalidNameException
  {
    // A null or zero-length name is rejected unless a subclass overrides canHaveEmptyName to allow
    // it.
    String name = obj.getName();
    if (!ModelUtil.hasLength(name) && !canHaveEmptyName())
    {
      throw new InvalidNameException(
          obj, DBArb.getString(DBArb.DBOV_NO_NAME));
    }
    if (m_provider != null)
    {
      try
      {
        // The provider judges the external form of the name, not the internal form stored on the
        // object.
        String extName = m_provider.getExternalName(name);
        m_provider.validateName(obj.getType(), extName);
      }
      catch(InvalidNameException ine)
      {
        // Rethrown against this object, with the name and the provider's reason combined into one
        // message.
        String reason = ine.getMessage();
        throw new InvalidNameException(
            obj, DBArb.format(DBArb.DBOV_INVALID_NAME, name, reason));
      }
    }
  }

  /**
   * Check whether it is valid for an object to have an empty name.
   * @return <code>true</code> if an object of this type is allowed to
   * have an empty name
   * Override to return true for certain types to support.  Default
   * is to return false
   */
  protected boolean canHaveEmptyName()
  {
    return false;
  }


  /**
   * Check whether objects of this type may be renamed.
   * Default is to return true.
   * @return <code>true</code> if it is valid to change the name of objects 
   * of this type.
   */
  protected boolean canRename() {return true;}


  /**
   * Check whether objects of this type may be moved from one schema to
   * another. Default is to return true.
   * @return <code>true</code> if objects of this type can be moved between 
   * schemas
   */
  protected boolean canChangeSchema() { return true;}

  /**
   * Get the DBObjectProvider associated with this validator
   * @return the provider, may be <code>null</code>
   */
  protected DBObjectProvider getProvider() { return m_provider;}


  /**
   * Preliminary checks of object validity for subclasses
   * @see oracle.javatools.db.DBObjectValidator#validateObject(oracle.javatools.db.DBObject)
   */
  public final void validateObject(DBObject object) throws ValidationException
  {
    // A schema object counts as a name clash if an existing definition is found for it. Indexes
    // are exempt from this check.
    if(object instanceof SchemaObject && !(object instanceof Index)
        && findExistingObject(object)!=null)
    {
        throw new NameInUseException(object);
    }
   // Passing a null original makes the object count as new. Its name uniqueness and its schema are
   // then both always checked.
   validateObject(null, object);
  }


  /**
   * Validate the children of the given type, using the existing definition
   * of the object as the original.
   * @param object
   * @param childType
   * @throws ValidationException
   */
  public final void validateObject(DBObject object, String childType) 
      throws ValidationException 
  {
    // Child validation compares against the existing definition, or null if none is found. The
    // default three-argument overload throws MissingValidatorException unless a subclass overrides
    // it.
    validateObject(findExistingObject(object), object, childType);  
  }

  /**
   * Validate that the provider accepts an object of this name as a schema.
   * @param object
   *          Object to validate
   * @throws ValidationException
   */

  protected void validateSchema(SchemaObject object) throws ValidationException
  {
    Schema schema = object.getSchema();
     
    if (schema == null)
    {
      throw new ValidationException(object, DBArb
          .getString(60));
    }
    String name = schema.getName();
    if (!ModelUtil.hasLength(name))
    {
      throw new InvalidNameException(schema, DBArb
          .getString(59));
    }
    // The schema name is checked in its external form under the type "SCHEMA".
    if (m_provider != null && !m_provider.isValidName("SCHEMA", m_provider.getExternalName(name)))
    {
      throw new InvalidNameException(schema, DBArb
        .getString(58));
    }
  }

  /**
   * Check for name in schema namespace collisions for the DBObject.
   *
   * @see {@link oracle.javatools.db.DBObjectProvider#validateUniqueName(String, Schema, String)}
   * @param object objiect to validate
   * @throws NameInUseException if a {@link SchemaObject} instance is already in the schema with
   * the same name, or if the validation needs to propagate an exception up
   */
  protected void validateNameInUse(DBObject object) throws NameInUseException
  {
    if (m_provider != null)
    {
      Schema schema = DBUtil.getSchema(object);
      String type = object.getType();
      String name = object.getName();
      // The provider checks the whole schema namespace, not only the object's parent.
      m_provider.validateUniqueName(type, schema, name);
    }
  }


  /**
   * Basic checks that will be common to most object types.
   * 
   * @see DBObjectValidator#validateObject(DBObject, DBObject)
   */
  public void validateObject(DBObject original, DBObject updated)
      throws ValidationException
  {
    // The name format is checked on every call. Uniqueness is checked only for new or renamed
    // objects.
    validateName(updated);
    if(original == null)
    {
      validateNameInUse(updated);
    }
    else if(ModelUtil.areDifferent(original.getName(), updated.getName()))
    {
      if(!canRename())
        throw new ValidationException(updated, DBArb
            .getString(54));
      validateNameInUse(updated);
    }
    // An object may never change its type, even when renaming is allowed.
    if(original != null 
        && ModelUtil.areDifferent(original.getType(), updated.getType()))
    {
      throw new ValidationException(updated, DBArb
          .getString(55));
    }
    
    if(updated instanceof SchemaObject)
    {
      Schema schema1 = original==null?null:((SchemaObject)original).getSchema();
      Schema schema2 = ((SchemaObject)updated).getSchema();
        
      // With no original schema, the schema is always validated. Otherwise it is validated only
      // when it changes, and only if canChangeSchema allows the move.
      if(schema1 == null)
      {
        validateSchema((SchemaObject)updated);
      }
      else if(ModelUtil.areDifferent(schema1, schema2))
      {
        if(!canChangeSchema())
        {
          throw new ValidationException(updated, DBArb
              .getString(61));
        }
        validateSchema((SchemaObject)updated);
      }
    }
  }

  /**
   * Utility for validating a list of objects to ensure no duplicate names.
   * 
   * @param objs
   *          Collection of objects to check
   * @throws ValidationException
   *           when two objects have the same name
   */
  public static void validateUniqueNames(DBObject objs[]) 
      throws ValidationException
  {
    // Names are compared exactly. Because HashSet holds one null, two unnamed objects also count
    // as duplicates. The error names the second occurrence.
    Set names = new HashSet();
    for(int i = 0; i < objs.length; i++)
    {
      String name = objs[i].getName();
      if(names.contains(name))
      {
        throw new InvalidNameException(objs[i], DBArb
            .format(62, name, objs[i].getType()));
      }
      names.add(name);
    }
  }
  /**
   * Overriding {@link DBObjectValidator#validateObject(DBObject, DBObject, String)}.
   * This default implementation throws a {@link MissingValidatorException}.
   * @see #validateObject(DBObject, String).
   */
  public void validateObject(DBObject original, DBObject updated, String childType)
      throws ValidationException
  {
    throw new MissingValidatorException(updated, childType);
    
  }

  /**
   * Find the DBObject that is being updated.
   *
   * Supports special handling of schema objects.
   * 
   * @param object
   *          Object being updated
   * @return Existing object, <code>null</code> if it does not already exist
   * @throws ValidationException if the proposed parent cannot be retrieved
   * e.g. because the object is invalid.
   */
  protected DBObject findExistingObject(DBObject object)
      throws ValidationException
  {
    DBObjectID id = object.getID();
    DBObject existing = null;
    if (id != null)
    {
      try
      {
        // A temporary ID resolves to the original definition. If that original equals the object
        // being validated, it is treated as not existing.
        if (id instanceof TemporaryObjectID)
        {
          existing = ((TemporaryObjectID) id).resolveOriginalID();
          if (ModelUtil.areEqual(object, existing))
          {
            existing = null;
          }
        }
        else
        {
          existing = id.resolveID();
        }
      }
      catch (DBException dbe)
      {
        throw new ValidationException(object, dbe.getMessage());
      }
      // A resolved object of another type is an error, not a match.
      if (existing != null
          && !existing.getType().equals(object.getType()))
      {
        throw new ValidationException(object, MessageFormat.format(DBArb
            .getString(63), object.getName()));
      }
    }
    // Objects without a permanent ID fall back to the provider's own definition. Lookup failures
    // are logged and treated as not found.
    if(existing == null && object instanceof SchemaObject && (id == null || id instanceof TemporaryObjectID))
    {
      try
      {
        existing = DBUtil.getProviderDefinition((SchemaObject)object, getProvider());
      }
      catch(DBException dbe)
      {
        /*
         * Log minor issues in finding a preexisting definition, continue as if nothing
         * was found.
         */
        DBUtil.logStackTrace(dbe);
      }
    }
    return existing;
  }

  /**
   * Override to return true for validators of objects whose name must
   * be unique within the schema, not just the relation/table.
   * @return true if names must be unique within the schema
   */
  protected boolean enforceConstraintsUniqueInSchema(){ return false;}
}
