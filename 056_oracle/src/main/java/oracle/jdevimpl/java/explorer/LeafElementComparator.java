package oracle.jdevimpl.java.explorer;

import java.lang.reflect.Modifier;
import java.util.Comparator;

import oracle.javatools.parser.java.v2.model.SourceMethod;

/**
 * Orders explorer nodes for the sort orders of JavaExplorerOptions: 1 by
 * label, 2 by kind (classes, fields, constructors, methods) then label, 3 by
 * access (public, protected, package, private) then label. The no-argument
 * form sorts by label.
 */
public class LeafElementComparator implements Comparator
{
  public LeafElementComparator()
  {
    this(1);
  }

  public LeafElementComparator(int sortOrder)
  {
    this.sortOrder = sortOrder;
  }

  public int compare(Object o1, Object o2)
  {
    LeafElement e1 = (LeafElement)o1;
    LeafElement e2 = (LeafElement)o2;
    int result = 0;

    if(sortOrder == 2)
      result = getKindRank(e1) - getKindRank(e2);
    else
    if(sortOrder == 3)
      result = getAccessRank(e1) - getAccessRank(e2);

    if(result == 0)
      result = compareLabels(e1.getShortLabel(), e2.getShortLabel());

    return(result);
  }

  private static int compareLabels(String s1, String s2)
  {
    if(s1 == null)
      return(s2 == null? 0 : -1);
    if(s2 == null)
      return(1);

    int result = s1.compareToIgnoreCase(s2);
    return(result != 0? result : s1.compareTo(s2));
  }

  private static int getKindRank(LeafElement element)
  {
    if(element instanceof ClassElement)
      return(0);
    if(element instanceof FieldElement)
      return(1);
    if(element instanceof MethodElement)
    {
      // A constructor has no return type.
      SourceMethod method = (SourceMethod)((MethodElement)element).getSymbol();
      return(method.getSourceReturnType() == null? 2 : 3);
    }
    return(4);
  }

  private static int getAccessRank(LeafElement element)
  {
    if(!(element instanceof ModifierElement))
      return(4);

    int modifiers = ((ModifierElement)element).getModifiers();

    if(Modifier.isPublic(modifiers))
      return(0);
    if(Modifier.isProtected(modifiers))
      return(1);
    if(Modifier.isPrivate(modifiers))
      return(3);
    return(2);
  }

  private final int sortOrder;
}
