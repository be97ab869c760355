package oracle.bali.xml.model.action;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.KeyStroke;

import oracle.bali.share.nls.StringUtils;
import oracle.bali.xml.model.AbstractModel;
import oracle.bali.xml.model.XmlContext;
import oracle.bali.xml.model.XmlModelEvent;
import oracle.bali.xml.model.XmlModelListener;
import oracle.bali.xml.model.event.XmlModelAdapter;
import oracle.bali.xml.share.BaseAction;

/**
 * An implementation of ModelAction that cooperates with XmlModel by
 * tracking model changes that may impact the enabled state of the
 * action.
 */
public class BaseModelAction 
  extends BaseAction 
  implements ModelAction
{
  /**
   * Creates a new BaseModelAction.
   * 
   * @param mnemonicAndDisplayName the mnemonic and display name for the action
   * @param accelerator the KeyStroke accelerator for the action
   * @param actionCommand the command for the action
   * @param needsModelListener if true, a model listener will be set up
   *        for this action, which will cause enabled state to be
   *        recalculated when modelChanged is called on the listener
   * @param needsContextListener if true, a context listener will be set up
   *        for this action, which will cause enabled state to be
   *        recalculated when a property change occurs in the model's
   *        context
   */
  public BaseModelAction(
    String mnemonicAndDisplayName,
    KeyStroke accelerator,
    String actionCommand,
    boolean needsModelListener,
    boolean needsContextListener) 
  {
    super(
      StringUtils.stripMnemonic(mnemonicAndDisplayName),
      StringUtils.getMnemonicKeyCode(mnemonicAndDisplayName),
      accelerator,
      actionCommand,
      null);
      
    if (!needsModelListener  &&  !needsContextListener)
    {
      _modelListener = null;
      _contextListener = null;
    }
    else
    {
      // A single Listener serves both roles when both are requested. It only reacts when attached
      // to the model, the context, or both.
      Listener changeListener = new Listener();
      
      if (needsModelListener)
        _modelListener = changeListener;
      else
        _modelListener = null;
      
      if (needsContextListener)
        _contextListener = changeListener;
      else
        _contextListener = null;
    }
  }

  /**
   * By default, returns false.  Subclasses for which it has meaning
   * should override this method to return true.
   */
  public boolean isActiveViewAction() 
  {
    return false;
  }


  /**
   * Sets the model for this action, which may be null, and
   * recalculates the enabled state.
   * 
   * @param model the model, or null
   */
  public final void setModel(AbstractModel model)
  {
    // Setting the same model again is a no-op, so no listener is moved and enabled state is not
    // recalculated.
    if (model != _model)
    {
      // Only the context listener is moved here. The model listener is exposed through
      // getModelListener() for the caller to attach to the model.
      if (_contextListener != null)
      {
        XmlContext oldContext =
          _model == null ? null : _model.getContext();
        
        XmlContext newContext =
          model == null ? null : model.getContext();
        
        // Listener registration is left untouched when both models share one context, so the
        // listener is never added twice.
        if (oldContext != newContext)
        {
          if (oldContext != null)
            oldContext.removePropertyChangeListener(_contextListener);
            
          if (newContext != null)
            newContext.addPropertyChangeListener(_contextListener);
        }
      }    
      
      // Assigned before _updateEnabled() so that isEnabledImpl() reads the new model. A null model
      // disables the action.
      _model = model;
      _updateEnabled();
    }
  }
  
  /**
   * Returns the model set previously with setModel(), if
   * any.
   */
  public final AbstractModel getModel()
  {
    return _model;
  }
  
  /**
   * Returns the model listener set up in this action, if any.
   */
  public XmlModelListener getModelListener()
  {
    return _modelListener;
  }
  
  /**
   * Calculates the enabled state of the action.  By default,
   * returns true if the model is not null, and the model
   * is not read only when _mutatesModel() returns
   * <code>true</code>.
   * 
   * Callers are responsible for holding
   * read lock on the model while this method is called.
   */
  protected boolean isEnabledImpl()
  {
    AbstractModel model = getModel();

    if (model == null)
      return false;
      
    // Only actions marked as mutating depend on read-only state. The others are enabled whenever a
    // model is set.
    if (_mutatesModel())
    {
      model.acquireReadLock();
      try
      {
        return !model.isReadOnly();
      }
      finally
      {
        model.releaseReadLock();
      }
    }
    else
    {
      return true;
    }
  }
  
  /**
   * Returns true if the enabled state should be recalculated for
   * the given model event.
   * By default, returns true.
   */
  protected boolean needToUpdateEnabled(XmlModelEvent e)
  {
    return true;
  }
  
  /**
   * Returns true if the enabled state should be recalculated for
   * the given property change of the model's context.
   * By default, returns true.
   */
  protected boolean needToUpdateEnabled(PropertyChangeEvent e)
  {
    return true;
  }

  /**
   * Returns true if this action mutates the model and the event
   * contains a change of the model's read-only state.
   */
  protected final boolean needsToRespondToReadOnlyChange(XmlModelEvent e)
  {
    return _mutatesModel() && e.getPropertyChange("readOnly") != null;
  }

  /**
   * Returns true if this action has been marked as mutating the model.
   */
  private boolean _mutatesModel()
  {
    // Only Boolean.TRUE counts as mutating. An unset key or any other value means the action does
    // not mutate the model.
    return Boolean.TRUE.equals(getValue("XmlContext.MUTATES_MODEL"));
  }
  
  /**
   * Schedules a recalculation of the enabled state on a low-priority
   * background thread after the given number of milliseconds.  The
   * recalculation is skipped if it already happened in the meantime.
   */
  protected final void scheduleRecalculateEnabled(final int duration)
  {
    // A zero or negative delay is rejected before the flag is set or any thread is started.
    if (duration <= 0)
      throw new IllegalArgumentException("non-positive wait ms");

    Runnable r = new Runnable()
        {
          public void run()
          {
            try 
            { 
              // An interrupt only shortens the wait. The flag is still checked afterwards.
              Thread.sleep(duration); 
            } 
            catch (InterruptedException exc) { /* bail */ }
            
            // Any _updateEnabled() that runs during the wait clears the flag, so this delayed
            // recalculation is then skipped.
            if (_recalcEnabled)
              _updateEnabled();
          }
        };
        
    // Set before the thread starts, so the thread cannot read a stale false.
    _recalcEnabled = true;
    
    Thread thread = new Thread(r, "recalc thread for " + getClass());
    thread.setPriority(Thread.MIN_PRIORITY);
    // Daemon, so a pending recalculation never keeps the JVM alive.
    thread.setDaemon(true);
    thread.start();
  }
  
  // Private helper
  private void _updateEnabled()
  {
    AbstractModel model = getModel();
    if (model != null)
      model.acquireReadLock();
    
    try
    {
      boolean enabled = isEnabledImpl();
      setEnabled(enabled);
      if (_LOGGER.isLoggable(Level.FINE))
      {
        _LOGGER.log(Level.FINE, "setEnabled on {0} to {1}, model={2}", new Object[]{this, enabled, model});
      }
    }
    finally
    {
      if (model != null)
        model.releaseReadLock();
    }
    
    // Cleared only after a successful update. If isEnabledImpl() throws, the pending request stays
    // set.
    _recalcEnabled = false;
  }

  //
  // Inner class - the same instance is used for both model and 
  // context listeners.
  //
  private class Listener 
    extends XmlModelAdapter 
    implements PropertyChangeListener
  {
    // XmlModelListener integration
    public void listenerAttached(XmlModelEvent e)
    {
      _updateEnabled();
    }
    
    public void modelChanged(XmlModelEvent e)
    {
      // A request left pending by a context change during a transaction forces an update on the
      // next model event, even if needToUpdateEnabled(e) returns false.
      if (_recalcEnabled || needToUpdateEnabled(e))
        _updateEnabled();
    }
    
    public void listenerDetached(XmlModelEvent e)
    {
      _updateEnabled();
    }
    
    // PropertyChangeListener integration
    public void propertyChange(PropertyChangeEvent e)
    {
      if (needToUpdateEnabled(e))
      {
        // Inside a transaction the update is only flagged, to be picked up by the next
        // modelChanged or scheduled recalculation.
        if (getModel().getBaseModel().isInTransaction())
          _recalcEnabled = true;
        else
          _updateEnabled();
      }
    }
  }
  
  private AbstractModel _model;
  
  /**
   * Volatile because the scheduled recalculation thread reads and clears it outside the event
   * thread.
   */
  private volatile boolean _recalcEnabled;
  
  private final transient XmlModelListener _modelListener;
  private final transient PropertyChangeListener _contextListener;
  private static final Logger _LOGGER = Logger.getLogger(BaseModelAction.class.getName());    
}
