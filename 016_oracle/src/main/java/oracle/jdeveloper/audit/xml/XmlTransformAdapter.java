/*
 * Runs audit transforms inside XmlModel transactions. createContext makes the XmlTransformContext
 * that the other methods cast to. beginTransform opens a transaction labelled by the transform,
 * and it stays open until endTransform commits it or cancelTransform rolls it back.
 */
package oracle.jdeveloper.audit.xml;

import oracle.bali.xml.model.XmlModel;
import oracle.javatools.buffer.ExpiredTextBufferException;
import oracle.jdeveloper.audit.model.Location;
import oracle.jdeveloper.audit.service.Violation;
import oracle.jdeveloper.audit.transform.Transform;
import oracle.jdeveloper.audit.transform.TransformAdapter;
import oracle.jdeveloper.audit.transform.TransformContext;

/**
 * Adapter for conducting transforms within the context of an XML model.
 */
public class XmlTransformAdapter
  extends TransformAdapter
{
  /**
   * @see oracle.jdeveloper.audit.transform.TransformAdapter#getContextClass()
   */
  public Class getContextClass()
  {
    return XmlTransformContext.class;
  }

  /**
   * @see oracle.jdeveloper.audit.transform.TransformAdapter#createContext(Transform, Violation, Location)
   */
  public TransformContext createContext(Transform transform,
                                        Violation violation,
                                        Location location)
  {
    return new XmlTransformContext(this, transform, violation, location);
  }

  /**
   * @see oracle.jdeveloper.audit.transform.TransformAdapter#beginTransform(TransformContext)
   */
  public void beginTransform(TransformContext context)
    throws ExpiredTextBufferException
  {
    // The caller must hold the model's read lock on entry, since it is released here and retaken
    // before returning.
    XmlModel model = ((XmlTransformContext) context).getXmlModel();
    // Snapshot compared after the unlocked gap to catch edits made meanwhile; for example, 7
    // before and 8 after aborts the transform.
    int changeNumber = model.getDocChangeCount();
    model.releaseReadLock();
    model.startTransaction(context.getTransform().label(context));
    model.acquireReadLock();
    
    // if the document changed while the read lock was released,
    // abandon the transaction and throw an ExpiredTextBufferException
    if (changeNumber != model.getDocChangeCount()) {
      // The read lock is held again here, so the caller still owns it when the exception
      // propagates.
      model.rollbackTransaction();
      throw new ExpiredTextBufferException();
    }
  }

  /**
   * @see oracle.jdeveloper.audit.transform.TransformAdapter#endTransform(TransformContext)
   */
  public void endTransform(TransformContext context)
    throws Exception
  {
    XmlModel model = ((XmlTransformContext) context).getXmlModel();
    model.commitTransaction(false);
  }

  /**
   * @see oracle.jdeveloper.audit.transform.TransformAdapter#cancelTransform(TransformContext)
   */
  public void cancelTransform(TransformContext context)
  {
    XmlModel model = ((XmlTransformContext) context).getXmlModel();
    model.rollbackTransaction();
  }
}
