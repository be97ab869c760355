/*
 * Colorizes many line segments of source files with one colorizer pass per file. Callers register
 * every segment with addSegment, call run once, and only then read results with
 * getAttributedString. The map from each text node to its segment entries is the shared state: it
 * carries ranges in and colored strings out. For each node, run reads the whole buffer, hands all
 * of the node's sorted ranges to the colorizer at once, and stores the returned strings back on
 * the matching entries.
 */
package oracle.jdevimpl.refactoring.preview.model;

import java.net.URL;
import java.text.AttributedString;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import oracle.ide.model.TextNode;
import oracle.ide.util.MultiMap;
import oracle.javatools.buffer.TextBuffer;
import oracle.jdeveloper.sourcecolors.SourceColorizer;

public class ParseOptimizer
{
  /**
   * Maps each text node to a list of Entry objects, one per addSegment call for that node.
   */
  private MultiMap _nodeToOffsets;

  
  private void initFields( )
  {
    _nodeToOffsets = new MultiMap( );
  }


  public void addSegment( TextNode node, int from, int to )
  {
    Entry entry = new Entry( from, to );
    _nodeToOffsets.add( node, entry );
  }


  public void run( )
  {
    Set nodes = _nodeToOffsets.keySet( );
    Iterator iterator = nodes.iterator( );
    while ( iterator.hasNext( ) )
    {
      TextNode textNode = (TextNode) iterator.next( );
      parseNode( textNode );
    }
  }


  /**
   * Matches on start offset alone, so the first entry starting at from wins, whatever its end.
   * Returns null when no entry starts there.
   */
  public AttributedString getAttributedString( TextNode node, int from, int to )
  {
    List entries = _nodeToOffsets.get( node );
    for ( int i = 0; i < entries.size( ); i++ )
    {
      Entry entry = (Entry) entries.get( i );
      if ( entry._startOffset==from )
      {
        return entry._attributedString;
      }
    }
    return null;
  }


  /**
   * Ordering by start offset lets parseNode sort a node's segments before it builds the range
   * arrays.
   */
  static class Entry implements Comparable
  {
    int _startOffset;
    int _endOffset;
    AttributedString _attributedString;

    public Entry( int startOffset, int endOffset )
    {
      _startOffset = startOffset;
      _endOffset = endOffset;
      if ( _startOffset>=_endOffset )
      {
        System.out.println( "ParseOptimizer$Entry.Entry: ???" );
      }
    }
    
    public int compareTo( Object o )
    {
      Entry that = (Entry) o;
      return ( this._startOffset - that._startOffset );
    }
  } //EOF Entry class


  private void parseNode( TextNode node )
  {
    URL url = node.getURL( );
    String language = SourceColorizer.getLanguage( url );
    TextBuffer textBuffer = node.acquireTextBuffer( );
    String code;
    try
    {
      // Copies the text while the buffer is held; the finally releases the buffer even if the read
      // throws.
      code = textBuffer.getString( 0, textBuffer.getLength( ) );
    }
    finally
    {
      node.releaseTextBuffer( );
    }


    List segments = _nodeToOffsets.get( node );
    // Sorting reorders the stored list in place, so result i from the colorizer belongs to entry
    // i. For example, starts 40 and 10 become the array [10, 40], with their ends in the same
    // order.
    Collections.sort( segments );
    int[] startOffsets = new int[ segments.size( ) ];
    int[] endOffsets = new int[ segments.size( ) ];
    for ( int i = 0; i < segments.size( ); i++ )
    {
      Entry entry = (Entry) segments.get( i );
      startOffsets[ i ] = entry._startOffset;
      endOffsets[ i ] = entry._endOffset;
    }
    AttributedString[] attributedStrings = SourceColorizer.toAttributedString( language, code, startOffsets, endOffsets );
    for ( int i = 0; i < attributedStrings.length; i++ )
    {
      Entry entry = (Entry) segments.get( i );
      entry._attributedString = attributedStrings[ i ];
    }
  }


  public ParseOptimizer( )
  {
    super( );
    initFields( );
  }
}
