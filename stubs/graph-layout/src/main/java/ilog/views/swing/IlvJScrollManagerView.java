// Stand-in for the graph-drawing library (ilog.views.swing): a scroll pane around a manager view.
package ilog.views.swing;

import javax.swing.JScrollPane;

import ilog.views.IlvManagerView;

public class IlvJScrollManagerView extends JScrollPane
{
  public IlvJScrollManagerView(IlvManagerView view)
  {
    super(view);
  }
}
