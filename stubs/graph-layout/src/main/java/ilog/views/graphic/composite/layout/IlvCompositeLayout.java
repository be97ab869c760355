// Stand-in for the graph-drawing library (ilog.views.graphic.composite.layout): the common type of
// the layouts that place the children of a composite graphic.
package ilog.views.graphic.composite.layout;

import java.util.List;

import ilog.views.IlvGraphic;

public abstract class IlvCompositeLayout
{
  /**
   * Places the children (null entries are empty slots) so that together they start at (x, y).
   */
  public abstract void layout(List<IlvGraphic> children, List<IlvAttachmentConstraint> constraints,
                              float x, float y);
}
