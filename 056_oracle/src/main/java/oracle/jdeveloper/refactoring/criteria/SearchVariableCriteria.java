/*
 * Captures the variable's start offset and length, and places an offset mark at the start so the
 * position follows edits made before it. It also registers the criteria as a listener on the
 * buffer. Every insert or remove is checked for overlap with the variable's span. On the first
 * overlap, isValid turns false and both the listener and the mark are removed. Attribute changes
 * never count.
 */
package oracle.jdeveloper.refactoring.criteria;

import java.net.URL;
import java.text.MessageFormat;

import oracle.ide.model.NodeFactory;
import oracle.ide.model.TextNode;
import oracle.javatools.buffer.OffsetMark;
import oracle.javatools.buffer.TextBuffer;
import oracle.javatools.buffer.TextBufferListener;
import oracle.javatools.parser.java.v2.model.SourceFile;
import oracle.javatools.parser.java.v2.model.SourceVariable;
import oracle.jdeveloper.refactoring.model.AbstractSearchCriteria;
import oracle.jdeveloper.resource.RefactoringArb;

/**
 * Find-usages criteria for a local variable in one source file. The criteria listen to the file's
 * text buffer and stop being valid, and listening, once the variable's text may have changed.
 */
public class SearchVariableCriteria extends AbstractSearchCriteria
    implements TextBufferListener {
  private SourceVariable _sourceVariable;
  private SourceFile _sourceFile;
  private boolean _searchInComments;

  private OffsetMark _offsetMark;
  private int _startOffset;
  private int _length;


  private boolean _valid;

  private void initDefaults() {
    _valid = true;
  }

  public SearchVariableCriteria(SourceVariable sourceVariable, SourceFile sourceFile,
                                boolean searchInComments) {
    initDefaults();
    _sourceVariable = sourceVariable;
    _sourceFile = sourceFile;
    _searchInComments = searchInComments;
    // The file's URL must resolve through NodeFactory to a text node, because the result is cast
    // and used without a check.
    URL url = sourceFile.getURL();
    TextNode node = (TextNode) NodeFactory.find(url);

    TextBuffer textBuffer = node.acquireTextBuffer();
    _startOffset = sourceVariable.getStartOffset();
    // The length is taken once. Later edits move the mark but never update this length.
    _length = sourceVariable.getEndOffset() - sourceVariable.getStartOffset();
    // Overlap checks read the mark's current offset, so text inserted or removed before the
    // variable does not throw them off.
    _offsetMark = textBuffer.addOffsetMark(_startOffset);
    textBuffer.addTextBufferListener(this);
  }

  public int getSearchType() {
    return 6;
  }

  public String getShortTitle() {
    return MessageFormat.format(RefactoringArb.getString(RefactoringArb.USAGES_OF),
                                getVariableName());
  }

  public boolean isValid() {
    return _valid;
  }

  public SourceVariable getVariable() {
    return _sourceVariable;
  }

  public String getVariableName() {
    return _sourceVariable.getName();
  }

  public SourceFile getSourceFile() {
    return _sourceFile;
  }

  public void insertUpdate(TextBuffer buffer, int offset, int count, char[] insertedData) {
    whenTextChangesAt(buffer, offset, count);
  }

  public void removeUpdate(TextBuffer buffer, int offset, int count, char[] removedData) {
    whenTextChangesAt(buffer, offset, count);
  }

  /**
   * Attribute changes leave the text as it is, so they never invalidate the criteria.
   */
  public void attributeUpdate(TextBuffer buffer, int attribute) {
  }

  private void whenTextChangesAt(TextBuffer buffer, int offset, int count) {
    int myOffset = _offsetMark.getOffset();
    // The overlap is tested both ways: the changed range contains the variable's start, or the
    // variable's span contains the change's start. Example: a variable at 100 with length 5 and an
    // insert at 103 give 100 <= 103 <= 105, so the criteria go invalid. An edit at 110 matches
    // neither test, so they stay valid. An edit exactly at 105 still counts.
    if (intersects(offset, offset + count, myOffset) ||
        intersects(myOffset, myOffset + _length, offset)) {
      whenTextHasChanged(buffer);
    }
  }

  /**
   * Nothing resets this, so once invalid the criteria stay invalid and no longer need the buffer's
   * notices or their mark.
   */
  private void whenTextHasChanged(TextBuffer buffer) {
    _valid = false;
    buffer.removeTextBufferListener(this);
    buffer.removeOffsetMark(_offsetMark);
  }

  private static boolean intersects(int from, int to, int at) {
    // Both ends are inclusive, so a change that only touches the span's edge also counts as an
    // overlap.
    return from <= at && at <= to;
  }

  public boolean isSearchInComments() {
    return _searchInComments;
  }
}
