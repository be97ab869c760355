package oracle.ide.config;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.EventListenerList;

import oracle.javatools.data.HashStructure;
import oracle.javatools.data.HashStructureAdapter;

/**
 * This class extends HashStructureAdapter to enable the class to
 * participate in an event model that supports notification of entity
 * changes. The functionality added is the ability to have ChangeListeners
 * registered to listen for changes to the state of this object.
 * The class maintains a list of ChangeListeners and provides clients with
 * the ability to register and deregister.  ChangeEvents can be dispatched
 * to registered ChangeListeners using the fireChangeEvent() method.
 */
public class ChangeEventSource extends HashStructureAdapter {
  /**
   * Each instance keeps its own listeners; they are not part of the copied state.
   */
  private EventListenerList _listeners = new EventListenerList();
  /**
   * Construct instance of ChangeEventSource.
   */
  public ChangeEventSource()
  {
    // Only this constructor switches to object equality; subclasses using the protected
    // constructor must call setUseObjectEquals themselves if they need it.
    this( HashStructure.newInstance() );
    setUseObjectEquals();
  }
  protected ChangeEventSource( HashStructure hash )
  {
    super( hash );
  }
  /**
   * Set equality implementation to use object equality.
   */
  protected void setUseObjectEquals()
  {
    super.useObjectEquals();
  }
  /**
   * Copy the state of this object to <code>other</code>. If the target is a
   * ChangeEventSource, its listeners are notified of the change.
   * @param other Object to copy to
   * @return (Object)
   */
  public Object copyTo( Object other )
  {
    Object ret = super.copyTo( other );
    // Only the target's listeners are notified, with the target as source; this object's listeners
    // hear nothing.
    if ( other instanceof ChangeEventSource )
    {
      ( ( ChangeEventSource ) other ).fireChangeEvent();
    }
    return ret;
  }
  /**
   * Add listener to list of ChangeListeners.
   * @param l ChangeListener
   */
  public void addChangeListener( ChangeListener l )
  {
    _listeners.add( ChangeListener.class, l );
  }
  /**
   * Remove listener from list of ChangeListeners.
   * @param l ChangeListener
   */
  public void removeChangeListener( ChangeListener l )
  {
    _listeners.remove( ChangeListener.class, l );
  }
  /**
   * Fire ChangeEvent using this instance as source.
   */
  public void fireChangeEvent()
  {
    fireChangeEvent( this );
  }
  /**
   * Fire a ChangeEvent to any registered ChangeListeners.
   * @param source Object representing source of change event
   */
  protected final void fireChangeEvent( Object source )
  {
    // Notify all listeners
    Object[] listeners = _listeners.getListenerList();
    ChangeEvent event = null;
    // EventListenerList stores pairs of type and listener, so stepping back by two from the end
    // visits listeners last-added first.
    for (int i = listeners.length-2; i>=0; i-=2)
    {
      if (listeners[i]==ChangeListener.class)
      {
        // The event is created only when at least one ChangeListener exists, and the same instance
        // goes to all of them.
        if ( event == null )
        {
          event = new ChangeEvent( source );
        }
        ((ChangeListener)listeners[i+1]).stateChanged(event);
      }
    }
  }

}
