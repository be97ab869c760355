package oracle.jdeveloper.model;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.net.URL;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JFileChooser;

import oracle.ide.dialogs.DialogUtil;
import oracle.ide.model.ContentSet;
import oracle.ide.net.URLChooser;
import oracle.ide.net.URLPath;
import oracle.ide.util.ResourceUtils;
import oracle.jdeveloper.resource.ModelArb;

/**
 * Shows the root folders of one content set and lets the user add and remove them. Folders
 * the user adds go through the validator, when there is one, which calls back
 * addFolderToContentSet for what it accepts; without a validator they are added as chosen.
 */
public class ContentSetPanel extends JPanel
{
  private final DefaultListModel _model = new DefaultListModel();
  private final JList _list = new JList(_model);
  private final JButton _add = new JButton();
  private final JButton _remove = new JButton();
  private final ContentSetValidator _validator;
  private ContentSet _contentSet;

  public ContentSetPanel(ContentSetValidator validator)
  {
    super(new BorderLayout(5, 5));
    _validator = validator;
    ResourceUtils.resButton(_add, ModelArb.getString(127));
    ResourceUtils.resButton(_remove, ModelArb.getString(128));
    JPanel buttons = new JPanel(new GridLayout(0, 1, 0, 5));
    buttons.add(_add);
    buttons.add(_remove);
    JPanel east = new JPanel(new BorderLayout());
    east.add(buttons, BorderLayout.NORTH);
    add(new JScrollPane(_list), BorderLayout.CENTER);
    add(east, BorderLayout.EAST);

    _add.addActionListener(e -> chooseAndAddFolders());
    _remove.addActionListener(e -> removeSelected());
    _list.addListSelectionListener(e -> updateButtons());
    updateButtons();
  }

  /**
   * The set whose roots the panel shows and edits; null clears the panel.
   */
  public void setContentSet(ContentSet contentSet)
  {
    _contentSet = contentSet;
    _model.clear();
    if (contentSet != null)
    {
      URL[] entries = contentSet.getURLPath().getEntries();
      for (int i = 0; i < entries.length; i++)
      {
        _model.addElement(entries[i]);
      }
    }
    updateButtons();
  }

  public ContentSet getContentSet()
  {
    return _contentSet;
  }

  /**
   * Adds the URLs the user chose, through the validator when there is one.
   */
  public void addURLs(URL[] urls)
  {
    if (urls == null || urls.length == 0)
    {
      return;
    }
    if (_validator != null)
    {
      _validator.validateAndProcessURLs(this, urls);
    }
    else
    {
      for (int i = 0; i < urls.length; i++)
      {
        addFolderToContentSet(urls[i]);
      }
    }
  }

  /**
   * Adds the folder as a root of the content set.
   */
  public void addFolderToContentSet(URL folder)
  {
    addFolderToContentSet(folder, folder);
  }

  /**
   * Adds the root found for the folder the user chose (the folder itself or a root below it).
   * The folder is kept as the set's content folder when it differs from the root.
   */
  public void addFolderToContentSet(URL selectedFolder, URL root)
  {
    if (root == null || contentSetContainsURL(root))
    {
      return;
    }
    _model.addElement(root);
    if (_contentSet != null)
    {
      _contentSet.getURLPath().add(root);
      if (selectedFolder != null && !selectedFolder.equals(root)
          && _contentSet.getContentFolderURL() == null)
      {
        _contentSet.setContentFolderURL(selectedFolder);
      }
    }
    updateButtons();
  }

  /**
   * Returns true when the URL is already one of the roots the panel shows.
   */
  public boolean contentSetContainsURL(URL url)
  {
    return url != null && _model.contains(url);
  }

  private void chooseAndAddFolders()
  {
    URLChooser chooser = DialogUtil.newURLChooser();
    chooser.setSelectionScope(JFileChooser.DIRECTORIES_ONLY);
    chooser.setSelectionMode(1);
    if (chooser.showOpenDialog(this, ModelArb.getString(129)) == URLChooser.APPROVE_OPTION)
    {
      addURLs(chooser.getSelectedURLs());
    }
  }

  private void removeSelected()
  {
    Object[] selected = _list.getSelectedValues();
    for (int i = 0; i < selected.length; i++)
    {
      _model.removeElement(selected[i]);
      if (_contentSet != null)
      {
        _contentSet.getURLPath().remove((URL) selected[i]);
      }
    }
    updateButtons();
  }

  private void updateButtons()
  {
    _remove.setEnabled(_list.getSelectedIndex() >= 0);
  }
}
