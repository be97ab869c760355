// Stand-in for the graph-drawing library (ilog.views): walks a set of graphics.
package ilog.views;

public interface IlvGraphicEnumeration
{
  boolean hasMoreElements();

  IlvGraphic nextElement();
}
