/*
 * Keeps seven check boxes in step with the contributor list held by an embedded
 * PackagingOtherPanel, each box tied to one contributor type code. On entry the boxes are shown or
 * hidden by the edited profile's container type, their ticks are read from the list, and a
 * listener re-reads them whenever list elements are added, removed or changed. Ticking a box adds
 * a Contributor of its type with a null location if none exists, and clearing it removes every
 * contributor of that type. The listener is detached again on exit.
 */
package oracle.jdevimpl.deploy.common;

import java.awt.GridBagConstraints;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Iterator;

import javax.swing.JCheckBox;

import oracle.ide.panels.TraversableContext;
import oracle.ide.panels.TraversalException;
import oracle.javatools.xml.bind.ElementListEvent;
import oracle.javatools.xml.bind.ElementListListener;
import oracle.jdeveloper.deploy.common.Contributor;
import oracle.jdeveloper.deploy.dt.Profile;
import oracle.jdevimpl.deploy.res.CommonArb;
import oracle.jdevimpl.xml.TwoColumnPanel;

public final class PackagingContributorsPanel
  extends TwoColumnPanel
  implements ItemListener
{
  /**
   * The number is the contributor type code, and it must match the matching case in
   * updateCheckboxStates for the box to show and edit that type. Field initializers run before the
   * constructor body, so these boxes are created before the three assigned there.
   */
  private final JCheckBox _cbApplicationSourcePath = addCheckBoxImpl(CommonArb.getString(CommonArb.APPLICATION_SOURCE_PATH_CHECKBOX), 9);
  private final JCheckBox _cbAdfSourceDirectory = addCheckBoxImpl(CommonArb.getString(CommonArb.ADF_SOURCE_DIRECTORY_CHECKBOX), 10);
  private final JCheckBox _cbOutputDirectory = addCheckBoxImpl(CommonArb.getString(CommonArb.PROJECT_OUTPUT_DIRECTORY_CHECKBOX), 2);
  private final JCheckBox _cbSourcePath;
  private final JCheckBox _cbAdditionalClasspath;
  private final JCheckBox _cbHtmlRootDirectory = addCheckBoxImpl(CommonArb.getString(CommonArb.PROJECT_HTML_ROOT_DIRECTORY_CHECKBOX), 5);
  private final JCheckBox _cbProjectDeps;

  private final PackagingOtherPanel _otherPanel;
  /**
   * Created on the first onEntry and reused afterwards; transient keeps it out of Java
   * serialization.
   */
  private transient ElementListListener _listener;

  PackagingContributorsPanel()
  {
    _cbSourcePath = addCheckBoxImpl(CommonArb.getString(CommonArb.PROJECT_SOURCE_PATH_CHECKBOX), 6);
    _cbAdditionalClasspath = addCheckBoxImpl(CommonArb.getString(CommonArb.PROJECT_ADDITIONAL_CLASSPATH_CHECKBOX), 3);
    _cbProjectDeps = addCheckBoxImpl(CommonArb.getString(CommonArb.PROJECT_DEPENDENCIES_CHECKBOX), 7);
    _otherPanel = new PackagingOtherPanel();
    // The other panel sits below the boxes across both columns, and its 1.0 weights with BOTH fill
    // let it take the remaining space; _lastY++ moves on to the next row.
    add(_otherPanel,
        gbc(_lastX, _lastY++,
            2, 1,
            1.0, 1.0,
            GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
            _insets));

    setHelpID("f1_depfgpkgcont_html");
  }

  // The contributor type is kept on the check box for itemStateChanged
  private JCheckBox addCheckBoxImpl(final String label,
                                    final int type)
  {
    JCheckBox cb = addCheckBox(label);
    cb.addItemListener(this);
    // Boxed as an Integer because client properties hold objects; itemStateChanged unboxes it to
    // find the type.
    cb.putClientProperty("contrib-type", new Integer(type));
    return cb;
  }

  public void onEntry(TraversableContext tc) {
    // The other panel is entered first, so the tick states below are read from its list after it
    // has handled the context.
    _otherPanel.onEntry(tc);
    updateCheckboxVisibility(tc);
    updateCheckboxStates();
    if (_listener == null) {
      _listener = new ElementListListener() {
        public void elementsAdded(ElementListEvent event)
        {
          updateCheckboxStates();
        }
        public void elementsRemoved(ElementListEvent event)
        {
          updateCheckboxStates();
        }
        public void elementsChanged(ElementListEvent event)
        {
          updateCheckboxStates();
        }
      };
    }
    // Paired with the removal in onExit.
    _otherPanel._list.addElementListListener(_listener);
  }

  /**
   * Application-level shows two boxes and project-level five; any other container type hides all
   * seven.
   */
  private void updateCheckboxVisibility(TraversableContext tc) {

    int containerType = getContainerType(tc);

    boolean isAppLevel = containerType == Profile.CONTAINER_TYPE_APPLICATION;
    boolean isProjectLevel = containerType == Profile.CONTAINER_TYPE_PROJECT;

    _cbApplicationSourcePath.setVisible(isAppLevel);
    _cbAdfSourceDirectory.setVisible(isAppLevel);

    _cbOutputDirectory.setVisible(isProjectLevel);
    _cbSourcePath.setVisible(isProjectLevel);
    _cbAdditionalClasspath.setVisible(isProjectLevel);
    _cbHtmlRootDirectory.setVisible(isProjectLevel);
    _cbProjectDeps.setVisible(isProjectLevel);

  }

  private int getContainerType(TraversableContext tc) {

    Profile profile = CommonEditor.getProfile(tc);

    if (profile != null) {
      return profile.getContainerType();
    }
    // With no profile the panel behaves as project-level.
    return Profile.CONTAINER_TYPE_PROJECT;
  }

  /**
   * Every flag starts false, so a box whose type is absent from the list is cleared; null entries
   * and types outside the switch are ignored. When setSelected changes a box, itemStateChanged
   * runs, but since the state was read from the list it finds nothing to add or remove.
   */
  private void updateCheckboxStates()
  {
    boolean applicationSourcePath = false;
    boolean adfSourceDirectory = false;
    boolean outputDirectory = false;
    boolean sourcePath = false;
    boolean additionalClasspath = false;
    boolean htmlRootDirectory = false;
    boolean projectDeps = false;
    for (Iterator iter = _otherPanel._list.iterator(); iter.hasNext();)
    {
      Contributor contrib = (Contributor)iter.next();
      if (contrib == null)
      {
        continue;
      }
      switch (contrib.getType())
      {
      case 9:
        applicationSourcePath = true;
        break;
      case 10:
        adfSourceDirectory = true;
        break;
      case 2:
        outputDirectory = true;
        break;
      case 6:
        sourcePath = true;
        break;
      case 3:
        additionalClasspath = true;
        break;
      case 5:
        htmlRootDirectory = true;
        break;
      case 7:
        projectDeps = true;
        break;
      }
    }
    _cbApplicationSourcePath.setSelected(applicationSourcePath);
    _cbAdfSourceDirectory.setSelected(adfSourceDirectory);
    _cbOutputDirectory.setSelected(outputDirectory);
    _cbSourcePath.setSelected(sourcePath);
    _cbAdditionalClasspath.setSelected(additionalClasspath);
    _cbHtmlRootDirectory.setSelected(htmlRootDirectory);
    _cbProjectDeps.setSelected(projectDeps);
  }

  public void onExit(TraversableContext tc) throws TraversalException
  {
    _otherPanel.onExit(tc);
    _otherPanel._list.removeElementListListener(_listener);
  }

  public void itemStateChanged(ItemEvent event)
  {
    JCheckBox cb = (JCheckBox)event.getSource();
    int type;

    type = ((Integer)cb.getClientProperty("contrib-type")).intValue();

    boolean selected = cb.isSelected();

    // All matches are visited, so clearing a box removes every contributor of that type; for
    // example, two type-6 entries are both removed when the source path box is cleared.
    boolean found = false;
    for (Iterator iter = _otherPanel._list.iterator(); iter.hasNext();)
    {
      Contributor contrib = (Contributor)iter.next();
      if (contrib != null && contrib.getType() == type)
      {
        found = true;
        if (!selected)
        {
          iter.remove();
        }
      }
    }

    // A ticked box adds an entry only when none of its type exists, which keeps one entry per
    // ticked type.
    if ((!found) && selected)
    {
      _otherPanel._list.add(new Contributor(type, null));
    }
  }
}
