/*
 * A Swing tree node for the usage preview. Its node type decides how the user object is read: a
 * package name string, a FileEntry for directories and files, or a UsagesLeaf for text lines.
 * Labels from the static toString serve both for display and as keys in a per-node map, which
 * TreeBuilder uses to find existing children by label. Nodes sort first by type, then by label or
 * line position. Validity changes are passed down the subtree, and hit counts are summed over it.
 */
package oracle.jdevimpl.refactoring.preview.model;

import java.beans.PropertyChangeEvent;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.MutableTreeNode;

import oracle.ide.model.TextNode;
import oracle.ide.net.URLFileSystem;
import oracle.javatools.buffer.LineMap;
import oracle.javatools.buffer.TextBuffer;
import oracle.jdeveloper.refactoring.model.BaseUsageEntry;

public class UsageNode extends DefaultMutableTreeNode implements Comparable
{
  /**
   * The numeric order of these constants is the order compareTo gives to nodes of different types.
   */
  public static final int NODE_TYPE_OTHER      = 0;
  public static final int NODE_TYPE_PACKAGE    = 1;
  public static final int NODE_TYPE_DIRECTORY  = 2;
  public static final int NODE_TYPE_FILE       = 3;
  public static final int NODE_TYPE_TEXT_LINE  = 4;

  
  private int _nodeType;
  /**
   * Maps label to child. insert fills it, getChildNode reads it, and sortChildren discards it.
   */
  private HashMap _childNodes;


  public UsageNode( )
  {
    this( null, NODE_TYPE_OTHER );
  }
  

  public UsageNode( Object userObject, int nodeType )
  {
    super( userObject );
    _nodeType = nodeType;
  }


  public int getNodeType( )
  {
    return _nodeType;
  }


  public UsageNode getUsageNodeAt( int index )
  {
    return (UsageNode) super.getChildAt( index );
  }
  
  
  /**
   * Visits the whole subtree depth-first, so every line leaf below can react to the entry's
   * change.
   */
  public void whenUsageEntryChanged( BaseUsageEntry usageEntry, PropertyChangeEvent event )
  {
    if ( getNodeType( )== UsageNode.NODE_TYPE_TEXT_LINE )
    {
      
      UsagesLeaf usagesLeaf = (UsagesLeaf) getUserObject( );
      usagesLeaf.whenUsageEntryChanged( usageEntry, event );
    }
    int childCount = getChildCount( );
    for ( int i=0; i<childCount; i++ )
    {
      UsageNode usageNode = getUsageNodeAt( i );
      usageNode.whenUsageEntryChanged( usageEntry, event );
    }
  }


  public String toString( )
  {
    int nodeType = getNodeType( );
    Object userObject = getUserObject( );
    return toString( nodeType, userObject );
  }
  
  
  public static String toString( int nodeType, Object userObject )
  {  
    String ret;
    switch( nodeType )
    {
      case NODE_TYPE_PACKAGE: //String only
      {
        ret = (String) userObject;
        break;
      }
      case NODE_TYPE_DIRECTORY:
      {
        TreeBuilder.FileEntry fileEntry = (TreeBuilder.FileEntry) userObject;
        URL url = fileEntry.getUrl( );
        ret = URLFileSystem.getPlatformPathName( url );
        break;
      }
      case NODE_TYPE_FILE:
      {
        TreeBuilder.FileEntry fileEntry = (TreeBuilder.FileEntry) userObject;
        URL url = fileEntry.getUrl( );
        ret = URLFileSystem.getPlatformPathName( url );
        break;
      }
      case NODE_TYPE_TEXT_LINE:
      {
        UsagesLeaf usagesLeaf = (UsagesLeaf) userObject;
        TextNode textNode = usagesLeaf.getTextNode( );
        String longLabel = textNode.getLongLabel( );
        if ( usagesLeaf.areAllValid( ) )
        {
          try
          {
            int lineStart = usagesLeaf.getLineStart( );
            
            TextBuffer textBuffer = textNode.acquireTextBuffer( );
            LineMap lineMap = textBuffer.getLineMap( );
            int line = lineMap.getLineFromOffset( lineStart );
            
            //line number
            longLabel = longLabel + ":" + ( line+1 );
            ret = longLabel;
          }
          finally
          {
            textNode.releaseTextBuffer( );
          }
        }
        else
        {
          ret = null;
        }
        break;
      }
      case NODE_TYPE_OTHER:
        //break ommitted here
      default:
      {
        ret = "_";
      }
    }  
    return ret;
  }

  
  public void insert( MutableTreeNode newChild, int childIndex )
  {
    super.insert( newChild, childIndex );
    if ( _childNodes==null )
    {
      _childNodes = new HashMap( 3 );
    }
    // The label is taken at insertion time. A later child with the same label replaces the earlier
    // map entry, and a null label from an invalid line leaf is stored under the null key.
    _childNodes.put( newChild.toString( ), newChild );
  }


  public UsageNode getChildNode( String label )
  {
    UsageNode ret = null;
    if ( _childNodes!=null )
    {
      ret = (UsageNode) _childNodes.get( label );
    }
    return ret;
  }
  
  
  public void sortChildren( )
  {
    // After this, getChildNode returns null for all existing children until insert is called
    // again.
    _childNodes = null;
    if ( children!=null )
    {
      Collections.sort( (java.util.List) children );
      for ( int i = 0; i < children.size( ); i++ )
      {
        UsageNode usageNode = (UsageNode) children.elementAt( i );
        usageNode.sortChildren( );
      }
    }
  }
  

  public int compareTo( Object o )
  {
    UsageNode that = (UsageNode) o;
    int ret, thisNodeType = this.getNodeType( ), thatNodeType = that.getNodeType( );
    // Nodes of different types order by their constants: packages, then directories, then files,
    // then lines. Lines of the same type order by start offset; all other nodes order by
    // case-insensitive label.
    if ( thisNodeType==thatNodeType )
    {
      switch ( thisNodeType )
      {
        case NODE_TYPE_TEXT_LINE:
        {
          UsagesLeaf thisLeaf = (UsagesLeaf) this.getUserObject( );
          UsagesLeaf thatLeaf = (UsagesLeaf) that.getUserObject( );
          int thisStart = thisLeaf.getLineStart( );
          int thatStart = thatLeaf.getLineStart( );
          ret = thisStart - thatStart;
          break;
        }
        default:
        {
          String thisString = this.toString( ); 
          String thatString = that.toString( );
          ret = thisString.compareToIgnoreCase( thatString );
        }
      }
    }
    else
    {
      ret = thisNodeType - thatNodeType;
    }
    return ret;
  }


  public int getHitCount( )
  {
    int ret = 0;
    // Inner nodes sum their subtree and a line leaf counts its own entries, so the root returns
    // every usage it holds.
    if( ( _nodeType != NODE_TYPE_TEXT_LINE ) )
    {
      for ( int i = 0; i < getChildCount( ); i++ )
      {
        UsageNode childNode = (UsageNode) children.elementAt( i );
        ret += childNode.getHitCount( );
      }
    }
    else //NODE_TYPE_TEXT_LINE
    {
      UsagesLeaf usagesLeaf = (UsagesLeaf) getUserObject( );
      ret = usagesLeaf.getEntryCount( );
    }
    return ret;
  }
  
}
