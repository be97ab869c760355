package oracle.javatools.parser.java.v2.util;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import oracle.javatools.parser.java.v2.model.SourceElement;
import oracle.javatools.parser.java.v2.model.SourceFile;

/**
 * Reformats source by the coding style: an element with everything in it, or the elements of
 * a region of a file.
 */
public final class Formatting
{
  /**
   * The text range the reformatted elements of a region cover afterwards.
   */
  public static final class Selection
  {
    private final int _start;
    private final int _length;

    Selection(int start, int length)
    {
      _start = start;
      _length = length;
    }

    public int getStartOffset()
    {
      return _start;
    }

    public int getLength()
    {
      return _length;
    }
  }

  private Formatting()
  {
  }

  public static void reformatSubtree(SourceElement element)
  {
    element.reformatSelf(0);
  }

  /**
   * Reformats the outermost elements that lie wholly between the offsets.
   * @return the range they cover afterwards; null when no element lies in the region
   */
  public static Selection reformatRegion(SourceFile file, int startOffset, int endOffset)
  {
    List elements = new ArrayList();
    collect(file, startOffset, endOffset, elements);
    if (elements.isEmpty())
    {
      return null;
    }
    for (Iterator i = elements.iterator(); i.hasNext(); )
    {
      ((SourceElement) i.next()).reformatSelf(0);
    }
    SourceElement first = (SourceElement) elements.get(0);
    SourceElement last = (SourceElement) elements.get(elements.size() - 1);
    return new Selection(first.getStartOffset(), last.getEndOffset() - first.getStartOffset());
  }

  private static void collect(SourceElement parent, int start, int end, List result)
  {
    for (Iterator i = parent.getChildren().iterator(); i.hasNext(); )
    {
      SourceElement child = (SourceElement) i.next();
      if (child.getStartOffset() >= start && child.getEndOffset() <= end)
      {
        result.add(child);
      }
      else if (child.getStartOffset() < end && child.getEndOffset() > start)
      {
        collect(child, start, end, result);
      }
    }
  }
}
