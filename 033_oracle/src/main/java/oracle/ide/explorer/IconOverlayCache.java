package oracle.ide.explorer;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import javax.swing.Icon;

import oracle.ide.controls.OverlayIcon;
import oracle.ide.model.Element;

/**
 * The overlay icons (status marks) shown over elements' icons in the explorers, kept per
 * element. Renderers ask it for the icon to draw; the IconOverlayTrackers decide the overlays
 * of the elements they control.
 */
public final class IconOverlayCache
{
  private static final IconOverlayCache INSTANCE = new IconOverlayCache();

  private final WeakHashMap _overlays = new WeakHashMap();
  private final List _trackers = new ArrayList();

  private IconOverlayCache()
  {
  }

  public static IconOverlayCache getInstance()
  {
    return INSTANCE;
  }

  /**
   * Returns the icon with the element's overlays drawn over it, or the icon itself when the
   * element has none.
   */
  public synchronized Icon getRendererIcon(Object element, Icon icon)
  {
    if (!_overlays.containsKey(element) && element instanceof Element)
    {
      askTrackers((Element) element);
    }
    Map byType = (Map) _overlays.get(element);
    List overlays = byType == null ? null : new ArrayList(byType.values());
    if (overlays == null || overlays.isEmpty() || icon == null)
    {
      return icon;
    }
    List icons = new ArrayList(overlays.size() + 1);
    icons.add(icon);
    icons.addAll(overlays);
    return new OverlayIcon((Icon[]) icons.toArray(new Icon[icons.size()]));
  }

  synchronized void addTracker(IconOverlayTracker tracker)
  {
    _trackers.add(tracker);
  }

  private void askTrackers(Element element)
  {
    _overlays.put(element, null);
    for (Iterator it = _trackers.iterator(); it.hasNext(); )
    {
      IconOverlayTracker tracker = (IconOverlayTracker) it.next();
      if (tracker.isControlled(element))
      {
        IconOverlay[] overlays = tracker.getOverlays(new Element[] { element });
        setOverlay(element, tracker.getInfoTypeId(), overlays.length > 0 ? overlays[0] : null);
      }
    }
  }

  /**
   * Keeps the overlay of one tracker for the element (none when null).
   */
  synchronized void setOverlay(Object element, String infoTypeId, IconOverlay overlay)
  {
    Map byType = (Map) _overlays.get(element);
    if (byType == null)
    {
      byType = new LinkedHashMap();
      _overlays.put(element, byType);
    }
    if (overlay == null || overlay.getIcon() == null)
    {
      byType.remove(infoTypeId);
    }
    else
    {
      byType.put(infoTypeId, overlay.getIcon());
    }
  }
}
