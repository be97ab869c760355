// Stand-in for the XML parser library (oracle.xml.scalable): the page managers of a process.
package oracle.xml.scalable;

import java.util.HashMap;

/** Hands out one page manager per name. */
public class PageManagerPool
{
  private final HashMap m_managers = new HashMap();

  public synchronized PageManager getPageManager(String name)
  {
    PageManager p = (PageManager)m_managers.get(name);
    if (p == null || !p.isOpen())
    {
      p = new PageManager();
      m_managers.put(name, p);
    }
    return p;
  }
}
