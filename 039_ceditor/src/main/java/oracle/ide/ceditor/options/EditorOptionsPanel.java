/*
 * Edits the seven editing flags of EditorOptions through checkboxes. Load and save cover only
 * those flags. applyOptions also pushes tab size, indent size, the spaces flag and toolbar
 * visibility straight from storage, so with no stored keys the editor gets tabs of 8, indents of
 * 2, use-tabs false and a visible toolbar. apply reads storage rather than the widgets, so
 * checkbox changes take effect only after onExit has saved them. cancel is empty.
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
 * Options page of the code editor's general behavior. Widgets are filled
 * from EditorOptions on entry and written back on exit; apply copies the stored options into
 * EditorProperties.
 */
public final class EditorOptionsPanel
  extends DefaultTraversablePanel
  implements ApplyListener
{
  /**
   * The seven checkboxes keep one order across initializeComponent, load, save and apply; a new
   * flag must be added in all four.
   */
  private JCheckBox checkbox_autoIndent;
  private JCheckBox checkbox_blockIndent;
  private JCheckBox checkbox_useJumpScroll;
  private JCheckBox checkbox_smartHome;
  private JCheckBox checkbox_smartEnd;
  private JCheckBox checkbox_caseChangeWordBoundary;
  private JCheckBox checkbox_cutCopyLine;

  public EditorOptionsPanel()
  {
    setHelpID("f1_idedidesetcodeeditor_html");
    setLayout(new GridBagLayout());
    initializeComponent();
  }

  @Override
  public void onEntry(TraversableContext tc)
  {
    // Reads the options anew on each entry, so the checkboxes reflect the current storage.
    loadSettingsFrom(findOptions(tc));
  }

  @Override
  public void onExit(TraversableContext tc)
  {
    saveSettingsTo(findOptions(tc));
  }

  private EditorOptions findOptions(TraversableContext tc)
  {
    return EditorOptions.getInstance(tc.getPropertyStorage());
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
  public static void applyOptions(EditorOptions options)
  {
    // Writes eleven properties, seven backed by this page's checkboxes and four taken from storage
    // as they stand.
    EditorProperties properties = EditorProperties.getProperties();
    properties.putBooleanProperty("auto-indent", options.getAutoIndent());
    // The stored flag is blockIndent, but the editor property is block-indent-selection; the
    // pairing exists only in this line.
    properties.putBooleanProperty("block-indent-selection", options.getBlockIndent());
    properties.putBooleanProperty("use-jump-scroll", options.getUseJumpScroll());
    properties.putBooleanProperty("smart-home", options.getSmartHome());
    properties.putBooleanProperty("smart-end", options.getSmartEnd());
    // The stored key is caseChangeWordBoundary, but the editor property is
    // camel-case-word-boundary; the two names are linked only here.
    properties.putBooleanProperty("camel-case-word-boundary", options.getCaseChangeWordBoundary());
    properties.putBooleanProperty("cut-copy-line", options.getCutCopyLine());
    properties.putIntegerProperty("tab-size", options.getTabSize());
    properties.putIntegerProperty("indent-size", options.getIndentSize());
    // The editor property is the inverse of the stored flag: useSpaces true sends use-tabs false,
    // and false sends true.
    properties.putBooleanProperty("use-tabs", !options.getUseSpaces());
    properties.putBooleanProperty("show-toolbar", options.getShowToolbar());
  }

  /**
   * Only sets widgets; storage is untouched until saveSettingsTo.
   */
  void loadSettingsFrom(EditorOptions options)
  {
    checkbox_autoIndent.setSelected(options.getAutoIndent());
    checkbox_blockIndent.setSelected(options.getBlockIndent());
    checkbox_useJumpScroll.setSelected(options.getUseJumpScroll());
    checkbox_smartHome.setSelected(options.getSmartHome());
    checkbox_smartEnd.setSelected(options.getSmartEnd());
    checkbox_caseChangeWordBoundary.setSelected(options.getCaseChangeWordBoundary());
    checkbox_cutCopyLine.setSelected(options.getCutCopyLine());
  }

  /**
   * Writes every checkbox back whether or not it changed; tab, indent, spaces and toolbar values
   * are left as stored.
   */
  void saveSettingsTo(EditorOptions options)
  {
    options.setAutoIndent(checkbox_autoIndent.isSelected());
    options.setBlockIndent(checkbox_blockIndent.isSelected());
    options.setUseJumpScroll(checkbox_useJumpScroll.isSelected());
    options.setSmartHome(checkbox_smartHome.isSelected());
    options.setSmartEnd(checkbox_smartEnd.isSelected());
    options.setCaseChangeWordBoundary(checkbox_caseChangeWordBoundary.isSelected());
    options.setCutCopyLine(checkbox_cutCopyLine.isSelected());
  }

  private void initializeComponent()
  {
    // Each checkbox spans both columns and advances row once, giving rows 0 to 6 and the filler on
    // row 7.
    int row = 0;
    checkbox_autoIndent = new JCheckBox();
    ResourceUtils.resButton(checkbox_autoIndent, OptionsArb.getString(OptionsArb.LABEL_AUTO_INDENT));
    add(checkbox_autoIndent, constraints(0, row++, 2));
    checkbox_blockIndent = new JCheckBox();
    ResourceUtils.resButton(checkbox_blockIndent, OptionsArb.getString(OptionsArb.LABEL_USE_BLOCK_INDENTS));
    add(checkbox_blockIndent, constraints(0, row++, 2));
    checkbox_useJumpScroll = new JCheckBox();
    ResourceUtils.resButton(checkbox_useJumpScroll, OptionsArb.getString(OptionsArb.LABEL_USE_JUMP_SCROLL));
    add(checkbox_useJumpScroll, constraints(0, row++, 2));
    checkbox_smartHome = new JCheckBox();
    ResourceUtils.resButton(checkbox_smartHome, OptionsArb.getString(OptionsArb.LABEL_USE_SMART_HOME));
    add(checkbox_smartHome, constraints(0, row++, 2));
    checkbox_smartEnd = new JCheckBox();
    ResourceUtils.resButton(checkbox_smartEnd, OptionsArb.getString(OptionsArb.LABEL_USE_SMART_END));
    add(checkbox_smartEnd, constraints(0, row++, 2));
    checkbox_caseChangeWordBoundary = new JCheckBox();
    ResourceUtils.resButton(checkbox_caseChangeWordBoundary, OptionsArb.getString(OptionsArb.LABEL_USE_CASE_FOR_BOUNDARY));
    add(checkbox_caseChangeWordBoundary, constraints(0, row++, 2));
    checkbox_cutCopyLine = new JCheckBox();
    ResourceUtils.resButton(checkbox_cutCopyLine, OptionsArb.getString(OptionsArb.LABEL_CUT_COPY_LINE));
    add(checkbox_cutCopyLine, constraints(0, row++, 2));
    // Pushes the rows to the top of the page.
    add(new JLabel(), new GridBagConstraints(0, row, 2, 1, 1.0, 1.0,
                                             GridBagConstraints.NORTHWEST,
                                             GridBagConstraints.BOTH,
                                             new Insets(0, 0, 0, 0), 0, 0));
  }

  /**
   * Column 0 gets no spare width and column 1 gets all of it; cells keep their preferred size, sit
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
