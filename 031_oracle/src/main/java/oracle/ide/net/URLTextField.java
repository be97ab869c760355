package oracle.ide.net;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.net.URL;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * A text field for a file or directory path, with a button that lets the user browse for it.
 */
public class URLTextField extends JPanel implements ActionListener
{
  private final JTextField _field = new JTextField();
  private final JButton _browse = new JButton("...");
  private boolean _directoryOnly;
  private boolean _relative;

  public URLTextField()
  {
    this(null, false, false);
  }

  /**
   * @param url the URL shown at first, or null
   * @param directoryOnly true if only directories can be chosen
   */
  public URLTextField(URL url, boolean directoryOnly)
  {
    this(url, directoryOnly, false);
  }

  /**
   * @param url the URL shown at first, or null
   * @param directoryOnly true if only directories can be chosen
   * @param relative true if the text may be a path relative to the working directory
   */
  public URLTextField(URL url, boolean directoryOnly, boolean relative)
  {
    super(new BorderLayout(4, 0));
    _directoryOnly = directoryOnly;
    _relative = relative;
    add(_field, BorderLayout.CENTER);
    add(_browse, BorderLayout.EAST);
    setURL(url);
    _browse.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        browseForURL();
      }
    });
  }

  private boolean _forSaving;

  /**
   * A field for the file something is saved to: its browse button asks for
   * a file to save.
   */
  public static URLTextField newForSavingFile()
  {
    URLTextField field = new URLTextField();
    field._forSaving = true;
    return field;
  }

  /**
   * Listens to the text field (Enter).
   */
  public void addActionListener(ActionListener listener)
  {
    _field.addActionListener(listener);
  }

  public void removeActionListener(ActionListener listener)
  {
    _field.removeActionListener(listener);
  }

  /**
   * The command of the action events the text field sends.
   */
  public void setActionCommand(String command)
  {
    _field.setActionCommand(command);
  }

  public void setDirectoryOnly(boolean directoryOnly)
  {
    _directoryOnly = directoryOnly;
  }

  public String getText()
  {
    return _field.getText();
  }

  public void setText(String text)
  {
    _field.setText(text);
  }

  public void setURL(URL url)
  {
    _field.setText(url != null ? URLFileSystem.getPlatformPathName(url) : "");
    // a field given a folder (a project's output directory) names a folder, made or not yet
    if (url != null && URLFileSystem.isDirectoryPath(url))
      _directoryOnly = true;
  }

  /**
   * Returns the URL of the path in the field, or null when it is empty.
   */
  public URL getURL()
  {
    String text = _field.getText().trim();
    if (text.length() == 0)
    {
      return null;
    }
    File file = new File(text);
    if (!file.isAbsolute() && !_relative)
    {
      file = file.getAbsoluteFile();
    }
    return _directoryOnly || file.isDirectory() ? URLFactory.newDirURL(file.getAbsoluteFile()) :
      URLFactory.newFileURL(file.getAbsoluteFile());
  }

  private URLChooserInit _chooserInit;
  private String _dialogTitle;
  private URL _defaultChooserURL;
  private String _dialogHelpContext;

  /**
   * Where the browse dialog starts while the field holds no URL.
   */
  public void setDefaultChooserURL(URL url)
  {
    _defaultChooserURL = url;
  }

  /**
   * The help topic of the browse dialog.
   */
  public void setDialogHelpContext(String helpContext)
  {
    _dialogHelpContext = helpContext;
  }

  public String getDialogHelpContext()
  {
    return _dialogHelpContext;
  }

  /**
   * The title of the dialog the browse button opens; null for the chooser's own.
   */
  public void setDialogTitle(String title)
  {
    _dialogTitle = title;
  }

  /**
   * Sets up the chooser the browse button opens; with one set, the field
   * browses with the IDE's URLChooser.
   */
  public void setChooserInit(URLChooserInit chooserInit)
  {
    _chooserInit = chooserInit;
  }

  /**
   * Lets the user pick the field's URL, as the browse button does.
   * @return true when the user picked one
   */
  public boolean browseForURL()
  {
    return browse();
  }

  /**
   * Browses for the URL: the field is the listener of a browse button placed apart from it.
   */
  public void actionPerformed(ActionEvent e)
  {
    browseForURL();
  }

  /**
   * Shows or hides the field's own browse button (hidden when a browse button placed apart from
   * the field, with the field as its listener, is used instead).
   */
  public void setBrowseButtonVisible(boolean visible)
  {
    _browse.setVisible(visible);
  }

  public void setColumns(int columns)
  {
    _field.setColumns(columns);
  }

  public javax.swing.text.Document getDocument()
  {
    return _field.getDocument();
  }

  private boolean browse()
  {
    if (_chooserInit != null)
    {
      URLChooser urlChooser = new URLChooser();
      urlChooser.setSelectionMode(_directoryOnly ? JFileChooser.DIRECTORIES_ONLY : JFileChooser.FILES_ONLY);
      if (getURL() != null)
      {
        urlChooser.setSelectedURL(getURL());
      }
      else if (_defaultChooserURL != null)
      {
        urlChooser.setSelectedURL(_defaultChooserURL);
      }
      _chooserInit.initURLChooser(urlChooser);
      int result;
      if (_dialogTitle != null)
        result = _forSaving ? urlChooser.showSaveDialog(this, _dialogTitle)
                            : urlChooser.showOpenDialog(this, _dialogTitle);
      else
        result = _forSaving ? urlChooser.showSaveDialog(this) : urlChooser.showOpenDialog(this);
      if (result == URLChooser.APPROVE_OPTION)
      {
        setURL(urlChooser.getSelectedURL());
        return true;
      }
      return false;
    }
    JFileChooser chooser = new JFileChooser();
    if (_dialogTitle != null)
    {
      chooser.setDialogTitle(_dialogTitle);
    }
    chooser.setFileSelectionMode(_directoryOnly ? JFileChooser.DIRECTORIES_ONLY : JFileChooser.FILES_ONLY);
    String text = _field.getText().trim();
    if (text.length() > 0)
    {
      chooser.setSelectedFile(new File(text));
    }
    else if (_defaultChooserURL != null && "file".equals(_defaultChooserURL.getProtocol()))
    {
      chooser.setCurrentDirectory(new File(URLFileSystem.getPlatformPathName(_defaultChooserURL)));
    }
    int result = _forSaving ? chooser.showSaveDialog(this) : chooser.showOpenDialog(this);
    if (result == JFileChooser.APPROVE_OPTION)
    {
      _field.setText(chooser.getSelectedFile().getAbsolutePath());
      return true;
    }
    return false;
  }

  public void setEnabled(boolean enabled)
  {
    super.setEnabled(enabled);
    _field.setEnabled(enabled);
    _browse.setEnabled(enabled);
  }
}
