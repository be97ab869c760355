package oracle.ide.explorer;

import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;

import javax.swing.Icon;

import oracle.ide.controls.OverlayIcon;

/**
 * The overlay icons (status marks) shown over elements' icons in the explorers, kept per
 * element. Renderers ask it for the icon to draw.
 */
public final class IconOverlayCache
{
  private static final IconOverlayCache INSTANCE = new IconOverlayCache();

  private final WeakHashMap _overlays = new WeakHashMap();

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
    List overlays = (List) _overlays.get(element);
    if (overlays == null || overlays.isEmpty() || icon == null)
    {
      return icon;
    }
    List icons = new ArrayList(overlays.size() + 1);
    icons.add(icon);
    icons.addAll(overlays);
    return new OverlayIcon((Icon[]) icons.toArray(new Icon[icons.size()]));
  }
}
