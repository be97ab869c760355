/*
 * Keeps the whole text in one StringBuilder and sends every change through insert and remove. Each
 * change moves the offset marks, records an undoable Change, bumps the change id, drops the cached
 * line starts and sets the modified flag before listeners hear of it. beginEdit and endEdit nest,
 * and while any edit is open every Change also joins one CompoundEdit, which the outermost endEdit
 * returns. Undo and redo replay a Change by calling insert or remove again, so they take the same
 * path. The methods here do not take the read-write lock themselves.
 */
package oracle.javatools.buffer;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.text.Segment;
import javax.swing.undo.AbstractUndoableEdit;
import javax.swing.undo.CompoundEdit;
import javax.swing.undo.UndoableEdit;

/**
 * A text buffer that holds its text in one growing array.
 */
final class ArrayTextBuffer implements TextBuffer
{
  private final StringBuilder m_text = new StringBuilder();
  private final ReadWriteLock m_lock = new ReadWriteLock();
  private final List<TextBufferListener> m_listeners = new CopyOnWriteArrayList<TextBufferListener>();
  private final List<Mark> m_marks = new ArrayList<Mark>();
  /**
   * Incremented once per text-changing insert or removal, so comparing two ids shows whether the
   * text changed in between.
   */
  private int m_changeId;
  private boolean m_readOnly;
  private boolean m_modified;
  private CompoundEdit m_edit;
  /**
   * Nesting depth of beginEdit calls; only the outermost pair creates and ends the compound edit.
   */
  private int m_editDepth;
  // starts of the lines, rebuilt after a change when first asked for
  private int[] m_lineStarts;

  public int getLength()
  {
    return m_text.length();
  }

  public char getChar(int offset)
  {
    return m_text.charAt(offset);
  }

  public String getString(int offset, int count)
  {
    return m_text.substring(offset, offset + count);
  }

  public void getText(int offset, int count, Segment segment)
  {
    // A fresh array is filled, so the segment shares no storage with the buffer and stays valid
    // after later changes.
    char[] chars = new char[count];
    m_text.getChars(offset, offset + count, chars, 0);
    segment.array = chars;
    segment.offset = 0;
    segment.count = count;
  }

  public String getText()
  {
    return m_text.toString();
  }

  public String toString()
  {
    return getText();
  }

  public void readLock()
  {
    m_lock.readLock();
  }

  public boolean tryReadLock()
  {
    // It calls readLock and reports true unconditionally, so it never returns false.
    readLock();
    return true;
  }

  public void readUnlock()
  {
    m_lock.readUnlock();
  }

  public void writeLock()
  {
    m_lock.writeLock();
  }

  public void writeUnlock()
  {
    m_lock.writeUnlock();
  }

  public int getChangeId()
  {
    return m_changeId;
  }

  public boolean isReadOnly()
  {
    return m_readOnly;
  }

  public void setReadOnly(boolean readOnly)
  {
    if (m_readOnly != readOnly)
    {
      m_readOnly = readOnly;
      fireAttribute(ATTRIBUTE_READ_ONLY);
    }
  }

  public boolean isModified()
  {
    return m_modified;
  }

  public void setModified(boolean modified)
  {
    if (m_modified != modified)
    {
      m_modified = modified;
      fireAttribute(ATTRIBUTE_MODIFIED);
    }
  }

  public void clearModified()
  {
    setModified(false);
  }

  public void insert(int offset, char[] text)
  {
    checkWritable();
    // An empty insert returns before anything changes, so there is no new change id, undo record,
    // modified flag or listener event.
    if (text.length == 0)
      return;
    m_text.insert(offset, text);
    // Marks after the insert point shift by the inserted length, and a mark exactly at the point
    // shifts only with forward bias. Inserting 3 chars at 5 moves a forward-biased mark at 5 to 8
    // and leaves a backward-biased one at 5.
    for (Mark m : m_marks)
      if (m.m_offset > offset || (m.m_offset == offset && m.m_forwardBias))
        m.m_offset += text.length;
    // The chars are cloned so that a caller changing its array later cannot alter what redo
    // reinserts.
    changed(new Change(true, offset, text.clone()));
    for (TextBufferListener l : m_listeners)
      l.insertUpdate(this, offset, text.length, text);
  }

  public UndoableEdit remove(int offset, int count)
  {
    checkWritable();
    // A zero-length removal changes nothing and returns null rather than an edit.
    if (count == 0)
      return null;
    char[] removed = new char[count];
    m_text.getChars(offset, offset + count, removed, 0);
    m_text.delete(offset, offset + count);
    // Marks inside the removed range collapse to its start and marks after it shift back: removing
    // 4 chars at 10 moves a mark at 12 to 10 and one at 20 to 16.
    for (Mark m : m_marks)
      if (m.m_offset > offset)
        m.m_offset = Math.max(offset, m.m_offset - count);
    Change change = new Change(false, offset, removed);
    changed(change);
    for (TextBufferListener l : m_listeners)
      l.removeUpdate(this, offset, count, removed);
    return change;
  }

  public void append(char[] text)
  {
    insert(getLength(), text);
  }

  public void reload(char[] text)
  {
    // The start notice goes out before the edit opens and the end notice after it closes,
    // bracketing the removal and the insert as one reload. The finally block restores the edit
    // depth and sends the end notice even when the buffer is read-only and remove throws.
    fireAttribute(ATTRIBUTE_RELOAD_START);
    beginEdit();
    try
    {
      remove(0, getLength());
      insert(0, text);
    }
    finally
    {
      endEdit();
      fireAttribute(ATTRIBUTE_RELOAD_END);
    }
  }

  public void read(Reader reader) throws IOException
  {
    StringBuilder sb = new StringBuilder();
    char[] buf = new char[8192];
    for (int n; (n = reader.read(buf)) > 0; )
      sb.append(buf, 0, n);
    char[] text = new char[sb.length()];
    sb.getChars(0, text.length, text, 0);
    reload(text);
  }

  public void write(Writer writer, boolean platformLineEnds) throws IOException
  {
    String text = getText();
    String eol = System.getProperty("line.separator");
    // Only \n is replaced, for example by \r\n; when the platform separator already is \n, the
    // text is written unchanged.
    if (platformLineEnds && !"\n".equals(eol))
      text = text.replace("\n", eol);
    writer.write(text);
    writer.flush();
  }

  public LineMap getLineMap()
  {
    return new LineMap()
    {
      public int getLineCount()
      {
        // The count is one more than the number of newlines, so empty text has one line and a
        // trailing newline adds an empty last line.
        return lineStarts().length;
      }

      public int getLineStartOffset(int line)
      {
        // A line past the end (one a listener still counts while a reload empties the buffer)
        // starts at the end.
        int[] starts = lineStarts();
        return line < starts.length ? starts[line] : getLength();
      }

      public int getLineEndOffset(int line)
      {
        int[] starts = lineStarts();
        // Each line ends at the next line's start, which counts its newline; the last line ends at
        // the buffer's end.
        return line + 1 < starts.length ? starts[line + 1] : getLength();
      }

      public int getLineFromOffset(int offset)
      {
        int i = java.util.Arrays.binarySearch(lineStarts(), offset);
        return i >= 0 ? i : -i - 2;
      }
    };
  }

  private int[] lineStarts()
  {
    if (m_lineStarts == null)
    {
      // The first pass counts newlines to size the array and the second fills it; starts[0] stays
      // 0 for the first line.
      int lines = 1;
      for (int i = 0; i < m_text.length(); i++)
        if (m_text.charAt(i) == '\n')
          lines++;
      int[] starts = new int[lines];
      for (int i = 0, line = 1; i < m_text.length(); i++)
        if (m_text.charAt(i) == '\n')
          starts[line++] = i + 1;
      m_lineStarts = starts;
    }
    return m_lineStarts;
  }

  public OffsetMark addOffsetMark(int offset, boolean forwardBias)
  {
    Mark m = new Mark(offset, forwardBias);
    m_marks.add(m);
    return m;
  }

  public void removeOffsetMark(OffsetMark mark)
  {
    // Marks are compared by identity, so a mark not held by this buffer is ignored.
    for (Iterator<Mark> it = m_marks.iterator(); it.hasNext(); )
      if (it.next() == mark)
        it.remove();
  }

  public void beginEdit()
  {
    // The post-increment creates the compound edit only when the depth goes from 0 to 1.
    if (m_editDepth++ == 0)
      m_edit = new CompoundEdit();
  }

  public UndoableEdit endEdit()
  {
    // An unmatched endEdit returns null without changing the depth; inner ends only decrement and
    // return null.
    if (m_editDepth == 0 || --m_editDepth > 0)
      return null;
    CompoundEdit edit = m_edit;
    m_edit = null;
    edit.end();
    return edit;
  }

  public void addTextBufferListener(TextBufferListener listener)
  {
    m_listeners.add(listener);
  }

  public void removeTextBufferListener(TextBufferListener listener)
  {
    m_listeners.remove(listener);
  }

  private void checkWritable()
  {
    if (m_readOnly)
      throw new IllegalStateException("text buffer is read-only");
  }

  private void changed(Change change)
  {
    m_changeId++;
    // Clearing the cache makes the next line-map call rebuild the starts from the new text.
    m_lineStarts = null;
    if (m_edit != null)
      m_edit.addEdit(change);
    setModified(true);
  }

  private void fireAttribute(int attribute)
  {
    for (TextBufferListener l : m_listeners)
      l.attributeUpdate(this, attribute);
  }

  private static final class Mark implements OffsetMark
  {
    private int m_offset;
    private final boolean m_forwardBias;

    Mark(int offset, boolean forwardBias)
    {
      m_offset = offset;
      m_forwardBias = forwardBias;
    }

    public int getOffset()
    {
      return m_offset;
    }
  }

  /**
   * One insert or removal, undone by doing the opposite.
   */
  private final class Change extends AbstractUndoableEdit
  {
    private final boolean m_insert;
    private final int m_offset;
    private final char[] m_chars;

    Change(boolean insert, int offset, char[] chars)
    {
      m_insert = insert;
      m_offset = offset;
      m_chars = chars;
    }

    public void undo()
    {
      super.undo();
      // super.undo runs first so that AbstractUndoableEdit's state check can reject the undo
      // before any text changes. Undoing an insert removes the same chars, and undoing a removal
      // reinserts them.
      apply(!m_insert);
    }

    public void redo()
    {
      super.redo();
      apply(m_insert);
    }

    private void apply(boolean insert)
    {
      if (insert)
        insert(m_offset, m_chars);
      else
        remove(m_offset, m_chars.length);
    }
  }
}
