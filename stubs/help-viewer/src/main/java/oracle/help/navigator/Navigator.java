// Stand-in for the help viewer library (oracle.help.navigator): a panel that shows some views of the
// library's books and reports the topics the user picks.
package oracle.help.navigator;

import java.awt.Image;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import javax.swing.JPanel;

import oracle.bali.share.event.ListenerManager;
import oracle.help.common.Topic;
import oracle.help.common.View;
import oracle.help.library.Book;
import oracle.help.library.Library;
import oracle.help.library.LibraryListener;

/**
 * A navigator shows the views of its kind: those whose label is its label (filterByLabel), or
 * else those whose type is its type. It follows the library: views of books added later are added
 * to it. Subclasses fill the fields in their constructor
 * (or createNavigator does) and then call initNavigator with the views found.
 */
public abstract class Navigator extends JPanel implements LibraryListener
{
  protected String label;
  protected Image labelImage;
  protected Library library;
  protected boolean filterByLabel;
  protected String type;
  protected ListenerManager listeners;
  protected List<View> views;

  /**
   * Makes the navigator of the class by its no-argument constructor and gives it the library's
   * views of its kind.
   */
  public static Navigator createNavigator(String className, Library library, String label,
                                          Image labelImage, boolean filterByLabel)
    throws NavigatorException
  {
    final Navigator nav;
    try
    {
      nav = (Navigator) Class.forName(className).getDeclaredConstructor().newInstance();
    }
    catch (Exception e)
    {
      throw new NavigatorException("Cannot create navigator " + className, e);
    }
    nav.label = label;
    nav.labelImage = labelImage;
    nav.library = library;
    nav.filterByLabel = filterByLabel;
    nav.type = className;
    nav.listeners = new ListenerManager();
    nav.views = new ArrayList<View>();
    View[] initial = null;
    if (library != null)
    {
      library.addLibraryListener(nav);
      initial = nav._filter(library.getAllViews());
      if (initial != null)
      {
        for (View v : initial)
          nav.views.add(v);
      }
    }
    nav.initNavigator(initial);
    return nav;
  }

  /** Shows these first views (null for none). */
  public abstract void initNavigator(View[] views);

  public abstract void addView(View view);

  public abstract void removeView(View view);

  /** The topic selected in the navigator, or null. */
  public abstract Topic getCurrentSelection();

  /** The views carrying the label, or null when none does. */
  protected View[] filterViewsByLabel(View[] all, String label)
  {
    if (all == null)
      return null;
    final List<View> found = new ArrayList<View>();
    for (View v : all)
    {
      if (label != null && label.equals(v.getLabel()))
        found.add(v);
    }
    return found.isEmpty() ? null : found.toArray(new View[found.size()]);
  }

  private View[] _filter(View[] all)
  {
    if (filterByLabel)
      return filterViewsByLabel(all, label);
    if (all == null)
      return null;
    final List<View> found = new ArrayList<View>();
    for (View v : all)
    {
      if (type != null && type.equals(v.getType()))
        found.add(v);
    }
    return found.isEmpty() ? null : found.toArray(new View[found.size()]);
  }

  public void bookAdded(Library library, Book book)
  {
    final View[] added = _filter(book.getAllViews());
    if (added != null)
    {
      for (View v : added)
      {
        views.add(v);
        addView(v);
      }
    }
  }

  public void addNavigatorListener(NavigatorListener l)
  {
    listeners.addListener(l);
  }

  public void removeNavigatorListener(NavigatorListener l)
  {
    listeners.removeListener(l);
  }

  /** Tells the listeners the topic was opened, in the current window (1) or a new one (2). */
  protected void fireTopicActivated(Topic topic, int mode)
  {
    final NavigatorEvent e = new NavigatorEvent(this, topic, mode);
    final Enumeration en = listeners.getListeners();
    while (en != null && en.hasMoreElements())
      ((NavigatorListener) en.nextElement()).topicActivated(e);
  }

  protected void fireTopicActivated(Topic topic)
  {
    fireTopicActivated(topic, 1);
  }

  protected void fireTopicSelected(Topic topic)
  {
    final NavigatorEvent e = new NavigatorEvent(this, topic, 1);
    final Enumeration en = listeners.getListeners();
    while (en != null && en.hasMoreElements())
      ((NavigatorListener) en.nextElement()).topicSelected(e);
  }
}
