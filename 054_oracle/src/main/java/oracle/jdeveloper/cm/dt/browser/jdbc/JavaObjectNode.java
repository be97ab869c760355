/*
 * Leaf node for one Java class, source or resource, named by the last segment of its URL path and
 * ranked after JavaObjectFolder siblings.
 */
package oracle.jdeveloper.cm.dt.browser.jdbc;

import java.net.URL;

import oracle.ide.util.ModelUtil;
import oracle.jdeveloper.cm.dt.CmUtil;

public class JavaObjectNode extends OCBBaseNode implements Comparable
{
  /**
   * Constructs a new JavaObjectNode.
   */
  public JavaObjectNode()
  {
    super();
  }

  /**
   * Constructs a new JavaObjectNode.
   * @param url node url
   */
  public JavaObjectNode(URL url)
  {
    super(url);
  }

  /**
   * The name is reset whenever a URL with a non-empty path is set; "/com/x/A.class" shows as
   * "A.class".
   */
  public void setURL(URL url)
  {
    super.setURL(url);
    if(url != null)
    {
      String clsPath = CmUtil.getName(url);
      if(ModelUtil.hasLength(clsPath))
      {
        int idx = clsPath.lastIndexOf('/');
        setName(clsPath.substring(idx + 1));
      }
    }
  }
  
  public int compareTo(Object o)
  {
    return (o instanceof JavaObjectFolder) ? 1 :
      (super.compareTo(o));
  }
}
