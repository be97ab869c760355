/*
 * An AnnotationModel that supplies no annotations and takes no part in transactions. Lock and
 * transaction calls do nothing, precommit returns null so the commit may go ahead, commit reports
 * the model still valid, and every node gets a null provider.
 */
package oracle.bali.xml.model.annotation.impl;

import oracle.bali.xml.model.XmlContext;
import oracle.bali.xml.model.annotation.AnnotationCommitException;
import oracle.bali.xml.model.annotation.AnnotationModel;
import oracle.bali.xml.model.annotation.AnnotationProvider;
import oracle.bali.xml.share.TransactionToken;

import org.w3c.dom.Node;

public final class NullAnnotationModel extends AnnotationModel
{
  public static final AnnotationModel getInstance(XmlContext instanceContext)
  {
    // Each call builds a new object, and the base constructor rejects a null context.
    return new NullAnnotationModel(instanceContext);
  }
  
  public void acquireReadLock()
  {
    // No implementation
  }
  
  public void releaseReadLock()
  {
    // No implementation
  }
  
  public void startTransaction(String changeDescription)
  {
    // No implementation
  }
  
  public AnnotationCommitException precommitTransaction()
  {
    // No implementation - always proceed
    return null;
  }
  
  public boolean commitTransaction(TransactionToken token)
  {
      // no-op implementation
      return true;
  }
  
  public void rollbackTransaction()
  {
    // No implementation
  }
  
  public AnnotationProvider getAnnotationProvider(Node node)
  {
      return null;
  }

    // Instances are created through getInstance().
    private NullAnnotationModel(XmlContext instanceContext)
    {
        super(instanceContext);
    }
}
