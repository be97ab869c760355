package oracle.bali.xml.dom.buffer.textsync;

/**
 * How changes made to the DOM are written back into the text buffer.
 */
public interface TextSyncOptions
{
  /**
   * @return the text one level of indentation adds when new nodes are written
   */
  String getIndentString();
}
