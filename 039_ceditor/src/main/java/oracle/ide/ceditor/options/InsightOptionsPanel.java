/*
 * Swing options page that edits InsightOptions: a font family and size, plus an enable checkbox
 * and a delay slider for each of the completion and parameter popups. Data moves from the options
 * into the widgets on entry (loadSettingsFrom) and back on exit (saveSettingsTo). Apply then
 * copies the stored values into the shared EditorProperties through applyOptions. Sliders hold
 * tenths of a second (1..30), and stored delays are milliseconds, so loading divides by 100 and
 * saving multiplies by 100. The panel listens to both sliders and rewrites each one's text label
 * and tooltip in seconds whenever it moves.
 */
package oracle.ide.ceditor.options;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.text.NumberFormat;
import java.util.Hashtable;

import javax.swing.Box;
import javax.swing.ComboBoxModel;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import oracle.ide.controls.ItemSelectableTracker;
import oracle.ide.controls.NonNullableComboBoxModel;
import oracle.ide.panels.ApplyEvent;
import oracle.ide.panels.ApplyListener;
import oracle.ide.panels.DefaultTraversablePanel;
import oracle.ide.panels.TraversableContext;
import oracle.ide.util.ResourceUtils;
import oracle.javatools.editor.EditorProperties;

public final class InsightOptionsPanel extends DefaultTraversablePanel 
    implements ChangeListener, ApplyListener {

    /**
     * Builds the whole widget tree right away; the widgets show construction defaults until
     * onEntry loads real settings.
     */
    public InsightOptionsPanel() {
        setHelpID("f1_idedidesetcodeinsight_html");
        setLayout(new GridBagLayout());
        initializeComponent();
    }

    /**
     * Loads the settings structure from the context's property storage into the widgets.
     */
    public void onEntry(TraversableContext tc) {
        InsightOptions options = findOptions(tc);
        loadSettingsFrom(options);
    }

    /**
     * Writes the current widget values back into the same settings structure that onEntry read.
     */
    public void onExit(TraversableContext tc) {
        InsightOptions options = findOptions(tc);
        saveSettingsTo(options);
    }

    /**
     * Creates a new adapter each time; it stays in step with other calls because
     * InsightOptions.getInstance reaches the same stored structure for the same storage.
     */
    private InsightOptions findOptions(TraversableContext tc) {
        InsightOptions options =
            InsightOptions.getInstance(tc.getPropertyStorage());
        return options;
    }

    /**
     * The event source is cast to TraversableContext; applyOptions reads what is stored, so widget
     * edits reach the editor only once saveSettingsTo has written them.
     */
    public void apply(ApplyEvent event) {
        TraversableContext tc = (TraversableContext)event.getSource();
        InsightOptions options = findOptions(tc);
        applyOptions(options);
    }

    /**
     * Does nothing, so stored options and editor properties stay as they are.
     */
    public void cancel(ApplyEvent e) {
    }

    /**
     * Copies the font family, font size, both popup enable flags and both delays (in milliseconds)
     * into the global EditorProperties under fixed property names. It is static and works from a
     * stored InsightOptions alone, without any panel.
     */
    public static void applyOptions(InsightOptions options) {
        EditorProperties properties = EditorProperties.getProperties();

        String fontFamily = options.getFontFamily();
        properties.putProperty("insight-font-family", fontFamily);

        int fontSize = options.getFontSize();
        properties.putIntegerProperty("insight-font-size",fontSize);

        boolean completionEnablePopup = options.getCompletionEnablePopup();
        properties.putBooleanProperty("completion-enable-autopopup",
                                      completionEnablePopup);

        int completionPopupDelay = options.getCompletionPopupDelay();
        properties.putIntegerProperty("completion-popup-delay",
                                      completionPopupDelay);

        boolean parameterEnablePopup = options.getParameterEnablePopup();
        properties.putBooleanProperty("parameter-enable-autopopup",
                                      parameterEnablePopup);

        int parameterPopupDelay = options.getParameterPopupDelay();
        properties.putIntegerProperty("parameter-popup-delay",
                                      parameterPopupDelay);
    }

    /**
     * Both sliders register this panel as their change listener; the event source picks which
     * slider and which value label to refresh.
     */
    public void stateChanged(ChangeEvent event) {
        Object source = event.getSource();
        JSlider slider;
        JLabel label;
        if (source == slider_completionPopupDelay) {
            slider = slider_completionPopupDelay;
            label = label_completionPopupDelayText;
        } else if (source == slider_parameterPopupDelay) {
            slider = slider_parameterPopupDelay;
            label = label_parameterPopupDelayText;
        } else {
            // Reached only if some other component registers this panel as its change listener.
            throw new IllegalStateException("unknown source");
        }
        // Slider units are tenths of a second: a value of 15 gives 1.5, formatted with exactly one
        // decimal place.
        float value = slider.getValue() / 10.0f;
        String valueStr = 
            OptionsArb.format(OptionsArb.LABEL_SLIDER_SECONDS_TOOLTIP,
                                   numberFormatter.format(value));
        label.setText(valueStr);
        slider.setToolTipText(valueStr);
    }

    /**
     * Delays are reduced to slider units by integer division, so a stored 1250 ms shows as 12 and
     * is saved back as 1200 ms.
     */
    void loadSettingsFrom(InsightOptions options) {
        String fontFamily = options.getFontFamily();
        int fontSize = options.getFontSize();
        boolean completionEnablePopup = options.getCompletionEnablePopup();
        int completionPopupDelay = options.getCompletionPopupDelay();
        boolean parameterEnablePopup = options.getParameterEnablePopup();
        int parameterPopupDelay = options.getParameterPopupDelay();

        setSelectedFontFamily(fontFamily);
        // Sizes are boxed to match the Integer items in the size model; with a non-editable
        // JComboBox, a size outside 9..16 leaves the current selection unchanged.
        combobox_fontSize.setSelectedItem(new Integer(fontSize));
        checkbox_completionEnablePopup.setSelected(completionEnablePopup);
        // Setting a new slider value fires stateChanged, which refreshes the seconds label and
        // tooltip.
        slider_completionPopupDelay.setValue(completionPopupDelay / 100);
        checkbox_parameterEnablePopup.setSelected(parameterEnablePopup);
        slider_parameterPopupDelay.setValue(parameterPopupDelay / 100);
    }

    /**
     * Reverse of loadSettingsFrom; the option setters then clamp the delays, though slider values
     * 1..30 already give 100..3000.
     */
    void saveSettingsTo(InsightOptions options) {
        String fontFamily =
                combobox_fontFamily.getSelectedItem().toString();
        Integer fontSizeInteger =
            (Integer)combobox_fontSize.getSelectedItem();
        // Auto-unboxing; the cast and unboxing rely on the size combo holding only Integer items.
        int fontSize = fontSizeInteger;
        boolean completionEnablePopup =
            checkbox_completionEnablePopup.isSelected();
        // Slider value 7 becomes 700 ms.
        int completionPopupDelay =
            slider_completionPopupDelay.getValue() * 100;
        boolean parameterEnablePopup =
            checkbox_parameterEnablePopup.isSelected();
        int parameterPopupDelay =
            slider_parameterPopupDelay.getValue() * 100;

        options.setFontFamily(fontFamily);
        options.setFontSize(fontSize);
        options.setCompletionEnablePopup(completionEnablePopup);
        options.setCompletionPopupDelay(completionPopupDelay);
        options.setParameterEnablePopup(parameterEnablePopup);
        options.setParameterPopupDelay(parameterPopupDelay);
    }

    /**
     * Selects the family only when it is one of the model's items; an unknown family keeps the
     * previous selection, which on first load is DEFAULT_FONT when that is in the list.
     */
    private void setSelectedFontFamily(String fontFamily) {
        ComboBoxModel model = combobox_fontFamily.getModel();
        int numItems = model.getSize();

        for (int i = 0; i < numItems; i++) {
            Object element = model.getElementAt(i);
            // Compares each model element against the wanted name; the loop keeps going after a
            // match, which only reselects the same item.
            if (element.equals(fontFamily)) {
                combobox_fontFamily.setSelectedItem(fontFamily);
            }
        }
    }

    private void initializeComponent() {
        // Delays are shown in seconds with one decimal place
        numberFormatter = NumberFormat.getNumberInstance();
        // Fixing both the minimum and maximum to one digit makes 3 print as 3.0 and 0.15 round to
        // one place.
        numberFormatter.setMinimumFractionDigits(1);
        numberFormatter.setMaximumFractionDigits(1);
                                     
        // Field 'Fonts' components
        String fontFamilyText =
            OptionsArb.getString(OptionsArb.LABEL_INSIGHT_FONT);
        JLabel label_fontFamily = new JLabel();
        FontManager fontManager = FontManager.getInstance();
        String[] families = fontManager.getAllFontFamilies();
        NonNullableComboBoxModel fontModel =
            new NonNullableComboBoxModel(families);
        // Read-only combo whose items are the families from FontManager.
        combobox_fontFamily = new JComboBox(fontModel);
        combobox_fontFamily.setEditable(false);
        // Preselects the same family InsightOptions uses as its default, so the combo shows it
        // before any settings are loaded.
        combobox_fontFamily.setSelectedItem(DEFAULT_FONT);
        ResourceUtils.resLabel(label_fontFamily, combobox_fontFamily,
                               fontFamilyText);

        String fontSizeText =
            OptionsArb.getString(OptionsArb.LABEL_INSIGHT_SIZE);
        JLabel label_fontSize = new JLabel();
        // Fixed choices 9 through 16; saveSettingsTo casts the selection back to Integer.
        Integer[] sizes =
            new Integer[] {
                new Integer(9), new Integer(10), new Integer(11),
                new Integer(12), new Integer(13), new Integer(14),
                new Integer(15), new Integer(16)
            };
        NonNullableComboBoxModel sizeModel =
            new NonNullableComboBoxModel(sizes);
        combobox_fontSize = new JComboBox(sizeModel);
        combobox_fontSize.setEditable(false);
        // Starts at 9 until loadSettingsFrom selects the stored size.
        combobox_fontSize.setSelectedItem(sizes[0]);
        ResourceUtils.resLabel(label_fontSize, combobox_fontSize,
                               fontSizeText);

        // Field 'Completion' components
        String completionEnablePopupText =
            OptionsArb.getString(OptionsArb.LABEL_COMPLETION_ENABLE_AUTOPOPUP);
        checkbox_completionEnablePopup = new JCheckBox();
        ResourceUtils.resButton(checkbox_completionEnablePopup,
                                completionEnablePopupText);

        String completionPopupDelayText =
            OptionsArb.getString(OptionsArb.LABEL_COMPLETION_AUTOPOPUP_DELAY);
        JLabel label_completionPopupDelay = new JLabel();
        // Minimum is 1 - actual value will be mapped to 100
        // Maximum is 30 - actual value will be mapped to 3000
    // Initial default is 1000 (will be reset in #loadSettingsFrom)
        slider_completionPopupDelay = new JSlider(JSlider.HORIZONTAL, 1, 30,
                                                  1000 / 100);
        // Registering here means every later setValue, including the one in loadSettingsFrom,
        // updates the seconds label.
        slider_completionPopupDelay.addChangeListener(this);
        label_completionPopupDelayText = new JLabel();
        ResourceUtils.resLabel(label_completionPopupDelay,
                               slider_completionPopupDelay,
                               completionPopupDelayText);

        // End labels for the slider: 0.1 and 3.0 seconds, matching slider units 1 and 30.
        String minValue = numberFormatter.format(0.1);
        String maxValue = numberFormatter.format(3.0);
        JLabel label_minValue = new JLabel(minValue);
        JLabel label_maxValue = new JLabel(maxValue);
        // Only the two ends get labels; the table keys are slider values, not milliseconds.
        Hashtable table_labels = new Hashtable(5);
        table_labels.put(new Integer(1),label_minValue);
        table_labels.put(new Integer(30),label_maxValue);
        slider_completionPopupDelay.setLabelTable(table_labels);
        slider_completionPopupDelay.setPaintLabels(true);
        slider_completionPopupDelay.setPaintTicks(true);
        // With snapping on, the thumb stops on whole slider units, each 100 ms.
        slider_completionPopupDelay.setMajorTickSpacing(10);
        slider_completionPopupDelay.setMinorTickSpacing(1);
        slider_completionPopupDelay.setSnapToTicks(true);

        // Everything in this list belongs to the delay setting tied to the completion checkbox.
        Component[] completionDependents =
            new Component[] {
                slider_completionPopupDelay,
                label_completionPopupDelay,
                label_completionPopupDelayText,
                label_minValue,
                label_maxValue
            };
        ItemSelectableTracker completionTracker =
            new ItemSelectableTracker(checkbox_completionEnablePopup,
                                      completionDependents);
        // The tracker is registered as the checkbox's item listener, so it is notified whenever
        // the checkbox is toggled.
        checkbox_completionEnablePopup.addItemListener(completionTracker);

        // Field 'Parameter' components
        String parameterEnablePopupText =
            OptionsArb.getString(OptionsArb.LABEL_PARAMETER_ENABLE_AUTOPOPUP);
        checkbox_parameterEnablePopup = new JCheckBox();
        ResourceUtils.resButton(checkbox_parameterEnablePopup,
                                parameterEnablePopupText);

        String parameterPopupDelayText =
            OptionsArb.getString(OptionsArb.LABEL_PARAMETER_AUTOPOPUP_DELAY);
        JLabel label_parameterPopupDelay = new JLabel();
        // Minimum is 1 - actual value will be mapped to 100
        // Maximum is 30 - actual value will be mapped to 3000
        // Initial is same as Completion, above
        slider_parameterPopupDelay = new JSlider(JSlider.HORIZONTAL, 1, 30,
                                                 1000 / 100);
        slider_parameterPopupDelay.addChangeListener(this);
        label_parameterPopupDelayText = new JLabel();
        ResourceUtils.resLabel(label_parameterPopupDelay,
                               slider_parameterPopupDelay,
                               parameterPopupDelayText);

        // New label instances are made for the second slider instead of reusing the completion
        // slider's labels, so each label table and dependent list has its own components.
        label_minValue = new JLabel(minValue);
        label_maxValue = new JLabel(maxValue);
        table_labels = new Hashtable(5);
        table_labels.put(new Integer(1),label_minValue);
        table_labels.put(new Integer(30),label_maxValue);
        slider_parameterPopupDelay.setLabelTable(table_labels);
        slider_parameterPopupDelay.setPaintLabels(true);
        slider_parameterPopupDelay.setPaintTicks(true);
        slider_parameterPopupDelay.setMajorTickSpacing(10);
        slider_parameterPopupDelay.setMinorTickSpacing(1);
        slider_parameterPopupDelay.setSnapToTicks(true);

        Component[] parameterDependents =
            new Component[] {
                slider_parameterPopupDelay,
                label_parameterPopupDelay,
                label_parameterPopupDelayText,
                label_minValue,
                label_maxValue
            };
        // Same pairing as the completion tracker, for the parameter checkbox and its delay
        // widgets.
        ItemSelectableTracker parameterTracker =
            new ItemSelectableTracker(checkbox_parameterEnablePopup,
                                      parameterDependents);
        checkbox_parameterEnablePopup.addItemListener(parameterTracker);

        // Both sliders were built with value 10, so changing them to 1 fires stateChanged and
        // fills the seconds labels and tooltips, which would otherwise stay empty until settings
        // are loaded.
        slider_completionPopupDelay.setValue(1);
        slider_parameterPopupDelay.setValue(1);
        
        // Indented insets push the delay label 30 pixels and its value text 55 pixels right of the
        // checkbox above them.
        Insets defaultInsets = new Insets(5, 5, 5, 5);
        Insets indentedInsets = new Insets(2, 30, 2, 2);
        Insets secondIndentedInsets = new Insets(2, 55, 2, 2);
        Insets dependentInsets = new Insets(2, 2, 2, 2);
        Insets emptyInsets = new Insets(0, 0, 0, 0);

        // Now lay out the panel.
        JPanel panel_font = new JPanel(new GridBagLayout());
        // Font sub-panel: labels in column 0 at natural width, combos in column 1 taking all extra
        // width (weightx 1.0).
        GridBagConstraints constraints;
        constraints =
                new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                                       GridBagConstraints.NONE, defaultInsets, 0, 0);
        panel_font.add(label_fontFamily, constraints);
        constraints =
                new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
                                       GridBagConstraints.HORIZONTAL, defaultInsets,
                                       0, 0);
        panel_font.add(combobox_fontFamily, constraints);
        constraints =
                new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                                       GridBagConstraints.NONE, defaultInsets, 0, 0);
        panel_font.add(label_fontSize, constraints);
        constraints =
                new GridBagConstraints(1, 1, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
                                       GridBagConstraints.HORIZONTAL, defaultInsets,
                                       0, 0);
        panel_font.add(combobox_fontSize, constraints);

        // Each popup sub-panel puts the checkbox across both columns in row 0, the delay label and
        // its value text stacked in column 0, and the slider beside them.
        JPanel panel_completion = new JPanel(new GridBagLayout());
        constraints =
                new GridBagConstraints(0, 0, 2, 1, 1.0, 0.0, GridBagConstraints.WEST,
                                       GridBagConstraints.NONE, defaultInsets, 0, 0);
        panel_completion.add(checkbox_completionEnablePopup, constraints);
        constraints =
                new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                                       GridBagConstraints.NONE, indentedInsets,
                                       0, 0);
        panel_completion.add(label_completionPopupDelay, constraints);
        constraints =
                new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                                       GridBagConstraints.NONE,
                                       secondIndentedInsets, 0, 0);
        panel_completion.add(label_completionPopupDelayText, constraints);
        // The slider spans rows 1 and 2, so it sits level with both the delay label and its
        // seconds text.
        constraints =
                new GridBagConstraints(1, 1, 1, 2, 1.0, 0.0, GridBagConstraints.WEST,
                                       GridBagConstraints.HORIZONTAL,
                                       dependentInsets, 0, 0);
        panel_completion.add(slider_completionPopupDelay, constraints);

        JPanel panel_parameter = new JPanel(new GridBagLayout());
        constraints =
                new GridBagConstraints(0, 0, 2, 1, 1.0, 0.0, GridBagConstraints.WEST,
                                       GridBagConstraints.NONE, defaultInsets, 0, 0);
        panel_parameter.add(checkbox_parameterEnablePopup, constraints);
        constraints =
                new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                                       GridBagConstraints.NONE, indentedInsets, 0, 0);
        panel_parameter.add(label_parameterPopupDelay, constraints);
        constraints =
                new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                                       GridBagConstraints.NONE,
                                       secondIndentedInsets, 0, 0);
        panel_parameter.add(label_parameterPopupDelayText, constraints);
        constraints =
                new GridBagConstraints(1, 1, 1, 2, 1.0, 0.0, GridBagConstraints.WEST,
                                       GridBagConstraints.HORIZONTAL,
                                       dependentInsets, 0, 0);
        panel_parameter.add(slider_parameterPopupDelay, constraints);

        // Top-level column: font panel, a 10-pixel strut, completion panel, another strut, then
        // the parameter panel, each spanning both columns.
        constraints =
                new GridBagConstraints(0, 0, 2, 1, 1.0, 0.0, GridBagConstraints.WEST,
                                       GridBagConstraints.BOTH, emptyInsets, 0, 0);
        add(panel_font, constraints);
        constraints =
                new GridBagConstraints(0, 1, 2, 1, 1.0, 0.0, GridBagConstraints.WEST,
                                       GridBagConstraints.NONE, emptyInsets, 0, 0);
        add(Box.createVerticalStrut(10), constraints);
        constraints =
                new GridBagConstraints(0, 2, 2, 1, 1.0, 0.0, GridBagConstraints.WEST,
                                       GridBagConstraints.BOTH, emptyInsets, 0, 0);
        add(panel_completion, constraints);
        constraints =
                new GridBagConstraints(0, 3, 2, 1, 1.0, 0.0, GridBagConstraints.WEST,
                                       GridBagConstraints.NONE, emptyInsets, 0, 0);
        add(Box.createVerticalStrut(10), constraints);
        constraints =
                new GridBagConstraints(0, 4, 2, 1, 1.0, 0.0, GridBagConstraints.WEST,
                                       GridBagConstraints.BOTH, emptyInsets, 0, 0);
        add(panel_parameter, constraints);
        // The only component with weighty 1.0, so the glue takes all spare height and keeps the
        // groups packed at the top.
        constraints =
                new GridBagConstraints(0, 7, 2, 1, 1.0, 1.0, GridBagConstraints.WEST,
                                       GridBagConstraints.NONE, emptyInsets, 0, 0);
        add(Box.createGlue(), constraints);
    }

    /**
     * Family preselected in the font combo; it matches the InsightOptions default family.
     */
    private static String DEFAULT_FONT = "Dialog";
    private JComboBox combobox_fontFamily;
    private JComboBox combobox_fontSize;
    private JCheckBox checkbox_completionEnablePopup;
    /**
     * Holds delay in tenths of a second (1..30); stateChanged and the load and save methods all
     * depend on that unit.
     */
    private JSlider slider_completionPopupDelay;
    private JLabel label_completionPopupDelayText;
    private JCheckBox checkbox_parameterEnablePopup;
    private JSlider slider_parameterPopupDelay;
    private JLabel label_parameterPopupDelayText;
    /**
     * Formats delay seconds for the end labels and the live value text; set up first in
     * initializeComponent because later steps there use it.
     */
    private NumberFormat numberFormatter;
}
