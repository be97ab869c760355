package oracle.ide.dialogs;

import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import oracle.ide.Ide;
import oracle.ide.help.HelpInfo;
import oracle.ide.help.HelpSystem;
import oracle.ide.resource.IdeArb;

/**
 * The IDE's message boxes. The message may be text or a component (e.g. a scrolling list);
 * without a parent the box is owned by the IDE's main window. A help topic gives a Help button
 * under the message, which shows the topic.
 */
public final class MessageDialog
{
  public static final int NO = oracle.javatools.dialogs.MessageDialog.NO;
  public static final int YES = oracle.javatools.dialogs.MessageDialog.YES;
  public static final int CANCEL = oracle.javatools.dialogs.MessageDialog.CANCEL;

  private MessageDialog()
  {
  }

  private static Component owner(Component parent)
  {
    return parent != null ? parent : Ide.getMainWindow();
  }

  private static Object body(Object message, final String helpTopic)
  {
    if (helpTopic == null || helpTopic.length() == 0)
      return message;
    JButton help = new JButton(IdeArb.getString(IdeArb.HELP_MENU));
    help.setMnemonic(IdeArb.getInteger(IdeArb.HELP_MENU_MNEMONIC));
    help.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        HelpSystem.getHelpSystem().showHelp(new HelpInfo(helpTopic));
      }
    });
    JPanel helpPanel = new JPanel(new FlowLayout(FlowLayout.LEADING, 0, 0));
    helpPanel.add(help);
    return new Object[] { message, helpPanel };
  }

  public static void error(Component parent, Object message, String title, String helpTopic)
  {
    JOptionPane.showMessageDialog(owner(parent), body(message, helpTopic), title,
                                  JOptionPane.ERROR_MESSAGE);
  }

  public static void information(Component parent, Object message, String title,
                                 String helpTopic)
  {
    JOptionPane.showMessageDialog(owner(parent), body(message, helpTopic), title,
                                  JOptionPane.INFORMATION_MESSAGE);
  }

  public static boolean confirm(Component parent, Object message, String title,
                                String helpTopic)
  {
    return confirm(parent, message, title, helpTopic, true);
  }

  /** <code>defaultYes</code> picks the button that has the focus. */
  public static boolean confirm(Component parent, Object message, String title,
                                String helpTopic, boolean defaultYes)
  {
    return confirm(parent, message, title, helpTopic, defaultYes, null, null);
  }

  /** Asks with the given button labels (the standard Yes and No when null). */
  public static boolean confirm(Component parent, Object message, String title,
                                String helpTopic, boolean defaultYes, String yesLabel,
                                String noLabel)
  {
    Object[] options = null;
    Object initial = null;
    if (yesLabel != null && noLabel != null)
    {
      options = new Object[] { yesLabel, noLabel };
      initial = defaultYes ? yesLabel : noLabel;
    }
    else if (!defaultYes)
    {
      options = new Object[] { javax.swing.UIManager.getString("OptionPane.yesButtonText"),
                               javax.swing.UIManager.getString("OptionPane.noButtonText") };
      initial = options[1];
    }
    final int answer =
      JOptionPane.showOptionDialog(owner(parent), body(message, helpTopic), title,
                                   JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE,
                                   null, options, initial);
    return answer == JOptionPane.YES_OPTION;
  }

  /** Asks Yes / No / Cancel: returns YES, NO or CANCEL. */
  public static int confirmOrCancel(Component parent, Object message, String title,
                                    String helpTopic)
  {
    final int answer =
      JOptionPane.showConfirmDialog(owner(parent), body(message, helpTopic), title,
                                    JOptionPane.YES_NO_CANCEL_OPTION,
                                    JOptionPane.QUESTION_MESSAGE);
    return answer == JOptionPane.YES_OPTION ? YES : answer == JOptionPane.NO_OPTION ? NO : CANCEL;
  }

  /**
   * Asks a yes/no question the user may tell not to ask again; the stored answer is shared with
   * the standard message dialogs' "don't ask again" answers.
   */
  public static boolean optionalConfirm(String key, Component parent, String message,
                                        String title, String helpTopic)
  {
    return oracle.javatools.dialogs.MessageDialog.optionalConfirm(key, owner(parent), message,
                                                                  title, helpTopic);
  }
}
