package oracle.javatools.dialogs;

import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.prefs.Preferences;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import oracle.bali.ewt.help.HelpProvider;
import oracle.bali.ewt.help.HelpUnavailableException;
import oracle.bali.ewt.help.HelpUtils;

/**
 * Standard message boxes: error, information, critical, and questions
 * answered yes/no or yes/no/cancel. A help topic gives a Help button under
 * the message, which shows the topic.
 */
public final class MessageDialog
{
  /** confirmOrCancel result: the user answered no. */
  public static final int NO = 0;
  /** confirmOrCancel result: the user answered yes. */
  public static final int YES = 1;
  /** confirmOrCancel result: the user cancelled. */
  public static final int CANCEL = 2;

  private static final Persistence _persistence = new Persistence();

  private MessageDialog()
  {
  }

  private static Object body(Object message, String helpTopic)
  {
    if (helpTopic == null || helpTopic.length() == 0)
      return message;
    final JButton help = new JButton(DialogsArb.getString(DialogsArb.HELP));
    HelpUtils.setHelpID(help, helpTopic);
    help.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        // the topic, shown by the help provider the program set (as a dialog's Help button)
        final HelpProvider provider = HelpUtils.getDefaultHelpProvider();
        if (provider != null)
        {
          try
          {
            provider.showHelp(help);
          }
          catch (HelpUnavailableException ex)
          {
            // the topic has no help
          }
        }
      }
    });
    final JPanel helpPanel = new JPanel(new FlowLayout(FlowLayout.LEADING, 0, 0));
    helpPanel.add(help);
    return new Object[] { message, helpPanel };
  }

  public static void error(Component parent, String message, String title, String helpTopic)
  {
    JOptionPane.showMessageDialog(parent, body(message, helpTopic), title,
                                  JOptionPane.ERROR_MESSAGE);
  }

  public static void critical(Component parent, String message, String title, String helpTopic)
  {
    JOptionPane.showMessageDialog(parent, body(message, helpTopic), title,
                                  JOptionPane.ERROR_MESSAGE);
  }

  public static void information(Component parent, Object message, String title,
                                 String helpTopic)
  {
    JOptionPane.showMessageDialog(parent, body(message, helpTopic), title,
                                  JOptionPane.INFORMATION_MESSAGE);
  }

  public static boolean confirm(Component parent, String message, String title, String helpTopic)
  {
    return confirm(parent, message, title, helpTopic, true);
  }

  /**
   * Asks a yes/no question; <code>defaultYes</code> picks the button that
   * has the focus.
   */
  public static boolean confirm(Component parent, String message, String title,
                                String helpTopic, boolean defaultYes)
  {
    return confirm(parent, message, title, helpTopic, defaultYes, null, null);
  }

  /**
   * Asks a yes/no question with the given button labels (the standard
   * ones when null).
   */
  public static boolean confirm(Component parent, String message, String title,
                                String helpTopic, boolean defaultYes,
                                String yesLabel, String noLabel)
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
      options = new Object[] { UIText.yes(), UIText.no() };
      initial = options[1];
    }
    int answer = JOptionPane.showOptionDialog(parent, body(message, helpTopic), title,
                                              JOptionPane.YES_NO_OPTION,
                                              JOptionPane.QUESTION_MESSAGE, null,
                                              options, initial);
    return answer == JOptionPane.YES_OPTION;
  }

  /**
   * Asks a yes/no/cancel question: returns YES (1), NO (0) or CANCEL (2).
   */
  public static int confirmOrCancel(Component parent, String message, String title)
  {
    return confirmOrCancel(parent, message, title, null);
  }

  public static int confirmOrCancel(Component parent, String message, String title,
                                    String helpTopic)
  {
    int answer = JOptionPane.showConfirmDialog(parent, body(message, helpTopic), title,
                                               JOptionPane.YES_NO_CANCEL_OPTION,
                                               JOptionPane.QUESTION_MESSAGE);
    switch (answer)
    {
      case JOptionPane.YES_OPTION:
        return YES;
      case JOptionPane.NO_OPTION:
        return NO;
      default:
        return CANCEL;
    }
  }

  /**
   * Asks a yes/no question the user may tell not to ask again; a stored
   * answer is returned without asking.
   */
  public static boolean optionalConfirm(String key, Component parent, String message,
                                        String title, String helpTopic)
  {
    Boolean stored = _persistence.getConfirmed(key);
    if (stored != null)
      return stored.booleanValue();
    JCheckBox dontAsk = new JCheckBox(DialogsArb.getString(DialogsArb.DONT_ASK_AGAIN));
    int answer = JOptionPane.showConfirmDialog(parent,
                                               new Object[] { body(message, helpTopic), dontAsk },
                                               title, JOptionPane.YES_NO_OPTION,
                                               JOptionPane.QUESTION_MESSAGE);
    boolean yes = answer == JOptionPane.YES_OPTION;
    if (dontAsk.isSelected())
      _persistence.setConfirmed(key, yes);
    return yes;
  }

  public static Persistence getPersistence()
  {
    return _persistence;
  }

  /**
   * The answers stored by optionalConfirm, kept in the user's preferences.
   */
  public static final class Persistence
  {
    private final Preferences m_prefs =
      Preferences.userNodeForPackage(MessageDialog.class).node("confirmed");

    Persistence()
    {
    }

    /** The stored answer for the key, or null if none is stored. */
    public Boolean getConfirmed(String key)
    {
      String value = m_prefs.get(key, null);
      return value == null ? null : Boolean.valueOf(value);
    }

    public void setConfirmed(String key, boolean confirmed)
    {
      m_prefs.put(key, String.valueOf(confirmed));
    }

    /** Forgets the stored answer, so the question is asked again. */
    public void clearConfirmed(String key)
    {
      m_prefs.remove(key);
    }
  }

  // the standard option labels of the look and feel
  private static final class UIText
  {
    static String yes()
    {
      return javax.swing.UIManager.getString("OptionPane.yesButtonText");
    }

    static String no()
    {
      return javax.swing.UIManager.getString("OptionPane.noButtonText");
    }
  }
}
