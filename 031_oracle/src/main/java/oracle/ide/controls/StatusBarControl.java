package oracle.ide.controls;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * The main window's status bar: a message label on the left and a tool bar on the right.
 * The text may be set from any thread; the label is updated on the event thread.
 */
public class StatusBarControl extends JPanel implements StatusBar
{
  private final JLabel _label = new JLabel(" ");
  private final Toolbar _toolbar = new Toolbar();
  private final ProgressTracker _tracker = new ProgressTracker();
  private volatile String _text = "";

  public StatusBarControl()
  {
    super(new BorderLayout());
    setBorder(BorderFactory.createEmptyBorder(2, 4, 2, 4));
    _toolbar.setBorderPainted(false);
    _toolbar.setOpaque(false);
    add(_label, BorderLayout.CENTER);
    final JPanel east = new JPanel(new BorderLayout(4, 0));
    east.setOpaque(false);
    east.add(_tracker, BorderLayout.WEST);
    east.add(_toolbar, BorderLayout.EAST);
    add(east, BorderLayout.EAST);
  }

  public Component getGUI()
  {
    return this;
  }

  public String getText()
  {
    return _text;
  }

  public void setText(String text)
  {
    _text = text != null ? text : "";
    final Runnable update = new Runnable()
    {
      public void run()
      {
        // A space keeps the bar's height when there is no message.
        _label.setText(_text.length() > 0 ? _text : " ");
      }
    };
    if (SwingUtilities.isEventDispatchThread())
      update.run();
    else
      SwingUtilities.invokeLater(update);
  }

  public Toolbar getToolbar()
  {
    return _toolbar;
  }

  public ProgressTracker getProgressTracker()
  {
    return _tracker;
  }
}
