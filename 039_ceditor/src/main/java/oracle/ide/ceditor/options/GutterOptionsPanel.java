/*
 * Shows two gutter check boxes and moves their values between the widgets and the DisplayOptions
 * held in the page context's property storage. onEntry loads the boxes from the stored options and
 * onExit writes them back. apply then reads the stored options, not the widgets, and copies them
 * into the global EditorProperties, so a change reaches the editor only once onExit has saved it.
 * The static applyOptions lets other code push stored options without building a panel.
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
 * Options page of the line gutter. The gutter settings are kept in DisplayOptions. Widgets are filled
 * from DisplayOptions on entry and written back on exit; apply copies the stored options into
 * EditorProperties.
 */
public final class GutterOptionsPanel
  extends DefaultTraversablePanel
  implements ApplyListener
{
  private JCheckBox checkbox_showLineNumbers;
  private JCheckBox checkbox_gutterEnableSelection;

  /**
   * The help ID and layout are set before initializeComponent, which adds its rows to this
   * GridBagLayout.
   */
  public GutterOptionsPanel()
  {
    setHelpID("f1_idedidesetgutter_html");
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
   * Each call wraps the options of the given context afresh; the panel keeps no options object
   * between calls.
   */
  private DisplayOptions findOptions(TraversableContext tc)
  {
    return DisplayOptions.getInstance(tc.getPropertyStorage());
  }

  @Override
  public void apply(ApplyEvent event)
  {
    // The event source must be a TraversableContext, or the cast throws ClassCastException.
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
    EditorProperties properties = EditorProperties.getProperties();
    properties.putBooleanProperty("show-line-numbers", options.getShowLineNumbers());
    properties.putBooleanProperty("gutter-enable-selection", options.getGutterEnableSelection());
  }

  void loadSettingsFrom(DisplayOptions options)
  {
    checkbox_showLineNumbers.setSelected(options.getShowLineNumbers());
    checkbox_gutterEnableSelection.setSelected(options.getGutterEnableSelection());
  }

  void saveSettingsTo(DisplayOptions options)
  {
    options.setShowLineNumbers(checkbox_showLineNumbers.isSelected());
    options.setGutterEnableSelection(checkbox_gutterEnableSelection.isSelected());
  }

  private void initializeComponent()
  {
    // Post-increment gives the first box row 0 and the second row 1, and leaves row 2 for the
    // filler label.
    int row = 0;
    checkbox_showLineNumbers = new JCheckBox();
    ResourceUtils.resButton(checkbox_showLineNumbers, OptionsArb.getString(OptionsArb.LABEL_SHOW_LINE_NUMBERS));
    add(checkbox_showLineNumbers, constraints(0, row++, 2));
    checkbox_gutterEnableSelection = new JCheckBox();
    ResourceUtils.resButton(checkbox_gutterEnableSelection, OptionsArb.getString(OptionsArb.LABEL_GUTTER_DRAGGING));
    add(checkbox_gutterEnableSelection, constraints(0, row++, 2));
    // Pushes the rows to the top of the page.
    add(new JLabel(), new GridBagConstraints(0, row, 2, 1, 1.0, 1.0,
                                             GridBagConstraints.NORTHWEST,
                                             GridBagConstraints.BOTH,
                                             new Insets(0, 0, 0, 0), 0, 0));
  }

  /**
   * Column 0 gets weightx 0.0 and other columns get 1.0. Every caller here passes x 0, so no row
   * takes extra width. The insets leave 5 pixels below and to the right of each cell.
   */
  private static GridBagConstraints constraints(int x, int y, int width)
  {
    return new GridBagConstraints(x, y, width, 1, x == 0 ? 0.0 : 1.0, 0.0,
                                  GridBagConstraints.WEST,
                                  GridBagConstraints.NONE,
                                  new Insets(0, 0, 5, 5), 0, 0);
  }
}
