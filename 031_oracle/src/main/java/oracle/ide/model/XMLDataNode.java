package oracle.ide.model;

import java.io.IOException;
import java.net.URL;

import oracle.ide.marshal.xml.Object2Dom;
import oracle.ide.net.URLFileSystem;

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

  private NodeInfo _nodeInfo;
  private Object _data;

  /**
   * Sets the description of the document: its root element and the class of
   * the object its XML holds.
   */
  public void setNodeInfo(NodeInfo nodeInfo)
  {
    _nodeInfo = nodeInfo;
  }

  /**
   * The object the file's XML holds; the node itself while it holds none.
   */
  public Object getData()
  {
    return (_data != null) ? _data : this;
  }

  public void setData(Object data, boolean markDirty)
  {
    _data = data;
    if (markDirty)
    {
      markDirty(true);
    }
  }

  protected void openImpl() throws IOException
  {
    URL url = getURL();
    if (url != null && URLFileSystem.exists(url))
    {
      Object2Dom o2d = Object2Dom.newInstance();
      o2d.setDocumentURL(url);
      _data = o2d.toObject(url);
    }
  }

  protected void saveImpl() throws IOException
  {
    if (_data != null && _nodeInfo != null)
    {
      Object2Dom o2d = Object2Dom.newInstance();
      o2d.setNamespaceURI(_nodeInfo.getXMLNamespaceURI());
      o2d.setDocumentURL(getURL());
      o2d.toDocument(_data, _nodeInfo.getXMLRootElement(), getURL());
    }
  }
}
