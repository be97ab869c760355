package oracle.ide.panels;

import java.awt.Component;

import oracle.javatools.dialogs.MessageDialog;

/**
 * Thrown from {@link Traversable#onExit(TraversableContext)} to keep the page shown. The message
 * tells the user why; a null message vetoes silently.
 */
public class TraversalException extends Exception
{
  private final String _title;
  private final String _helpID;

  public TraversalException(String message)
  {
    this(message, null, null);
  }

  public TraversalException(String message, String title)
  {
    this(message, title, null);
  }

  public TraversalException(String message, String title, String helpID)
  {
    super(message);
    _title = title;
    _helpID = helpID;
  }

  public String getTitle()
  {
    return _title;
  }

  public String getHelpID()
  {
    return _helpID;
  }

  /**
   * Shows the message in an error dialog over <code>parent</code>; shows nothing when there is
   * no message.
   */
  public void showMessageDialog(Component parent)
  {
    final String message = getMessage();
    if (message != null && message.length() > 0)
      MessageDialog.error(parent, message, _title, _helpID);
  }
}
