package oracle.jdeveloper.deploy;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import oracle.ide.model.Dirtyable;

/**
 * A dirtyable settings object that can hold other ones embedded in it. Marking an embedded
 * object dirty marks the objects it is linked into dirty as well, so a change deep inside a
 * profile's settings makes the whole profile dirty; marking an object clean cleans what is
 * embedded in it.
 */
public class DefaultLinkedDirtyable implements Dirtyable, oracle.javatools.data.Dirtyable
{
  private boolean _dirty;
  private DefaultLinkedDirtyable _owner;
  private final List _embedded = new ArrayList();

  public boolean isDirty()
  {
    return _dirty;
  }

  public void markDirty( boolean dirty )
  {
    _dirty = dirty;
    if ( dirty )
    {
      if ( _owner != null )
      {
        _owner.markDirty( true );
      }
    }
    else
    {
      for ( Iterator i = _embedded.iterator(); i.hasNext(); )
      {
        ( (Dirtyable) i.next() ).markDirty( false );
      }
    }
  }

  /**
   * Links an object embedded in this one, so its changes mark this one dirty. Objects that are
   * not dirtyable, and null, are ignored.
   */
  protected void linkEmbeddedDirtyable( Object embedded )
  {
    if ( embedded instanceof DefaultLinkedDirtyable && !_embedded.contains( embedded ) )
    {
      ( (DefaultLinkedDirtyable) embedded )._owner = this;
      _embedded.add( embedded );
    }
  }

  /**
   * Undoes {@link #linkEmbeddedDirtyable}.
   */
  protected void unlinkEmbeddedDirtyable( Object embedded )
  {
    if ( embedded instanceof DefaultLinkedDirtyable && _embedded.remove( embedded ) )
    {
      DefaultLinkedDirtyable linked = (DefaultLinkedDirtyable) embedded;
      if ( linked._owner == this )
      {
        linked._owner = null;
      }
    }
  }

  protected void linkEmbeddedDirtyables( Object[] embedded )
  {
    if ( embedded != null )
    {
      for ( int i = 0; i < embedded.length; i++ )
      {
        linkEmbeddedDirtyable( embedded[i] );
      }
    }
  }

  protected void unlinkEmbeddedDirtyables( Object[] embedded )
  {
    if ( embedded != null )
    {
      for ( int i = 0; i < embedded.length; i++ )
      {
        unlinkEmbeddedDirtyable( embedded[i] );
      }
    }
  }
}
