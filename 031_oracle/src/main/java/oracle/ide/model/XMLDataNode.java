package oracle.ide.model;

import java.net.URL;

/**
 * A node whose file holds an object written as XML (see {@link DataContainer}).
 */
public class XMLDataNode extends DataContainer
{
  public XMLDataNode()
  {
    super();
  }

  public XMLDataNode(URL url)
  {
    super(url);
  }
}
