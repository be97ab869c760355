/*
 * Edits whether the caret blinks and how fast, showing the rate in seconds while the stored
 * CaretOptions keep milliseconds. The widgets and the stored options meet only in onEntry and
 * onExit. apply reads the options back out of the context's property storage, never the widgets,
 * so an edit reaches the editor only after onExit has saved it. cancel is empty, so this class
 * undoes nothing.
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
 * Options page of the caret's blinking. Widgets are filled
 * from CaretOptions on entry and written back on exit; apply copies the stored options into
 * EditorProperties.
 */
public final class CaretOptionsPanel
  extends DefaultTraversablePanel
  implements ApplyListener
{
  /**
   * Its state becomes the blink flag; while it is cleared, apply sends a rate of 0 whatever the
   * spinner holds.
   */
  private JCheckBox checkbox_blinkCaret;
  /**
   * Backed by a double model from 0.1 to 2.0 seconds in steps of 0.1.
   */
  private JSpinner spinner_blinkRate;

  public CaretOptionsPanel()
  {
    setHelpID("f1_idedidesetcaret_html");
    setLayout(new GridBagLayout());
    initializeComponent();
  }

  @Override
  public void onEntry(TraversableContext tc)
  {
    // Looks the options up again on every entry instead of caching them, so the page shows what
    // the storage holds at that moment.
    loadSettingsFrom(findOptions(tc));
  }

  @Override
  public void onExit(TraversableContext tc)
  {
    saveSettingsTo(findOptions(tc));
  }

  private CaretOptions findOptions(TraversableContext tc)
  {
    return CaretOptions.getInstance(tc.getPropertyStorage());
  }

  @Override
  public void apply(ApplyEvent event)
  {
    // The event's source must be the TraversableContext; any other source makes this cast throw.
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
  public static void applyOptions(CaretOptions options)
  {
    EditorProperties properties = EditorProperties.getProperties();
    // A rate of 0 stops the caret from blinking.
    properties.putIntegerProperty("caret-blink-rate",
                                  options.getBlinkCaret() ? options.getBlinkRate() : 0);
  }

  /**
   * Dividing by 1000.0 rather than 1000 keeps the fraction: a stored 500 shows as 0.5, where
   * integer division would give 0.
   */
  void loadSettingsFrom(CaretOptions options)
  {
    checkbox_blinkCaret.setSelected(options.getBlinkCaret());
    // The page shows the rate in seconds; the options keep milliseconds.
    spinner_blinkRate.setValue(options.getBlinkRate() / 1000.0);
  }

  void saveSettingsTo(CaretOptions options)
  {
    options.setBlinkCaret(checkbox_blinkCaret.isSelected());
    // Sums of 0.1 steps are not exact in binary, so a value meant as 0.7 can scale to just under
    // or over 700; rounding yields 700 where a plain int cast could yield 699.
    options.setBlinkRate((int)Math.round(((Number)spinner_blinkRate.getValue()).doubleValue() * 1000));
  }

  private void initializeComponent()
  {
    // A labelled control puts its label in column 0 and its widget in column 1 of the same row, so
    // only the second add advances row.
    int row = 0;
    checkbox_blinkCaret = new JCheckBox();
    ResourceUtils.resButton(checkbox_blinkCaret, OptionsArb.getString(OptionsArb.LABEL_CARET_ENABLE));
    add(checkbox_blinkCaret, constraints(0, row++, 2));
    spinner_blinkRate = new JSpinner(new SpinnerNumberModel(0.5, 0.1, 2.0, 0.1));
    JLabel label_spinner_blinkRate = new JLabel();
    ResourceUtils.resLabel(label_spinner_blinkRate, spinner_blinkRate, OptionsArb.getString(OptionsArb.LABEL_CARET_RATE));
    add(label_spinner_blinkRate, constraints(0, row, 1));
    add(spinner_blinkRate, constraints(1, row++, 1));
    // Pushes the rows to the top of the page.
    add(new JLabel(), new GridBagConstraints(0, row, 2, 1, 1.0, 1.0,
                                             GridBagConstraints.NORTHWEST,
                                             GridBagConstraints.BOTH,
                                             new Insets(0, 0, 0, 0), 0, 0));
  }

  /**
   * Column 0 gets no extra width and column 1 takes all of it, so labels keep their preferred
   * width; every cell keeps its preferred size, sits at the west edge and leaves 5 pixels below
   * and to the right.
   */
  private static GridBagConstraints constraints(int x, int y, int width)
  {
    return new GridBagConstraints(x, y, width, 1, x == 0 ? 0.0 : 1.0, 0.0,
                                  GridBagConstraints.WEST,
                                  GridBagConstraints.NONE,
                                  new Insets(0, 0, 5, 5), 0, 0);
  }
}
