/*
 * Builds and drives an options page for Java editor underlines and separators: whether syntax and
 * semantic errors are underlined and in what colors, whether class and member separators are drawn
 * and in what colors, whether adjacent fields are skipped, and two update delays, one for small
 * files and one for large files. The traversal calls onEntry to copy a JavaUnderlinesOptions
 * object from the TraversableContext into the controls, and onExit to copy the controls back into
 * that object. The delays are held in the options in milliseconds but shown on sliders in steps of
 * a tenth of a second. stateChanged keeps a text label and a tooltip beside each slider in step
 * with its position.
 */
package oracle.jdevimpl.java.editing;

import java.awt.Color;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.text.NumberFormat;
import java.util.Hashtable;

import javax.swing.Box;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import oracle.ide.controls.CustomColorChoice;
import oracle.ide.controls.ItemSelectableTracker;
import oracle.ide.panels.ApplyEvent;
import oracle.ide.panels.ApplyListener;
import oracle.ide.panels.DefaultTraversablePanel;
import oracle.ide.panels.TraversableContext;
import oracle.ide.panels.TraversalException;
import oracle.ide.util.ResourceUtils;
import oracle.javatools.editor.EditorProperties;
import oracle.jdevimpl.java.JavaArb;

/**
 * The panel is its own ChangeListener for both delay sliders and its own ApplyListener. The
 * controls live in fields so that loadSettingsFrom and saveSettingsTo can reach them after
 * initializeComponent has built them.
 */
public final class JavaUnderlinesOptionsPanel extends DefaultTraversablePanel
                                              implements ChangeListener, ApplyListener {
  private JCheckBox checkbox_underlineErrors;
  private CustomColorChoice colorChoice_syntaxErrors;
  private JCheckBox checkbox_underlineSemantic;
  private CustomColorChoice colorChoice_semanticErrors;
  private JCheckBox checkbox_classSeparators;
  private CustomColorChoice colorChoice_classSeparators;
  private JCheckBox checkbox_memberSeparators;
  private CustomColorChoice colorChoice_memberSeparators;
  private JCheckBox checkbox_exceptAdjacentFields;
  /**
   * Each slider position is one unit of 100 ms, in the range 1 to 50, so it covers 100 ms to 5000
   * ms. The same scale is used by loadSettingsFrom, saveSettingsTo and stateChanged.
   */
  private JSlider slider_smallFileDelay;
  /**
   * Text next to the small-file slider, rewritten by stateChanged to show the current delay in
   * seconds.
   */
  private JLabel label_smallFileDelayFeedback;
  private JSlider slider_largeFileDelay;
  private JLabel label_largeFileDelayFeedback;
  /**
   * A locale-dependent formatter fixed to exactly one fraction digit. It is used for the slider
   * end labels and for the feedback text, so 0.1 and 5.0 always show one decimal place.
   */
  private NumberFormat numberFormatter;

  /**
   * The GridBagLayout must be set before initializeComponent, because that method adds the three
   * section panels to this panel using GridBagConstraints.
   */
  public JavaUnderlinesOptionsPanel() {
    setHelpID("f1_idedidesetunderlines_html");
    setLayout(new GridBagLayout());
    initializeComponent();
  }

  /**
   * Fills the controls from the stored options each time the page is entered, so the page shows
   * the stored values rather than earlier unsaved edits.
   */
  public void onEntry(TraversableContext tc) {
    JavaUnderlinesOptions options = findOptions(tc);
    loadSettingsFrom(options);
  }

  /**
   * Writes every control value back into the same options object found in the context. Nothing is
   * stored until the page is left.
   */
  public void onExit(TraversableContext tc) throws TraversalException {
    JavaUnderlinesOptions options = findOptions(tc);
    saveSettingsTo(options);
  }

  /**
   * Looks up the shared options object under the key "JavaUnderlinesOptions". The cast throws
   * ClassCastException if the context holds an object of another type under that key.
   */
  private JavaUnderlinesOptions findOptions(TraversableContext tc) {
    JavaUnderlinesOptions options =
        (JavaUnderlinesOptions)tc.find("JavaUnderlinesOptions");
    return options;
  }

  /**
   * The event source is cast to TraversableContext, so this works only for events raised by such a
   * context. The options are then looked up there just as onEntry and onExit do.
   */
  public void apply(ApplyEvent event) {
    TraversableContext tc = (TraversableContext)event.getSource();
    JavaUnderlinesOptions options = findOptions(tc);
    applyOptions(options);
  }

  public void cancel(ApplyEvent e) {}

  public static void applyOptions(JavaUnderlinesOptions options) {
    EditorProperties.getProperties();
    int option_syntaxErrorColor = options.getSyntaxErrorColor();
    int option_semanticErrorColor = options.getSemanticErrorColor();
    int option_classColor = options.getClassSeparatorColor();
    int option_memberColor = options.getMemberSeparatorColor();
  }

  /**
   * Reads every option first and then sets the controls. Colors are stored as int RGB values, and
   * delays are stored as milliseconds that are converted to slider units.
   */
  void loadSettingsFrom(JavaUnderlinesOptions options) {
    boolean option_showErrors = options.getUnderlineErrors();
    int option_errorColor = options.getSyntaxErrorColor();
    boolean option_showSemantic = options.getUnderlineSemantic();
    int option_semanticColor = options.getSemanticErrorColor();
    boolean option_showClassSeparators = options.getShowClassSeparators();
    int option_classColor = options.getClassSeparatorColor();
    boolean option_showMemberSeparators = options.getShowMemberSeparators();
    int option_memberColor = options.getMemberSeparatorColor();
    boolean option_excludeAdjacent = options.getSkipAdjacentFields();
    int option_smallDelay = options.getSmallFileUpdateDelay();
    int option_largeDelay = options.getLargeFileUpdateDelay();

    checkbox_underlineErrors.setSelected(option_showErrors);
    // new Color(int) keeps only the low 24 bits and makes the color opaque. The color choice is
    // asked for the closest color it offers, so the color shown may differ from the one stored.
    colorChoice_syntaxErrors.setClosestSelectedColor(new Color(option_errorColor));
    checkbox_underlineSemantic.setSelected(option_showSemantic);
    colorChoice_semanticErrors.setClosestSelectedColor(new Color(option_semanticColor));
    checkbox_classSeparators.setSelected(option_showClassSeparators);
    colorChoice_classSeparators.setClosestSelectedColor(new Color(option_classColor));
    checkbox_memberSeparators.setSelected(option_showMemberSeparators);
    colorChoice_memberSeparators.setClosestSelectedColor(new Color(option_memberColor));
    checkbox_exceptAdjacentFields.setSelected(option_excludeAdjacent);

    // Converts milliseconds to slider units, with integer division and then clamping to 1..50. For
    // example, 2500 ms gives 25, 1250 ms gives 12 (the remainder is dropped), 50 ms gives 0 and is
    // raised to 1, and 7000 ms gives 70 and is lowered to 50.
    int delay = Math.min(Math.max(option_smallDelay / 100, 1), 50);
    // Setting a new value fires stateChanged, which updates the feedback label and tooltip for
    // this slider.
    slider_smallFileDelay.setValue(delay);
    delay = Math.min(Math.max(option_largeDelay / 100, 1), 50);
    slider_largeFileDelay.setValue(delay);
  }

  /**
   * The reverse of loadSettingsFrom: it reads every control and then writes each value through the
   * matching setter on options.
   */
  void saveSettingsTo(JavaUnderlinesOptions options) throws TraversalException {
    boolean option_showErrors = checkbox_underlineErrors.isSelected();
    // getRGB returns the color with its alpha byte in the high 8 bits. After a save, the stored
    // int therefore includes the alpha bits even if the loaded value did not.
    int option_errorColor = colorChoice_syntaxErrors.getSelectedColor().getRGB();
    boolean option_showSemantic = checkbox_underlineSemantic.isSelected();
    int option_semanticColor = colorChoice_semanticErrors.getSelectedColor().getRGB();
    boolean option_showClassSeparators = checkbox_classSeparators.isSelected();
    int option_classColor = colorChoice_classSeparators.getSelectedColor().getRGB();
    boolean option_showMemberSeparators = checkbox_memberSeparators.isSelected();
    int option_memberColor = colorChoice_memberSeparators.getSelectedColor().getRGB();
    boolean option_excludeAdjacent = checkbox_exceptAdjacentFields.isSelected();
    // Converts slider units back to milliseconds, so position 25 is stored as 2500. A delay read
    // as 1250 is saved as 1200, and one read as 50 is saved as 100.
    int option_smallDelay = slider_smallFileDelay.getValue() * 100;
    int option_largeDelay = slider_largeFileDelay.getValue() * 100;

    options.setUnderlineErrors(option_showErrors);
    options.setSyntaxErrorColor(option_errorColor);

    options.setUnderlineSemantic(option_showSemantic);
    options.setSemanticErrorColor(option_semanticColor);

    options.setShowClassSeparators(option_showClassSeparators);
    options.setClassSeparatorColor(option_classColor);

    options.setShowMemberSeparators(option_showMemberSeparators);
    options.setMemberSeparatorColor(option_memberColor);

    options.setSkipAdjacentFields(option_excludeAdjacent);

    options.setSmallFileUpdateDelay(option_smallDelay);
    options.setLargeFileUpdateDelay(option_largeDelay);
  }

  private void initializeComponent() {
    // The formatter must exist before the sliders are set to 10 further down, because that
    // setValue fires stateChanged, which uses numberFormatter.
    numberFormatter = NumberFormat.getNumberInstance();
    numberFormatter.setMinimumFractionDigits(1);
    numberFormatter.setMaximumFractionDigits(1);
    String resText;

    resText = JavaArb.getString(JavaArb.CHECKBOX_UNDERLINE_ERRORS);
    checkbox_underlineErrors = new JCheckBox();
    // ResourceUtils.resButton applies the localized resource text to the checkbox.
    ResourceUtils.resButton(checkbox_underlineErrors, resText);

    resText = JavaArb.getString(JavaArb.LABEL_SYNTAX_ERROR_COLOR);
    JLabel label_syntaxErrors = new JLabel();
    colorChoice_syntaxErrors = new CustomColorChoice();
    // resLabel sets the label from the resource text and associates it with the color choice it
    // describes.
    ResourceUtils.resLabel(label_syntaxErrors, colorChoice_syntaxErrors, resText);

    // The syntax-error label and color choice are passed to an ItemSelectableTracker together with
    // the underline-errors checkbox, so their state is tied to that checkbox. The tracker object
    // itself is not kept in a field.
    Component[] dependents = new Component[] { label_syntaxErrors,
                                               colorChoice_syntaxErrors };
    ItemSelectableTracker tracker =
      new ItemSelectableTracker(checkbox_underlineErrors,
                                dependents);

    resText = JavaArb.getString(JavaArb.CHECKBOX_UNDERLINE_SEMANTIC);
    checkbox_underlineSemantic = new JCheckBox();
    ResourceUtils.resButton(checkbox_underlineSemantic, resText);

    resText = JavaArb.getString(JavaArb.LABEL_SEMANTIC_ERROR_COLOR);
    JLabel label_semanticErrors = new JLabel();
    colorChoice_semanticErrors = new CustomColorChoice();
    ResourceUtils.resLabel(label_semanticErrors, colorChoice_semanticErrors, resText);

    dependents = new Component[] { label_semanticErrors,
                                   colorChoice_semanticErrors };
    tracker =
      new ItemSelectableTracker(checkbox_underlineSemantic,
                                dependents);

    // A plain heading label above the separator checkboxes. It is not tied to a control.
    resText = JavaArb.getString(JavaArb.LABEL_SEPARATOR_INFO);
    JLabel label_separatorInfo = new JLabel(resText);

    resText = JavaArb.getString(JavaArb.CHECKBOX_CLASS_SEPARATORS);
    checkbox_classSeparators = new JCheckBox();
    ResourceUtils.resButton(checkbox_classSeparators, resText);
    resText = JavaArb.getString(JavaArb.LABEL_CLASS_SEPARATOR_COLOR);
    JLabel label_classSeparators = new JLabel();
    colorChoice_classSeparators = new CustomColorChoice();
    ResourceUtils.resLabel(label_classSeparators, colorChoice_classSeparators, resText);
    resText = JavaArb.getString(JavaArb.CHECKBOX_MEMBER_SEPARATORS);
    checkbox_memberSeparators = new JCheckBox();
    ResourceUtils.resButton(checkbox_memberSeparators, resText);
    resText = JavaArb.getString(JavaArb.LABEL_MEMBER_SEPARATOR_COLOR);
    JLabel label_memberSeparators = new JLabel();
    colorChoice_memberSeparators = new CustomColorChoice();
    ResourceUtils.resLabel(label_memberSeparators, colorChoice_memberSeparators, resText);

    resText = JavaArb.getString(JavaArb.CHECKBOX_EXCLUDE_FIELDS);
    checkbox_exceptAdjacentFields = new JCheckBox();
    ResourceUtils.resButton(checkbox_exceptAdjacentFields, resText);

    // The class-separator label and color choice are tied to the class-separators checkbox, in the
    // same way as the error rows.
    dependents = new Component[] { label_classSeparators,
                                   colorChoice_classSeparators };
    tracker =
      new ItemSelectableTracker(checkbox_classSeparators,
                                dependents);

    // The exclude-adjacent-fields checkbox is grouped with the member-separator color controls, so
    // all three depend on the member-separators checkbox.
    dependents = new Component[] { label_memberSeparators,
                                   colorChoice_memberSeparators,
                                   checkbox_exceptAdjacentFields };
    tracker =
      new ItemSelectableTracker(checkbox_memberSeparators,
                                dependents);

    resText = JavaArb.getString(JavaArb.LABEL_DELAY_INFO);
    JLabel label_delayInfo = new JLabel(resText);

    resText = JavaArb.getString(JavaArb.LABEL_SMALL_FILE_DELAY);
    JLabel label_smallFileDelay = new JLabel();
    // Range 1 to 50, starting at 1. The start value matters because setValue(10) below is then a
    // real change and fires a ChangeEvent.
    slider_smallFileDelay = new JSlider(1, 50, 1);
    ResourceUtils.resLabel(label_smallFileDelay, slider_smallFileDelay, resText);
    label_smallFileDelayFeedback = new JLabel();
    // This panel is added as listener before any value change, so stateChanged sees every change,
    // including the initial one.
    slider_smallFileDelay.addChangeListener(this);

    resText = JavaArb.getString(JavaArb.LABEL_LARGE_FILE_DELAY);
    JLabel label_largeFileDelay = new JLabel();
    slider_largeFileDelay = new JSlider(1, 50, 1);
    ResourceUtils.resLabel(label_largeFileDelay, slider_largeFileDelay, resText);
    label_largeFileDelayFeedback = new JLabel();
    slider_largeFileDelay.addChangeListener(this);

    // The end labels show 0.1 and 5.0, which match slider positions 1 and 50 divided by 10 in
    // stateChanged.
    String minValue = numberFormatter.format(0.1);
    String maxValue = numberFormatter.format(5.0);

    JLabel label_minValue = new JLabel(minValue);
    JLabel label_maxValue = new JLabel(maxValue);
    // A Hashtable maps slider positions to label components for JSlider.setLabelTable. Only the
    // two end positions get labels. Each slider gets its own JLabel instances, because one Swing
    // component can belong to only one parent.
    Hashtable table_labels = new Hashtable(5);
    table_labels.put(new Integer(1), label_minValue);
    table_labels.put(new Integer(50), label_maxValue);
    slider_largeFileDelay.setLabelTable(table_labels);
    slider_largeFileDelay.setPaintLabels(true);
    slider_largeFileDelay.setPaintTicks(true);
    slider_largeFileDelay.setMajorTickSpacing(10);
    slider_largeFileDelay.setMinorTickSpacing(1);
    // With minor ticks every 1 unit, snapping keeps the value on whole positions, so every value
    // maps to an exact number of hundreds of milliseconds.
    slider_largeFileDelay.setSnapToTicks(true);

    label_minValue = new JLabel(minValue);
    label_maxValue = new JLabel(maxValue);
    table_labels = new Hashtable(5);
    table_labels.put(new Integer(1), label_minValue);
    table_labels.put(new Integer(50), label_maxValue);
    slider_smallFileDelay.setLabelTable(table_labels);
    slider_smallFileDelay.setPaintLabels(true);
    slider_smallFileDelay.setPaintTicks(true);
    slider_smallFileDelay.setMajorTickSpacing(10);
    slider_smallFileDelay.setMinorTickSpacing(1);
    slider_smallFileDelay.setSnapToTicks(true);

    // Moving both sliders from 1 to 10 fires stateChanged for each, which fills the feedback
    // labels and tooltips with 1.0 before onEntry loads the real values.
    slider_smallFileDelay.setValue(10);
    slider_largeFileDelay.setValue(10);

    // Left insets of 5, 30 and 55 pixels give three indent levels. Top-level items, dependent rows
    // and second-level items such as the adjacent-fields checkbox and the feedback labels are each
    // nested one level further in.
    Insets defaultInsets = new Insets(2, 5, 2, 5);
    Insets indentedInsets = new Insets(2, 30, 2, 5);
    Insets doubledInsets = new Insets(2, 55, 2, 5);
    Insets emptyInsets = new Insets(0, 0, 0, 0);

    // The first section holds the two underline checkboxes, each with its color label and color
    // choice in the same row.
    JPanel panel_error = new JPanel(new GridBagLayout());
    GridBagConstraints constraints =
      new GridBagConstraints(0, 0, 3, 1, 0.0, 0.0,
                             GridBagConstraints.WEST, GridBagConstraints.NONE,
                             defaultInsets,
                             0, 0);
    panel_error.add(checkbox_underlineErrors, constraints);
    constraints =
      new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
                             GridBagConstraints.WEST, GridBagConstraints.NONE,
                             indentedInsets,
                             0, 0);
    panel_error.add(label_syntaxErrors, constraints);
    constraints =
      new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0,
                             GridBagConstraints.WEST, GridBagConstraints.NONE,
                             defaultInsets,
                             0, 0);
    panel_error.add(colorChoice_syntaxErrors, constraints);
    constraints =
      new GridBagConstraints(3, 0, 1, 1, 1.0, 0.0,
                             GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                             emptyInsets,
                             0, 0);
    // The glue in column 3 has weightx 1.0 and takes all extra width, so the columns to its left
    // keep their preferred sizes and stay packed to the left.
    panel_error.add(Box.createGlue(), constraints);
    constraints =
      new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
                             GridBagConstraints.WEST, GridBagConstraints.NONE,
                             defaultInsets,
                             0, 0);
    panel_error.add(checkbox_underlineSemantic, constraints);
    constraints =
      new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0,
                             GridBagConstraints.WEST, GridBagConstraints.NONE,
                             indentedInsets,
                             0, 0);
    panel_error.add(label_semanticErrors, constraints);
    constraints =
      new GridBagConstraints(2, 1, 1, 1, 0.0, 0.0,
                             GridBagConstraints.WEST, GridBagConstraints.NONE,
                             defaultInsets,
                             0, 0);
    panel_error.add(colorChoice_semanticErrors, constraints);

    // The second section: a heading row, then one row each for class and member separators, then
    // the adjacent-fields checkbox on its own row, indented one level deeper.
    JPanel panel_separator = new JPanel(new GridBagLayout());
    constraints =
      new GridBagConstraints(0, 0, 3, 1, 1.0, 0.0,
                             GridBagConstraints.WEST, GridBagConstraints.NONE,
                             defaultInsets,
                             0, 0);
    panel_separator.add(label_separatorInfo, constraints);

    constraints =
      new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
                             GridBagConstraints.WEST, GridBagConstraints.NONE,
                             indentedInsets,
                             0, 0);
    panel_separator.add(checkbox_classSeparators, constraints);
    constraints =
      new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0,
                             GridBagConstraints.WEST, GridBagConstraints.NONE,
                             indentedInsets,
                             0, 0);
    panel_separator.add(label_classSeparators, constraints);
    constraints =
      new GridBagConstraints(2, 1, 1, 1, 0.0, 0.0,
                             GridBagConstraints.WEST, GridBagConstraints.NONE,
                             defaultInsets,
                             0, 0);
    panel_separator.add(colorChoice_classSeparators, constraints);
    // This glue spans rows 1 and 2 with weightx 1.0 and takes up spare width, so the separator
    // columns stay to the left.
    constraints =
      new GridBagConstraints(3, 1, 1, 2, 1.0, 0.0,
                             GridBagConstraints.WEST, GridBagConstraints.NONE,
                             defaultInsets,
                             0, 0);
    panel_separator.add(Box.createGlue(), constraints);

    constraints =
      new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0,
                             GridBagConstraints.WEST, GridBagConstraints.NONE,
                             indentedInsets,
                             0, 0);
    panel_separator.add(checkbox_memberSeparators, constraints);
    constraints =
      new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0,
                             GridBagConstraints.WEST, GridBagConstraints.NONE,
                             indentedInsets,
                             0, 0);
    panel_separator.add(label_memberSeparators, constraints);
    constraints =
      new GridBagConstraints(2, 2, 1, 1, 0.0, 0.0,
                             GridBagConstraints.WEST, GridBagConstraints.NONE,
                             defaultInsets,
                             0, 0);
    panel_separator.add(colorChoice_memberSeparators, constraints);

    constraints =
      new GridBagConstraints(0, 3, 3, 1, 1.0, 0.0,
                             GridBagConstraints.WEST, GridBagConstraints.NONE,
                             doubledInsets,
                             0, 0);
    panel_separator.add(checkbox_exceptAdjacentFields, constraints);

    // The third section: a heading row, then for each slider its caption with the feedback label
    // below it in column 0, and the slider to their right spanning both rows.
    JPanel panel_sliders = new JPanel(new GridBagLayout());
    constraints =
      new GridBagConstraints(0, 0, 2, 1, 1.0, 0.0,
                             GridBagConstraints.WEST, GridBagConstraints.BOTH,
                             defaultInsets,
                             0, 0);
    panel_sliders.add(label_delayInfo, constraints);

    constraints =
      new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
                             GridBagConstraints.WEST, GridBagConstraints.NONE,
                             indentedInsets,
                             0, 0);
    panel_sliders.add(label_smallFileDelay, constraints);
    constraints =
      new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0,
                             GridBagConstraints.WEST, GridBagConstraints.NONE,
                             doubledInsets,
                             0, 0);
    panel_sliders.add(label_smallFileDelayFeedback, constraints);
    // gridheight 2 lets the slider sit beside both its caption and its feedback label, and
    // HORIZONTAL fill with weightx 1.0 stretches it across the spare width.
    constraints =
      new GridBagConstraints(1, 1, 1, 2, 1.0, 0.0,
                             GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                             defaultInsets,
                             0, 0);
    panel_sliders.add(slider_smallFileDelay, constraints);

    constraints =
      new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0,
                             GridBagConstraints.WEST, GridBagConstraints.NONE,
                             indentedInsets,
                             0, 0);
    panel_sliders.add(label_largeFileDelay, constraints);
    constraints =
      new GridBagConstraints(0, 4, 1, 1, 0.0, 0.0,
                             GridBagConstraints.WEST, GridBagConstraints.NONE,
                             doubledInsets,
                             0, 0);
    panel_sliders.add(label_largeFileDelayFeedback, constraints);
    constraints =
      new GridBagConstraints(1, 3, 1, 2, 1.0, 0.0,
                             GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                             defaultInsets,
                             0, 0);
    panel_sliders.add(slider_largeFileDelay, constraints);

    // The three sections are stacked in column 0, separated by 10-pixel vertical struts, and each
    // one fills the full width.
    constraints =
      new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0,
                             GridBagConstraints.WEST, GridBagConstraints.BOTH,
                             emptyInsets,
                             0, 0);
    add(panel_error, constraints);
    constraints =
      new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0,
                             GridBagConstraints.WEST, GridBagConstraints.BOTH,
                             emptyInsets,
                             0, 0);
    add(Box.createVerticalStrut(10), constraints);
    constraints =
      new GridBagConstraints(0, 2, 1, 1, 1.0, 0.0,
                             GridBagConstraints.WEST, GridBagConstraints.BOTH,
                             emptyInsets,
                             0, 0);
    add(panel_separator, constraints);
    constraints =
      new GridBagConstraints(0, 3, 1, 1, 1.0, 0.0,
                             GridBagConstraints.WEST, GridBagConstraints.BOTH,
                             emptyInsets,
                             0, 0);
    add(Box.createVerticalStrut(10), constraints);
    constraints =
      new GridBagConstraints(0, 4, 1, 1, 1.0, 0.0,
                             GridBagConstraints.WEST, GridBagConstraints.BOTH,
                             emptyInsets,
                             0, 0);
    add(panel_sliders, constraints);
    // Only this last glue has weighty 1.0, so it absorbs all extra height and keeps the sections
    // packed at the top of the page.
    constraints =
      new GridBagConstraints(0, 5, 1, 1, 1.0, 1.0,
                             GridBagConstraints.WEST, GridBagConstraints.BOTH,
                             emptyInsets,
                             0, 0);
    add(Box.createGlue(), constraints);
  }

  /**
   * Called for both delay sliders, since only they have this listener. It picks the feedback label
   * that belongs to the slider that changed, then sets the same seconds text as the label text and
   * the slider tooltip.
   */
  public void stateChanged(ChangeEvent event) {
    Object source = event.getSource();
    JSlider slider;
    JLabel label;
    if (source == slider_smallFileDelay) {
      slider = slider_smallFileDelay;
      label = label_smallFileDelayFeedback;
    } else {
      // Any other event source is rejected with IllegalStateException rather than ignored, so
      // adding this listener to another component without extending this branch fails loudly.
      if (source != slider_largeFileDelay) {
        throw new IllegalStateException("unknown source");
      }
      slider = slider_largeFileDelay;
      label = label_largeFileDelayFeedback;
    }
    // Converts slider units to seconds. For example, position 25 gives 2.5f, formatted as "2.5",
    // which is 2500 ms as stored by saveSettingsTo.
    float value = slider.getValue() / 10.0f;
    // The formatted number is inserted into the localized seconds message from JavaArb.
    String valueStr =
      JavaArb.format(JavaArb.LABEL_SLIDER_SECONDS_TOOLTIP,
                     numberFormatter.format(value));
    label.setText(valueStr);
    slider.setToolTipText(valueStr);
  }

}
