package oracle.ide.net;

import java.awt.BorderLayout;
import java.awt.Component;
import java.io.File;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileFilter;

import oracle.ide.panels.DefaultTraversablePanel;
import oracle.ide.panels.Traversable;

/**
 * Lets the user choose files by URL, in an open or save dialog. The selection scope says
 * whether files, directories or both can be chosen (as JFileChooser's file selection modes);
 * subclasses check the chosen URLs in {@link #approveSelection()}.
 */
public class URLChooser extends DefaultTraversablePanel
{
  /**
   * A filter that accepts every file.
   */
  public static final URLFilter ALL_FILES_FILTER = new DefaultURLFilter("*.*", "");

  /**
   * The value the show methods return when the user approved the selection.
   */
  public static final int APPROVE_OPTION = 0;
  public static final int CANCEL_OPTION = 1;

  private final JFileChooser _chooser = new JFileChooser();
  private final List _filters = new ArrayList();
  private URLFilter _filter;
  private URL[] _selectedURLs = new URL[0];
  private boolean _showJarsAsDirs;

  public URLChooser()
  {
    setLayout(new BorderLayout());
    _chooser.setControlButtonsAreShown(true);
    add(_chooser, BorderLayout.CENTER);
  }

  public void setSelectionScope(int scope)
  {
    _chooser.setFileSelectionMode(scope);
  }

  /**
   * Sets whether one (0) or several URLs can be chosen.
   */
  public void setSelectionMode(int mode)
  {
    _chooser.setMultiSelectionEnabled(mode != 0);
  }

  public void setShowJarsAsDirs(boolean showJarsAsDirs)
  {
    _showJarsAsDirs = showJarsAsDirs;
  }

  public void addChooseableURLFilter(final URLFilter filter)
  {
    _filters.add(filter);
    _chooser.addChoosableFileFilter(toFileFilter(filter));
  }

  public void clearChooseableURLFilters()
  {
    _filters.clear();
    _chooser.resetChoosableFileFilters();
    _filter = null;
  }

  public URLFilter[] getChooseableURLFilters()
  {
    return (URLFilter[]) _filters.toArray(new URLFilter[_filters.size()]);
  }

  /**
   * Shows the files the filter accepts.
   */
  public void setURLFilter(URLFilter filter)
  {
    _filter = filter;
    if (!_filters.contains(filter))
    {
      addChooseableURLFilter(filter);
    }
    FileFilter[] ff = _chooser.getChoosableFileFilters();
    for (int i = 0; i < ff.length; i++)
    {
      if (ff[i] instanceof URLFileFilter && ((URLFileFilter) ff[i])._filter == filter)
      {
        _chooser.setFileFilter(ff[i]);
      }
    }
  }

  public URLFilter getURLFilter()
  {
    return _filter;
  }

  /**
   * The filter chosen in the dialog last shown, or the one set when the user chose none.
   */
  public URLFilter getSelectedFilter()
  {
    javax.swing.filechooser.FileFilter ff = _chooser.getFileFilter();
    if (ff instanceof URLFileFilter)
    {
      return ((URLFileFilter) ff)._filter;
    }
    return _filter;
  }

  public void setSelectedURL(URL url)
  {
    if (url == null)
    {
      return;
    }
    File file = new File(URLFileSystem.getPlatformPathName(url));
    if (file.isDirectory())
    {
      _chooser.setCurrentDirectory(file);
    }
    else
    {
      _chooser.setSelectedFile(file);
    }
    _selectedURLs = new URL[] { url };
  }

  public URL getSelectedURL()
  {
    return _selectedURLs.length > 0 ? _selectedURLs[0] : null;
  }

  public URL[] getSelectedURLs()
  {
    return _selectedURLs.clone();
  }

  /**
   * Shows the open dialog with the chooser's default title.
   */
  public int showOpenDialog(Component parent)
  {
    return showOpenDialog(parent, null);
  }

  public int showOpenDialog(Component parent, String title)
  {
    return showOpenDialog(parent, this, title);
  }

  public int showOpenDialog(Component parent, Traversable panel, String title)
  {
    _chooser.setDialogType(JFileChooser.OPEN_DIALOG);
    return showDialog(parent, title);
  }

  /** Shows the save dialog with the title set on the chooser. */
  public int showSaveDialog(Component parent)
  {
    return showSaveDialog(parent, _chooser.getDialogTitle());
  }

  public int showSaveDialog(Component parent, String title)
  {
    _chooser.setDialogType(JFileChooser.SAVE_DIALOG);
    return showDialog(parent, title);
  }

  private int showDialog(Component parent, String title)
  {
    _chooser.setDialogTitle(title);
    while (true)
    {
      int r = _chooser.showDialog(parent, null);
      if (r != JFileChooser.APPROVE_OPTION)
      {
        return CANCEL_OPTION;
      }
      File[] files = _chooser.isMultiSelectionEnabled() ?
        _chooser.getSelectedFiles() : new File[] { _chooser.getSelectedFile() };
      List urls = new ArrayList();
      for (int i = 0; i < files.length; i++)
      {
        if (files[i] != null)
        {
          URL url = files[i].isDirectory() ? URLFactory.newDirURL(files[i]) : URLFactory.newFileURL(files[i]);
          urls.add(canonicalizeApprovalURL(url));
        }
      }
      _selectedURLs = (URL[]) urls.toArray(new URL[urls.size()]);
      if (approveSelection())
      {
        return APPROVE_OPTION;
      }
    }
  }

  /**
   * Checks the chosen URLs; the dialog stays open while this returns false. The chooser
   * requires a selection whose parent directory exists; what a file that does not exist means
   * is the subclass's to say.
   */
  public boolean approveSelection()
  {
    if (_selectedURLs.length == 0)
    {
      return false;
    }
    for (int i = 0; i < _selectedURLs.length; i++)
    {
      URL url = _selectedURLs[i];
      if (!checkApprovalParentExists(url))
      {
        return false;
      }
    }
    return true;
  }

  protected URL canonicalizeApprovalURL(URL url)
  {
    return URLFileSystem.canonicalize(url);
  }

  /**
   * Returns the URL whose files the dialog lists after an approval, or null.
   */
  protected URL getApprovalFileListURL()
  {
    return null;
  }

  protected boolean checkApprovalParentExists(URL url)
  {
    URL parent = URLFileSystem.getParent(url);
    return parent == null || URLFileSystem.exists(parent);
  }

  private static FileFilter toFileFilter(URLFilter filter)
  {
    return new URLFileFilter(filter);
  }

  private static final class URLFileFilter extends FileFilter
  {
    final URLFilter _filter;

    URLFileFilter(URLFilter filter)
    {
      _filter = filter;
    }

    public boolean accept(File f)
    {
      return f.isDirectory() || _filter.accept(URLFactory.newFileURL(f));
    }

    public String getDescription()
    {
      return _filter.toString();
    }
  }
}
