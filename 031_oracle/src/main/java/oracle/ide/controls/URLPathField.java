package oracle.ide.controls;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.StringTokenizer;

import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import oracle.ide.net.URLPath;

/**
 * A text field for a path of files and directories, written with the platform's path separator
 * (e.g. a class path). Used as the action listener of a button, it opens an editor with one
 * entry per line.
 */
public class URLPathField extends JTextField implements ActionListener
{
  /** An entry of the path that cannot name a file. */
  public static class BadEntryException extends Exception
  {
    private final String _badEntry;

    public BadEntryException(String badEntry)
    {
      super(badEntry);
      _badEntry = badEntry;
    }

    public String getBadEntry()
    {
      return _badEntry;
    }
  }

  private static final String BAD_CHARACTERS = "*?\"<>|";

  private String _editTitle;

  public URLPathField()
  {
  }

  /** The title of the editor the field opens. */
  public void setEditTitle(String title)
  {
    _editTitle = title;
  }

  public void setURLPath(URLPath path)
  {
    setText(path != null ? path.toString() : "");
  }

  /**
   * The path typed.
   * @throws BadEntryException for the first entry that cannot name a file.
   */
  public URLPath getURLPath() throws BadEntryException
  {
    final StringTokenizer st = new StringTokenizer(getText(), File.pathSeparator);
    while (st.hasMoreTokens())
    {
      final String entry = st.nextToken().trim();
      for (int i = 0; i < entry.length(); i++)
      {
        if (BAD_CHARACTERS.indexOf(entry.charAt(i)) >= 0)
          throw new BadEntryException(entry);
      }
    }
    return URLPath.newURLPathFromString(getText());
  }

  /** Opens the editor of the entries, one per line; OK puts them back into the field. */
  public void actionPerformed(ActionEvent e)
  {
    final StringBuffer lines = new StringBuffer();
    final StringTokenizer st = new StringTokenizer(getText(), File.pathSeparator);
    while (st.hasMoreTokens())
      lines.append(st.nextToken().trim()).append('\n');
    final JTextArea area = new JTextArea(lines.toString(), 10, 50);
    final int answer = JOptionPane.showConfirmDialog(this, new JScrollPane(area), _editTitle,
                                                     JOptionPane.OK_CANCEL_OPTION,
                                                     JOptionPane.PLAIN_MESSAGE);
    if (answer != JOptionPane.OK_OPTION)
      return;
    final StringBuffer path = new StringBuffer();
    final StringTokenizer lt = new StringTokenizer(area.getText(), "\n");
    while (lt.hasMoreTokens())
    {
      final String entry = lt.nextToken().trim();
      if (entry.length() == 0)
        continue;
      if (path.length() > 0)
        path.append(File.pathSeparator);
      path.append(entry);
    }
    setText(path.toString());
  }
}
