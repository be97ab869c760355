package oracle.bali.xml.model.annotation.impl;

import oracle.bali.xml.model.XmlContext;
import oracle.bali.xml.model.annotation.AnnotationCommitException;
import oracle.bali.xml.model.annotation.AnnotationModel;
import oracle.bali.xml.share.TransactionToken;

/**
 * An AnnotationModel that doesn't implement any transactional
 * policy.
 */
public abstract class SameFileAnnotationModel extends AnnotationModel
{
  public SameFileAnnotationModel(XmlContext instanceContext)
  {
    super(instanceContext);
  }

  /**
   * Holds no lock or transaction state of its own. Subclasses supply only getAnnotationProvider.
   */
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
    // Always true, so this model never aborts a commit.
    return true;

  }

  public void rollbackTransaction()
  {
    // No implementation
  }
}
