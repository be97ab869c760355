/*
 * Edits four completion-insight flags, each a checkbox mapped one to one onto a boolean in
 * InsightOptions and on to its own EditorProperties key. The widgets and the stored options meet
 * only in onEntry and onExit. apply reads the options back out of the context's property storage,
 * never the checkboxes, so a change takes effect only after onExit has saved it. cancel is empty,
 * so nothing is rolled back here.
 */
package oracle.ide.ceditor.options;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import oracle.ide.panels.ApplyEvent;
import oracle.ide.panels.ApplyListener;
import oracle.ide.panels.DefaultTraversablePanel;
import oracle.ide.panels.TraversableContext;
import oracle.ide.util.ResourceUtils;
import oracle.javatools.editor.EditorProperties;

/**
 * Options page of completion insight. The settings are kept in InsightOptions. Widgets are filled
 * from InsightOptions on entry and written back on exit; apply copies the stored options into
 * EditorProperties.
 */
public final class CompletionOptionsPanel
  extends DefaultTraversablePanel
  implements ApplyListener
{
  /**
   * The four checkboxes appear in the same order in initializeComponent, loadSettingsFrom,
   * saveSettingsTo and applyOptions; adding a flag means touching all four.
   */
  private JCheckBox checkbox_invokeCompleteMatch;
  private JCheckBox checkbox_partialCompleteMatch;
  private JCheckBox checkbox_typedCompleteMatch;
  private JCheckBox checkbox_filterCompletion;

  public CompletionOptionsPanel()
  {
    setHelpID("f1_idedidesetcompletion_html");
    setLayout(new GridBagLayout());
    initializeComponent();
  }

  @Override
  public void onEntry(TraversableContext tc)
  {
    // Fetches the options on every entry rather than keeping them, so the checkboxes reflect the
    // storage as it is now.
    loadSettingsFrom(findOptions(tc));
  }

  @Override
  public void onExit(TraversableContext tc)
  {
    saveSettingsTo(findOptions(tc));
  }

  private InsightOptions findOptions(TraversableContext tc)
  {
    return InsightOptions.getInstance(tc.getPropertyStorage());
  }

  @Override
  public void apply(ApplyEvent event)
  {
    // The event's source must be the TraversableContext, or this cast throws.
    TraversableContext tc = (TraversableContext)event.getSource();
    applyOptions(findOptions(tc));
  }

  @Override
  public void cancel(ApplyEvent e)
  {
  }

  /**
   * Pushes the stored options to the global EditorProperties without building a panel.
   */
  public static void applyOptions(InsightOptions options)
  {
    // Each flag is written as it stands under its own key, so the editor receives exactly what the
    // InsightOptions getters return for the stored values.
    EditorProperties properties = EditorProperties.getProperties();
    properties.putBooleanProperty("completion-invoke-complete-match", options.getInvokeCompleteMatch());
    properties.putBooleanProperty("completion-partial-complete-match", options.getPartialCompleteMatch());
    properties.putBooleanProperty("completion-typed-complete-match", options.getTypedCompleteMatch());
    properties.putBooleanProperty("completion-filter", options.getFilterCompletion());
  }

  /**
   * Only sets the widgets; nothing is written to storage until saveSettingsTo runs.
   */
  void loadSettingsFrom(InsightOptions options)
  {
    checkbox_invokeCompleteMatch.setSelected(options.getInvokeCompleteMatch());
    checkbox_partialCompleteMatch.setSelected(options.getPartialCompleteMatch());
    checkbox_typedCompleteMatch.setSelected(options.getTypedCompleteMatch());
    checkbox_filterCompletion.setSelected(options.getFilterCompletion());
  }

  /**
   * Copies every checkbox unconditionally, so leaving the page stores the current widget states
   * even when none of them changed.
   */
  void saveSettingsTo(InsightOptions options)
  {
    options.setInvokeCompleteMatch(checkbox_invokeCompleteMatch.isSelected());
    options.setPartialCompleteMatch(checkbox_partialCompleteMatch.isSelected());
    options.setTypedCompleteMatch(checkbox_typedCompleteMatch.isSelected());
    options.setFilterCompletion(checkbox_filterCompletion.isSelected());
  }

  private void initializeComponent()
  {
    // Each checkbox spans both columns and advances row once, so the four checkboxes take rows 0
    // to 3 and the filler lands on row 4.
    int row = 0;
    checkbox_invokeCompleteMatch = new JCheckBox();
    ResourceUtils.resButton(checkbox_invokeCompleteMatch, OptionsArb.getString(OptionsArb.LABEL_COMPLETE_INVOKE));
    add(checkbox_invokeCompleteMatch, constraints(0, row++, 2));
    checkbox_partialCompleteMatch = new JCheckBox();
    ResourceUtils.resButton(checkbox_partialCompleteMatch, OptionsArb.getString(OptionsArb.LABEL_COMPLETE_PARTIAL));
    add(checkbox_partialCompleteMatch, constraints(0, row++, 2));
    checkbox_typedCompleteMatch = new JCheckBox();
    ResourceUtils.resButton(checkbox_typedCompleteMatch, OptionsArb.getString(OptionsArb.LABEL_COMPLETE_TYPED));
    add(checkbox_typedCompleteMatch, constraints(0, row++, 2));
    checkbox_filterCompletion = new JCheckBox();
    ResourceUtils.resButton(checkbox_filterCompletion, OptionsArb.getString(OptionsArb.LABEL_FILTER_COMPLETION));
    add(checkbox_filterCompletion, constraints(0, row++, 2));
    // Pushes the rows to the top of the page.
    add(new JLabel(), new GridBagConstraints(0, row, 2, 1, 1.0, 1.0,
                                             GridBagConstraints.NORTHWEST,
                                             GridBagConstraints.BOTH,
                                             new Insets(0, 0, 0, 0), 0, 0));
  }

  /**
   * Column 0 takes no extra width and column 1 takes it all; every cell keeps its preferred size,
   * sits at the west edge and leaves 5 pixels below and to the right.
   */
  private static GridBagConstraints constraints(int x, int y, int width)
  {
    return new GridBagConstraints(x, y, width, 1, x == 0 ? 0.0 : 1.0, 0.0,
                                  GridBagConstraints.WEST,
                                  GridBagConstraints.NONE,
                                  new Insets(0, 0, 5, 5), 0, 0);
  }
}
