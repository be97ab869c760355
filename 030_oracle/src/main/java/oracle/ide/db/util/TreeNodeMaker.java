package oracle.ide.db.util;

import javax.swing.tree.DefaultMutableTreeNode;

import oracle.javatools.db.Constraint;
import oracle.javatools.db.DBException;
import oracle.javatools.db.DBObject;
import oracle.javatools.db.DBObjectID;
import oracle.javatools.db.FKConstraint;
import oracle.javatools.db.sql.SQLFragment;

/**
 * Makes the tree node of a database object (the object is the node's user
 * object) with, when children are shown, a node for each owned object of the
 * child types (an object type such as "COLUMN", or a constraint type such as
 * "FKConstraint"; all owned objects when no types are set). With deep foreign
 * keys, the node of a foreign key holds the node of the table it references.
 */
public class TreeNodeMaker
{
  private boolean m_showChildren;
  private String[] m_childTypes;
  private boolean m_deepFKs;

  public TreeNodeMaker(boolean showChildren)
  {
    this(showChildren, null);
  }

  public TreeNodeMaker(boolean showChildren, String[] childTypes)
  {
    m_showChildren = showChildren;
    m_childTypes = childTypes;
  }

  public void setChildTypes(String[] childTypes)
  {
    m_childTypes = childTypes;
  }

  public void setDeepFKs(boolean deepFKs)
  {
    m_deepFKs = deepFKs;
  }

  public DefaultMutableTreeNode createTreeNode(DBObject obj)
  {
    return createTreeNode(obj, m_deepFKs);
  }

  /**
   * A fragment of a query is shown as a leaf.
   */
  public DefaultMutableTreeNode createTreeNode(SQLFragment obj)
  {
    return new DefaultMutableTreeNode(obj, false);
  }

  private DefaultMutableTreeNode createTreeNode(DBObject obj, boolean followFKs)
  {
    DefaultMutableTreeNode node = new DefaultMutableTreeNode(obj);
    if (!m_showChildren || obj == null)
    {
      return node;
    }
    DBObject[] kids = obj.getOwnedObjects();
    for (int i = 0; i < kids.length; i++)
    {
      if (!isChildType(kids[i]))
      {
        continue;
      }
      DefaultMutableTreeNode kid = new DefaultMutableTreeNode(kids[i]);
      node.add(kid);
      if (followFKs && kids[i] instanceof FKConstraint)
      {
        DBObject referenced = getReferencedRelation((FKConstraint)kids[i]);
        if (referenced != null)
        {
          // One level only: the referenced table's own keys are not followed, so cycles end.
          kid.add(createTreeNode(referenced, false));
        }
      }
    }
    return node;
  }

  private boolean isChildType(DBObject kid)
  {
    if (m_childTypes == null)
    {
      return true;
    }
    for (int i = 0; i < m_childTypes.length; i++)
    {
      if (m_childTypes[i].equals(kid.getType()) ||
          (kid instanceof Constraint &&
           m_childTypes[i].equals(((Constraint)kid).getConstraintType())))
      {
        return true;
      }
    }
    return false;
  }

  /**
   * The relation owning the key the foreign key references, or null when it
   * cannot be resolved.
   */
  private static DBObject getReferencedRelation(FKConstraint fk)
  {
    DBObjectID ref = fk.getReferenceID();
    if (ref == null)
    {
      return null;
    }
    try
    {
      DBObject key = ref.resolveID();
      return key instanceof Constraint ? ((Constraint)key).getRelation() : key;
    }
    catch (DBException e)
    {
      return null;
    }
  }
}
