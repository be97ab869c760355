/*
 * Holds an immutable pair of positions together with the traversal that decides which nodes lie
 * between them. Instances come only from create, which refuses null arguments, and the getters
 * hand the stored references back unchanged.
 */
package oracle.bali.xml.dom.position;

import oracle.bali.xml.dom.traversal.TreeTraversal;

/**
 * The part of a document between two positions, seen through a tree traversal.
 */
public class DomRange
{
  public static DomRange create(DomPosition start, DomPosition end,
                                TreeTraversal traversal)
  {
    // Rejecting nulls here lets the getters and toString rely on all three fields being set.
    if (start == null || end == null || traversal == null)
      throw new IllegalArgumentException("Range needs start, end and traversal");
    return new DomRange(start, end, traversal);
  }

  public DomPosition getStart()
  {
    return _start;
  }

  public DomPosition getEnd()
  {
    return _end;
  }

  public TreeTraversal getTreeTraversal()
  {
    return _traversal;
  }

  public String toString()
  {
    return "DomRange[" + _start + " - " + _end + "]";
  }

  private DomRange(DomPosition start, DomPosition end, TreeTraversal traversal)
  {
    _start = start;
    _end = end;
    _traversal = traversal;
  }

  private final DomPosition _start;
  private final DomPosition _end;
  private final TreeTraversal _traversal;
}
