/*
 * Shows one check box for each of the project-derived contributor types 2, 6, 3 and 5, and keeps
 * the group's contributor list in step with them. Each box stores its type in the "contrib-type"
 * client property, so the single itemStateChanged handler knows which type to add or remove.
 * onEntry copies the group's contributors into _elementList and ticks the boxes whose types are
 * present. onExit writes the list back with setContributors.
 */
package oracle.jdevimpl.deploy.common;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Iterator;

import javax.swing.JCheckBox;

import oracle.ide.panels.TraversableContext;
import oracle.jdeveloper.deploy.common.Contributor;
import oracle.jdeveloper.deploy.common.PackagingFileGroup;
import oracle.jdevimpl.deploy.res.CommonArb;
import oracle.jdevimpl.xml.ArrayElementList;
import oracle.jdevimpl.xml.TwoColumnPanel;

public class PackagingProjectPanel extends TwoColumnPanel
                                   implements ItemListener {
  public PackagingProjectPanel() {
    _cbOutputDirectory =
      addCheckBoxImpl(CommonArb.getString(CommonArb.PACKAGING_PROJECT_OUTPUT_DIRECTORY_CHECKBOX),
                                          2);
    _cbSourcePath =
      addCheckBoxImpl(CommonArb.getString(CommonArb.PACKAGING_PROJECT_SOURCE_PATH_CHECKBOX),
                                          6);
    _cbAdditionalClasspath =
      addCheckBoxImpl(CommonArb.getString(CommonArb.PACKAGING_PROJECT_ADDITIONAL_CLASSPATH_CHECKBOX),
                                          3);
    _cbHtmlRootDirectory =
      addCheckBoxImpl(CommonArb.getString(CommonArb.PACKAGING_PROJECT_HTML_ROOT_DIRECTORY_CHECKBOX),
                                          5);
    addFill();
  }
  private JCheckBox addCheckBoxImpl(String label, int type) {
    JCheckBox cb = addCheckBox(label);
    cb.addItemListener(this);
    // Boxed so that itemStateChanged can read it back with a cast to Integer.
    cb.putClientProperty("contrib-type", new Integer(type));
    return cb;
  }
  public void onEntry(TraversableContext tc) {
    PackagingFileGroup pfg = FileGroupsEditor.getPackagingFileGroup(tc);
    Contributor[] contribs = pfg.getContributors();
    _elementList = new ArrayElementList(Contributor.class, contribs);
    boolean outputDirectory = false;
    boolean sourcePath = false;
    boolean additionalClasspath = false;
    boolean htmlRootDirectory = false;
    // Null entries and contributors of any other type, such as 1 or 7, are skipped here and never
    // changed by this panel.
    for (Iterator iter = _elementList.iterator(); iter.hasNext(); ) {
      Contributor contrib = (Contributor)iter.next();
      if (contrib != null) {
        switch (contrib.getType()) {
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
        }
      }
    }
    // setSelected fires itemStateChanged when a box changes state. Because each flag comes from
    // the same list, the handler then finds nothing to add or remove.
    _cbOutputDirectory.setSelected(outputDirectory);
    _cbSourcePath.setSelected(sourcePath);
    _cbAdditionalClasspath.setSelected(additionalClasspath);
    _cbHtmlRootDirectory.setSelected(htmlRootDirectory);
  }
  public void onExit(TraversableContext tc) {
    PackagingFileGroup pfg = FileGroupsEditor.getPackagingFileGroup(tc);
    pfg.setContributors((Contributor[])_elementList.getData());
  }
  public void itemStateChanged(ItemEvent event) {
    JCheckBox cb = (JCheckBox)event.getSource();
    Integer typeInt = (Integer)cb.getClientProperty("contrib-type");
    int type = typeInt.intValue();
    boolean selected = cb.isSelected();
    boolean found = false;
    for (Iterator iter = _elementList.iterator(); iter.hasNext(); ) {
      Contributor contrib = (Contributor)iter.next();
      if (contrib != null &&
          contrib.getType() == type) {
        found = true;
        if (!selected) {
          // Unticking removes every contributor of this type, so duplicates go as well.
          iter.remove();
        }
      }
    }
    if (!found && selected) {
      // Added only when no contributor of this type exists, so ticking a box never creates a
      // duplicate; the location is left null.
      _elementList.add(new Contributor(type, null));
    }
  }
  private final JCheckBox _cbOutputDirectory;
  private final JCheckBox _cbSourcePath;
  private final JCheckBox _cbAdditionalClasspath;
  private final JCheckBox _cbHtmlRootDirectory;
  /**
   * Set by onEntry; itemStateChanged and onExit expect it to have been created first.
   */
  private transient ArrayElementList _elementList;
}
