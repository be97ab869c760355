package oracle.ide.explorer;

import java.awt.Frame;

import oracle.ide.model.Element;

/**
 * Decides the overlays of the elements it controls and keeps them in an
 * IconOverlayCache, which the explorers' renderers read. An element's overlays
 * are worked out when the cache first meets it, and again when
 * {@link #validateOverlay(Element)} is told its state changed.
 */
public abstract class IconOverlayTracker
{
  private final String _infoTypeId;
  private final IconOverlayCache _cache;
  private final int _batchSize;

  /**
   * @param infoTypeId names this tracker's overlays in the cache.
   * @param batchSize the most elements asked for in one getOverlays call.
   */
  protected IconOverlayTracker(String infoTypeId, IconOverlayCache cache, int batchSize)
  {
    _infoTypeId = infoTypeId;
    _cache = cache;
    _batchSize = Math.max(1, batchSize);
    cache.addTracker(this);
  }

  String getInfoTypeId()
  {
    return _infoTypeId;
  }

  int getBatchSize()
  {
    return _batchSize;
  }

  /**
   * Whether this tracker decides the overlays of the element.
   */
  protected abstract boolean isControlled(Element e);

  /**
   * The overlay of each element, null where it has none.
   */
  protected abstract IconOverlay[] getOverlays(Element[] elements);

  /**
   * The element's state changed: its overlay is worked out again.
   */
  public void validateOverlay(Element e)
  {
    if (e != null && isControlled(e))
    {
      IconOverlay[] overlays = getOverlays(new Element[] { e });
      _cache.setOverlay(e, _infoTypeId, overlays.length > 0 ? overlays[0] : null);
    }
  }

  /**
   * Repaints the windows so changed overlays show.
   */
  public void repaintOverlays()
  {
    Frame[] frames = Frame.getFrames();
    for (int i = 0; i < frames.length; i++)
    {
      if (frames[i].isShowing())
      {
        frames[i].repaint();
      }
    }
  }
}
