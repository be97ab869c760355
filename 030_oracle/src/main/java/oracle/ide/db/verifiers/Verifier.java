package oracle.ide.db.verifiers;

import oracle.ide.panels.TraversalException;
import oracle.javatools.db.DBObjectProvider;
import oracle.javatools.db.SchemaObject;

/**
 * Checks what the user may change in an object editor and whether the
 * values entered are acceptable. The editor factory makes one per namespace
 * entry and initializes it with the object being created or edited.
 */
public interface Verifier
{
  /**
   * @param provider the provider the object lives in.
   * @param original the object as it was before editing; null when creating.
   * @param newObject the object the panels edit (the new object, or the edited copy).
   */
  public void initializeVerifier(DBObjectProvider provider, SchemaObject original,
                                 SchemaObject newObject);

  /**
   * Whether anything may be changed at all.
   */
  public void setEditable(boolean editable);

  /**
   * Throws when the name is empty or not a valid name for the provider.
   */
  public void verifyName(String name)
    throws TraversalException;
}
