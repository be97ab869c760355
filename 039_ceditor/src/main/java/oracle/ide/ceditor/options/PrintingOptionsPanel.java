/*
 * Builds a two-column form of printing settings and moves its values between the widgets and the
 * PrintingOptions held in the page context's property storage. onEntry fills the widgets from the
 * stored options and onExit writes them back. apply copies the stored options, not the widgets,
 * into EditorProperties, so edits take effect only after onExit has saved them. The static
 * applyOptions turns the font family and size into one plain Font under the print-font property.
 */
package oracle.ide.ceditor.options;

import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;
import oracle.ide.panels.ApplyEvent;
import oracle.ide.panels.ApplyListener;
import oracle.ide.panels.DefaultTraversablePanel;
import oracle.ide.panels.TraversableContext;
import oracle.ide.util.ResourceUtils;
import oracle.javatools.editor.EditorProperties;

/**
 * Options page of printing. Widgets are filled
 * from PrintingOptions on entry and written back on exit; apply copies the stored options into
 * EditorProperties.
 */
public final class PrintingOptionsPanel
  extends DefaultTraversablePanel
  implements ApplyListener
{
  private JComboBox combobox_fontFamily;
  private JSpinner spinner_fontSize;
  private JCheckBox checkbox_printLineNumbers;
  private JCheckBox checkbox_printPageNumbers;
  private JCheckBox checkbox_printFileHeader;
  private JCheckBox checkbox_wrapLines;
  private JTextField textfield_wrapSymbol;
  private JCheckBox checkbox_printColors;
  private JCheckBox checkbox_printFontStyles;

  public PrintingOptionsPanel()
  {
    setHelpID("f1_idedidesetprinting_html");
    setLayout(new GridBagLayout());
    initializeComponent();
  }

  @Override
  public void onEntry(TraversableContext tc)
  {
    loadSettingsFrom(findOptions(tc));
  }

  @Override
  public void onExit(TraversableContext tc)
  {
    saveSettingsTo(findOptions(tc));
  }

  /**
   * A fresh wrapper over the context's storage is built on each call; no options object is kept in
   * a field.
   */
  private PrintingOptions findOptions(TraversableContext tc)
  {
    return PrintingOptions.getInstance(tc.getPropertyStorage());
  }

  @Override
  public void apply(ApplyEvent event)
  {
    // The source must be a TraversableContext, or the cast throws.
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
  public static void applyOptions(PrintingOptions options)
  {
    EditorProperties properties = EditorProperties.getProperties();
    properties.putBooleanProperty("print-line-numbers", options.getPrintLineNumbers());
    properties.putBooleanProperty("print-page-numbers", options.getPrintPageNumbers());
    properties.putBooleanProperty("print-file-header", options.getPrintFileHeader());
    properties.putBooleanProperty("print-wrap-lines", options.getWrapLines());
    properties.putProperty("print-wrap-symbol", options.getWrapSymbol());
    properties.putBooleanProperty("print-colors", options.getPrintColors());
    properties.putBooleanProperty("print-font-styles", options.getPrintFontStyles());
    // Family and size make one Font whose style is always PLAIN; with the stored defaults that is
    // Monospaced, plain, size 10.
    properties.putProperty("print-font",
                           new Font(options.getFontFamily(), Font.PLAIN, options.getFontSize()));
  }

  void loadSettingsFrom(PrintingOptions options)
  {
    // For this non-editable combo, setSelectedItem ignores a family missing from the list. The
    // previous selection then stays and is saved back on exit.
    combobox_fontFamily.setSelectedItem(options.getFontFamily());
    // The int is boxed to an Integer, the type that saveSettingsTo casts the spinner value back
    // to.
    spinner_fontSize.setValue(options.getFontSize());
    checkbox_printLineNumbers.setSelected(options.getPrintLineNumbers());
    checkbox_printPageNumbers.setSelected(options.getPrintPageNumbers());
    checkbox_printFileHeader.setSelected(options.getPrintFileHeader());
    checkbox_wrapLines.setSelected(options.getWrapLines());
    textfield_wrapSymbol.setText(options.getWrapSymbol());
    checkbox_printColors.setSelected(options.getPrintColors());
    checkbox_printFontStyles.setSelected(options.getPrintFontStyles());
  }

  void saveSettingsTo(PrintingOptions options)
  {
    // The cast assumes the combo holds String family names.
    options.setFontFamily((String)combobox_fontFamily.getSelectedItem());
    // The spinner model was built from int values, so its value is read back as an Integer.
    options.setFontSize(((Integer)spinner_fontSize.getValue()).intValue());
    options.setPrintLineNumbers(checkbox_printLineNumbers.isSelected());
    options.setPrintPageNumbers(checkbox_printPageNumbers.isSelected());
    options.setPrintFileHeader(checkbox_printFileHeader.isSelected());
    options.setWrapLines(checkbox_wrapLines.isSelected());
    // Surrounding blanks are trimmed before storing; for example " > " becomes ">", and an
    // all-blank field stores an empty string.
    options.setWrapSymbol(textfield_wrapSymbol.getText().trim());
    options.setPrintColors(checkbox_printColors.isSelected());
    options.setPrintFontStyles(checkbox_printFontStyles.isSelected());
  }

  private void initializeComponent()
  {
    // row advances after each full row: font is row 0, size 1, the three boxes 2 to 4, wrap 5,
    // wrap symbol 6, colors 7 and font styles 8, and the filler takes row 9.
    int row = 0;
    combobox_fontFamily = new JComboBox(FontManager.getInstance().getAllFontFamilies());
    JLabel label_combobox_fontFamily = new JLabel();
    ResourceUtils.resLabel(label_combobox_fontFamily, combobox_fontFamily, OptionsArb.getString(OptionsArb.LABEL_PRINT_FONT));
    add(label_combobox_fontFamily, constraints(0, row, 1));
    add(combobox_fontFamily, constraints(1, row++, 1));
    // The model starts at 6 and steps by 1 between 6 and 72; onEntry replaces the start value with
    // the stored size.
    spinner_fontSize = new JSpinner(new SpinnerNumberModel(6, 6, 72, 1));
    JLabel label_spinner_fontSize = new JLabel();
    ResourceUtils.resLabel(label_spinner_fontSize, spinner_fontSize, OptionsArb.getString(OptionsArb.LABEL_PRINT_SIZE));
    add(label_spinner_fontSize, constraints(0, row, 1));
    add(spinner_fontSize, constraints(1, row++, 1));
    checkbox_printLineNumbers = new JCheckBox();
    ResourceUtils.resButton(checkbox_printLineNumbers, OptionsArb.getString(OptionsArb.LABEL_PRINT_LINE));
    add(checkbox_printLineNumbers, constraints(0, row++, 2));
    checkbox_printPageNumbers = new JCheckBox();
    ResourceUtils.resButton(checkbox_printPageNumbers, OptionsArb.getString(OptionsArb.LABEL_PRINT_PAGE));
    add(checkbox_printPageNumbers, constraints(0, row++, 2));
    checkbox_printFileHeader = new JCheckBox();
    ResourceUtils.resButton(checkbox_printFileHeader, OptionsArb.getString(OptionsArb.LABEL_PRINT_HEADER));
    add(checkbox_printFileHeader, constraints(0, row++, 2));
    checkbox_wrapLines = new JCheckBox();
    ResourceUtils.resButton(checkbox_wrapLines, OptionsArb.getString(OptionsArb.LABEL_PRINT_WRAP));
    add(checkbox_wrapLines, constraints(0, row++, 2));
    // Ten columns set only the preferred width of the field, not a length limit on the symbol.
    textfield_wrapSymbol = new JTextField(10);
    JLabel label_textfield_wrapSymbol = new JLabel();
    ResourceUtils.resLabel(label_textfield_wrapSymbol, textfield_wrapSymbol, OptionsArb.getString(OptionsArb.LABEL_PRINT_SYMBOL));
    add(label_textfield_wrapSymbol, constraints(0, row, 1));
    add(textfield_wrapSymbol, constraints(1, row++, 1));
    checkbox_printColors = new JCheckBox();
    ResourceUtils.resButton(checkbox_printColors, OptionsArb.getString(OptionsArb.LABEL_PRINT_COLORS));
    add(checkbox_printColors, constraints(0, row++, 2));
    checkbox_printFontStyles = new JCheckBox();
    ResourceUtils.resButton(checkbox_printFontStyles, OptionsArb.getString(OptionsArb.LABEL_PRINT_STYLES));
    add(checkbox_printFontStyles, constraints(0, row++, 2));
    // Pushes the rows to the top of the page.
    add(new JLabel(), new GridBagConstraints(0, row, 2, 1, 1.0, 1.0,
                                             GridBagConstraints.NORTHWEST,
                                             GridBagConstraints.BOTH,
                                             new Insets(0, 0, 0, 0), 0, 0));
  }

  /**
   * Column 0 gets weightx 0.0 and column 1 gets 1.0, so the column 1 cells, not the labels, take
   * any extra width. The 5-pixel insets sit below and to the right of each cell.
   */
  private static GridBagConstraints constraints(int x, int y, int width)
  {
    return new GridBagConstraints(x, y, width, 1, x == 0 ? 0.0 : 1.0, 0.0,
                                  GridBagConstraints.WEST,
                                  GridBagConstraints.NONE,
                                  new Insets(0, 0, 5, 5), 0, 0);
  }
}
