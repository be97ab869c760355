package oracle.jdeveloper.cm.dt.browser;

import java.awt.EventQueue;
import java.io.IOException;
import java.net.URL;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import javax.swing.Icon;
import javax.swing.SwingUtilities;

import oracle.ide.dialogs.ProgressException;
import oracle.ide.dialogs.ProgressRunnable;
import oracle.ide.explorer.IconOverlayTracker;
import oracle.ide.model.Element;
import oracle.ide.model.Folder;
import oracle.ide.model.LazyLoadable;
import oracle.ide.model.Locatable;
import oracle.ide.model.UpdateMessage;
import oracle.ide.util.IdeUtil;
import oracle.ide.util.ModelUtil;
import oracle.javatools.buffer.ReadWriteLock;
import oracle.jdeveloper.cm.CMException;
import oracle.jdeveloper.cm.dt.CmUtil;
import oracle.jdeveloper.cm.dt.ConnectionArb;
import oracle.jdeveloper.cm.dt.dialog.ExceptionDialogRunnable;

/**
 *  Class representing a basic database "folder" for the
 *  connection browser. Subclasses supply the children through
 *  getChildrenList().
 */
public class CBBaseFolder extends CBBaseNode implements Filterable, LazyLoadable,
  Refreshable, Folder
{
  {
    // INIT FIELDS //
    childNodes = null;
    // END INIT FIELDS //
  }
  
  /**
   * Create an empty folder. 
   */
  public CBBaseFolder()
  {
    super();
  }
  
  /**
   *  This method will automatically open the folder if the folder is
   *  a lazy loadable. Otherwise a navigator can sometimes return a
   *  result indicating that a child was added, when that is not
   *  actually the case
   */
  public boolean add(Element element)
  {
    // Loading happens before the checks so that add() compares against the real children.
    // Otherwise it could report a child as added to a list that is not loaded yet.
    ensureOpen();
    
    // Only add cm nodes
    if( element instanceof Locatable )
    {
      Locatable locatable = (Locatable)element;
      URL url = locatable.getURL();
      // Only Locatables are checked against the CM URL rule. Elements without a URL pass straight
      // to the duplicate check.
      if( !CmUtil.isCMUrl( url ) )
      {
        return false;
      }
    }
    
    // Duplicates are decided by the list's contains(), so equal elements are added only once.
    if( containsChild( element ) || childNodes == null )
    {
      return false;
    }
    else
    {
      return childNodes.add( element );
    }
  }
  
  /**
   *  Remove the passed-in element (if present) from the child list
   */
  public boolean remove(Element element)
  {
    ensureOpen();
    if( childNodes != null )
    {
      return childNodes.remove( element );
    }
    else
    {
      // There are no child nodes. Obviously the element is not
      // present
      return false;
    }
    
  }
  
  /**
   *  Remove all of the children from this node. If notifyObservers is
   *  true and there are children, the event CHILD_REMOVED is fired.
   */
  public void removeAll(boolean notifyObservers)
  {
    ensureOpen();
    
    if( childNodes == null )
    {
      return;
    }
    
    // The removed children are copied into the message before the list is cleared, so observers
    // still see what was removed. No event is sent for an empty list.
    if( notifyObservers && childNodes.size() > 0 )
    {
      UpdateMessage m = new UpdateMessage( UpdateMessage.CHILD_REMOVED,
        this );
      m.getRemoveObjects().addAll( childNodes );
      notifyObservers( this, m );
    }
    
    // The default getChildrenList() returns Collections.EMPTY_LIST, which is immutable and throws
    // on clear(). That list is already empty, so ignoring the exception leaves the same result.
    try
    {
      childNodes.clear();
    }
    catch( UnsupportedOperationException uoEx )
    {
      // Ignore this exception. I really just want to clear the list,
      // but if the set is immutable, then it is cleared.
    }
  }
  
  /**
   *  Disallow childnodes
   */
  public boolean canAdd(Element element)
  {
    // This only tells the UI that users may not add children. add() itself still changes the list.
    return false;
  }
  
  /**
   *  Disallow modification
   */
  public boolean canRemove(Element element)
  {
    // As with canAdd(), this only governs the UI. remove() still changes the list.
    return false;
  }

  public boolean containsChild(Element child)
  {
    ensureOpen();
    if( childNodes != null )
    {
      return childNodes.contains( child );
    }
    else
    {
      return false;
    }
  }
  
  public int size()
  {
    ensureOpen();
    if( childNodes != null )
    {
      return childNodes.size();
    }
    else
    {
      return 0;
    }
  }
  
  /**
   *  Remove all of the children from this node. Unlike old implementations,
   *  even if there are no children, it will safetly remove them all.
   *  There is no need to fire notifications. For performance reasons,
   *  we do not fire a notification for this removal
   */
  public void removeAll()
  {
    removeAll( false );
  }
  
  /**
   *  GetIcon must be defined by the subclass.
   */
  public Icon getIcon()
  {
    return null;
  }

  /**
   *  By default, everything can have children
   */
  public boolean mayHaveChildren()
  {
    return true;
  }
  
  
  /**
   *  Folders clean up their child nodes when they are closed.
   */
  protected void closeImpl() throws IOException
  {
    
    // CLEAR FIELDS //
    childNodes = null;
    // END CLEAR FIELDS //
    
    super.closeImpl();
  }
    
  /**
   * Discards and reloads the children of this node.
   */
  public void refresh()
  {
    final ReadWriteLock lock = _getReadWriteLockInternal();
    
    // Make sure that only one thread accesses a folder at a time
    lock.writeLock();
    
    try
    {
      // Reset the child list
      childNodes = null;
      // The list is nulled first so that _loadChildren() replaces it. Observers are told the
      // structure changed only if the reload did not throw.
      _loadChildren();
      UpdateMessage.fireStructureChanged( this );
    }
    catch( IOException ex )
    {
      // Don't use IdeUtil yet. Sometimes the progress thread is still
      // open.
      EventQueue.invokeLater( new ExceptionDialogRunnable( ex ) );
    }
    finally
    {
      // The lock is released even when loading fails, so later refreshes are not blocked.
      lock.writeUnlock();
    }
  }
  
  /**
   * For most implementations of this class, childNodes should not be
   * loaded. This function only loads them if they do not exist.
   */
  protected void openImpl() throws IOException
  {
    super.openImpl();
    // closeImpl() nulls the list, so reopening a closed folder loads the children again. An open
    // folder with a list keeps it.
    if( childNodes == null )
    {
      _loadChildren();
    }
  }
  
  /**
   * 
   * Loads the children of this node and throws an exception if loading
   * cannot be performed. <p>
   * 
   * @throws IOException
   *             if there was a problem loading the node's children
   */
  private void _loadChildren() throws IOException
  {
    // Gather the children with a progress dialog
    ProgressRunnable loader = new ProgressRunnable()
    {
      // When loadInThread() is true this runs off the calling thread under a progress dialog.
      // getChildrenList() must then not touch Swing directly.
      protected Object doWork() throws CMException
      {
        return getChildrenList();
      }
      
      // Any result that is not a List, including null, closes the folder. That also nulls
      // childNodes through closeImpl(). The closed event is posted later on the event thread.
      protected void finish( Object result )
      {
        // If the result returned is a list,
        // then it was successfully set
        if( result instanceof List )
        {
          childNodes = (List)result;
        }
        // If there was a problem, close the node
        else
        {
          try
          {
            close();
          }
          catch( IOException e )
          {
            e.printStackTrace();
          }
          SwingUtilities.invokeLater( new Runnable()
          {
            public void run()
            {
              UpdateMessage.fireObjectClosed( CBBaseFolder.this );
            }
          } );
        }
      }
    };
    // The dialog title is fixed. Only the message varies, through _getLoadingMessage().
    loader.setTitle( ConnectionArb.getString( ConnectionArb.TITLE_RETR_INFO ) );
    loader.setMessage( _getLoadingMessage() );
    loader.setCancelable( true );
    try
    {
      loader.start( loadInThread() );
    }
    catch( ProgressException ex )
    {
      // Convert all exceptions into IOExceptions so that they can be
      // handled gracefully
      Exception cause = (Exception)ex.getCause();
      IOException newEx;
      // IOException causes are rethrown as they are. Other causes are wrapped in ExceptionWrapper
      // so that reportOpenException() can unwrap them again.
      if( cause instanceof IOException )
      {
        newEx = (IOException)cause;
      }
      else
      {
        newEx = new ExceptionWrapper( cause );
      }
      throw newEx;
    }
  }
  
  public boolean canBeFiltered()
  {
    return false;
  }
  
  public boolean isFiltered()
  {
    return false;
  }
  
  /**
   *  If the child list is null, an empty iterator will be returned.
   *  Otherwise, an iterator to the contained list will returned
   */
  public final synchronized Iterator getChildren()
  {
    // Before any children can be accessed the database node must
    // be open
    ensureOpen();
    
    // A null list gives an empty iterator. Otherwise the iterator runs over the live list, not a
    // copy.
    return _getSafeIterator( childNodes );
  }
  
  /**
   *  This method provides a "safe" way for all of these child node
   *  classes to get their children. If the list is not null, an
   *  Iterator to it is returned. Otherwise, an immutable iterator
   *  with no elements is returned
   */
  private static final Iterator _getSafeIterator(List list)
  {
    return ( list == null ) ? Collections.EMPTY_LIST.iterator() : list
      .iterator();
  }
  
  /**
   *  Returns an empty list immediately. Override this method to
   *  gather the list elements in a background thread. This is the
   *  only method that should be overridden by "CBBaseFolder"
   *  subclasses. The reason is that specific activites such as
   *  opening/loading/refreshing are actually being performed by this
   *  class rather than the subclasses
   */
  protected List getChildrenList() throws CMException
  {
    // This list is shared and immutable. Subclasses that return it get a folder that cannot take
    // add() calls, and removeAll() tolerates it.
    return Collections.EMPTY_LIST;
  }
  
  /**
   *  A subclass should override this message to signify what type of
   * node is being loaded
   */
  protected String _getLoadingMessage()
  {
    return ConnectionArb.getString( ConnectionArb.RETR_INFO );
  }
  
  /**
   *  Allow subclasses to fire off an update message
   */
  protected void updateTracker()
  {
    // getTracker() creates the tracker on first use, so a null check only guards against a tracker
    // that could not be made.
    IconOverlayTracker tracker = JdbcNodeOverlayClient.getTracker();
    if( tracker != null )
    {
      tracker.validateOverlay( this );
      tracker.repaintOverlays();
    }
  }
  
  /**
   *  If true, Queries are performed in a seperate thread and shown
   * via the progress dialog.
   * @link oracle.ide.dialogs.ProgressRunnable#doWork
   */
  protected boolean loadInThread()
  {
    return true;
  }
  
  /**
   *  This return a child at a given URL if it exists. Null will be
   *  returned otherwise. This method should be used for performance
   *  reasons in several situations such as under finds. If a merged
   *  folder has 500 or so children, it could be troublesome to
   *  iterate through that folder just to get one child. This can be
   *  overridden by subclasses
   */
  protected Element findChild(URL childURL)
  {
    // This is a linear scan that returns the first Locatable child whose URL matches. Subclasses
    // with large folders may override it with a faster lookup.
    ensureOpen();
    if( childNodes != null )
    {
      Iterator iter = childNodes.iterator();
      while( iter.hasNext() )
      {
        Element child = (Element)iter.next();
        if( child instanceof Locatable )
        {
          if( ModelUtil.areEqual(
            ( (Locatable)child ).getURL(), childURL ) )
          {
            return child;
          }
        }
      }
    }
    return null;
  }
  
  /**
   *  This is used instead of IdeUtils.show() because when opening
   *  nodes in the progress thread, IdeUtils displays the dialog under
   *  the progress dialog. This prompts the user to continue when they
   *  have to wait anyway
   */
  protected void reportOpenException(Exception e)
  {
    if( e instanceof ExceptionWrapper )
    {
      // The wrapper is removed so that the dialog shows the original exception instead of the
      // IOException around it.
      e = (Exception)e.getCause();
    }
    final Exception ex = e;
    IdeUtil.runNow( new ExceptionDialogRunnable( ex ) );
  }

  /**
   * A List of CBBaseNodes. They are all children of its this
   * CBBaseFolder
   */
  protected List childNodes;


  /**
   *  This is used to wrap none IOExceptions within threads that should
   *  only throw IOExceptions
   */
  private static class ExceptionWrapper extends IOException
  {
    /**
     * It is built only in _loadChildren(). Its cause is always the exception to report.
     */
    private ExceptionWrapper(Exception ex)
    {
      // Add the cause
      initCause( ex );
    }
  }
}
