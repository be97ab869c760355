package oracle.jdeveloper.java.util;

import java.util.ArrayList;
import java.util.List;

import oracle.javatools.parser.java.v2.model.SourceElement;

/**
 * Flattens the tree under a source element into a list: the element first,
 * then its descendants depth first, in source order.
 */
public final class SourceElementAsList
{
  private SourceElementAsList()
  {
  }

  /**
   * The element and all its descendants.
   */
  public static List asList(SourceElement element)
  {
    return asList(element, null);
  }

  /**
   * The element and its descendants that are of the symbol kind, e.g. 3 for
   * classes.
   */
  public static List asList(SourceElement element, int symbolKind)
  {
    return asList(element, new int[] { symbolKind });
  }

  /**
   * The element and its descendants that are of one of the symbol kinds;
   * null kinds take every element.
   */
  public static List asList(SourceElement element, int[] symbolKinds)
  {
    List result = new ArrayList();
    addElements(element, symbolKinds, result);
    return result;
  }

  private static void addElements(SourceElement element, int[] symbolKinds, List result)
  {
    if (isOfKind(element.getSymbolKind(), symbolKinds))
    {
      result.add(element);
    }
    List children = element.getChildren();
    int count = children == null ? 0 : children.size();
    for (int i = 0; i < count; i++)
    {
      addElements((SourceElement)children.get(i), symbolKinds, result);
    }
  }

  private static boolean isOfKind(int symbolKind, int[] symbolKinds)
  {
    if (symbolKinds == null)
    {
      return true;
    }
    for (int i = 0; i < symbolKinds.length; i++)
    {
      if (symbolKinds[i] == symbolKind)
      {
        return true;
      }
    }
    return false;
  }
}
