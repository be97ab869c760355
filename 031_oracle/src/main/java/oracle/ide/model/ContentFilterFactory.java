package oracle.ide.model;

import java.util.ArrayList;
import java.util.List;

import oracle.ide.Context;
import oracle.ide.explorer.ChildFilterFactory;

/**
 * The child filter factory of the elements of one class (projects, applications, the list of
 * applications): its helpers supply their content. Other elements get no children from it.
 */
public class ContentFilterFactory extends ChildFilterFactory
{
  private final Class _elementClass;

  public ContentFilterFactory(Class elementClass)
  {
    _elementClass = elementClass;
  }

  public List getChildren(Context context)
  {
    if (!_elementClass.isInstance(context.getElement()))
    {
      return new ArrayList();
    }
    return super.getChildren(context);
  }
}
