package oracle.bali.xml.model.metadata.refinfo2.java;

import java.util.Collections;
import java.util.Set;

import oracle.bali.xml.model.XmlModel;
import oracle.bali.xml.model.metadata.refinfo2.RefInfo2;
import oracle.javatools.daf.java.DafJavaQueries;
import oracle.javatools.daf.query.NodeCriteria;
import oracle.javatools.util.ArraySortedSet;

import org.w3c.dom.Node;

/**
 *  RefInfo2 for Java class references.
 */
public final class JavaClassRefInfo2 extends RefInfo2
{
  /**
   *  Creates an object without any required base types.
   */
  public JavaClassRefInfo2()
  {
    // Null means getRequiredBaseTypes returns null and no base-type restriction applies.
    this(null);
  }


  /**
   *  Creates an object with the given required base types.
   *  @param requiredBaseTypes optional set of required base types.
   *   If null is passed, no such restriction is enforced.
   */
  public JavaClassRefInfo2(Set<String> requiredBaseTypes)
  {
    if (requiredBaseTypes == null)
    {
      _requiredBaseTypes = null;
    }
    else
    {
      // The caller's set is copied, so later changes to it are not seen here, and duplicates
      // collapse.
      Set<String> s = new ArraySortedSet();
      s.addAll(requiredBaseTypes);
      // Wrapped read-only so callers of getRequiredBaseTypes cannot change the restriction.
      _requiredBaseTypes = Collections.unmodifiableSet(s);
    }
  }


  @Override
  public NodeCriteria getTargetCriteria(
    XmlModel model,
    Node referencingNode)
  {
    // The reference text is used as the class name exactly as written.
    return DafJavaQueries.getClass(getValue().toString());
  }


  /**
   *  Gets the optional set of required base types.
   *  @return null if no restriction is enforced, otherwise an unmodifiable
   *   set of type names
   */
  public Set<String> getRequiredBaseTypes()
  {
    return _requiredBaseTypes;
  }


  /**
   *  Returns the class name the reference should be updated to, or null
   *  if the update info names no class.
   */
  @Override
  public String updateReference(
    XmlModel model,
    Node referencingNode,
    NodeCriteria updateInfo)
  {
    // Make sure it looks like we got a match
    String name = DafJavaQueries.getClassName(updateInfo);
    // Null when the update info names no class.
    if (name != null)
    {
      return name;
    }

    return null;
  }


  private final Set<String> _requiredBaseTypes;
}
