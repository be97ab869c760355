package oracle.jdevimpl.audit.swing;

import java.awt.Component;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JOptionPane;

/**
 * A modal message box: a title, a type (error, warning, ...), a content made of
 * strings and components, and a row of command buttons. {@link #show} returns the
 * command object the user chose.
 */
public class MessageDialog
{
  public static final int ERROR = JOptionPane.ERROR_MESSAGE;
  public static final int WARNING = JOptionPane.WARNING_MESSAGE;
  public static final int INFORMATION = JOptionPane.INFORMATION_MESSAGE;
  public static final int QUESTION = JOptionPane.QUESTION_MESSAGE;

  private final int type;
  private String title;
  private List content = new ArrayList();
  private Object[] commands;

  /**
   * Creates a message dialog of the given type.
   * @param type {@link #ERROR}, {@link #WARNING}, {@link #INFORMATION} or {@link #QUESTION}
   */
  public MessageDialog(int type)
  {
    this.type = type;
  }

  public void setTitle(String title)
  {
    this.title = title;
  }

  /**
   * Sets the content: a string, a component, or an array of them shown one below the other.
   */
  public void setContent(Object content)
  {
    this.content.clear();
    addContent(content);
  }

  /**
   * Adds a string, a component, or an array of them below the current content.
   */
  public void addContent(Object content)
  {
    if (content instanceof Object[])
    {
      Object[] items = (Object[])content;
      for (int i = 0; i < items.length; i++)
      {
        this.content.add(items[i]);
      }
    }
    else
    {
      this.content.add(content);
    }
  }

  /**
   * Sets the command buttons, by their labels; the first is the default.
   */
  public void setCommands(Object... commands)
  {
    this.commands = commands;
  }

  public Object show()
  {
    return show(null);
  }

  /**
   * Shows the dialog and waits until it closes.
   * @param parent the component the dialog is centered on, or null
   * @return the command chosen, the very object given to {@link #setCommands}, or null if the
   *         dialog was closed without choosing one or has no commands
   */
  public Object show(Component parent)
  {
    int choice = JOptionPane.showOptionDialog(parent, content.toArray(), title,
                                              JOptionPane.DEFAULT_OPTION, type, null,
                                              commands,
                                              commands != null && commands.length > 0 ? commands[0] : null);
    if (commands == null || choice < 0 || choice >= commands.length)
    {
      return null;
    }
    return commands[choice];
  }
}
