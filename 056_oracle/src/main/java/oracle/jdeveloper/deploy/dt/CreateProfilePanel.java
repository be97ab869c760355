/*
 * Builds a form with a name field and, only for a profile kept outside its project or application,
 * a directory field. onEntry fills the fields from the traversable context. onExit, on forward
 * moves only, checks the name and writes the result back to the context. The inContainer flag, set
 * once at construction, decides both the layout and which context keys are read and written.
 */
package oracle.jdeveloper.deploy.dt;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.io.File;
import java.net.URL;
import java.util.Set;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import oracle.ide.net.URLFactory;
import oracle.ide.net.URLFileSystem;
import oracle.ide.net.URLTextField;
import oracle.ide.panels.DefaultTraversablePanel;
import oracle.ide.panels.TraversableContext;
import oracle.ide.panels.TraversalException;
import oracle.ide.util.ResourceUtils;
import oracle.jdevimpl.deploy.res.DtArb;

/**
 * The page of the Create Deployment Profile dialog: the name of the new
 * profile, and, for a profile saved in a file of its own, the directory of
 * that file. A profile kept in its project or application reads the names
 * in use ("usedNames") and the name proposed ("defaultProfileName"), and
 * gives back "profileName"; a profile file reads and gives back "url".
 */
class CreateProfilePanel extends DefaultTraversablePanel
{
  /**
   * Also decides whether the directory row is added, so the directory field is only read when this
   * is false.
   */
  private final boolean _inContainer;
  private final JTextField _nameField = new JTextField(30);
  private final URLTextField _directoryField = new URLTextField(null, true);

  CreateProfilePanel(boolean inContainer)
  {
    _inContainer = inContainer;
    setLayout(new GridBagLayout());
    Insets insets = new Insets(0, 0, 5, 5);
    JLabel nameLabel = new JLabel();
    ResourceUtils.resLabel(nameLabel, _nameField, DtArb.getString(DtArb.DEPLOYMENT_PROFILE_NAME));
    add(nameLabel, gbc(0, 0, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, insets));
    add(_nameField, gbc(1, 0, 1, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, insets));
    if (!inContainer)
    {
      JLabel dirLabel = new JLabel();
      ResourceUtils.resLabel(dirLabel, _directoryField, DtArb.getString(DtArb.DEPLOYMENT_PROFILE_DIRECTORY));
      add(dirLabel, gbc(0, 1, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, insets));
      add(_directoryField, gbc(1, 1, 1, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, insets));
    }
    // An empty panel that fills in both directions takes the spare space below the fields.
    add(new JPanel(), gbc(0, 2, 2, 1, 1, 1, GridBagConstraints.WEST, GridBagConstraints.BOTH, insets));
  }

  public void onEntry(TraversableContext tc)
  {
    if (_inContainer)
    {
      String name = (String)tc.find("defaultProfileName"); // NOI18N
      // A missing proposed name leaves the field empty rather than showing null.
      _nameField.setText((name != null) ? name : "");
    }
    else
    {
      URL url = (URL)tc.find("url"); // NOI18N
      if (url != null)
      {
        String fileName = URLFileSystem.getFileName(url);
        // Only the last extension is dropped: "app.deploy" gives "app" and "my.app.deploy" gives
        // "my.app"; dot > 0 keeps a name that starts with its only dot, such as ".deploy", whole.
        int dot = fileName.lastIndexOf('.');
        _nameField.setText((dot > 0) ? fileName.substring(0, dot) : fileName);
        _directoryField.setURL(URLFileSystem.getParent(url));
      }
    }
  }

  public void onExit(TraversableContext tc) throws TraversalException
  {
    // Moving back skips every check, so the user can leave the page with a name that is still
    // invalid.
    if (tc.getDirection() != TraversableContext.FORWARD_TRAVERSAL)
      return;
    String name = _nameField.getText().trim();
    // The trimmed name is rejected if it is empty or holds '/', '\\' or '#', since it becomes part
    // of a file name and a URL.
    if (name.length() == 0 || name.indexOf('/') >= 0 || name.indexOf('\\') >= 0
        || name.indexOf('#') >= 0)
      throw new TraversalException(DtArb.getString(DtArb.INVALID_PROFILE_NAME));
    if (_inContainer)
    {
      Set usedNames = (Set)tc.find("usedNames"); // NOI18N
      // A null set skips the duplicate check.
      if (usedNames != null && usedNames.contains(name))
        throw new TraversalException(DtArb.format(DtArb.NEW_DEPLOYMENT_PROFILE_NAME_DUPLICATE_MESSAGE, name),
                                     DtArb.format(DtArb.NEW_DEPLOYMENT_PROFILE_NAME_DUPLICATE_TITLE, name));
      tc.put("profileName", name); // NOI18N
    }
    else
    {
      URL dir = _directoryField.getURL();
      // A directory that does not exist yet is accepted; only a missing field value or an existing
      // path that is not a directory is rejected.
      if (dir == null || (URLFileSystem.exists(dir) && !URLFileSystem.isDirectory(dir)))
        throw new TraversalException(DtArb.getString(DtArb.INVALID_DIRECTORY_NAME));
      // The chosen directory and name give the new "url": directory /work/app and name "web" give
      // the file URL of /work/app/web.deploy.
      tc.findAndReplace("url", URLFactory.newFileURL(new File(URLFileSystem.getPlatformPathName(dir), // NOI18N
                                                              name + ".deploy"))); // NOI18N
    }
  }
}
