// Stand-in for the graph-drawing library (ilog.views): a graphic that shows a text label.
package ilog.views;

public interface IlvLabelInterface
{
  String getLabel();

  void setLabel(String label);
}
