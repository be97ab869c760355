package oracle.jdeveloper.xml;

import java.io.CharArrayWriter;
import java.io.IOException;
import java.io.StringReader;
import java.net.URL;

import oracle.javatools.buffer.TextBuffer;
import oracle.xml.parser.v2.DOMParser;

import org.w3c.dom.Document;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * Reads the DOM document from the text of a text buffer and writes it back there, replacing the
 * text as one edit. The buffer is read and written under its locks.
 */
public class TextBufferDomIO extends DomIO
{
  private final TextBuffer _textBuffer;
  private final URL _url;

  /**
   * @param textBuffer the buffer holding the XML text
   * @param url the URL of the file, against which relative references resolve; may be null
   */
  public TextBufferDomIO(TextBuffer textBuffer, URL url)
  {
    _textBuffer = textBuffer;
    _url = url;
  }

  public Document load() throws IOException
  {
    String text;
    _textBuffer.readLock();
    try
    {
      text = _textBuffer.getString(0, _textBuffer.getLength());
    }
    finally
    {
      _textBuffer.readUnlock();
    }
    InputSource source = new InputSource(new StringReader(text));
    if (_url != null)
    {
      source.setSystemId(_url.toExternalForm());
    }
    DOMParser parser = new DOMParser();
    parser.setPreserveWhitespace(true);
    try
    {
      parser.parse(source);
    }
    catch (SAXException e)
    {
      IOException ioe = new IOException(e.getMessage());
      ioe.initCause(e);
      throw ioe;
    }
    return parser.getDocument();
  }

  public void save(Document document) throws IOException
  {
    CharArrayWriter writer = getCharArrayWriter(document);
    char[] text = writer.toCharArray();
    _textBuffer.writeLock();
    try
    {
      _textBuffer.beginEdit();
      try
      {
        _textBuffer.remove(0, _textBuffer.getLength());
        _textBuffer.insert(0, text);
      }
      finally
      {
        _textBuffer.endEdit();
      }
    }
    finally
    {
      _textBuffer.writeUnlock();
    }
  }
}
