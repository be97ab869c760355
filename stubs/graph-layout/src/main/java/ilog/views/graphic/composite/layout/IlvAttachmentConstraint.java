// Stand-in for the graph-drawing library (ilog.views.graphic.composite.layout): attaches a child
// so that its hot spot lies on an anchor point of the graphic it is attached to.
package ilog.views.graphic.composite.layout;

public class IlvAttachmentConstraint
{
  private final IlvAttachmentLocation m_anchor;
  private final IlvAttachmentLocation m_hotSpot;

  /**
   * @param anchor  the point of the anchor graphic (the first child, or the link)
   * @param hotSpot the point of the attached child placed on it
   */
  public IlvAttachmentConstraint(IlvAttachmentLocation anchor, IlvAttachmentLocation hotSpot)
  {
    m_anchor = anchor;
    m_hotSpot = hotSpot;
  }

  public IlvAttachmentLocation getAnchorLocation()
  {
    return m_anchor;
  }

  public IlvAttachmentLocation getHotSpotLocation()
  {
    return m_hotSpot;
  }
}
