package oracle.jdevimpl.navigator;

import java.net.URL;
import java.util.Comparator;

import oracle.ide.model.Element;
import oracle.ide.model.Locatable;
import oracle.ide.net.URLFileSystem;

/**
 * Sorts elements by file name, ignoring case; elements without a URL by their label.
 */
final class FileNameComparator implements Comparator
{
  public int compare(Object o1, Object o2)
  {
    String name1 = getName(o1);
    String name2 = getName(o2);
    int res = name1.compareToIgnoreCase(name2);
    // Names that differ only in case keep a fixed order.
    return res != 0 ? res : name1.compareTo(name2);
  }

  private static String getName(Object o)
  {
    if (o instanceof Locatable)
    {
      URL url = ((Locatable)o).getURL();
      if (url != null)
      {
        return URLFileSystem.getFileName(url);
      }
    }
    String label = o instanceof Element ? ((Element)o).getShortLabel() : null;
    return label != null ? label : String.valueOf(o);
  }
}
