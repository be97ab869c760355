package oracle.javatools.buffer;

import javax.swing.text.Segment;

/**
 * Creates text buffers.
 */
public final class TextBufferFactory
{
  private TextBufferFactory()
  {
  }

  /**
   * A read-only buffer over the characters of <code>text</code>.
   */
  /**
   * Creates an empty text buffer that can be changed.
   */
  public static TextBuffer createTextBuffer()
  {
    return new ArrayTextBuffer();
  }

  public static TextBuffer createArrayTextBuffer()
  {
    return new ArrayTextBuffer();
  }

  public static TextBuffer createGapTextBuffer()
  {
    return new ArrayTextBuffer();
  }

  /**
   * Wraps the buffer so that its text can be read through the wrapper, and its
   * changes heard, but not changed through it.
   */
  public static TextBuffer createReadOnlyTextBufferWrapper(TextBuffer buffer)
  {
    return new ReadOnlyTextBuffer(buffer);
  }

  public static ReadTextBuffer createReadTextBuffer(String text)
  {
    return new StringTextBuffer(text != null ? text : "");
  }

  private static final class StringTextBuffer implements ReadTextBuffer
  {
    private final String m_text;

    StringTextBuffer(String text)
    {
      m_text = text;
    }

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

    public char[] getChars(int offset, int count)
    {
      char[] chars = new char[count];
      m_text.getChars(offset, offset + count, chars, 0);
      return chars;
    }

    public void getText(int offset, int count, Segment segment)
    {
      segment.array = getChars(offset, count);
      segment.offset = 0;
      segment.count = count;
    }

    // the text never changes, so readers need not wait for anyone
    public void readLock()
    {
    }

    public boolean tryReadLock()
    {
      return true;
    }

    public void readUnlock()
    {
    }

    public String toString()
    {
      return m_text;
    }
  }
}
