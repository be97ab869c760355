package oracle.jdeveloper.refactoring.model;

import java.net.URL;

import oracle.ide.model.Node;
import oracle.ide.model.NodeFactory;
import oracle.ide.model.Project;
import oracle.ide.model.TextNode;
import oracle.javatools.buffer.OffsetMark;
import oracle.javatools.buffer.TextBuffer;
import oracle.javatools.buffer.TextBufferListener;
import oracle.javatools.parser.java.v2.model.SourceElement;
import oracle.javatools.parser.java.v2.model.SourceFile;

/**
 * UsageEntry describes one occurrence of an element in text.
 * The main purpose of this class is to insure that the specified points in text are reflected even if the
 * user makes edits to the document.
 */

public class UsageEntry
  extends BaseUsageEntry
  implements TextBufferListener
  {
  /**
   * Entries with this validity type never listen to the buffer, so edits never make them invalid.
   */
  public static final int VALIDITY_IGNORE = 0;
  /**
   * Invalid only when an edit touches the tracked range or the mark at its start.
   */
  public static final int VALIDITY_RANGE = 1;
  /**
   * Invalid after any edit anywhere in the buffer.
   */
  public static final int VALIDITY_BUFFER = 2;

  private TextNode _textNode;
  private int _validityType;
  private int _length;
  private boolean _valid;
  private OffsetMark _offsetMark;
  private TextBuffer _textBuffer;
  private String _originalText;
  private int _originalOffsetPos;

  private void initFields()
    {
    _valid = true;        // may become invalid.
    }

  /**
   * Constructor.
   * @param project The project containing the textNode.
   * @param textNode A textNode containing text with the specified usage.
   * @param offset position in the text of TextNode of entry.
   * @param length length of text to be validated.
   * @param usageType identifies the usage type.
   */
  public UsageEntry( Project project, TextNode textNode, int offset, int length, int usageType )
    {
    super( project, usageType );
    initFields();
    // This constructor always uses range validity; usageType only sets the kind of usage.
    init( textNode, length, offset, VALIDITY_RANGE );
    }

  public UsageEntry( Project project, URL url, int offset, int length, int usageType, int validityType )
    {
    super( project, usageType );
    initFields();

    Node node = NodeFactory.find( url );
    init( (TextNode) node, length, offset, validityType );
    }

  public UsageEntry( Project project, SourceElement sourceElement, int usageType, int validityType )
    {
    super( project, usageType );
    initFields();

    SourceFile sourceFile = sourceElement.getOwningSourceFile();
    int startOffset = sourceElement.getStartOffset();
    int endOffset = sourceElement.getEndOffset();
    TextNode tNode = (TextNode) NodeFactory.find( sourceFile.getURL() );
    // Length is end minus start; an element from offset 120 to 135 gives length 15.
    init( tNode, endOffset - startOffset, startOffset, validityType );
    }

  //==================================================================
  // Static factory methods
  //==================================================================
  public static UsageEntry createEntry( Project project, URL url, int position, int length )
    {
    return createEntry( project, url, position, length, UsageEntry.VALIDITY_RANGE );
    }

  /**
   * Returns null when the URL does not resolve to a TextNode or node creation throws.
   */
  public static UsageEntry createEntry( Project project, URL url, int position, int length, int usageEntryType )
    {
    UsageEntry usageEntry = null;
    try
      {
      Node node = NodeFactory.findOrCreate( url );
      if ( node instanceof TextNode )
        {
        TextNode textNode = (TextNode) node;
        usageEntry = new UsageEntry( project, textNode, position, length, usageEntryType );
        }
      }
    catch ( InstantiationException e )
      {
      e.printStackTrace();
      }
    catch ( IllegalAccessException e )
      {
      e.printStackTrace();
      }
    return usageEntry;
    }

  //==================================================================

  private void init( TextNode textNode, int length, int n, int validityType )
    {
    _textNode = textNode;
    _textBuffer = _textNode.acquireTextBuffer();
    _length = length;
    _validityType = validityType;
    _originalOffsetPos = n;
    // The mark moves with edits before it, so getOffset reports the current position rather than
    // the original one.
    _offsetMark = _textBuffer.addOffsetMark( _originalOffsetPos );

    // Snapshot of the text as it was at creation, compared later in attributeUpdate.
    _originalText = _textBuffer.getString( n, _length );   // needed for detecting changes
    if ( _validityType != VALIDITY_IGNORE )
      {
      _textBuffer.addTextBufferListener( this );     // let us know of any editing
      }
    }

  /**
   * Removes the offset mark and stops listening to the text buffer.
   */
  @Override
  public void release()
    {
    // A second call does nothing, and getTextBuffer returns null afterwards.
    if ( _textBuffer != null )
      {
      _textBuffer.removeOffsetMark( _offsetMark );
      _offsetMark = null;
      _textBuffer.removeTextBufferListener( this );
      _textNode.releaseTextBuffer();
      _textBuffer = null;
      }
    }

  @Override
  public boolean isValid()
    {
    return _valid;
    }

  public TextNode getTextNode()
    {
    return _textNode;
    }

  @Override
  public URL getURL()
    {
    return _textNode.getURL();
    }

  public TextBuffer getTextBuffer()
    {
    return _textBuffer;
    }

  @Override
  public int getOffset()
    {
    return _offsetMark.getOffset();
    }

  @Override
  public int getLength()
    {
    return _length;
    }

  //==========================================================
  // TextBufferListener
  //==========================================================
  public void insertUpdate( TextBuffer buffer, int offset, int length, char[] insertedData )
    {
    whenTextChangesAt( offset, length );
    }

  public void removeUpdate( TextBuffer buffer, int offset, int length, char[] removedData )
    {
    whenTextChangesAt( offset, length );
    }

  /**
   * IMPLEMENTATION OF TextBufferListener.
   */
  public void attributeUpdate( TextBuffer buffer, int attributeType )
    {
    // Compares the text now at the mark with the snapshot. A range running past the buffer end
    // counts as changed: offset 90, length 10, buffer length 99
    // gives invalid.
    if ( attributeType == 4 )
      {
      // the buffer attribute has changed, so just check to see if text is the same.
      int n = getOffset();
      int textMax = _textBuffer.getLength();
      if ( n + _length  <= textMax )  // if text is still in range
        {
        String currentText = _textBuffer.getString( n, _length );
        if ( !_originalText.equals( currentText ) )        // if text has changed,
          {
          whenTextHasChanged();
          }
        }
      else
        {
        whenTextHasChanged();
        }
      }
    }

  // =========================================================
  // private methods
  // =========================================================
  private void whenTextChangesAt( int startChange, int length )
    {
    boolean mightBeInvalid = false;
    int n = _offsetMark.getOffset();

    // Ignore-type entries match no case and are never invalidated here.
    switch ( _validityType )
      {
      case VALIDITY_RANGE:
          {
          // does text edit intersect the validity range or the range intersect the offset mark?
          mightBeInvalid = intersects( startChange, startChange + length, n )
              || intersects( n, n + _length, startChange );
          break;
          }
      case VALIDITY_BUFFER:
          {
          mightBeInvalid = true;
          break;
          }
      }

    if ( mightBeInvalid )
      {
      whenTextHasChanged();
      }
    }

  /**
   * True when b lies in the closed interval from a1 to a2.
   */
  private static boolean intersects( int a1, int a2, int b )
    {
    return ( ( a1 <= b ) && ( b <= a2 ) );
    }

  private void whenTextHasChanged()
    {
    // The event fires at most once, since nothing sets the entry valid again.
    if ( _valid )       // when not yet been notified.
      {
      _valid = false;
      fireProperyChange( "VALID", Boolean.TRUE, Boolean.FALSE );
      }
    }
  }
