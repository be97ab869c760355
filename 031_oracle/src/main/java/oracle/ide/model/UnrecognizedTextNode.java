package oracle.ide.model;

import java.net.URL;

/**
 * A text node for a file of no known type.
 */
public class UnrecognizedTextNode extends TextNode
{
  public UnrecognizedTextNode()
  {
    super();
  }

  public UnrecognizedTextNode(URL url)
  {
    super(url);
  }
}
