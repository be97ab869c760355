/*
 * Builds the editor undo options page, with a slider for how many edits merge into one undo step,
 * four checkboxes for which kinds of edit merge, and a navigation-undo checkbox with its own
 * merge-count slider. On entry the page copies the stored UndoOptions into the widgets, and on
 * exit it copies the widgets back. Apply pushes the stored values into the shared EditorProperties
 * under named keys. The panel listens to both sliders so each count label and tooltip follow the
 * value, and the edit checkboxes are enabled only while more than one edit can merge.
 */
package oracle.ide.ceditor.options;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Hashtable;

import javax.swing.Box;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import oracle.ide.controls.ItemSelectableTracker;
import oracle.ide.panels.ApplyEvent;
import oracle.ide.panels.ApplyListener;
import oracle.ide.panels.DefaultTraversablePanel;
import oracle.ide.panels.TraversableContext;
import oracle.ide.util.ResourceUtils;
import oracle.javatools.editor.EditorProperties;

public final class UndoOptionsPanel
  extends DefaultTraversablePanel
  implements ChangeListener, ApplyListener
{
  /**
   * Ranges from 1 to 40; its value is written to options as the edit merge count and controls
   * whether the four edit checkboxes are enabled.
   */
  private JSlider    slider_editMergeCount;
  /**
   * Shows the formatted count beside the edit slider; updateSliderText rewrites it on every value
   * change.
   */
  private JLabel     label_editCount;
  private JCheckBox  checkbox_mergeTypedInsert;
  private JCheckBox  checkbox_mergeTypedReplace;
  private JCheckBox  checkbox_mergeDeleteNext;
  private JCheckBox  checkbox_mergeDeletePrevious;

  /**
   * Drives the enabled state of the navigation slider and its labels through the tracker set up in
   * initializeComponent.
   */
  private JCheckBox  checkbox_enableNavigationUndo;
  private JSlider    slider_navigationMergeCount;
  private JLabel     label_navigationCount;

  /**
   * The layout is set before initializeComponent because that method adds children to this panel
   * with GridBagConstraints.
   */
  public UndoOptionsPanel()
  {
    setHelpID("f1_idedidesetundo_html");
    setLayout(new GridBagLayout());
    initializeComponent();
  }

  /**
   * Fills the widgets from the options held in the context's property storage each time the page
   * is shown.
   */
  @Override
  public void onEntry(TraversableContext tc)
  {
    UndoOptions options = findOptions(tc);
    loadSettingsFrom(options);
  }

  /**
   * Writes the widget state back into the same property-storage options when the page is left.
   */
  @Override
  public void onExit(TraversableContext tc)
  {
    UndoOptions options = findOptions(tc);
    saveSettingsTo(options);
  }

  /**
   * Load, save and apply all resolve their options through this one lookup on the context's
   * property storage.
   */
  private UndoOptions findOptions(TraversableContext tc)
  {
    return UndoOptions.getInstance(tc.getPropertyStorage());
  }

  /**
   * The event source must be a TraversableContext or the cast throws. Values come from the stored
   * options, not the widgets, so widget changes reach the editor only after saveSettingsTo has
   * run.
   */
  @Override
  public void apply(ApplyEvent event)
  {
    TraversableContext tc = (TraversableContext)event.getSource();
    UndoOptions options = findOptions(tc);
    applyOptions(options);
  }

  /**
   * Does nothing, because only apply writes EditorProperties, so cancelling leaves them untouched.
   */
  @Override
  public void cancel(ApplyEvent e)
  {
  }

  /**
   * Static and free of panel state, so it works with any UndoOptions. Each option is copied into
   * the global EditorProperties under its own string key, with ints boxed as Integer and booleans
   * as Boolean constants.
   */
  public static void applyOptions(UndoOptions options)
  {
    EditorProperties properties = EditorProperties.getProperties();

    int editMergeCount = options.getEditMergeCount();
    properties.putProperty("edit-merge-count", new Integer(editMergeCount));

    boolean mergeTypedInsert = options.getMergeTypedInsert();
    properties.putProperty(
      "merge-typed-insert",
      mergeTypedInsert ? Boolean.TRUE : Boolean.FALSE);

    boolean mergeTypedReplace = options.getMergeTypedReplace();
    properties.putProperty(
      "merge-typed-replace",
      mergeTypedReplace ? Boolean.TRUE : Boolean.FALSE);

    boolean mergeDeleteNext = options.getMergeDeleteNext();
    properties.putProperty(
      "merge-delete-next",
      mergeDeleteNext ? Boolean.TRUE : Boolean.FALSE);

    boolean mergeDeletePrevious = options.getMergeDeletePrevious();
    properties.putProperty(
      "merge-delete-previous",
      (mergeDeletePrevious ? Boolean.TRUE : Boolean.FALSE));

    boolean enableNavigationUndo = options.getEnableNavigationUndo();
    properties.putProperty(
      "undo-navigation",
      enableNavigationUndo ? Boolean.TRUE : Boolean.FALSE);

    int navigationMergeCount = options.getNavigationMergeCount();
    properties.putProperty(
      "navigation-merge-count",
      new Integer(navigationMergeCount));

    // Always set to TRUE, whatever the options hold.
    properties.putProperty(
      "merge-navigation",
      Boolean.TRUE);
  }

  /**
   * Both sliders register this panel as their listener, and any source that is not a JSlider is
   * ignored.
   */
  @Override
  public void stateChanged(ChangeEvent event)
  {
    Object source = event.getSource();
    if (source instanceof JSlider)
    {
      JSlider slider = (JSlider)source;
      updateSliderText(slider);
    }
  }

  /**
   * Picks one message template when the value is exactly 1 and another otherwise, then uses the
   * text for both the label and the tooltip. For example, dragging the edit slider to 1 disables
   * all four merge checkboxes, and moving it to 2 or higher enables them again.
   */
  private void updateSliderText(JSlider slider)
  {
    int value = slider.getValue();

    if (slider == slider_editMergeCount)
    {
      int template = (value == 1 ? 62 : 63);
      String text = OptionsArb.format(template, Integer.toString(value));

      label_editCount.setText(text);
      slider_editMergeCount.setToolTipText(text);

      // A count of 1 merges nothing, so the merge-kind checkboxes would have no effect.
      boolean enable = (value > 1);

      checkbox_mergeTypedInsert.setEnabled(enable);
      checkbox_mergeTypedReplace.setEnabled(enable);
      checkbox_mergeDeleteNext.setEnabled(enable);
      checkbox_mergeDeletePrevious.setEnabled(enable);
    }
    else if (slider == slider_navigationMergeCount)
    {
      int template = (value == 1 ? 70 : 71);
      String text = OptionsArb.format(template, Integer.toString(value));

      label_navigationCount.setText(text);
      slider_navigationMergeCount.setToolTipText(text);
    }
  }

  /**
   * Calling setValue on a slider fires stateChanged when the value differs, which refreshes the
   * count label and the checkbox enablement. When the value is unchanged, the text set during
   * initializeComponent still holds.
   */
  void loadSettingsFrom(UndoOptions options)
  {
    int editMergeCount = options.getEditMergeCount();
    boolean mergeTypedInsert = options.getMergeTypedInsert();
    boolean mergeTypedReplace = options.getMergeTypedReplace();
    boolean mergeDeleteNext = options.getMergeDeleteNext();
    boolean mergeDeletePrevious = options.getMergeDeletePrevious();

    boolean enableNavigationUndo = options.getEnableNavigationUndo();
    int navigationMergeCount = options.getNavigationMergeCount();

    slider_editMergeCount.setValue(editMergeCount);
    checkbox_mergeTypedInsert.setSelected(mergeTypedInsert);
    checkbox_mergeTypedReplace.setSelected(mergeTypedReplace);
    checkbox_mergeDeleteNext.setSelected(mergeDeleteNext);
    checkbox_mergeDeletePrevious.setSelected(mergeDeletePrevious);

    checkbox_enableNavigationUndo.setSelected(enableNavigationUndo);
    slider_navigationMergeCount.setValue(navigationMergeCount);
  }

  /**
   * Reads the checkboxes even while they are disabled, so their last selection is kept and saved.
   */
  void saveSettingsTo(UndoOptions options)
  {
    int editMergeCount = slider_editMergeCount.getValue();
    boolean mergeTypedInsert = checkbox_mergeTypedInsert.isSelected();
    boolean mergeTypedReplace = checkbox_mergeTypedReplace.isSelected();
    boolean mergeDeleteNext = checkbox_mergeDeleteNext.isSelected();
    boolean mergeDeletePrevious = checkbox_mergeDeletePrevious.isSelected();

    boolean enableNavigationUndo = checkbox_enableNavigationUndo.isSelected();
    int navigationMergeCount = slider_navigationMergeCount.getValue();

    options.setEditMergeCount(editMergeCount);
    options.setMergeTypedInsert(mergeTypedInsert);
    options.setMergeTypedReplace(mergeTypedReplace);
    options.setMergeDeleteNext(mergeDeleteNext);
    options.setMergeDeletePrevious(mergeDeletePrevious);

    options.setEnableNavigationUndo(enableNavigationUndo);
    options.setNavigationMergeCount(navigationMergeCount);
  }

  private void initializeComponent()
  {
    // Create the edit merging components.
    String editMergeCountText = OptionsArb.getString(OptionsArb.LABEL_UNDO_EDIT_MERGE_COUNT);
    JLabel  label_editMergeCount = new JLabel();
    // Starts at 40 until onEntry loads the stored count.
    slider_editMergeCount = new JSlider(1, 40, 40);
    slider_editMergeCount.addChangeListener(this);
    ResourceUtils.resLabel(label_editMergeCount, slider_editMergeCount, editMergeCountText);
    label_editCount = new JLabel();

    JLabel label_minValue = new JLabel("1");
    JLabel label_maxValue = new JLabel("40");

    // Only the two endpoints get labels; every other position shows only tick marks.
    Hashtable table_labels = new Hashtable(5);
    table_labels.put(new Integer(1), label_minValue);
    table_labels.put(new Integer(40), label_maxValue);

    slider_editMergeCount.setLabelTable(table_labels);

    slider_editMergeCount.setPaintLabels(true);
    slider_editMergeCount.setPaintTicks(true);
    slider_editMergeCount.setMajorTickSpacing(10);
    slider_editMergeCount.setMinorTickSpacing(1);
    // With a minor spacing of 1, snapping confines the slider to whole values from 1 to 40.
    slider_editMergeCount.setSnapToTicks(true);

    String mergeTypedInsertText = OptionsArb.getString(OptionsArb.LABEL_UNDO_MERGE_TYPED_INSERT);
    checkbox_mergeTypedInsert = new JCheckBox();
    ResourceUtils.resButton(checkbox_mergeTypedInsert, mergeTypedInsertText);

    String mergeTypedReplaceText = OptionsArb.getString(OptionsArb.LABEL_UNDO_MERGE_TYPED_REPLACE);
    checkbox_mergeTypedReplace = new JCheckBox();
    ResourceUtils.resButton(checkbox_mergeTypedReplace, mergeTypedReplaceText);

    String mergeDeleteNextText = OptionsArb.getString(OptionsArb.LABEL_UNDO_MERGE_DELETE_NEXT);
    checkbox_mergeDeleteNext = new JCheckBox();
    ResourceUtils.resButton(checkbox_mergeDeleteNext, mergeDeleteNextText);

    String mergeDeletePreviousText = OptionsArb.getString(OptionsArb.LABEL_UNDO_MERGE_DELETE_PREVIOUS);
    checkbox_mergeDeletePrevious = new JCheckBox();
    ResourceUtils.resButton(checkbox_mergeDeletePrevious, mergeDeletePreviousText);

    // Create the navigation merging components.
    String enableNavigationUndoText = OptionsArb.getString(OptionsArb.LABEL_UNDO_ENABLE_NAVIGATION_UNDO);
    checkbox_enableNavigationUndo = new JCheckBox();
    ResourceUtils.resButton(checkbox_enableNavigationUndo, enableNavigationUndoText);

    String navigationMergeCountText = OptionsArb.getString(OptionsArb.LABEL_UNDO_NAVIGATION_MERGE_COUNT);
    JLabel  label_navigationMergeCount = new JLabel();
    // Starts at 1 until onEntry loads the stored navigation count.
    slider_navigationMergeCount = new JSlider(1, 40, 1);
    slider_navigationMergeCount.addChangeListener(this);
    ResourceUtils.resLabel(label_navigationMergeCount, slider_navigationMergeCount, navigationMergeCountText);
    label_navigationCount = new JLabel();

    // Fresh label instances let the tracker below enable and disable this slider's endpoint labels
    // without affecting the edit slider's labels.
    label_minValue = new JLabel("1");
    label_maxValue = new JLabel("40");

    table_labels = new Hashtable(5);
    table_labels.put(new Integer(1), label_minValue);
    table_labels.put(new Integer(40), label_maxValue);

    slider_navigationMergeCount.setLabelTable(table_labels);

    slider_navigationMergeCount.setPaintLabels(true);
    slider_navigationMergeCount.setPaintTicks(true);
    slider_navigationMergeCount.setMajorTickSpacing(10);
    slider_navigationMergeCount.setMinorTickSpacing(1);
    slider_navigationMergeCount.setSnapToTicks(true);

    // Enable the navigation merge components only while navigation undo is checked.
    new ItemSelectableTracker(
      checkbox_enableNavigationUndo,
      new Component[]
      {
        slider_navigationMergeCount,
        label_navigationMergeCount,
        label_navigationCount,
        label_minValue,
        label_maxValue
      });

    // No change event has fired yet, so these calls set the initial count text and the edit
    // checkbox enablement directly.
    updateSliderText(slider_editMergeCount);
    updateSliderText(slider_navigationMergeCount);

    // Layout the panel.
    Insets insets55 = new Insets(5,5,5,5);
    Insets insets22 = new Insets(2,2,2,2);
    // The 30-pixel left inset indents the merge checkboxes and the navigation panel under the
    // control they depend on.
    Insets insets302 = new Insets(2,30,2,2);

    // Create the edit merging panel.
    JPanel editPanel = new JPanel(new GridBagLayout());
    // The caption spans both columns so that it sits above both the slider and the count label.
    GridBagConstraints gbc1 = new GridBagConstraints(0, 0, 2, 1, 1.0, 0.0,
      GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
      insets22, 0, 0);
    editPanel.add(label_editMergeCount, gbc1);
    GridBagConstraints gbc3 = new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0,
      GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
      insets22, 0, 0);
    editPanel.add(slider_editMergeCount, gbc3);
    // A zero weight keeps the count label at its natural width, so the slider takes all the extra
    // horizontal space.
    GridBagConstraints gbc6 = new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0,
      GridBagConstraints.WEST, GridBagConstraints.NONE,
      insets22, 0, 0);
    editPanel.add(label_editCount, gbc6);

    // Create the navigation merging panel.
    JPanel navigationMergePanel = new JPanel(new GridBagLayout());
    GridBagConstraints gbc7 = new GridBagConstraints(0, 0, 2, 1, 1.0, 0.0,
      GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
      insets22, 0, 0);
    navigationMergePanel.add(label_navigationMergeCount, gbc7);
    GridBagConstraints gbc8 = new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0,
      GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
      insets22, 0, 0);
    navigationMergePanel.add(slider_navigationMergeCount, gbc8);
    GridBagConstraints gbc9 = new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0,
      GridBagConstraints.WEST, GridBagConstraints.NONE,
      insets22, 0, 0);
    navigationMergePanel.add(label_navigationCount, gbc9);

    // Now add the edit merging panel, and the other miscellaneous components.
    GridBagConstraints gbc10 = new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0,
      GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
      insets55, 0, 0);
    add(editPanel, gbc10);
    GridBagConstraints gbc11 = new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0,
      GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
      insets302, 0, 0);
    add(checkbox_mergeTypedInsert, gbc11);
    GridBagConstraints gbc12 = new GridBagConstraints(0, 2, 1, 1, 1.0, 0.0,
      GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
      insets302, 0, 0);
    add(checkbox_mergeTypedReplace, gbc12);
    GridBagConstraints gbc13 = new GridBagConstraints(0, 3, 1, 1, 1.0, 0.0,
      GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
      insets302, 0, 0);
    add(checkbox_mergeDeleteNext, gbc13);
    GridBagConstraints gbc14 = new GridBagConstraints(0, 4, 1, 1, 1.0, 0.0,
      GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
      insets302, 0, 0);
    add(checkbox_mergeDeletePrevious, gbc14);
    GridBagConstraints gbc21 = new GridBagConstraints(0, 5, 1, 1, 1.0, 0.0,
      GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
      insets55, 0, 0);
    // A fixed 15-pixel gap separates the edit merging group from the navigation undo group.
    add(Box.createVerticalStrut(15), gbc21);
    GridBagConstraints gbc17 = new GridBagConstraints(0, 6, 1, 1, 1.0, 0.0,
      GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
      insets55, 0, 0);
    add(checkbox_enableNavigationUndo, gbc17);
    GridBagConstraints gbc18 = new GridBagConstraints(0, 7, 1, 1, 1.0, 0.0,
      GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
      insets302, 0, 0);
    add(navigationMergePanel, gbc18);
    // The vertical glue is the only cell with weighty 1.0, so it absorbs the spare height and
    // keeps the controls packed at the top.
    GridBagConstraints gbc19 = new GridBagConstraints(0, 8, 1, 1, 1.0, 1.0,
      GridBagConstraints.WEST, GridBagConstraints.BOTH,
      insets55, 0, 0);
    add(Box.createVerticalGlue(), gbc19);
  }

}
