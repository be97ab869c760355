// Stand-in for the XML parser library (oracle.xml.scalable): pages of a partially built DOM.
package oracle.xml.scalable;

/**
 * Holds the pages of a DOM that is built lazily. The JDK's DOM under this parser is kept whole in
 * memory, so a page manager only knows whether it is open.
 */
public class PageManager
{
  private boolean m_open = true;

  public boolean isOpen()
  {
    return m_open;
  }

  public void close()
  {
    m_open = false;
  }
}
