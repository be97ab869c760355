package oracle.javatools.ui;

import javax.swing.JPanel;

/**
 * A panel that paints no background, so that what lies behind it shows.
 */
public class TransparentPanel extends JPanel
{
  public TransparentPanel()
  {
    setOpaque(false);
  }
}
