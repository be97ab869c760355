/*
 * Copies five code insight options between the checkboxes of this page and the JavaInsightOptions
 * object the traversable context holds under the "JavaInsightOptions" key. The constructor labels
 * the checkboxes, ties the strikethrough box to the show-deprecated box, and stacks them in one
 * column. onEntry loads the stored values into the boxes, and onExit writes the boxes back, so the
 * stored object changes only when the page is left.
 */
package oracle.jdevimpl.java.insight;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JCheckBox;
import javax.swing.JPanel;

import oracle.ide.controls.ItemSelectableTracker;
import oracle.ide.panels.DefaultTraversablePanel;
import oracle.ide.panels.TraversableContext;
import oracle.ide.panels.TraversalException;
import oracle.ide.util.ResourceUtils;
import oracle.jdevimpl.java.JavaArb;

/**
 * The Code Insight page under Java: edits the JavaInsightOptions kept under
 * "JavaInsightOptions", which the completion lists read (deprecated items, access icons, the
 * import added on completion).
 */
public final class JavaInsightOptionsPanel extends DefaultTraversablePanel
{
  private final JCheckBox autoImport = new JCheckBox();
  private final JCheckBox explicitImport = new JCheckBox();
  private final JCheckBox showDeprecated = new JCheckBox();
  private final JCheckBox strikethruDeprecated = new JCheckBox();
  private final JCheckBox showAccessIcons = new JCheckBox();

  public JavaInsightOptionsPanel()
  {
    setHelpID("f1_idedidesetcodeinsight_html");
    setLayout(new GridBagLayout());
    ResourceUtils.resButton(autoImport, JavaArb.getString(JavaArb.LABEL_INSIGHT_IMPORT_FQC));
    ResourceUtils.resButton(explicitImport, JavaArb.getString(JavaArb.CHECKBOX_EXPLICIT_IMPORT));
    ResourceUtils.resButton(showDeprecated, JavaArb.getString(JavaArb.LABEL_INSIGHT_SHOW_DEPRECATED));
    ResourceUtils.resButton(strikethruDeprecated,
                            JavaArb.getString(JavaArb.LABEL_INSIGHT_STRIKETHRU_DEPRECATED));
    ResourceUtils.resButton(showAccessIcons, JavaArb.getString(JavaArb.LABEL_INSIGHT_SHOW_ACCESS_ICONS));
    // Strikethrough only means something while deprecated items are shown.
    new ItemSelectableTracker(showDeprecated, new java.awt.Component[] { strikethruDeprecated });

    // With gridx fixed at 0 and gridy left at its default of RELATIVE, each add puts the component
    // in a new row of a single column. The one constraints object can be changed between adds
    // because GridBagLayout copies the constraints when a component is added.
    GridBagConstraints c = new GridBagConstraints();
    c.gridx = 0;
    c.anchor = GridBagConstraints.NORTHWEST;
    c.insets = new Insets(0, 0, 5, 0);
    add(autoImport, c);
    add(explicitImport, c);
    add(showDeprecated, c);
    // The 20-pixel left inset indents the strikethrough box under the show-deprecated box it
    // depends on.
    c.insets = new Insets(0, 20, 5, 0);
    add(strikethruDeprecated, c);
    c.insets = new Insets(0, 0, 5, 0);
    add(showAccessIcons, c);
    // An empty panel with both weights set to 1 takes up all spare space, which keeps the
    // checkboxes at the top left.
    c.weightx = 1;
    c.weighty = 1;
    add(new JPanel(), c);
  }

  public void onEntry(TraversableContext tc)
  {
    JavaInsightOptions options = findOptions(tc);
    autoImport.setSelected(options.getAutoImport());
    explicitImport.setSelected(options.getExplicitImport());
    showDeprecated.setSelected(options.getShowDeprecated());
    strikethruDeprecated.setSelected(options.getStrikethruDeprecated());
    // The enabled state is set straight from the stored option, so it matches it on entry without
    // depending on the selection calls above.
    strikethruDeprecated.setEnabled(options.getShowDeprecated());
    showAccessIcons.setSelected(options.getShowAccessIcons());
  }

  public void onExit(TraversableContext tc) throws TraversalException
  {
    JavaInsightOptions options = findOptions(tc);
    options.setAutoImport(autoImport.isSelected());
    options.setExplicitImport(explicitImport.isSelected());
    options.setShowDeprecated(showDeprecated.isSelected());
    // The strikethrough value is saved even while its box is disabled, so the choice is kept for
    // when deprecated items are shown again.
    options.setStrikethruDeprecated(strikethruDeprecated.isSelected());
    options.setShowAccessIcons(showAccessIcons.isSelected());
  }

  private static JavaInsightOptions findOptions(TraversableContext tc)
  {
    // The context must hold a JavaInsightOptions under this key, or the cast fails; onEntry and
    // onExit use the result without a null check.
    return (JavaInsightOptions) tc.find("JavaInsightOptions");
  }

  /**
   * Applies stored options at start-up. The insight lists read the options each time they are
   * built, so nothing has to be pushed elsewhere.
   */
  public static void applyOptions(JavaInsightOptions options)
  {
  }
}
