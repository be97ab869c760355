package oracle.jdeveloper.refactoring.model;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.IdentityHashMap;

import oracle.ide.model.Node;
import oracle.ide.model.NodeFactory;
import oracle.ide.util.Assert;

/**
 * The purpose of this class is to keep a list of references to project text that may become invalid.
 * References can be added, and leave only when transferred to another model.
 */

public class UsageModel
  {
  /**
   * Entries are appended, and leave only when transferred to another model.
   */
  private ArrayList _usageEntries;
  private IdentityHashMap _forwardingListeners;
  private PropertyChangeListener _propertyChangeListener;


  private void initFields()
    {
    _usageEntries = new ArrayList();
    _forwardingListeners = new IdentityHashMap();
    }

  public UsageModel()
    {
    initFields();
    }

  /**
   * debug tool
   */
  public void dump()
    {
    for ( int i = 0; i < _usageEntries.size(); i++ )
      {
      BaseUsageEntry usageEntry = (BaseUsageEntry) _usageEntries.get( i );
      URL projectURL = usageEntry.getProject().getURL();
      URL textURL = usageEntry.getURL();
      int offset = usageEntry.getOffset();
      System.out.println( projectURL.getFile().toString() + '|' + textURL.getFile().toString() +
          '|' + offset );
      }
    }

  /**
   * Add an entry in this model.
   */
  public void addUsageEntry( BaseUsageEntry baseUsageEntry )
    {
    // forward every entry property change to the model's listener.
    PropertyChangeListener propertyChangeListener = new PropertyChangeListener()
      {
      public void propertyChange( PropertyChangeEvent evt )
        {
        if ( _propertyChangeListener != null )
          {
          _propertyChangeListener.propertyChange( evt );
          }
        }
      };

    baseUsageEntry.addPropertyChangeListener( propertyChangeListener );
    _forwardingListeners.put( baseUsageEntry, propertyChangeListener );
    _usageEntries.add( baseUsageEntry );
    }

  private void removeUsageEntry( BaseUsageEntry baseUsageEntry )
    {
    baseUsageEntry.removePropertyChangeListener(
        (PropertyChangeListener) _forwardingListeners.remove( baseUsageEntry ) );
    _usageEntries.remove( baseUsageEntry );
    }

  /**
   * Copy all entries from another model into this model.
   */
  public void addAll( UsageModel usageModel )
    {
    // The same entry objects end up in both models, so releasing either model releases the shared
    // entries.
    ArrayList arrayList = usageModel.getUsageEntries();
    for ( int i = 0; i < arrayList.size(); i++ )
      {
      BaseUsageEntry baseUsageEntry = (BaseUsageEntry) arrayList.get( i );
      addUsageEntry( baseUsageEntry );
      }
    }

  /**
   * Transfer all entries from one model into this model.
   */
  public void transferAll( UsageModel usageModel )
    {
    ArrayList arrayList = new ArrayList( usageModel.getUsageEntries() );
    for ( int i = 0; i < arrayList.size(); i++ )
      {
      BaseUsageEntry baseUsageEntry = (BaseUsageEntry) arrayList.get( i );
      usageModel.removeUsageEntry( baseUsageEntry );
      addUsageEntry( baseUsageEntry );
      }
    }

  /**
   * Release the model for GC.
   */
  public void release()
    {
    // Entries are released but stay in the list, so they remain visible through getUsageEntries.
    for ( int i = 0; i < _usageEntries.size(); i++ )
      {
      BaseUsageEntry usageEntry = (BaseUsageEntry) _usageEntries.get( i );
      usageEntry.release();
      }
    }

  /**
   * Get the model data.
   */
  public ArrayList getUsageEntries()
    {
    // Returns the live list, not a copy, so sorting or changes by callers affect the model.
    return _usageEntries;
    }

  //===================================
  // propertyChangeListener for the model.
  //===================================
  public void addPropertyChangeListener( PropertyChangeListener propertyChangeListener )
    {
    // Holds a single listener. Adding a second one without removing the first fails the check.
    Assert.check( _propertyChangeListener == null );
    _propertyChangeListener = propertyChangeListener;
    }

  public void removePropertyChangeListener( PropertyChangeListener propertyChangeListener )
    {
    // The listener passed in must be the one currently held.
    Assert.check( _propertyChangeListener == propertyChangeListener );
    _propertyChangeListener = null;
    }

  /**
   * Sort the usage entries by file and position.
   */
  public void sort()
    {
    Collections.sort( _usageEntries, new UsageEntryComparator() );
    }

  /**
   * Returns an array of distinct nodes referenced in this model.
   */
  public Node[] getDistinctNodes()
    {
    HashSet set = new HashSet();
    ArrayList usageEntries = getUsageEntries();
    for ( int i = 0; i < usageEntries.size(); i++ )
      {
      BaseUsageEntry usageEntry = (BaseUsageEntry) usageEntries.get( i );
      URL url = usageEntry.getURL();

      try
        {
        // This may create nodes that were not loaded yet. A failing URL is skipped, so fewer nodes
        // than URLs can come back.
        Node node = NodeFactory.findOrCreate( url );
        set.add( node );
        }
      catch ( Exception e )
        {
        e.printStackTrace();
        }
      }

    // The elements are copied one by one because toArray yields an Object array that cannot be
    // cast to Node[].
    Object[] objs = set.toArray();
    Node[] nodes = new Node[objs.length];
    for ( int i = 0; i < nodes.length; i++ )
      {
      nodes[i] = (Node) objs[i];
      }
    return nodes;
    }
  }
