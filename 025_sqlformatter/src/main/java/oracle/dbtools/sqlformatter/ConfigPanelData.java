/*
 * Edits the formatter's keyword case, indent size and comma placement on an options page. The
 * constructor lays the three controls out in a two-column grid. onEntry copies values from the
 * FormatOptions of the ConfigData found in the traversal context into the controls, and onExit
 * writes the controls back into that same object. Both go through getFormatOptions, which fills in
 * default options when the ConfigData holds none, so neither method sees a null options object.
 * The combo box's selected index doubles as the stored keyword case value, which ties the order of
 * its entries to the values FormatOptions uses.
 */
package oracle.dbtools.sqlformatter;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

import oracle.dbtools.formatter.FormatOptions;
import oracle.ide.panels.DefaultTraversablePanel;
import oracle.ide.panels.TraversableContext;
import oracle.ide.panels.TraversalException;
import oracle.ide.util.ResourceUtils;

/**
 * The formatter's options page: the keyword case, the indent size and the place of the comma in
 * lists, edited on the copy of the formatter's ConfigData that the preferences dialog hands in.
 */
public final class ConfigPanelData extends DefaultTraversablePanel {

  /**
   * Each entry's position is the int passed to setKeywordCase and read from getKeywordCase, so
   * reordering the entries changes what each choice stores.
   */
  private final JComboBox _keywordCase = new JComboBox(new String[] {
    SQLFormatterArb.getString(SQLFormatterArb.CASE_UPPER),
    SQLFormatterArb.getString(SQLFormatterArb.CASE_LOWER),
    SQLFormatterArb.getString(SQLFormatterArb.CASE_UNCHANGED) });
  /**
   * Starts at 2 and allows 0 to 16 in steps of 1. onEntry replaces the start value with the stored
   * size.
   */
  private final JSpinner _indentSize = new JSpinner(new SpinnerNumberModel(2, 0, 16, 1));
  private final JCheckBox _commaBefore = new JCheckBox();

  public ConfigPanelData() {
    super();
    setLayout(new GridBagLayout());
    JLabel caseLabel = new JLabel();
    // The label's text comes from a resource string whose '&' marks the mnemonic, and the combo
    // box is passed as the component the label belongs to.
    ResourceUtils.resLabel(caseLabel, _keywordCase,
                           SQLFormatterArb.getString(SQLFormatterArb.KEYWORD_CASE_LABEL));
    JLabel indentLabel = new JLabel();
    ResourceUtils.resLabel(indentLabel, _indentSize,
                           SQLFormatterArb.getString(SQLFormatterArb.INDENT_SIZE_LABEL));
    ResourceUtils.resButton(_commaBefore,
                            SQLFormatterArb.getString(SQLFormatterArb.COMMA_BEFORE_LABEL));

    // Row 0 holds the case label and combo box, row 1 the indent label and spinner. The top inset
    // is 10 on row 0 and 5 below it, so the first row sits further from the page edge.
    add(caseLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                                          GridBagConstraints.NONE, new Insets(10, 0, 0, 5), 0, 0));
    add(_keywordCase, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                                             GridBagConstraints.NONE, new Insets(10, 0, 0, 0), 0, 0));
    add(indentLabel, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                                            GridBagConstraints.NONE, new Insets(5, 0, 0, 5), 0, 0));
    add(_indentSize, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                                            GridBagConstraints.NONE, new Insets(5, 0, 0, 0), 0, 0));
    // the check box's weights take the spare room, so the fields stay at the top left
    add(_commaBefore, new GridBagConstraints(0, 2, 2, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST,
                                             GridBagConstraints.NONE, new Insets(5, 0, 0, 0), 0, 0));
  }

  public void onEntry(TraversableContext tctx) {
    FormatOptions fo = getFormatOptions(tctx);
    // JComboBox.setSelectedIndex throws IllegalArgumentException for a stored case outside -1..2,
    // because the box has three entries.
    _keywordCase.setSelectedIndex(fo.getKeywordCase());
    _indentSize.setValue(Integer.valueOf(fo.getIndentSize()));
    _commaBefore.setSelected(fo.getCommaBefore());
  }

  public void onExit(TraversableContext tctx) throws TraversalException {
    FormatOptions fo = getFormatOptions(tctx);
    fo.setKeywordCase(_keywordCase.getSelectedIndex());
    // The model was built from int arguments, so it holds Integer values and the cast holds.
    fo.setIndentSize(((Integer) _indentSize.getValue()).intValue());
    fo.setCommaBefore(_commaBefore.isSelected());
  }

  /**
   * The options of the ConfigData in the dialog's context; ConfigData that holds none gets the
   * default options.
   */
  private static FormatOptions getFormatOptions(TraversableContext tctx) {
    // The context must hold a ConfigData under KEY_SETTINGS. With none, data is null and the next
    // line throws NullPointerException.
    ConfigData data = (ConfigData) tctx.find(ConfigData.KEY_SETTINGS);
    if (data.getFormatOptions() == null) {
      // The defaults are stored into the ConfigData rather than returned alone, so onExit's edits
      // land in the object the dialog keeps.
      data.setFormatOptions(new FormatOptions());
    }
    return data.getFormatOptions();
  }
}
