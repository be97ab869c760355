package oracle.jdevimpl.audit.swing;

import javax.swing.event.EventListenerList;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.tree.TreeModel;

/**
 * Base for tree models: keeps the listeners and fires the model events. Subclasses supply the
 * structure.
 */
public abstract class AbstractTreeModel
  implements TreeModel
{
  private final EventListenerList listeners = new EventListenerList();

  protected AbstractTreeModel()
  {
  }

  public void addTreeModelListener( TreeModelListener listener )
  {
    listeners.add( TreeModelListener.class, listener );
  }

  public void removeTreeModelListener( TreeModelListener listener )
  {
    listeners.remove( TreeModelListener.class, listener );
  }

  /**
   * Notifies the listeners that nodes changed.
   *
   * @param source the model
   * @param path the path to the parent of the changed nodes
   * @param childIndices the indices of the changed nodes
   * @param children the changed nodes
   */
  protected void fireTreeNodesChanged( Object source, Object[] path, int[] childIndices, Object[] children )
  {
    Object[] list = listeners.getListenerList();
    TreeModelEvent event = null;
    for ( int i = list.length - 2; i >= 0; i -= 2 )
    {
      if ( list[ i ] == TreeModelListener.class )
      {
        if ( event == null )
        {
          event = new TreeModelEvent( source, path, childIndices, children );
        }
        ( ( TreeModelListener ) list[ i + 1 ] ).treeNodesChanged( event );
      }
    }
  }

  /**
   * Notifies the listeners that the structure below a node changed.
   *
   * @param source the model
   * @param path the path to the changed node, or null when the whole tree changed
   */
  protected void fireTreeStructureChanged( Object source, Object[] path )
  {
    Object[] list = listeners.getListenerList();
    TreeModelEvent event = null;
    for ( int i = list.length - 2; i >= 0; i -= 2 )
    {
      if ( list[ i ] == TreeModelListener.class )
      {
        if ( event == null )
        {
          // A null path stands for the root, which a TreeModelEvent needs as a path of its own.
          Object root = getRoot();
          event = new TreeModelEvent( source, path != null ? path : ( root != null ? new Object[] { root } : null ) );
        }
        ( ( TreeModelListener ) list[ i + 1 ] ).treeStructureChanged( event );
      }
    }
  }
}
