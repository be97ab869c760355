package oracle.jdevimpl.deploy.jar;

import oracle.ide.Context;
import oracle.ide.dialogs.DialogUtil;
import oracle.ide.model.Node;
import oracle.ide.net.URLChooserInit;
import oracle.ide.panels.Navigable;
import oracle.ide.util.Namespace;
import oracle.jdeveloper.deploy.jar.ArchiveOptions;
import oracle.jdeveloper.deploy.jar.ArchiveProfile;
import oracle.jdevimpl.deploy.common.CommonEditor;
import oracle.jdevimpl.deploy.res.JarArb;
import oracle.jdevimpl.xml.ModalEditor;

/**
 * Modal property editor for an {@link ArchiveProfile}.
 * Contains these panels:
 * <ul>
 *   <li>{@link ArchiveOptionsPanel ArchiveOptionsPanel}</li>
 *   <li>{@link oracle.jdevimpl.deploy.common.FileGroupsNavigable
 *       FileGroupsNavigable}</li>
 *   <li>{@link ArchiveDepsPanel ArchiveDepsPanel}</li>
 * </ul>
 */
public class ArchiveEditor
  extends ModalEditor
{
  /**
   * These are the namespace keys shared with the panels, which read them through the static
   * accessors below. Changing a value breaks every reader.
   */
  private static final String ARCHIVE_PROFILE_DATA_KEY = "archive-profile";
  private static final String ARCHIVE_OPTIONS_DATA_KEY = "archive-options";
  private static final String URLCHOOSER_INIT_KEY      = "urlchooser-init";

  private final String  _title;
  private final Context _context;

  /**
   * Constructs an ArchiveEditor.
   *
   * @param title The title to use for the property editor.
   * @param profile The profile whose properties are being edited.
   * @param context the Context defining the Ide selection.
   */
  public ArchiveEditor(
    String         title,
    ArchiveProfile profile,
    Context        context)
  {
    super(profile, true, true);
    _title   = title;
    _context = context;
  }

  /**
   * Supply the editor title.
   */
  protected String getTitle()
  {
    return _title;
  }

  /**
   * Supply an array with details of the Navigables to include in this
   * modal editor.
   *
   * This implementation includes only JAR-specific panels:
   * <ul>
   *   <li>{@link ArchiveOptionsPanel ArchiveOptionsPanel}</li>
   *   <li>{@link oracle.jdevimpl.deploy.common.FileGroupsNavigable
   *       FileGroupsNavigable}</li>
   *   <li>{@link ArchiveDepsPanel ArchiveDepsPanel}</li>
   * </ul>
   */
  protected Navigable[] getNavigables()
  {
    // return JAR-specific panels:
    return new Navigable[]
      { new Navigable(JarArb.getString(JarArb.ARCHIVE_PROFILE_NAV_JAR_OPTIONS),
                      ArchiveOptionsPanel.class),
        new oracle.jdevimpl.deploy.common.FileGroupsNavigable(),
        new Navigable(JarArb.getString(JarArb.ARCHIVE_PROFILE_NAV_PROFILE_DEPS),
                      ArchiveDepsPanel.class)
      };
  }

  /**
   * Defines the key against which the object class will be set in the data
   * Namespace.
   * @return ARCHIVE_PROFILE_DATA_KEY.
   */
  protected String getDataKey()
  {
    // The base editor stores the edited profile under this key, which is why getArchiveProfile(ds)
    // in scatterData already finds it.
    return ARCHIVE_PROFILE_DATA_KEY;
  }

  /**
   * Put data from source into the scattered Namespace.
   * This implementation adds the profile, workspace, project and
   * archive-specific data. Subclasses should override this method
   * if they have any profile-specific data.
   * @param ds A data namespace to scatter the data from the Profile into.
   */
  protected void scatterData(Namespace ds)
  {
    CommonEditor.putContext(_context, ds);
    setURLChooserInit(DialogUtil.getURLChooserInit(_context), ds);
    CommonEditor.putWorkspace(_context.getWorkspace(), ds);
    // The profile is also registered through CommonEditor, so common panels can reach the same
    // object.
    CommonEditor.putProfile(getArchiveProfile(ds), ds);

    ArchiveProfile profile = getArchiveProfile(ds);
    Node           project = _context.getProject();

    // Options, file groups and project are scattered after the context, workspace and profile are
    // in place.
    scatterArchiveProfile(profile, project, ds);
  }

  /**
   * Retrieve a set of changed data into the source object.
   * This implementation gathers the archive options and file groups
   * into the profile.
   * Subclasses should override this method
   * if they have any profile-specific data.
   * @param ds A data namespace to retrieve scattered changes from the panels.
   */
  protected void gatherData(Namespace ds)
  {
    // Only options and file groups are gathered here. The JAR URL is set on the profile by
    // ArchiveOptionsPanel.onExit, and dependencies by ArchiveDepsPanel.
    gatherArchiveProfile(getArchiveProfile(ds), ds);
  }

  /**
   * Called by subclasses to
   * scatter relevant data from target ArchiveProfile.
   * @param target  The ArchiveProfile to take the data from.
   * @param ds      A data namespace to scatter the data into.
   */
  public static void scatterArchiveProfile(
    ArchiveProfile target,
    Node           project,
    Namespace      ds)
  {
    // Get values from the profile and scatter to data space:
    setArchiveOptions(target.getArchiveOptions(), ds);

    oracle.jdevimpl.deploy.common.FileGroupsEditor.setFileGroups(
      target.getFileGroups(), ds);

    CommonEditor.putProject(project, ds);
  }

  /**
   * Called by subclasses to
   * store relevant Archive-specific data in target ArchiveProfile.
   * @param target  The target ArchiveProfile to gather the data into.
   * @param ds      A data namespace to extract the data from.
   */
  public static void gatherArchiveProfile(
    ArchiveProfile target,
    Namespace      ds)
  {
    // Retrieve data from the namespace and store it in the profile:
    target.setArchiveOptions(getArchiveOptions(ds));
    // The profile's options and file groups are replaced by whatever instances the panels left in
    // the namespace.
    target.setFileGroups    (oracle.jdevimpl.deploy.common.FileGroupsEditor
                              .getFileGroups(ds));
  }

  /**
   * Retrieve the governing ArchiveProfile for this ArchiveEditor.
   * @param ds The Namespace where the editor is storing its data.
   * @return The ArchiveProfile to be processed by the editor, or null if
   * none found.
   */
  public static ArchiveProfile getArchiveProfile(
    Namespace ds)
  {
    // Returns null when nothing is stored under the key. Any other type stored there fails the
    // cast.
    return (ArchiveProfile)ds.find(ARCHIVE_PROFILE_DATA_KEY);
  }

  /**
   * Store the governing ArchiveProfile in the Namespace for the editor.
   * @param archiveProfile The ArchiveProfile that the editor will edit.
   * @param ds The Namespace for the editor data scatter and gather.
   */
  public static void setArchiveProfile(
    ArchiveProfile archiveProfile,
    Namespace      ds)
  {
    ds.findAndReplace(ARCHIVE_PROFILE_DATA_KEY, archiveProfile);
  }

  /**
   * Retrieve the ArchiveOptions instance from the scatter/gather Namespace.
   * @param ds The Namespace for the editor data scatter and gather.
   * @return The ArchiveOptions instance from the scatter/gather Namespace.
   */
  public static ArchiveOptions getArchiveOptions(
    Namespace ds)
  {
    // Panels change this object in place through its setters, and gatherArchiveProfile hands that
    // same instance back to the profile.
    return (ArchiveOptions)ds.find(ARCHIVE_OPTIONS_DATA_KEY);
  }

  /**
   * Store the ArchiveOptions in the Namespace for the editor.
   * @param archiveOptions The ArchiveOptions that the editor will edit.
   * @param ds The Namespace for the editor data scatter and gather.
   */
  public static void setArchiveOptions(
    ArchiveOptions archiveOptions,
    Namespace      ds)
  {
    ds.findAndReplace(ARCHIVE_OPTIONS_DATA_KEY, archiveOptions);
  }

  /**
   * Retrieve the URLChooserInit instance from the scatter/gather
   * Namespace.
   * @param ds The Namespace for the editor data scatter and gather.
   * @return The URLChooserInit instance from the scatter/gather Namespace.
   */
  public static URLChooserInit getURLChooserInit(
    Namespace ds)
  {
    // May return null; ArchiveOptionsPanel checks for null before calling it.
    return (URLChooserInit)ds.find(URLCHOOSER_INIT_KEY);
  }

  /**
   * Store the URLChooserInit in the Namespace for the editor.
   * @param urlChooserInit The URLChooserInit that the editor will use in
   * URLChoosers.
   * @param ds The Namespace for the editor data scatter and gather.
   */
  public static void setURLChooserInit(
    URLChooserInit urlChooserInit, Namespace ds)
  {
    ds.findAndReplace(URLCHOOSER_INIT_KEY, urlChooserInit);
  }
}
