/*
 * Lets a JAR profile depend on other plain JAR profiles, and reads and writes those dependencies
 * on the ArchiveProfile that ArchiveEditor keeps in the panel's context.
 */
package oracle.jdevimpl.deploy.jar;

import oracle.ide.model.Element;
import oracle.ide.panels.TraversableContext;
import oracle.jdeveloper.deploy.common.ProfileDep;
import oracle.jdeveloper.deploy.jar.ArchiveProfile;
import oracle.jdevimpl.deploy.common.ProfileDepsPanel;
import oracle.jdevimpl.deploy.res.JarArb;

/**
 * Profile dependency panel for a JAR profile.
 */
public class ArchiveDepsPanel
  extends ProfileDepsPanel
{
  /**
   * Constructs an ArchiveDepsPanel.
   */
  public ArchiveDepsPanel()
  {
    super(JarArb.getString(JarArb.ARCHIVE_DEPS_PANEL_PROMPT));
    setHelpID("f1_dep_simparchprofdepend_html");
  }

  // Overrides ProfileDepsPanel.isSelectableData()
  protected boolean isSelectableData(
    TraversableContext tc,
    Element            parentElem,
    Element            elem)
  {
    Object data = elem.getData();

    // An element can be chosen only if its data passes isPlainJar and it is not the profile being
    // edited, so a profile cannot list itself as a dependency.
    return isPlainJar(data) && !isSelf(tc, parentElem, elem);
  }

  // Overrides ProfileDepsPanel.getProfileDeps()
  protected ProfileDep[] getProfileDeps(TraversableContext tc)
  {
    // The profile comes from the namespace entry that ArchiveEditor fills during scatter, so
    // changes made here go straight onto that profile.
    ArchiveProfile profile = ArchiveEditor.getArchiveProfile(tc);

    return profile.getProfileDeps();
  }

  // Overrides ProfileDepsPanel.setProfileDeps()
  protected void setProfileDeps(
    TraversableContext tc,
    ProfileDep[]       profileDeps)
  {
    ArchiveProfile profile = ArchiveEditor.getArchiveProfile(tc);

    profile.setProfileDeps(profileDeps);
  }
}
