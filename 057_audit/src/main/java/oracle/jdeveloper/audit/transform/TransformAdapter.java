package oracle.jdeveloper.audit.transform;

import java.util.Collection;
import java.util.List;

import oracle.jdeveloper.audit.model.Location;
import oracle.jdeveloper.audit.service.Violation;

/**
 * Defines how a family of transforms is run: it creates the context type each transform works in
 * and brackets each application with beginTransform followed by endTransform or cancelTransform.
 * The non-abstract methods pass through to the context's protected accessors, so code outside the
 * package reaches them through the adapter and subclasses can override them.
 */
public abstract class TransformAdapter
{
  public abstract Class getContextClass();

  public abstract TransformContext createContext(Transform transform, Violation violation, Location location);

  public abstract void beginTransform(TransformContext context) throws Exception;

  public abstract void endTransform(TransformContext context) throws Exception;

  public abstract void cancelTransform(TransformContext context) throws Exception;
  
  public void setPredecessorApplyData(TransformContext context, Object applyData)
  {
    context.setPredecessorApplyData(applyData);
  }
  
  public Location getSelection(TransformContext context)
  {
    return context.getSelection();
  }
  
  public Collection getHighlightRegions(TransformContext context)
  {
    return context.getHighlightRegions();
  }
  
  public List getDeferredCommands(TransformContext context)
  {
    return context.getDeferredCommands();
  }
}
