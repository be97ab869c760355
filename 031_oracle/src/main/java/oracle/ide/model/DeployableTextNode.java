package oracle.ide.model;

import java.net.URL;

/**
 * A text node whose file is deployed with its project.
 */
public class DeployableTextNode extends TextNode
{
  public DeployableTextNode()
  {
    super();
  }

  public DeployableTextNode(URL url)
  {
    super(url);
  }
}
