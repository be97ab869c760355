package oracle.ide.runner;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.Icon;
import javax.swing.JPanel;

import oracle.ide.layout.ViewId;
import oracle.ide.log.MessagePage;

/**
 * The log page of a run process: the process's output, with room above it
 * for a component such as a toolbar (setNorthComponent).
 */
public class RunLogPage extends MessagePage
{
  private final RunProcess _runProcess;
  private final JPanel _panel = new JPanel(new BorderLayout());
  private Component _north;

  public RunLogPage(RunProcess runProcess, ViewId viewId, Icon icon)
  {
    super(viewId, icon, true);
    _runProcess = runProcess;
    _panel.add(super.getGUI(), BorderLayout.CENTER);
  }

  public RunProcess getRunProcess()
  {
    return _runProcess;
  }

  public Component getGUI()
  {
    return _panel;
  }

  /**
   * Shows the component above the output; null removes the one shown.
   */
  public void setNorthComponent(Component component)
  {
    if (component == _north)
      return;
    if (_north != null)
      _panel.remove(_north);
    _north = component;
    if (component != null)
      _panel.add(component, BorderLayout.NORTH);
    _panel.revalidate();
    _panel.repaint();
  }
}
