package oracle.javatools.buffer;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;

import javax.swing.undo.UndoableEdit;

/**
 * A text that can be changed: every change gets a new change ID and is reported,
 * synchronously, to the buffer's listeners. Offset marks follow the text they
 * point at through later changes.
 */
public interface TextBuffer extends ReadTextBuffer
{
  public static final int ATTRIBUTE_EOL = 1;
  public static final int ATTRIBUTE_READ_ONLY = 2;
  /**
   * Tells the listeners that the buffer is about to be reloaded (then {@link #ATTRIBUTE_RELOAD_END}).
   */
  public static final int ATTRIBUTE_RELOAD_START = 3;
  public static final int ATTRIBUTE_RELOAD_END = 4;
  public static final int ATTRIBUTE_MODIFIED = 5;

  /**
   * Returns the ID of the last change; it grows with every change.
   */
  public int getChangeId();

  public boolean isReadOnly();

  public void setReadOnly(boolean readOnly);

  /**
   * Returns true if the buffer changed since it was last marked unmodified.
   */
  public boolean isModified();

  public void setModified(boolean modified);

  public void clearModified();

  public void insert(int offset, char[] text);

  /**
   * Removes the text; returns the edit that undoes the removal (null when nothing was removed).
   */
  public UndoableEdit remove(int offset, int count);

  /**
   * Removes the text from the offset to the end of the buffer.
   */
  public default void removeToEnd(int offset)
  {
    remove(offset, getLength() - offset);
  }

  public void append(char[] text);

  /**
   * Replaces the whole text, telling the listeners it is a reload.
   */
  public void reload(char[] text);

  /**
   * Replaces the whole text with what the reader gives.
   */
  public void read(Reader reader) throws IOException;

  /**
   * Writes the whole text to the writer; with <code>platformLineEnds</code> each line ends
   * with the platform's line separator instead of '\n'.
   */
  public void write(Writer writer, boolean platformLineEnds) throws IOException;

  public String getText();

  /**
   * Returns a copy of <code>count</code> chars from <code>offset</code>.
   */
  public default char[] getChars(int offset, int count)
  {
    return getString(offset, count).toCharArray();
  }

  public LineMap getLineMap();

  /**
   * Adds a mark at the offset that moves with the text around it.
   * @param forwardBias true if text inserted right at the mark goes before it
   */
  public OffsetMark addOffsetMark(int offset, boolean forwardBias);

  /**
   * A mark at the offset; text inserted right at the mark goes after it.
   */
  public default OffsetMark addOffsetMark(int offset)
  {
    return addOffsetMark(offset, false);
  }

  public void removeOffsetMark(OffsetMark mark);

  /**
   * Starts a group of changes that {@link #endEdit} hands back as one undoable edit.
   */
  public void beginEdit();

  public UndoableEdit endEdit();

  public void writeLock();

  public void writeUnlock();

  public void addTextBufferListener(TextBufferListener listener);

  public void removeTextBufferListener(TextBufferListener listener);
}
