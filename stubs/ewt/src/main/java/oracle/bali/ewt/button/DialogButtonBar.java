// Stand-in for the EWT widget library (oracle.bali.ewt.button): the button row of a dialog, over
// Swing.
package oracle.bali.ewt.button;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;

import javax.swing.JPanel;

/**
 * The buttons of a dialog, placed by their role: help on the left; yes (OK), cancel and apply
 * on the right in that order, whatever order they are added in.
 */
public class DialogButtonBar extends JPanel
{
  public static final Object CONSTRAINT_YES = "yes";
  public static final Object CONSTRAINT_CANCEL = "cancel";
  public static final Object CONSTRAINT_APPLY = "apply";
  public static final Object CONSTRAINT_HELP = "help";

  private static final Object[] ORDER =
    { CONSTRAINT_YES, CONSTRAINT_CANCEL, CONSTRAINT_APPLY };

  private final JPanel _left = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 0));
  private final JPanel _right = new JPanel(new FlowLayout(FlowLayout.RIGHT, 5, 0));

  public DialogButtonBar()
  {
    super(new BorderLayout());
    super.addImpl(_left, BorderLayout.WEST, -1);
    super.addImpl(_right, BorderLayout.EAST, -1);
  }

  protected void addImpl(Component comp, Object constraints, int index)
  {
    if (CONSTRAINT_HELP.equals(constraints))
    {
      _left.add(comp);
      return;
    }
    int rank = rank(constraints);
    int at = 0;
    Component[] placed = _right.getComponents();
    while (at < placed.length &&
           rank(((javax.swing.JComponent) placed[at]).getClientProperty(ROLE)) <= rank)
    {
      at++;
    }
    if (comp instanceof javax.swing.JComponent)
    {
      ((javax.swing.JComponent) comp).putClientProperty(ROLE, constraints);
    }
    _right.add(comp, at);
  }

  private static final Object ROLE = DialogButtonBar.class.getName() + ".role";

  private static int rank(Object constraints)
  {
    for (int i = 0; i < ORDER.length; i++)
    {
      if (ORDER[i].equals(constraints))
      {
        return i;
      }
    }
    return ORDER.length;
  }
}
