/*
 * An AnnotationModel whose annotations live in a second XmlModel, the side file, reached through
 * its own XmlContext. Locking and each transaction step are forwarded to that side model, so the
 * side file goes through start, precommit, commit or rollback together with the instance model's
 * transaction. The base constructor checks the instance context first, then a null side file
 * context is rejected here.
 */
package oracle.bali.xml.model.annotation.impl;

import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.bali.xml.model.XmlCommitException;
import oracle.bali.xml.model.XmlContext;
import oracle.bali.xml.model.XmlModel;
import oracle.bali.xml.model.annotation.AnnotationCommitException;
import oracle.bali.xml.model.annotation.AnnotationModel;
import oracle.bali.xml.share.TransactionToken;

public abstract class SideFileAnnotationModel extends AnnotationModel
{
    public SideFileAnnotationModel
      (
        XmlContext instanceContext,
        XmlContext sideFileContext
      )
    {
        super( instanceContext);
        
        if( null == sideFileContext)
          throw
            new IllegalArgumentException("SideFileAnnotationModel: "+
              "Passed null side file XmlModel");

        _sideFileContext = sideFileContext;
    }
  
    public void acquireReadLock()
    {
        getSideFileModel().acquireReadLock();
    }

    public void releaseReadLock()
    {
        getSideFileModel().releaseReadLock();
    }

    public void startTransaction(String changeDescription)
    {
        getSideFileModel().startTransaction( changeDescription);
    }
    
    public AnnotationCommitException precommitTransaction()
    {
        XmlModel model = getSideFileModel();
        // A null result means the side file precommit may proceed; any other result is wrapped so
        // callers get an AnnotationCommitException with the original exception chained.
        XmlCommitException commitEx =
          getSideFileContext().precommitTransaction( model);
                                                    
        if( null != commitEx)
        {
            commitEx =
              new AnnotationCommitException
                ( this,
                  "SideFileAnnotationModel: Side File "+
                  "PrecommitTransaction Failed "+
                  "(See Chained XmlCommitException)",
                  commitEx);
        }
        
        // The cast holds because commitEx is now either null or the AnnotationCommitException
        // built just above.
        return (AnnotationCommitException) commitEx;
    }
    
    public boolean commitTransaction(TransactionToken token)
    {
        boolean stillValid = true;
        
        try
        {
            // With a null token, the side file context keeps whatever token it already has.
            if( null != token)
                getSideFileContext().setTransactionToken( token);
            
            // Commit w/o notify
            stillValid = getSideFileModel().commitTransaction( false);
        }
        catch( Throwable t)
        {
            // Any Throwable rolls back the side file and is logged. stillValid is set to
            // false in that case.
            stillValid = false;
            getSideFileModel().rollbackTransaction();
            
            getLogger().log
              ( Level.SEVERE,
                "Unexpected Throwable Caught During "+
                "SideFileAnnotationModel.commitTransaction()",
                t);
        }
        
        return stillValid;
    }
    
    public void rollbackTransaction()
    {
        getSideFileModel().rollbackTransaction();
    }
  
    // The side file's context
    public final XmlContext getSideFileContext()
    {
        return _sideFileContext;
    }

    protected final XmlModel getSideFileModel()
    {
        // The model is fetched from the context on each call, not cached in this class.
        return _sideFileContext.getModel();
    }
  
    protected final Logger getLogger()
    {
        // The logger is created lazily in a static field, so the first instance that logs names it
        // after its own concrete class, and later instances of other subclasses reuse that same
        // logger.
        if( null == _sLogger)
            _sLogger = Logger.getLogger( getClass().getCanonicalName());
        
        return _sLogger;
    }
    
    // Logging helper, shared by all instances
    private static Logger _sLogger = null;
    
    private final XmlContext   _sideFileContext;
}
