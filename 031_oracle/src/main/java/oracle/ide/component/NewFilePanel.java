package oracle.ide.component;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.net.URL;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import oracle.ide.model.NodeFactory;
import oracle.ide.net.URLFactory;
import oracle.ide.net.URLFileSystem;
import oracle.ide.panels.TraversalException;

/**
 * Asks for the name and directory of a new file. The file name gets the panel's extension when
 * it has none; the directory can be typed or browsed for.
 */
public class NewFilePanel extends JPanel
{
  private final JLabel _fileLabel = new JLabel();
  private final JLabel _dirLabel = new JLabel();
  private final JTextField _fileField = new JTextField(30);
  private final JTextField _dirField = new JTextField(30);
  private final JButton _browse = new JButton();
  private String _extension = "";
  private String _fileType;
  private boolean _showExtension = true;
  private boolean _canOverwriteOpenNodes;
  private boolean _interactive = true;
  private boolean _autoFill;
  private boolean _enforceExtension = true;

  public NewFilePanel()
  {
    super(new GridBagLayout());
    setFilePrompt(NewFileArb.getString(NewFileArb.FILE_PROMPT));
    setDirectoryPrompt(NewFileArb.getString(NewFileArb.DIRECTORY_PROMPT));
    setLabel(_browse, NewFileArb.getString(NewFileArb.BROWSE));
    _fileLabel.setLabelFor(_fileField);
    _dirLabel.setLabelFor(_dirField);
    final Insets in = new Insets(2, 2, 2, 2);
    add(_fileLabel, new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.WEST,
                                           GridBagConstraints.NONE, in, 0, 0));
    add(_fileField, new GridBagConstraints(1, 0, 2, 1, 1, 0, GridBagConstraints.WEST,
                                           GridBagConstraints.HORIZONTAL, in, 0, 0));
    add(_dirLabel, new GridBagConstraints(0, 1, 1, 1, 0, 0, GridBagConstraints.WEST,
                                          GridBagConstraints.NONE, in, 0, 0));
    add(_dirField, new GridBagConstraints(1, 1, 1, 1, 1, 0, GridBagConstraints.WEST,
                                          GridBagConstraints.HORIZONTAL, in, 0, 0));
    add(_browse, new GridBagConstraints(2, 1, 1, 1, 0, 0, GridBagConstraints.WEST,
                                        GridBagConstraints.NONE, in, 0, 0));
    _browse.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        browse();
      }
    });
  }

  /** Sets a label's text, taking its mnemonic from the '&amp;' in it. */
  private static void setLabel(javax.swing.AbstractButton b, String text)
  {
    final int amp = text.indexOf('&');
    b.setText(amp >= 0 ? text.substring(0, amp) + text.substring(amp + 1) : text);
    if (amp >= 0 && amp + 1 < text.length())
      b.setMnemonic(text.charAt(amp + 1));
  }

  private static void setLabel(JLabel l, String text)
  {
    final int amp = text.indexOf('&');
    l.setText(amp >= 0 ? text.substring(0, amp) + text.substring(amp + 1) : text);
    if (amp >= 0 && amp + 1 < text.length())
      l.setDisplayedMnemonic(text.charAt(amp + 1));
  }

  private void browse()
  {
    final JFileChooser chooser = new JFileChooser(_dirField.getText());
    chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
    if (chooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION)
      _dirField.setText(chooser.getSelectedFile().getPath());
  }

  public void setFilePrompt(String prompt)
  {
    setLabel(_fileLabel, prompt);
  }

  public void setDirectoryPrompt(String prompt)
  {
    setLabel(_dirLabel, prompt);
  }

  /** The extension new files get, e.g. ".jws" (or "jws": the dot is added). */
  public void setFileExtension(String extension)
  {
    _extension = extension == null || extension.length() == 0 ? ""
      : extension.startsWith(".") ? extension : "." + extension;
  }

  /** The name of the kind of file, used in messages. */
  public void setFileType(String fileType)
  {
    _fileType = fileType;
  }

  public String getFileType()
  {
    return _fileType;
  }

  /** Whether the file field shows the extension. */
  public void setShowExtension(boolean show)
  {
    _showExtension = show;
  }

  public void setFileName(String name)
  {
    if (name != null && !_showExtension && _extension.length() > 0 && name.endsWith(_extension))
      name = name.substring(0, name.length() - _extension.length());
    _fileField.setText(name);
  }

  public void setDirectoryURL(URL dirURL)
  {
    _dirField.setText(dirURL != null ? URLFileSystem.getPlatformPathName(dirURL) : "");
  }

  /**
   * Whether a name with an extension of its own still gets the panel's extension (the default);
   * when not, the panel's extension is only added to names without one.
   */
  public void setEnforceFileExtension(boolean enforce)
  {
    _enforceExtension = enforce;
  }

  public void setCanOverwriteOpenNodes(boolean can)
  {
    _canOverwriteOpenNodes = can;
  }

  public void setInteractiveMode(boolean interactive)
  {
    _interactive = interactive;
  }

  public void setSupportsAutoFill(boolean autoFill)
  {
    _autoFill = autoFill;
  }

  public void setEnabled(boolean enabled)
  {
    super.setEnabled(enabled);
    _fileField.setEnabled(enabled);
    _dirField.setEnabled(enabled);
    _browse.setEnabled(enabled);
  }

  public Component getDefaultFocusComponent()
  {
    return _fileField;
  }

  public JTextField getFileField()
  {
    return _fileField;
  }

  public JTextField getDirectoryField()
  {
    return _dirField;
  }

  /**
   * The URL of the file named: the directory joined with the file name, to which the extension
   * is added when the name lacks it.
   * @throws TraversalException when the name or directory is empty, or the file exists (unless
   *   it is open in the IDE and open files may be overwritten).
   */
  public URL getFileURL() throws TraversalException
  {
    String name = _fileField.getText().trim();
    final String dir = _dirField.getText().trim();
    final String title = NewFileArb.getString(NewFileArb.INVALID_TITLE);
    if (name.length() == 0)
      throw new TraversalException(NewFileArb.getString(NewFileArb.NO_FILE_NAME), title);
    if (dir.length() == 0)
      throw new TraversalException(NewFileArb.getString(NewFileArb.NO_DIRECTORY), title);
    if (_extension.length() > 0 && !name.toLowerCase().endsWith(_extension.toLowerCase()) &&
        (_enforceExtension || name.indexOf('.') < 0))
      name = name + _extension;
    final File file = new File(dir, name);
    final URL url = URLFactory.newFileURL(file);
    if (file.exists() && !(_canOverwriteOpenNodes && NodeFactory.find(url) != null))
      throw new TraversalException(NewFileArb.format(NewFileArb.FILE_EXISTS, file.getPath()),
                                   title);
    return url;
  }

  /**
   * Checks a URL chosen to save a file to: it must not name a directory or a
   * read-only file; an existing file is replaced only when the user agrees
   * (when confirmReplace is set). Returns the URL, or null when the user
   * declines to replace the file.
   */
  public static URL validateURL(Component parent, URL url, String title, boolean confirmReplace)
    throws TraversalException
  {
    if (url == null)
      throw new TraversalException("No file was chosen.", title);
    if (URLFileSystem.isDirectory(url))
      throw new TraversalException(URLFileSystem.getPlatformPathName(url) + " is a directory.",
                                   title);
    if (URLFileSystem.exists(url))
    {
      if (!URLFileSystem.canWrite(url))
        throw new TraversalException(URLFileSystem.getPlatformPathName(url) +
                                     " cannot be written.", title);
      if (confirmReplace &&
          !oracle.ide.dialogs.MessageDialog.confirm(parent, URLFileSystem.getPlatformPathName(url) +
            " already exists. Replace it?", title, null))
        return null;
    }
    return url;
  }
}
