/*
 * Edits the selected project files of the file group the traversable context is showing. onEntry
 * copies the auto-include flag, the deploy-source mode and the file URLs from the group's
 * contributors into two check boxes and a list. onExit writes them back, so files removed from the
 * list leave the selection only when the panel is exited. When the context shows no project file
 * group, both methods do nothing.
 */
package oracle.jdevimpl.deploy.common;

import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.URL;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import oracle.ide.net.URLFileSystem;
import oracle.ide.panels.TraversableContext;
import oracle.ide.panels.TraversalException;
import oracle.ide.util.ResourceUtils;
import oracle.jdeveloper.deploy.common.ProjectFileGroup;
import oracle.jdeveloper.deploy.common.SelectedProjectFiles;
import oracle.jdevimpl.deploy.res.CommonArb;
import oracle.jdevimpl.xml.TwoColumnPanel;

/**
 * The files of a project file group: whether files added to the project later are included,
 * how the selected sources are deployed (compiled output, source files or both), and the files
 * selected (which can be removed from the selection).
 */
public class SpfPanel extends TwoColumnPanel
{
  private final JCheckBox _cbAutoInclude;
  private final JCheckBox _cbCompiled;
  private final JCheckBox _cbSources;
  private final DefaultListModel _filesModel = new DefaultListModel();
  private final JList _files = new JList(_filesModel);
  private final JButton _remove = new JButton();

  public SpfPanel()
  {
    addWrappedLabel(CommonArb.getString(CommonArb.SPF_PANEL_PROMPT));
    _cbAutoInclude = addCheckBox(CommonArb.getString(CommonArb.AUTO_INCLUDE_CHECKBOX));
    addWrappedLabel(CommonArb.getString(CommonArb.HOW_SHOULD_FILES_BE_DEPLOYED_PROMPT));
    // Both checked deploys the compiled output and the source files; at least one stays checked.
    _cbCompiled = addCheckBox(CommonArb.getString(CommonArb.AS_COMPILED_OUTPUT_ONLY));
    _cbSources = addCheckBox(CommonArb.getString(CommonArb.AS_SOURCE_FILES_ONLY));
    ActionListener keepOne = new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        // Rechecks the box that was not clicked. For example, unchecking Compiled while Sources is
        // off turns Sources back on.
        if (!_cbCompiled.isSelected() && !_cbSources.isSelected())
          (e.getSource() == _cbCompiled ? _cbSources : _cbCompiled).setSelected(true);
      }
    };
    _cbCompiled.addActionListener(keepOne);
    _cbSources.addActionListener(keepOne);

    ResourceUtils.resButton(_remove, CommonArb.getString(CommonArb.REMOVE_BUTTON));
    _remove.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        int[] selected = _files.getSelectedIndices();
        // Removes from the highest selected index down, because removing a lower index first would
        // shift the later ones. For example, a selection of {1,3} removes 3 and then 1.
        for (int i = selected.length - 1; i >= 0; i--)
          _filesModel.remove(selected[i]);
      }
    });
    JPanel filesPanel = new JPanel(new java.awt.BorderLayout(6, 0));
    filesPanel.add(new JScrollPane(_files), java.awt.BorderLayout.CENTER);
    JPanel east = new JPanel(new java.awt.BorderLayout());
    east.add(_remove, java.awt.BorderLayout.NORTH);
    filesPanel.add(east, java.awt.BorderLayout.EAST);
    // Spans both columns on a new row and takes all the spare space, so the file list grows with
    // the panel.
    add(filesPanel, gbc(0, _lastY++, 2, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST,
                        GridBagConstraints.BOTH, new Insets(0, 0, 0, 0)));
    setHelpID("f1_depfgspf_html"); // NOI18N
  }

  public void onEntry(TraversableContext tc)
  {
    SelectedProjectFiles spf = getSelectedProjectFiles(tc);
    if (spf == null)
      return;
    _cbAutoInclude.setSelected(spf.isAutoInclude());
    int as = spf.getDeploySourceAs();
    // Any mode other than compiled-only checks Sources, and any mode other than sources-only
    // checks Compiled, so the combined mode checks both boxes.
    _cbSources.setSelected(as != SelectedProjectFiles.AS_COMPILED_OUTPUT_ONLY);
    _cbCompiled.setSelected(as != SelectedProjectFiles.AS_SOURCE_FILES_ONLY);
    _filesModel.clear();
    URL[] files = spf.getFiles();
    for (int i = 0; files != null && i < files.length; i++)
      _filesModel.addElement(new FileEntry(files[i]));
  }

  public void onExit(TraversableContext tc) throws TraversalException
  {
    SelectedProjectFiles spf = getSelectedProjectFiles(tc);
    if (spf == null)
      return;
    spf.setAutoInclude(_cbAutoInclude.isSelected());
    // Reverses onEntry: Sources alone gives sources-only, both boxes give the combined mode, and
    // any state with Sources unchecked gives compiled-only.
    int as = _cbSources.isSelected()
             ? (_cbCompiled.isSelected() ? SelectedProjectFiles.AS_BOTH_COMPILED_OUTPUT_AND_SOURCE_FILES
                                         : SelectedProjectFiles.AS_SOURCE_FILES_ONLY)
             : SelectedProjectFiles.AS_COMPILED_OUTPUT_ONLY;
    spf.setDeploySourceAs(as);
    // The list holds FileEntry wrappers, so the URLs are taken back out of them in list order.
    URL[] files = new URL[_filesModel.size()];
    for (int i = 0; i < files.length; i++)
      files[i] = ((FileEntry) _filesModel.get(i)).url;
    spf.setFiles(files);
  }

  private static SelectedProjectFiles getSelectedProjectFiles(TraversableContext tc)
  {
    ProjectFileGroup group = FileGroupsEditor.getProjectFileGroup(tc);
    // The group's contributors are the SelectedProjectFiles settings this panel edits.
    return group != null ? group.getContributors() : null;
  }

  private static final class FileEntry
  {
    final URL url;

    FileEntry(URL url)
    {
      this.url = url;
    }

    /**
     * The list shows each file as a platform path name rather than as URL text.
     */
    public String toString()
    {
      return URLFileSystem.getPlatformPathName(url);
    }
  }
}
