/*
 * Holds the usage entries that share one displayed source line, kept sorted by offset, together
 * with that line's offsets and its rendered text. The first entry added fixes the line's end and
 * its start, with leading whitespace skipped. setAttributedString then supplies the colorized line
 * and marks each entry's span bold and oblique. getAttributedString builds on that base lazily and
 * caches the result. Changes to the entries, to their included state or to their validity clear
 * the cache, so the next call restyles the line.
 */
package oracle.jdevimpl.refactoring.preview.model;

import java.awt.Color;
import java.awt.font.TextAttribute;
import java.beans.PropertyChangeEvent;
import java.net.URL;
import java.text.AttributedString;
import java.util.ArrayList;

import oracle.ide.model.NodeFactory;
import oracle.ide.model.TextNode;
import oracle.javatools.buffer.LineMap;
import oracle.javatools.buffer.TextBuffer;
import oracle.jdeveloper.refactoring.model.BaseUsageEntry;

public class UsagesLeaf
{
  private ArrayList _usageEntries;

  /**
   * Buffer offsets: the start lies after the line's leading whitespace, and the end is the line
   * end from the line map.
   */
  private int _lineStartOffset;
  private int _lineEndOffset;
  private int _lineNumber;
  /**
   * The colorized line with entry spans emphasized. The cached display string is either this same
   * object or a restyled copy of it.
   */
  private AttributedString _baseAttributedString;
  private AttributedString _attributedString;


  private void initFields( )
  {
    _usageEntries = new ArrayList( 2 );
  }


  public UsagesLeaf( )
  {
    initFields( );
  }
  

  public void addChange( BaseUsageEntry usageEntry )
  {
    // Only the first entry sets the line offsets; later entries never change them.
    if( _usageEntries.isEmpty( ) )
    {
      URL url = usageEntry.getURL( );
      int offset = usageEntry.getOffset( );
      storeLineInfo( url, offset );
    }

    //keep entries sorted by offset, skip duplicates
    int offset = usageEntry.getOffset( );
    // Scans for the first entry at or after the new offset. With offsets [5, 12], adding 9 inserts
    // at index 1, while adding 12 counts as a duplicate and is dropped.
    boolean isDup = false;
    int bestInsertionPlace;
    for (
      bestInsertionPlace = 0;
      bestInsertionPlace < _usageEntries.size( );
      bestInsertionPlace++ )
    {
      BaseUsageEntry change_i = (BaseUsageEntry) _usageEntries
        .get( bestInsertionPlace );
      int offset_i = change_i.getOffset( );
      if ( offset == offset_i )
      {
        isDup = true;
        break;
      }
      else if ( offset <= offset_i )
      {
        break;
      }
    }
    if( !isDup )
    {
      _usageEntries.add( bestInsertionPlace, usageEntry );
      clearAtttributedString( );
    }
  }
  

  public int getEntryCount( )
  {
    return _usageEntries.size( );
  }
  

  public void removeChange( BaseUsageEntry usageEntry )
  {
    if ( _usageEntries.remove( usageEntry ) )
    {
      clearAtttributedString( );
    }
  }


  public void removeAllChanges( )
  {
    // Removes through removeChange so the cache is cleared; the loop ends once the list is empty.
    while ( !_usageEntries.isEmpty( ) )
    {
      BaseUsageEntry usageEntry = (BaseUsageEntry) _usageEntries.get( 0 );
      removeChange( usageEntry );
    }
  }
  

  public void whenUsageEntryChanged( BaseUsageEntry usageEntry,
    PropertyChangeEvent event )
  {
    // Reacts only to the VALID property, and only when the entry is one of this leaf's own,
    // matched by identity.
    if ( event.getPropertyName( ) == "VALID" )
    {
      for ( int i=0; i<_usageEntries.size( ); i++ )
      {
        BaseUsageEntry usageEntry_i = (BaseUsageEntry) _usageEntries.get( i );
        if( usageEntry == usageEntry_i )
        {
          clearAtttributedString( );
          break;
        }
      }
    }
  }


  private void clearAtttributedString( )
  {
    _attributedString = null;
  }


  /**
   * Requires at least one entry; navigation goes to the lowest-offset entry.
   */
  public void goToChange( boolean focusEditor )
  {
    BaseUsageEntry firstUsageEntry = (BaseUsageEntry) _usageEntries.get( 0 );
    firstUsageEntry.goToChange( focusEditor, false );
  }

  
  /**
   * setAttributedString must have run first, because every path here reads the base string.
   */
  public AttributedString getAttributedString( )
  {
    if( _attributedString==null )
    {
	    boolean valid = true;
	    boolean included = true;
	    for ( int i=0; i<_usageEntries.size( ); i++ )
	    {
	      BaseUsageEntry usageEntry = (BaseUsageEntry) _usageEntries.get( i );
        valid = valid && usageEntry.isValid( );
	      included = included && usageEntry.isIncluded( );
	    }
      // An invalid entry also counts as excluded, so an invalid line gets both strikethrough and
      // gray text.
      included = included && valid;
	    if( valid && included )
	    {
        _attributedString = _baseAttributedString;
	    }
	    else
	    {
	      // Copies through the iterator so the added styles do not alter the shared base string.
	      _attributedString = new AttributedString( _baseAttributedString.getIterator( ) );
	      if ( !valid )
	      {
	        _attributedString.addAttribute( TextAttribute.STRIKETHROUGH, TextAttribute.STRIKETHROUGH_ON );
	      }
        if( !included )
        {
          _attributedString.addAttribute( TextAttribute.FOREGROUND, Color.LIGHT_GRAY );
        }
	    }	
    }
    return _attributedString;
  }


  public boolean hasIncludedChanges( )
  {
    for ( int i=0; i<_usageEntries.size( ); i++ )
    {
      BaseUsageEntry usageEntry = (BaseUsageEntry) _usageEntries.get( i );
      if( usageEntry.isIncluded( ) )
      {
        return true;
      }
    }
    return false;
  }


  public boolean hasExcludedChanges( )
  {
    for ( int i=0; i<_usageEntries.size( ); i++ )
    {
      BaseUsageEntry usageEntry = (BaseUsageEntry) _usageEntries.get( i );
      if( !usageEntry.isIncluded( ) )
      {
        return true;
      }
    }
    return false;
  }


  public boolean areAllValid( )
  {
    for ( int i=0; i<_usageEntries.size( ); i++ )
    {
      BaseUsageEntry usageEntry = (BaseUsageEntry) _usageEntries.get( i );
      if( !usageEntry.isValid( ) )
      {
        return false;
      }
    }
    return true;
  }


  public void setIncludedStates( boolean state )
  {
    for ( int i=0; i<_usageEntries.size( ); i++ )
    {
      BaseUsageEntry usageEntry = (BaseUsageEntry) _usageEntries.get( i );
      usageEntry.setIncluded( state );
    }
    clearAtttributedString( );
  }
  
  
  public boolean isSameLine( BaseUsageEntry usageEntry )
  {
    // An empty leaf accepts any entry.
    if( _usageEntries.size( )==0 )
    {
      return true;
    }
    BaseUsageEntry firstUsageEntry = (BaseUsageEntry) _usageEntries.get( 0 );
    
    boolean isSameUrl = firstUsageEntry.getURL( ).equals( usageEntry.getURL( ) );
    if ( isSameUrl )
    {
      int offset = usageEntry.getOffset( );
      // Uses the half-open range from the trimmed start to the line end, so an offset inside the
      // leading indentation does not match.
      return ( getLineStart( ) <= offset ) && ( offset < getLineEnd( ) );
    }
    else
    {
      return false;
    }
  }

  
  public int getLineStart( )
  {
    return _lineStartOffset;
  }
  
  
  public int getLineEnd( )
  {
    return _lineEndOffset;
  }


  public int getFirstOffset( )
  {
    if( _usageEntries.size( )==0 )
    {
      // -1 marks an empty leaf.
      return -1;
    }
    BaseUsageEntry firstUsageEntry = (BaseUsageEntry) _usageEntries.get( 0 );
    return firstUsageEntry.getOffset( );
  }


  public TextNode getTextNode( )
  {
    TextNode ret = null;
    // Uses the first entry's URL. A failure to find the node is printed and yields null.
    BaseUsageEntry usageEntry = (BaseUsageEntry) _usageEntries.get( 0 );
    URL url = usageEntry.getURL( );
    try
    {
      ret = (TextNode) NodeFactory.findOrCreate( url );
    }
    catch ( Exception e )
    {
      e.printStackTrace( );
    }
    return ret;
  }
  
  
  private void storeLineInfo( URL url, int offset )
  {
    try
    {
      TextNode textNode = (TextNode) NodeFactory.findOrCreate( url );

      TextBuffer textBuffer = textNode.acquireTextBuffer( );
      try
      {
        storeLineInfo( textBuffer, offset );
      }
      finally
      {
        // Releases the buffer in finally, so it is freed even if reading the line throws.
        textNode.releaseTextBuffer( );
      }
    }
    catch ( Exception e )
    {
      e.printStackTrace( );
    }
  }


  private void storeLineInfo( TextBuffer textBuffer, int offset )
  {
    LineMap lineMap = textBuffer.getLineMap( );
    _lineNumber = lineMap.getLineFromOffset( offset );
    _lineStartOffset = lineMap.getLineStartOffset( _lineNumber );
    _lineEndOffset = lineMap.getLineEndOffset( _lineNumber );

    //Skip the leading whitespace of the line
    String line = textBuffer.getString( _lineStartOffset, ( _lineEndOffset - _lineStartOffset ) );
    // Example: a line at offsets 100 to 110 that begins with four spaces gives whiteCharCount 4
    // and a stored start of 104.
    int whiteCharCount = 0;
    while ( ( whiteCharCount<line.length( ) ) &&
      Character.isWhitespace( line.charAt( whiteCharCount ) ) )
    {
      whiteCharCount++;
	  }
    _lineStartOffset += whiteCharCount;
  }


  public void setAttributedString( AttributedString attributedString )
  {
    _baseAttributedString = attributedString;
    for ( int i=0; i<_usageEntries.size( ); i++ )
    {
      BaseUsageEntry usageEntry = (BaseUsageEntry) _usageEntries.get( i );
      // Spans are measured from the trimmed start, which is where TreeBuilder's colorizer segment
      // begins. With a start of 104, an entry at 110 of length 3 covers indices 6 to 9. The passed
      // string is modified in place.
      int offset = usageEntry.getOffset( ) - _lineStartOffset;
      int endIndex = offset + usageEntry.getLength( );
      _baseAttributedString.addAttribute( TextAttribute.WEIGHT, TextAttribute.WEIGHT_BOLD, offset, endIndex );
      _baseAttributedString.addAttribute( TextAttribute.POSTURE, TextAttribute.POSTURE_OBLIQUE, offset, endIndex );
    }
  }
}
