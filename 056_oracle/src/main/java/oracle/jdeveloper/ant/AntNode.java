package oracle.jdeveloper.ant;

import java.net.URL;

import oracle.bali.xml.addin.XMLSourceNode;

/**
 * The node of an Ant buildfile. It is edited as XML; the Ant menus, runner
 * and debugger act on nodes of this type.
 */
public class AntNode extends XMLSourceNode
{
  public AntNode()
  {
    super();
  }

  public AntNode(URL url)
  {
    super(url);
  }
}
