/*
 * Keeps a path's URLs in a list model shown by a JList. setPath fills the model from a URLPath,
 * and Add and Remove change the model directly. getPath builds a new URLPath from the model in
 * list order. The URLPath passed to setPath is only read, so edits reach the caller only through
 * getPath.
 */
package oracle.ide.component;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import oracle.ide.net.URLPath;
import oracle.ide.resource.DirOptionsArb;
import oracle.ide.util.ResourceUtils;

/**
 * Edits a path of URLs (jar files, directories): a labelled list with Add, which picks files or
 * directories, and Remove, which drops the selected entries.
 */
public class URLPathEditPanel extends JPanel
{
  private final JLabel _label = new JLabel();
  /**
   * Holds only URLs, since setPath and addEntries add nothing else, which lets getPath cast each
   * entry.
   */
  private final DefaultListModel _model = new DefaultListModel();
  private final JList _list = new JList(_model);
  private final JButton _add = new JButton();
  private final JButton _remove = new JButton();

  public URLPathEditPanel()
  {
    super(new BorderLayout(5, 5));
    ResourceUtils.resButton(_add, DirOptionsArb.getString(10));
    ResourceUtils.resButton(_remove, DirOptionsArb.getString(11));
    // The one-column grid sits in the NORTH of a BorderLayout, so the buttons keep their preferred
    // height at the top of the east side instead of stretching the length of the list.
    JPanel buttons = new JPanel(new GridLayout(0, 1, 5, 5));
    buttons.add(_add);
    buttons.add(_remove);
    JPanel east = new JPanel(new BorderLayout());
    east.add(buttons, BorderLayout.NORTH);
    add(_label, BorderLayout.NORTH);
    add(new JScrollPane(_list), BorderLayout.CENTER);
    add(east, BorderLayout.EAST);
    _add.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        addEntries();
      }
    });
    _remove.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        // getSelectedValues returns an array taken before the loop, so removing elements from the
        // model inside it does not change which values are removed.
        for (Object o : _list.getSelectedValues())
        {
          _model.removeElement(o);
        }
      }
    });
  }

  public void setPathLabel(String text)
  {
    ResourceUtils.resLabel(_label, _list, text);
  }

  public void setPath(URLPath path)
  {
    // Clearing first makes setPath replace the list rather than append to it.
    _model.clear();
    for (URL url : path.getEntries())
    {
      _model.addElement(url);
    }
  }

  public URLPath getPath()
  {
    URLPath path = new URLPath();
    for (int i = 0; i < _model.size(); i++)
    {
      path.add((URL) _model.get(i));
    }
    return path;
  }

  private void addEntries()
  {
    JFileChooser chooser = new JFileChooser();
    chooser.setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);
    chooser.setMultiSelectionEnabled(true);
    chooser.setDialogTitle(DirOptionsArb.getString(12));
    if (chooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION)
    {
      for (File f : chooser.getSelectedFiles())
      {
        try
        {
          // File.toURI gives an existing directory a URL ending in '/', so picked directories and
          // jar files get distinct URL forms.
          URL url = f.toURI().toURL();
          // Duplicates are skipped, compared by URL equality against every entry, including those
          // from setPath. Picking a jar already in the list adds nothing.
          if (!_model.contains(url))
          {
            _model.addElement(url);
          }
        }
        catch (MalformedURLException e)
        {
          // a file always has a file: URL
        }
      }
    }
  }
}
