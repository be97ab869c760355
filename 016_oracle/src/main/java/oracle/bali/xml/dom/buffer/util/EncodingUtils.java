package oracle.bali.xml.dom.buffer.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;

import oracle.bali.xml.dom.buffer.locator.AttributeLocator;
import oracle.bali.xml.dom.buffer.locator.Locator;
import oracle.javatools.buffer.ReadTextBuffer;
import oracle.javatools.buffer.TextBufferFactory;

/**
 * Finds the encoding of an XML file: from its first bytes (byte order mark or the way
 * "&lt;?xml" is written), and from the encoding attribute of its XML declaration.
 */
public final class EncodingUtils
{
  private EncodingUtils()
  {
  }

  /**
   * Reads up to size bytes of the stream into the array.
   * @return how many bytes were read
   */
  public static int fillEncodingScanArray(InputStream in, byte[] header, int size)
    throws IOException
  {
    int count = 0;
    while (count < size)
    {
      int read = in.read(header, count, size - count);
      if (read < 0)
        break;
      count += read;
    }
    return count;
  }

  /**
   * @return the JDK name of the encoding family the first bytes show; UTF-8 when they show none
   */
  public static String getEncodingClass(byte[] header, int size)
  {
    int b0 = size > 0 ? header[0] & 0xFF : -1;
    int b1 = size > 1 ? header[1] & 0xFF : -1;
    int b2 = size > 2 ? header[2] & 0xFF : -1;
    int b3 = size > 3 ? header[3] & 0xFF : -1;

    if (b0 == 0xFE && b1 == 0xFF)
      return "UTF-16BE";
    if (b0 == 0xFF && b1 == 0xFE)
      return "UTF-16LE";
    if (b0 == 0xEF && b1 == 0xBB && b2 == 0xBF)
      return "UTF-8";
    // "<?" without a byte order mark
    if (b0 == 0x00 && b1 == 0x3C && b2 == 0x00 && b3 == 0x3F)
      return "UTF-16BE";
    if (b0 == 0x3C && b1 == 0x00 && b2 == 0x3F && b3 == 0x00)
      return "UTF-16LE";
    if (b0 == 0x4C && b1 == 0x6F && b2 == 0xA7 && b3 == 0x94)
      return "Cp037";
    return "UTF-8";
  }

  /**
   * @return the first bytes decoded in the encoding, as a buffer to scan
   */
  public static ReadTextBuffer getTemporaryTextBuffer(byte[] header, int size, String jdkEncoding)
  {
    String text;
    try
    {
      text = new String(header, 0, size, jdkEncoding);
    }
    catch (UnsupportedEncodingException e)
    {
      text = new String(header, 0, size, java.nio.charset.StandardCharsets.UTF_8);
    }
    // a byte order mark is not part of the text
    if (text.length() > 0 && text.charAt(0) == '\uFEFF')
      text = text.substring(1);
    return TextBufferFactory.createReadTextBuffer(text);
  }

  /**
   * @return where the encoding attribute of the buffer's XML declaration stands; null when the
   * buffer starts with no XML declaration or the declaration has no encoding
   */
  public static AttributeLocator getEncodingAttributeLocator(ReadTextBuffer buffer)
  {
    buffer.readLock();
    try
    {
      int length = buffer.getLength();
      if (!_startsWith(buffer, 0, "<?xml") || length < 6 ||
          !Character.isWhitespace(buffer.getChar(5)))
        return null;

      int offset = 5;
      while (offset < length)
      {
        while (offset < length && Character.isWhitespace(buffer.getChar(offset)))
          offset++;
        if (offset >= length || _startsWith(buffer, offset, "?>"))
          return null;

        int nameStart = offset;
        while (offset < length && _isNameChar(buffer.getChar(offset)))
          offset++;
        String name = buffer.getString(nameStart, offset - nameStart);
        while (offset < length && Character.isWhitespace(buffer.getChar(offset)))
          offset++;
        if (name.length() == 0 || offset >= length || buffer.getChar(offset) != '=')
          return null;
        offset++;
        while (offset < length && Character.isWhitespace(buffer.getChar(offset)))
          offset++;
        if (offset >= length)
          return null;
        char quote = buffer.getChar(offset);
        if (quote != '"' && quote != '\'')
          return null;
        int valueStart = offset;
        offset++;
        while (offset < length && buffer.getChar(offset) != quote)
          offset++;
        if (offset >= length)
          return null;
        offset++;

        if ("encoding".equals(name))
          return new AttributeLocator(nameStart, offset, new Locator(valueStart, offset));
      }
      return null;
    }
    finally
    {
      buffer.readUnlock();
    }
  }

  /**
   * @return the attribute's value without its quotes
   */
  public static String getAttributeValue(ReadTextBuffer buffer, AttributeLocator locator)
  {
    Locator value = locator.getValueLocator();
    int start = value.getStartOffset() + 1;
    int end = value.getEndOffset() - 1;
    if (end <= start)
      return "";
    buffer.readLock();
    try
    {
      return buffer.getString(start, end - start);
    }
    finally
    {
      buffer.readUnlock();
    }
  }

  private static boolean _startsWith(ReadTextBuffer buffer, int offset, String text)
  {
    if (offset + text.length() > buffer.getLength())
      return false;
    return text.equals(buffer.getString(offset, text.length()));
  }

  private static boolean _isNameChar(char c)
  {
    return Character.isLetterOrDigit(c) || c == '_' || c == '-' || c == '.' || c == ':';
  }
}
