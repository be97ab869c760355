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
  // Made on first use: the super constructor adds the page to the log window (and so asks for
  // its GUI) before the fields of this class are initialized.
  private JPanel _panel;
  private Component _north;

  public RunLogPage(RunProcess runProcess, ViewId viewId, Icon icon)
  {
    super(viewId, icon, true);
    _runProcess = runProcess;
  }

  private JPanel panel()
  {
    if (_panel == null)
    {
      _panel = new JPanel(new BorderLayout());
      _panel.add(super.getGUI(), BorderLayout.CENTER);
    }
    return _panel;
  }

  public RunProcess getRunProcess()
  {
    return _runProcess;
  }

  public Component getGUI()
  {
    return panel();
  }

  /**
   * Shows the component above the output; null removes the one shown.
   */
  public void setNorthComponent(Component component)
  {
    if (component == _north)
      return;
    if (_north != null)
      panel().remove(_north);
    _north = component;
    if (component != null)
      panel().add(component, BorderLayout.NORTH);
    panel().revalidate();
    panel().repaint();
  }
}
