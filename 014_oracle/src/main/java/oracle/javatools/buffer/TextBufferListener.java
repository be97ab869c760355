package oracle.javatools.buffer;

/**
 * Told of the changes of a TextBuffer.
 */
public interface TextBufferListener
{
  public void insertUpdate(TextBuffer buffer, int offset, int length, char[] text);

  public void removeUpdate(TextBuffer buffer, int offset, int length, char[] text);

  /**
   * Told when an attribute of the buffer changed; the option is one of the ATTRIBUTE_ values
   * of TextBuffer.
   */
  public void attributeUpdate(TextBuffer buffer, int option);
}
