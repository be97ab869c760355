/*
 * Edits six display flags and the right-margin column held in DisplayOptions. onEntry reads the
 * stored options into the widgets and onExit writes every widget back. apply takes its values from
 * the context's property storage, not from the widgets, so edits reach EditorProperties only after
 * onExit has saved them. Line numbers and gutter selection, also kept in DisplayOptions, have no
 * widgets here and are not among the properties applyOptions writes. cancel is empty.
 */
package oracle.ide.ceditor.options;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import oracle.ide.panels.ApplyEvent;
import oracle.ide.panels.ApplyListener;
import oracle.ide.panels.DefaultTraversablePanel;
import oracle.ide.panels.TraversableContext;
import oracle.ide.util.ResourceUtils;
import oracle.javatools.editor.EditorProperties;

/**
 * Options page of the code editor's display: anti-aliasing, folding margin, right margin and brace matching. Widgets are filled
 * from DisplayOptions on entry and written back on exit; apply copies the stored options into
 * EditorProperties.
 */
public final class DisplayOptionsPanel
  extends DefaultTraversablePanel
  implements ApplyListener
{
  private JCheckBox checkbox_textAntiAliasing;
  private JCheckBox checkbox_showCodeFoldingMargin;
  private JCheckBox checkbox_showRightMargin;
  /**
   * Holds Integer values from 10 to 200 in steps of 1. loadSettingsFrom fills it from the stored
   * column and saveSettingsTo reads it back.
   */
  private JSpinner spinner_rightMarginColumn;
  private JCheckBox checkbox_braceMatchingAuto;
  private JCheckBox checkbox_braceMatchingEnclosingBlocks;
  private JCheckBox checkbox_braceMatchingEnclosingParens;

  public DisplayOptionsPanel()
  {
    setHelpID("f1_idedidesetdisplay_html");
    setLayout(new GridBagLayout());
    initializeComponent();
  }

  @Override
  public void onEntry(TraversableContext tc)
  {
    // Fetches the options afresh on each entry, so the widgets show the storage's current values.
    loadSettingsFrom(findOptions(tc));
  }

  @Override
  public void onExit(TraversableContext tc)
  {
    saveSettingsTo(findOptions(tc));
  }

  private DisplayOptions findOptions(TraversableContext tc)
  {
    return DisplayOptions.getInstance(tc.getPropertyStorage());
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
  public static void applyOptions(DisplayOptions options)
  {
    // Writes seven properties, one per widget. The column is sent even while show-right-margin is
    // false, so it survives turning the margin off and on again.
    EditorProperties properties = EditorProperties.getProperties();
    properties.putBooleanProperty("editor-antialiasing", options.getTextAntiAliasing());
    properties.putBooleanProperty("show-code-folding-margin", options.getShowCodeFoldingMargin());
    properties.putBooleanProperty("show-right-margin", options.getShowRightMargin());
    properties.putIntegerProperty("right-margin-column", options.getRightMarginColumn());
    properties.putBooleanProperty("brace-matching-auto", options.getBraceMatchingAuto());
    properties.putBooleanProperty("brace-matching-enclosing-blocks", options.getBraceMatchingEnclosingBlocks());
    properties.putBooleanProperty("brace-matching-enclosing-parens", options.getBraceMatchingEnclosingParens());
  }

  void loadSettingsFrom(DisplayOptions options)
  {
    checkbox_textAntiAliasing.setSelected(options.getTextAntiAliasing());
    checkbox_showCodeFoldingMargin.setSelected(options.getShowCodeFoldingMargin());
    checkbox_showRightMargin.setSelected(options.getShowRightMargin());
    // The int is boxed to an Integer, matching the Integer values the model produces and
    // saveSettingsTo casts back.
    spinner_rightMarginColumn.setValue(options.getRightMarginColumn());
    checkbox_braceMatchingAuto.setSelected(options.getBraceMatchingAuto());
    checkbox_braceMatchingEnclosingBlocks.setSelected(options.getBraceMatchingEnclosingBlocks());
    checkbox_braceMatchingEnclosingParens.setSelected(options.getBraceMatchingEnclosingParens());
  }

  void saveSettingsTo(DisplayOptions options)
  {
    options.setTextAntiAliasing(checkbox_textAntiAliasing.isSelected());
    options.setShowCodeFoldingMargin(checkbox_showCodeFoldingMargin.isSelected());
    options.setShowRightMargin(checkbox_showRightMargin.isSelected());
    // The Integer cast holds because the model was built from int arguments; a model built from
    // doubles would make it throw.
    options.setRightMarginColumn(((Integer)spinner_rightMarginColumn.getValue()).intValue());
    options.setBraceMatchingAuto(checkbox_braceMatchingAuto.isSelected());
    options.setBraceMatchingEnclosingBlocks(checkbox_braceMatchingEnclosingBlocks.isSelected());
    options.setBraceMatchingEnclosingParens(checkbox_braceMatchingEnclosingParens.isSelected());
  }

  /**
   * Rows in order: anti-aliasing 0, folding margin 1, right-margin checkbox 2, column label and
   * spinner 3, then the three brace rows 4 to 6, and the filler on row 7.
   */
  private void initializeComponent()
  {
    int row = 0;
    checkbox_textAntiAliasing = new JCheckBox();
    ResourceUtils.resButton(checkbox_textAntiAliasing, OptionsArb.getString(OptionsArb.LABEL_USE_AA_TEXT));
    add(checkbox_textAntiAliasing, constraints(0, row++, 2));
    checkbox_showCodeFoldingMargin = new JCheckBox();
    ResourceUtils.resButton(checkbox_showCodeFoldingMargin, OptionsArb.getString(OptionsArb.LABEL_CODE_FOLDING_MARGIN_VISIBLE));
    add(checkbox_showCodeFoldingMargin, constraints(0, row++, 2));
    checkbox_showRightMargin = new JCheckBox();
    ResourceUtils.resButton(checkbox_showRightMargin, OptionsArb.getString(OptionsArb.LABEL_RIGHT_MARGIN_VISIBLE));
    add(checkbox_showRightMargin, constraints(0, row++, 2));
    // The initial 10 is replaced on entry by the stored column, which is 80 by default.
    spinner_rightMarginColumn = new JSpinner(new SpinnerNumberModel(10, 10, 200, 1));
    JLabel label_spinner_rightMarginColumn = new JLabel();
    ResourceUtils.resLabel(label_spinner_rightMarginColumn, spinner_rightMarginColumn, OptionsArb.getString(OptionsArb.LABEL_RIGHT_MARGIN_COLUMN));
    add(label_spinner_rightMarginColumn, constraints(0, row, 1));
    add(spinner_rightMarginColumn, constraints(1, row++, 1));
    checkbox_braceMatchingAuto = new JCheckBox();
    ResourceUtils.resButton(checkbox_braceMatchingAuto, OptionsArb.getString(OptionsArb.LABEL_BRACE_MATCH_AUTO));
    add(checkbox_braceMatchingAuto, constraints(0, row++, 2));
    checkbox_braceMatchingEnclosingBlocks = new JCheckBox();
    ResourceUtils.resButton(checkbox_braceMatchingEnclosingBlocks, OptionsArb.getString(OptionsArb.LABEL_BRACE_ENCLOSING_BLOCK));
    add(checkbox_braceMatchingEnclosingBlocks, constraints(0, row++, 2));
    checkbox_braceMatchingEnclosingParens = new JCheckBox();
    ResourceUtils.resButton(checkbox_braceMatchingEnclosingParens, OptionsArb.getString(OptionsArb.LABEL_BRACE_ENCLOSING_PARENS));
    add(checkbox_braceMatchingEnclosingParens, constraints(0, row++, 2));
    // Pushes the rows to the top of the page.
    add(new JLabel(), new GridBagConstraints(0, row, 2, 1, 1.0, 1.0,
                                             GridBagConstraints.NORTHWEST,
                                             GridBagConstraints.BOTH,
                                             new Insets(0, 0, 0, 0), 0, 0));
  }

  /**
   * Column 0 takes no extra width and column 1 takes it all; cells keep their preferred size, sit
   * at the west edge and leave 5 pixels below and to the right.
   */
  private static GridBagConstraints constraints(int x, int y, int width)
  {
    return new GridBagConstraints(x, y, width, 1, x == 0 ? 0.0 : 1.0, 0.0,
                                  GridBagConstraints.WEST,
                                  GridBagConstraints.NONE,
                                  new Insets(0, 0, 5, 5), 0, 0);
  }
}
