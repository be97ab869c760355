package oracle.jdeveloper.usage.io;

import java.net.URL;

import oracle.ide.model.Node;
import oracle.ide.model.TextNode;
import oracle.javatools.buffer.ReadTextBuffer;

/**
 * The result of reading one file: its URL and node, and either the text, the bytes, or the
 * exception that stopped the read.
 */
public final class IORequest
{
  private final URL            _url;
  private final Node           _node;
  private final ReadTextBuffer _textData;
  private final byte[]         _binaryData;
  private final Throwable      _exception;

  IORequest(URL url, Node node, Throwable exception)
  {
    _url = url;
    _node = node;
    _textData = null;
    _binaryData = null;
    _exception = exception;
  }

  IORequest(URL url, TextNode node, ReadTextBuffer textData)
  {
    _url = url;
    _node = node;
    _textData = textData;
    _binaryData = null;
    _exception = null;
  }

  IORequest(URL url, Node node, byte[] binaryData)
  {
    _url = url;
    _node = node;
    _textData = null;
    _binaryData = binaryData;
    _exception = null;
  }

  public URL getURL()
  {
    return _url;
  }

  /**
   * May be null when the read failed before the node was known.
   */
  public Node getNode()
  {
    return _node;
  }

  public boolean isSuccessful()
  {
    return _exception == null;
  }

  /**
   * The text read, or null for a binary file or a failed read.
   */
  public ReadTextBuffer getTextData()
  {
    return _textData;
  }

  public Throwable getException()
  {
    return _exception;
  }
}
