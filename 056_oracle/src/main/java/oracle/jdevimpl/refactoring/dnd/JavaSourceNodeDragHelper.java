package oracle.jdevimpl.refactoring.dnd;

import oracle.ide.model.Element;
import oracle.ide.util.dnd.DragHelper;
import oracle.jdeveloper.model.JavaSourceNode;
import oracle.jdeveloper.refactoring.util.Util;

/**
 * Java source files can be dragged (onto a package folder, which moves their classes there) when
 * all the dragged items are refactorable Java sources.
 */
public class JavaSourceNodeDragHelper implements DragHelper
{
  public static final Class DRAGGABLE_CLASS = JavaSourceNode.class;

  public boolean canDrag(Element[] items)
  {
    if (items == null || items.length == 0)
      return false;
    for (int i = 0; i < items.length; i++)
    {
      if (!(items[i] instanceof JavaSourceNode)
          || !Util.canRefactor(((JavaSourceNode) items[i]).getURL()))
        return false;
    }
    return true;
  }
}
