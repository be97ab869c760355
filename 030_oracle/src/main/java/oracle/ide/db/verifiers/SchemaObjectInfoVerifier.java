package oracle.ide.db.verifiers;

import oracle.ide.db.UIArb;
import oracle.ide.panels.TraversalException;
import oracle.javatools.db.DBObject;
import oracle.javatools.db.DBObjectProvider;
import oracle.javatools.db.SchemaObject;

/**
 * The verifier of a schema object's name and schema. A new object may be
 * given any schema; an existing one stays in its schema.
 */
public class SchemaObjectInfoVerifier implements Verifier
{
  private DBObjectProvider m_provider;
  private SchemaObject m_original;
  private SchemaObject m_newObject;
  private boolean m_editable = true;

  public void initializeVerifier(DBObjectProvider provider, SchemaObject original,
                                 SchemaObject newObject)
  {
    m_provider = provider;
    m_original = original;
    m_newObject = newObject;
  }

  public void setEditable(boolean editable)
  {
    m_editable = editable;
  }

  public boolean isEditable()
  {
    return m_editable;
  }

  protected DBObjectProvider getProvider()
  {
    return m_provider;
  }

  protected SchemaObject getOriginalObject()
  {
    return m_original;
  }

  protected SchemaObject getNewObject()
  {
    return m_newObject;
  }

  /**
   * Whether an existing object is being edited (rather than a new one created).
   */
  protected boolean isEditing()
  {
    return m_original != null;
  }

  /**
   * Whether the child (column, index, constraint...) of the edited object is
   * new, that is not a child of the original object.
   */
  protected boolean isNewChild(DBObject child)
  {
    return m_original == null || child == null || child.getID() == null ||
      m_original.findOwnedObject(child.getID()) == null;
  }

  public void verifyName(String name)
    throws TraversalException
  {
    if (name == null || name.trim().length() == 0)
    {
      throw new TraversalException(UIArb.getString(372));
    }
    String type = m_newObject != null ? m_newObject.getType() : null;
    if (m_provider != null &&
        !(type != null ? m_provider.isValidName(type, name) : m_provider.isValidName(name)))
    {
      throw new TraversalException(UIArb.getString(77) + " (" + name + ")");
    }
  }

  public boolean canChangeName()
  {
    return m_editable;
  }

  public boolean canChangeSchema()
  {
    return m_editable && !isEditing();
  }

  public boolean canCreateSchema()
  {
    return canChangeSchema();
  }
}
