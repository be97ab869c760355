/*
 * Edits the HTML printing settings held in a PrintingHTMLOptions object through Swing controls.
 * The constructor builds every control once and lays them out in four stacked sub-panels: font,
 * styles, numbering/header and wrapping. onEntry copies the stored values into the controls.
 * onExit checks that the wrap column is at least 10 and only then writes every value back;
 * otherwise it throws TraversalException. All three entry points find the options object through
 * the same context property storage, so initializeComponent must have run before any of them reads
 * a field.
 */
package oracle.ide.ceditor.options;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ComboBoxModel;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.Border;

import oracle.ide.controls.ItemSelectableTracker;
import oracle.ide.controls.NonNullableComboBoxModel;
import oracle.ide.controls.WholeNumberField;
import oracle.ide.panels.ApplyEvent;
import oracle.ide.panels.ApplyListener;
import oracle.ide.panels.DefaultTraversablePanel;
import oracle.ide.panels.TraversableContext;
import oracle.ide.panels.TraversalException;
import oracle.ide.util.ResourceUtils;

/**
 * Each control field is assigned once in initializeComponent and then only read or set by
 * loadSettingsFrom and saveSettingsTo.
 */
public final class PrintingHTMLOptionsPanel extends DefaultTraversablePanel
  implements ApplyListener
{
  private JCheckBox       checkbox_useFontInfo;
  private JComboBox       combobox_fontFamily;
  private JComboBox       combobox_fontSize;
  private JCheckBox       checkbox_anchors;
  private JCheckBox       checkbox_lineNumbers;
  private JCheckBox       checkbox_fileHeader;
  private JCheckBox       checkbox_timeStamp;
  private JCheckBox       checkbox_wrapLines;
  private WholeNumberField textfield_wrapColumn;
  private JTextField      textfield_wrapSymbol;
  private JCheckBox       checkbox_printColors;
  private JCheckBox       checkbox_printStyles;

  /**
   * The layout must be set before initializeComponent, because that method adds the sub-panels to
   * this panel with GridBagConstraints.
   */
  public PrintingHTMLOptionsPanel()
  {
    this.setHelpID("f1_idedidesetprintinghtml_html");
    this.setLayout(new GridBagLayout());
    initializeComponent();
  }

  /**
   * Refreshes the controls from storage each time the page is entered, so values changed elsewhere
   * since the last visit are shown.
   */
  public void onEntry(TraversableContext tc)
  {
    PrintingHTMLOptions options = findOptions(tc);
    loadSettingsFrom(options);
  }

  /**
   * A TraversalException from saveSettingsTo propagates out of here unchanged, and that is how an
   * invalid wrap column is reported to the traversal.
   */
  public void onExit(TraversableContext tc)
    throws TraversalException
  {
    PrintingHTMLOptions options = findOptions(tc);
    saveSettingsTo(options);
  }

  /**
   * Looks the options object up in the context's property storage, so entry, exit and apply all
   * work on whatever that storage returns for the same context.
   */
  private PrintingHTMLOptions findOptions(TraversableContext tc)
  {
    PrintingHTMLOptions options =
      PrintingHTMLOptions.getInstance(tc.getPropertyStorage());
    return options;
  }

  @Override
  public void apply(ApplyEvent event)
  {
    // Casts the event source on the assumption that it is a TraversableContext; any other source
    // type fails with ClassCastException.
    TraversableContext tc = (TraversableContext)event.getSource();
    PrintingHTMLOptions options = findOptions(tc);
    // applyOptions has an empty body, so apply only looks the options up and changes nothing.
    applyOptions(options);
  }

  /**
   * Takes no action, so values already written into the options by onExit stay there.
   */
  @Override
  public void cancel(ApplyEvent e)
  {
  }
  
  public static void applyOptions(PrintingHTMLOptions options)
  {
    // Nothing to apply.
  }

  // Update the panel.
  void loadSettingsFrom(PrintingHTMLOptions options)
  {
    // Line numbers and wrap behaviour are stored as ints, and only the value 1 counts as on: a
    // stored 2 shows as unchecked, and saveSettingsTo then writes 0.
    boolean anchors       = options.getUseAnchors();
    boolean lineNumbers   = options.getPrintLineNumbers() == 1;
    boolean fileHeader    = options.getPrintFileHeader();
    boolean timeStamp     = options.getPrintTimeStamp();
    boolean printColors   = options.getPrintColors();
    boolean printStyles   = options.getPrintFontStyles();
    boolean wrapLines     = options.getWrapBehavior() == 1;
    int wrapColumn        = options.getWrapColumn();
    // The wrap symbol is trimmed both here and on save, so a stored " | " appears as "|" and is
    // saved back without its spaces.
    String wrapSymbol     = options.getWrapSymbol().trim();
    boolean useFontInfo   = options.getUseFontInfo();
    String fontFamily     = options.getFontFamily();
    int fontSize          = options.getFontSize();

    checkbox_anchors.setSelected(anchors);
    checkbox_lineNumbers.setSelected(lineNumbers);
    checkbox_fileHeader.setSelected(fileHeader);
    checkbox_timeStamp.setSelected(timeStamp);
    checkbox_printColors.setSelected(printColors);
    checkbox_printStyles.setSelected(printStyles);
    checkbox_wrapLines.setSelected(wrapLines);
    textfield_wrapColumn.setValue(wrapColumn);
    textfield_wrapSymbol.setText(wrapSymbol);
    checkbox_useFontInfo.setSelected(useFontInfo);
    // The combo boxes are set through helpers that select a value only if it is already in the
    // list, so an unknown stored value leaves the current selection in place.
    setSelectedFontFamily(fontFamily);
    setSelectedFontSize(fontSize);
  }

  /**
   * Scans the whole family list with equals; if the family is not found, or is null, the selection
   * from construction or from the previous load stays unchanged.
   */
  private void setSelectedFontFamily(String fontFamily)
  {
    ComboBoxModel model = combobox_fontFamily.getModel();
    int numItems = model.getSize();
    for ( int i = 0; i< numItems; i++ )
    {
      Object element = model.getElementAt(i);
      if ( element.equals(fontFamily) )
      {
        combobox_fontFamily.setSelectedItem(fontFamily);
      }
    }
  }

  /**
   * Compares int values rather than Integer identity, because the stored size is a primitive; a
   * size outside 7..24, such as 30, matches nothing and leaves the selection unchanged.
   */
  private void setSelectedFontSize(int fontSize)
  {
    ComboBoxModel model = combobox_fontSize.getModel();
    int numItems = model.getSize();
    for ( int i = 0; i< numItems; i++ )
    {
      Integer size = (Integer)model.getElementAt(i);
      if ( size.intValue() == fontSize )
      {
        // Selects the model's own Integer instance so the combo box recognises it as one of its
        // items.
        combobox_fontSize.setSelectedItem(size);
      }
    }
  }

  // Get values from the panel.
  void saveSettingsTo(PrintingHTMLOptions options)
    throws TraversalException
  {
    int wrapColumn;
    try
    {
      wrapColumn = textfield_wrapColumn.getValue();
    }
    catch ( NullPointerException n )
    {
      wrapColumn = -1;
    }

    // The column must be at least 10 and has no upper bound: 9 is rejected, 10 is accepted.
    if ( wrapColumn < 10 )
    {
      String wrapColumnError = OptionsArb.getString(OptionsArb.ERROR_INVALID_HTML_COLUMN);
      String wrapColumnTitle = OptionsArb.getString(OptionsArb.TITLE_INVALID_HTML_COLUMN);
      // The dialog is modal, so the text is selected and focused only after the user dismisses the
      // message, ready to be retyped.
      this.showErrorDialog(wrapColumnError, wrapColumnTitle);
      textfield_wrapColumn.selectAll();
      textfield_wrapColumn.requestFocus();
      // Throwing here, before any setter runs, leaves the options object untouched when the column
      // is invalid.
      throw new TraversalException(null);
    }

    boolean anchors       = checkbox_anchors.isSelected();
    // Booleans are converted back to 1/0 to match the int encoding that loadSettingsFrom reads.
    int lineNumbers       = checkbox_lineNumbers.isSelected()?1:0;
    boolean fileHeader    = checkbox_fileHeader.isSelected();
    boolean timeStamp     = checkbox_timeStamp.isSelected();
    boolean printColors   = checkbox_printColors.isSelected();
    boolean printStyles   = checkbox_printStyles.isSelected();
    int wrapLines         = checkbox_wrapLines.isSelected()?1:0;
    String wrapSymbol     = textfield_wrapSymbol.getText().trim();
    // The casts depend on the models built in initializeComponent, which hold Strings for families
    // and Integers for sizes.
    String fontFamily     = (String)combobox_fontFamily.getSelectedItem();
    boolean useFontInfo   = checkbox_useFontInfo.isSelected();
    Integer in            = (Integer)combobox_fontSize.getSelectedItem();
    // A size is selected at construction, so there is a selected item to unbox here.
    int fontSize          = in.intValue();

    // Every setter runs only after validation has passed, so a save is all or nothing.
    options.setUseAnchors(anchors);
    options.setPrintLineNumbers(lineNumbers);
    options.setPrintFileHeader(fileHeader);
    options.setPrintTimeStamp(timeStamp);
    options.setPrintColors(printColors);
    options.setPrintFontStyles(printStyles);
    options.setWrapBehavior(wrapLines);
    options.setWrapColumn(wrapColumn);
    options.setWrapSymbol(wrapSymbol);
    options.setUseFontInfo(useFontInfo);
    options.setFontFamily(fontFamily);
    options.setFontSize(fontSize);
  }

  private void initializeComponent()
  {
    // "Use font information to print text"
    // Font Settings
    String fontInfoText = OptionsArb.getString(OptionsArb.LABEL_PRINT_HTML_CUSTOM);
    checkbox_useFontInfo = new JCheckBox();
    ResourceUtils.resButton(checkbox_useFontInfo, fontInfoText);

    String fontFamilyText = OptionsArb.getString(OptionsArb.LABEL_PRINT_HTML_FONT);
    JLabel label_fontFamily = new JLabel();
    // The family list comes from FontManager; the "DialogInput" default set below is later
    // replaced by loadSettingsFrom whenever the stored family is in this list.
    FontManager fontManager = FontManager.getInstance();
    String[] families = fontManager.getAllFontFamilies();
    NonNullableComboBoxModel fontModel = new NonNullableComboBoxModel(families);
    combobox_fontFamily = new JComboBox(fontModel);
    combobox_fontFamily.setEditable(false);
    // Default font family
    combobox_fontFamily.setSelectedItem("DialogInput");

    ResourceUtils.resLabel(label_fontFamily, 
                            combobox_fontFamily,
                            fontFamilyText);

    String fontSizeText = OptionsArb.getString(OptionsArb.LABEL_PRINT_HTML_SIZE);
    JLabel label_fontSize = new JLabel();
    // The array holds MIN_SIZE+0 through MIN_SIZE+16 plus MAX_SIZE, which gives 18 entries running
    // 7, 8, …, 23, 24 with no gaps.
    int MIN_SIZE = 7;
    int MAX_SIZE = 24;
    // populate the size combo with values between these settings.
    Integer[] sizes = {new Integer(MIN_SIZE),  new Integer(MIN_SIZE+1),
                       new Integer(MIN_SIZE+2),  new Integer(MIN_SIZE+3),
                       new Integer(MIN_SIZE+4),  new Integer(MIN_SIZE+5),
                       new Integer(MIN_SIZE+6),  new Integer(MIN_SIZE+7),
                       new Integer(MIN_SIZE+8),  new Integer(MIN_SIZE+9),
                       new Integer(MIN_SIZE+10), new Integer(MIN_SIZE+11),
                       new Integer(MIN_SIZE+12), new Integer(MIN_SIZE+13),
                       new Integer(MIN_SIZE+14), new Integer(MIN_SIZE+15),
                       new Integer(MIN_SIZE+16), new Integer(MAX_SIZE)    
                      };
    NonNullableComboBoxModel sizeModel = new NonNullableComboBoxModel(sizes);
    combobox_fontSize = new JComboBox(sizeModel);
    combobox_fontSize.setEditable(false);
    // The smallest size, 7, is the initial selection until loadSettingsFrom sets the stored one.
    combobox_fontSize.setSelectedItem(sizes[0]);

    ResourceUtils.resLabel(label_fontSize,combobox_fontSize,fontSizeText);

    // Enable the font settings only if font information is used.
    Component[] dependents = new Component[]
    { label_fontFamily, combobox_fontFamily, label_fontSize, combobox_fontSize };

    // Links the use-font-info checkbox to the four font controls; the local variable is reassigned
    // below for the other pairings.
    ItemSelectableTracker tracker =
        new ItemSelectableTracker( checkbox_useFontInfo,
                                   dependents );

    // group of checkboxes
    // "Add anchors for Goto Line"
    String anchorsText = OptionsArb.getString(OptionsArb.LABEL_PRINT_HTML_ANCHORS);
    checkbox_anchors = new JCheckBox();
    ResourceUtils.resButton(checkbox_anchors, anchorsText);

    // "Print line numbers"
    String lineNumbersText = OptionsArb.getString(OptionsArb.LABEL_PRINT_HTML_LINE);
    checkbox_lineNumbers = new JCheckBox();
    ResourceUtils.resButton(checkbox_lineNumbers, lineNumbersText);

    // "Print file header and file name"
    String fileHeaderText = OptionsArb.getString(OptionsArb.LABEL_PRINT_HTML_HEADER);
    checkbox_fileHeader = new JCheckBox();
    ResourceUtils.resButton(checkbox_fileHeader, fileHeaderText);

    // "Print time stamp"
    String timeStampText = OptionsArb.getString(OptionsArb.LABEL_PRINT_HTML_TIMESTAMP);
    checkbox_timeStamp = new JCheckBox();
    ResourceUtils.resButton(checkbox_timeStamp, timeStampText);
    // Enable the timestamp only if the header is enabled.
    dependents = new Component[] { checkbox_timeStamp };
    tracker = new ItemSelectableTracker(checkbox_fileHeader, dependents);

    // "Wrap lines"
    String wrapLinesText = OptionsArb.getString(OptionsArb.LABEL_PRINT_HTML_WRAP);
    checkbox_wrapLines = new JCheckBox();
    ResourceUtils.resButton(checkbox_wrapLines, wrapLinesText);

    // "Wrap Column"
    String wrapColumnText = OptionsArb.getString(OptionsArb.LABEL_PRINT_HTML_COLUMN);
    JLabel label_wrapColumn = new JLabel();
    textfield_wrapColumn = new WholeNumberField(80, 4);
    ResourceUtils.resLabel(label_wrapColumn, 
                            textfield_wrapColumn,
                            wrapColumnText);

    String wrapSymbolText = OptionsArb.getString(OptionsArb.LABEL_PRINT_HTML_SYMBOL);
    JLabel label_wrapSymbol = new JLabel();
    textfield_wrapSymbol = new JTextField(4);
    ResourceUtils.resLabel(label_wrapSymbol, 
                            textfield_wrapSymbol,
                            wrapSymbolText);
    // Enable the wrapping text only if the wrapping checkbox is on
    dependents = new Component[] { textfield_wrapColumn, label_wrapColumn, textfield_wrapSymbol, label_wrapSymbol };
    // The wrap column and wrap symbol fields, with their labels, are linked to the wrap checkbox.
    tracker = new ItemSelectableTracker(checkbox_wrapLines, dependents);

    // "Print colors"
    String printColorsText = OptionsArb.getString(OptionsArb.LABEL_PRINT_HTML_COLORS);
    checkbox_printColors = new JCheckBox();
    ResourceUtils.resButton(checkbox_printColors, printColorsText);

    // "Print styles"
    String printStylesText = OptionsArb.getString(OptionsArb.LABEL_PRINT_HTML_STYLES);
    checkbox_printStyles = new JCheckBox();
    ResourceUtils.resButton(checkbox_printStyles, printStylesText);

    // Preview panel
    String previewText = OptionsArb.getString(OptionsArb.LABEL_PRINT_HTML_PREVIEW);
    Border titledBorder = BorderFactory.createTitledBorder(previewText);
    JPanel panel_preview = new JPanel(new BorderLayout());
    panel_preview.setBorder(titledBorder);

    // Assemble the results.

    // All elements use these insets, or the indented ones
    // when indentation is required.
    Insets defaultInsets = new Insets(2,2,2,2);
    // The 30-pixel left inset indents controls that depend on a checkbox, such as the font labels,
    // the time stamp and the wrap labels, beneath the checkbox they depend on.
    Insets indentedInsets = new Insets(2,30,2,2);
    // These are aliases for the same Insets instances, not copies, so changing one also changes
    // the other.
    Insets comboInsets = defaultInsets;
    Insets indentedComboInsets = indentedInsets;

    Insets emptyInsets = new Insets(0,0,0,0);

    // font panel
    JPanel panel_font = new JPanel(new GridBagLayout());

    // The checkbox spans both columns so that it sits above the label/combo pairs in the rows
    // below it.
    GridBagConstraints constraints =
      new GridBagConstraints(0, 0, 2, 1, 1.0, 0.0, GridBagConstraints.WEST,
                              GridBagConstraints.NONE, defaultInsets, 0, 0);
    panel_font.add(checkbox_useFontInfo,constraints);

    constraints =
      new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                              GridBagConstraints.NONE, indentedComboInsets, 0, 0);
    panel_font.add(label_fontFamily,constraints);
    // The combo column has weightx 1.0 and the label column 0.0, so extra width goes to the right
    // of the combos while the labels keep their preferred width.
    constraints =
      new GridBagConstraints(1, 1, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
                              GridBagConstraints.NONE, comboInsets, 0, 0);
    panel_font.add(combobox_fontFamily,constraints);

    constraints =
      new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                              GridBagConstraints.NONE, indentedComboInsets, 0, 0);
    panel_font.add(label_fontSize,constraints);
    constraints =
      new GridBagConstraints(1, 2, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
                              GridBagConstraints.NONE, comboInsets, 0, 0);
    panel_font.add(combobox_fontSize,constraints);

    // line number panel
    JPanel panel_numbers = new JPanel(new GridBagLayout());

    // Row 1
    constraints =
      new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
                              GridBagConstraints.NONE, defaultInsets, 0, 0);
    panel_numbers.add(checkbox_anchors,constraints);
    // Row 2
    constraints =
      new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
                              GridBagConstraints.NONE, defaultInsets, 0, 0);
    panel_numbers.add(checkbox_lineNumbers,constraints);
    // Row 3
    constraints =
      new GridBagConstraints(0, 2, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
                              GridBagConstraints.NONE, defaultInsets, 0, 0);
    panel_numbers.add(checkbox_fileHeader,constraints);

    // Row 4
    constraints =
      new GridBagConstraints(0, 3, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
                              GridBagConstraints.NONE, indentedInsets, 0, 0);
    // Only the time stamp checkbox is indented, showing that it depends on the file header
    // checkbox above it.
    panel_numbers.add(checkbox_timeStamp,constraints);

    // wrapping panel
    JPanel panel_wrap = new JPanel(new GridBagLayout());

    // Row 1
    constraints =
      new GridBagConstraints(0, 0, 2, 1, 1.0, 0.0, GridBagConstraints.WEST,
                              GridBagConstraints.NONE, defaultInsets, 0, 0);
    panel_wrap.add(checkbox_wrapLines,constraints);
    // Row 2
    constraints =
      new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                              GridBagConstraints.NONE, indentedInsets, 0, 0);
    panel_wrap.add(label_wrapColumn,constraints);
    constraints =
      new GridBagConstraints(1, 1, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
                              GridBagConstraints.NONE, defaultInsets, 0, 0);
    panel_wrap.add(textfield_wrapColumn,constraints);
    // Row 3
    constraints =
      new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                              GridBagConstraints.NONE, indentedInsets, 0, 0);
    panel_wrap.add(label_wrapSymbol,constraints);
    constraints =
      new GridBagConstraints(1, 2, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
                              GridBagConstraints.NONE, defaultInsets, 0, 0);
    panel_wrap.add(textfield_wrapSymbol,constraints);

    // styles panel
    JPanel panel_styles = new JPanel(new GridBagLayout());
    // Row 1
    constraints =
      new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
                              GridBagConstraints.NONE, defaultInsets, 0, 0);
    panel_styles.add(checkbox_printColors,constraints);
    // Row 2
    constraints =
      new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
                              GridBagConstraints.NONE, defaultInsets, 0, 0);
    panel_styles.add(checkbox_printStyles,constraints);
    // Row 3, but here we want the blank space to fill instead.
    constraints =
      new GridBagConstraints(0, 2, 1, 1, 1.0, 1.0, GridBagConstraints.WEST, 
                              GridBagConstraints.BOTH, emptyInsets, 0, 0);
    panel_styles.add(Box.createGlue(),constraints);

    // layout this panel's components...

    // Font settings
    constraints =
      new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, 
                              GridBagConstraints.BOTH, emptyInsets, 0, 0);
    this.add(panel_font,constraints);

    // Styles
    constraints =
      new GridBagConstraints(0, 6, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, 
                              GridBagConstraints.BOTH, emptyInsets, 0, 0);
    this.add(panel_styles,constraints);

    // Anchors, line numbers and header
    constraints =
      new GridBagConstraints(0, 8, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, 
                              GridBagConstraints.BOTH, emptyInsets, 0, 0);
    this.add(panel_numbers,constraints);

    // Wrapping
    constraints =
      new GridBagConstraints(0, 11, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, 
                              GridBagConstraints.BOTH, emptyInsets, 0, 0);
    this.add(panel_wrap,constraints);

    // Glue to take up the remaining space.
    constraints =
      new GridBagConstraints(0, 15, 1, 1, 1.0, 1.0, GridBagConstraints.WEST, 
                              GridBagConstraints.BOTH, emptyInsets, 0, 0);
    // As the only row with weighty 1.0, this glue absorbs all spare height and keeps the
    // sub-panels packed at the top.
    this.add(Box.createGlue(),constraints);
  }

  /**
   * Show a warning dialog box.
   */
  private void showErrorDialog(String message, String title)
  {
    // The message uses the warning icon even though the method is named showErrorDialog, and the
    // call blocks until the user closes the dialog.
    JOptionPane.showMessageDialog(this, message, title, JOptionPane.WARNING_MESSAGE);
  }
}
