// Stand-in for the help viewer library (oracle.help.common): a topic holding its label, target and icons.
package oracle.help.common;

import java.net.URL;

import oracle.help.library.Book;

/**
 * A topic with a settable label and target. Its icons are targets too, resolved to URLs when
 * asked for; an icon whose target does not resolve is null.
 */
public class SimpleTopic implements Topic
{
  private String m_label;
  private Target m_target;
  private Book m_book;
  private Target m_defaultIcon;
  private Target m_activeIcon;

  public SimpleTopic()
  {
  }

  public SimpleTopic(String label, Target target, Book book)
  {
    m_label = label;
    m_target = target;
    m_book = book;
  }

  public String getLabel()
  {
    return m_label;
  }

  public void setLabel(String label)
  {
    m_label = label;
  }

  public boolean hasTarget()
  {
    return m_target != null;
  }

  public Target getTarget()
  {
    return m_target;
  }

  public void setTarget(Target target)
  {
    m_target = target;
  }

  public void setDefaultIcon(Target icon)
  {
    m_defaultIcon = icon;
  }

  public void setActiveIcon(Target icon)
  {
    m_activeIcon = icon;
  }

  public URL getDefaultIcon()
  {
    return _toURL(m_defaultIcon);
  }

  public URL getActiveIcon()
  {
    return _toURL(m_activeIcon);
  }

  private static URL _toURL(Target t)
  {
    if (t == null)
      return null;
    try
    {
      return t.getURL();
    }
    catch (Exception e)
    {
      return null;
    }
  }

  public String toString()
  {
    return m_label;
  }
}
