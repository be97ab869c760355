/*
 * Forwards every read, lock, line map, offset mark and listener call to the wrapped buffer, and
 * refuses each call that would change the text or its flags by throwing IllegalStateException
 * through refuse(). Changes made directly on the wrapped buffer show through this view at once.
 * The locks are the wrapped buffer's own, so writeLock here still blocks its other users.
 */
package oracle.javatools.buffer;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;

import javax.swing.text.Segment;
import javax.swing.undo.UndoableEdit;

/**
 * A view of a text buffer that reads and hears the buffer but refuses every change.
 */
final class ReadOnlyTextBuffer implements TextBuffer
{
  private final TextBuffer m_buffer;

  ReadOnlyTextBuffer(TextBuffer buffer)
  {
    m_buffer = buffer;
  }

  public int getLength() { return m_buffer.getLength(); }
  public char getChar(int offset) { return m_buffer.getChar(offset); }
  public String getString(int offset, int count) { return m_buffer.getString(offset, count); }
  public void getText(int offset, int count, Segment segment) { m_buffer.getText(offset, count, segment); }
  public String getText() { return m_buffer.getText(); }
  public String toString() { return m_buffer.toString(); }
  public void readLock() { m_buffer.readLock(); }
  public boolean tryReadLock() { return m_buffer.tryReadLock(); }
  public void readUnlock() { m_buffer.readUnlock(); }
  public void writeLock() { m_buffer.writeLock(); }
  public void writeUnlock() { m_buffer.writeUnlock(); }
  public int getChangeId() { return m_buffer.getChangeId(); }
  public boolean isModified() { return m_buffer.isModified(); }
  public LineMap getLineMap() { return m_buffer.getLineMap(); }
  /**
   * Marks and listeners are registered on the wrapped buffer itself, so they follow its changes
   * and can be removed through either object.
   */
  public OffsetMark addOffsetMark(int offset, boolean forwardBias) { return m_buffer.addOffsetMark(offset, forwardBias); }
  public void removeOffsetMark(OffsetMark mark) { m_buffer.removeOffsetMark(mark); }
  public void addTextBufferListener(TextBufferListener l) { m_buffer.addTextBufferListener(l); }
  public void removeTextBufferListener(TextBufferListener l) { m_buffer.removeTextBufferListener(l); }

  /**
   * Reports true even when the wrapped buffer's own isReadOnly is false.
   */
  public boolean isReadOnly()
  {
    return true;
  }

  /**
   * Refused even when asked for true, since the flag belongs to the wrapped buffer.
   */
  public void setReadOnly(boolean readOnly) { refuse(); }
  public void setModified(boolean modified) { refuse(); }
  public void clearModified() { refuse(); }
  public void insert(int offset, char[] text) { refuse(); }
  public UndoableEdit remove(int offset, int count) { refuse(); return null; }
  public void append(char[] text) { refuse(); }
  public void reload(char[] text) { refuse(); }
  public void read(Reader reader) { refuse(); }
  /**
   * Writing only reads the text out to the writer, so it is forwarded rather than refused.
   */
  public void write(Writer writer, boolean platformLineEnds) throws IOException { m_buffer.write(writer, platformLineEnds); }
  public void beginEdit() { refuse(); }

  /**
   * The null return only satisfies the signature; refuse always throws first.
   */
  public UndoableEdit endEdit()
  {
    refuse();
    return null;
  }

  /**
   * Every refused method calls this, so any attempted change fails the same way.
   */
  private static void refuse()
  {
    throw new IllegalStateException("text buffer is read-only");
  }
}
