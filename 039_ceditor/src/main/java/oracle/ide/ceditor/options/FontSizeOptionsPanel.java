/*
 * Edits the editor font: a family picked from the installed families and a point size. The widgets
 * meet storage only in onEntry and onExit. apply builds a plain Font from the stored family and
 * size, so with defaults it sends a 12-point plain Monospaced font. As on the other pages, apply
 * reads storage rather than the widgets, and cancel is empty.
 */
package oracle.ide.ceditor.options;

import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import javax.swing.JComboBox;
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
 * Options page of the code editor's font. Widgets are filled
 * from FontSizeOptions on entry and written back on exit; apply copies the stored options into
 * EditorProperties.
 */
public final class FontSizeOptionsPanel
  extends DefaultTraversablePanel
  implements ApplyListener
{
  /**
   * Uneditable, so only family names in its list can be chosen.
   */
  private JComboBox combobox_fontFamily;
  private JSpinner spinner_fontSize;

  public FontSizeOptionsPanel()
  {
    setHelpID("f1_idedidesetfonts_html");
    setLayout(new GridBagLayout());
    initializeComponent();
  }

  @Override
  public void onEntry(TraversableContext tc)
  {
    // Fetches the options afresh on each entry, so the widgets show the current stored font.
    loadSettingsFrom(findOptions(tc));
  }

  @Override
  public void onExit(TraversableContext tc)
  {
    saveSettingsTo(findOptions(tc));
  }

  private FontSizeOptions findOptions(TraversableContext tc)
  {
    return FontSizeOptions.getInstance(tc.getPropertyStorage());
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
  public static void applyOptions(FontSizeOptions options)
  {
    // No style is stored, so the font is always built with Font.PLAIN.
    EditorProperties properties = EditorProperties.getProperties();
    properties.putProperty("editor-font",
                           new Font(options.getFontFamily(), Font.PLAIN, options.getFontSize()));
  }

  void loadSettingsFrom(FontSizeOptions options)
  {
    // If the stored family is not in the list, the uneditable combo box keeps its previous
    // selection, and onExit then saves that selection instead.
    combobox_fontFamily.setSelectedItem(options.getFontFamily());
    spinner_fontSize.setValue(options.getFontSize());
  }

  void saveSettingsTo(FontSizeOptions options)
  {
    options.setFontFamily((String)combobox_fontFamily.getSelectedItem());
    // The Integer cast holds because the size model was built from int arguments.
    options.setFontSize(((Integer)spinner_fontSize.getValue()).intValue());
  }

  private void initializeComponent()
  {
    int row = 0;
    // The list is filled once, when the panel is built; a family installed afterwards is not
    // offered until a new panel is created.
    combobox_fontFamily = new JComboBox(FontManager.getInstance().getAllFontFamilies());
    JLabel label_combobox_fontFamily = new JLabel();
    ResourceUtils.resLabel(label_combobox_fontFamily, combobox_fontFamily, OptionsArb.getString(OptionsArb.LABEL_FONT_NAME));
    add(label_combobox_fontFamily, constraints(0, row, 1));
    add(combobox_fontFamily, constraints(1, row++, 1));
    // Accepts 6 to 72 in steps of 1; the initial 6 is replaced on entry by the stored size, 12 by
    // default.
    spinner_fontSize = new JSpinner(new SpinnerNumberModel(6, 6, 72, 1));
    JLabel label_spinner_fontSize = new JLabel();
    ResourceUtils.resLabel(label_spinner_fontSize, spinner_fontSize, OptionsArb.getString(OptionsArb.LABEL_FONT_SIZE));
    add(label_spinner_fontSize, constraints(0, row, 1));
    add(spinner_fontSize, constraints(1, row++, 1));
    // Pushes the rows to the top of the page.
    add(new JLabel(), new GridBagConstraints(0, row, 2, 1, 1.0, 1.0,
                                             GridBagConstraints.NORTHWEST,
                                             GridBagConstraints.BOTH,
                                             new Insets(0, 0, 0, 0), 0, 0));
  }

  /**
   * Column 0 takes no extra width and column 1 takes all of it; cells keep their preferred size,
   * sit at the west edge and leave 5 pixels below and to the right.
   */
  private static GridBagConstraints constraints(int x, int y, int width)
  {
    return new GridBagConstraints(x, y, width, 1, x == 0 ? 0.0 : 1.0, 0.0,
                                  GridBagConstraints.WEST,
                                  GridBagConstraints.NONE,
                                  new Insets(0, 0, 5, 5), 0, 0);
  }
}
