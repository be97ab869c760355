package oracle.javatools.dialogs.progress;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;

/**
 * The content of a progress dialog: a message, a note under it, and the progress bar.
 */
public class ProgressPanel
{
  private final JPanel _panel = new JPanel(new BorderLayout(0, 6));
  private final JPanel _barHolder = new JPanel(new BorderLayout());
  private JProgressBar _progressBar;

  /**
   * @param message a component, or any object shown as text.
   * @param note a line under the message, or null.
   */
  public ProgressPanel(Object message, String note)
  {
    _panel.setBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4));
    if (message instanceof Component)
      _panel.add((Component)message, BorderLayout.NORTH);
    else if (message != null)
      _panel.add(new JLabel(message.toString()), BorderLayout.NORTH);
    if (note != null)
      _panel.add(new JLabel(note), BorderLayout.CENTER);
    _panel.add(_barHolder, BorderLayout.SOUTH);
  }

  public Component getGUI()
  {
    return _panel;
  }

  public JProgressBar getProgressBar()
  {
    return _progressBar;
  }

  public void setProgressBar(JProgressBar progressBar)
  {
    _barHolder.removeAll();
    _progressBar = progressBar;
    if (progressBar != null)
      _barHolder.add(progressBar, BorderLayout.CENTER);
    _barHolder.revalidate();
  }
}
