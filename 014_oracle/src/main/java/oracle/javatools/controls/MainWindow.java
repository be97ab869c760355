package oracle.javatools.controls;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Toolkit;

import javax.swing.JFrame;
import javax.swing.WindowConstants;

/**
 * The main window of an application. initialize() lays it out: a border
 * layout content pane, most of the screen, centered. Closing is left to
 * the application (it may have to ask before it quits).
 */
public class MainWindow extends JFrame
{
  public MainWindow()
  {
  }

  public void initialize()
  {
    getContentPane().setLayout(new BorderLayout());
    setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
    Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
    setSize(screen.width * 4 / 5, screen.height * 4 / 5);
    setLocationRelativeTo(null);
  }
}
