package oracle.ide.gallery;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the items registered for the object gallery (File, New) and the
 * gallery that shows them.
 */
public final class GalleryManager
{
  private static GalleryManager s_instance;

  private final List _elements = new ArrayList();
  private final ObjectGallery _gallery = new ObjectGallery(this);

  private GalleryManager()
  {
  }

  public static synchronized GalleryManager getGalleryManager()
  {
    if (s_instance == null)
      s_instance = new GalleryManager();
    return s_instance;
  }

  public void registerGalleryElement(ElementInfo info)
  {
    synchronized (_elements)
    {
      _elements.add(info);
    }
  }

  /**
   * The items registered in <code>folder</code>, in registration order.
   */
  public ElementInfo[] getElements(String folder)
  {
    List found = new ArrayList();
    synchronized (_elements)
    {
      for (int i = 0; i < _elements.size(); i++)
      {
        ElementInfo info = (ElementInfo)_elements.get(i);
        if (!info.isHidden() && (folder == null || folder.equals(info.getFolder())))
          found.add(info);
      }
    }
    return (ElementInfo[])found.toArray(new ElementInfo[found.size()]);
  }

  public ObjectGallery getGallery()
  {
    return _gallery;
  }
}
