/*
 * Edits five Ant run settings in a single-column form. loadFrom copies a run configuration into
 * the widgets and saveTo copies them back, while getPropertyKeys names the same five keys. The
 * input-file field is enabled only while its check box is ticked, which both the box's listener
 * and loadFrom keep in step.
 */
package oracle.jdevimpl.ant.runner.ui;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

import oracle.ide.net.URLTextField;
import oracle.ide.util.ResourceUtils;
import oracle.jdeveloper.ant.AntRunConfiguration;
import oracle.jdevimpl.ant.AntArb;

/**
 * The page of Ant's own options: the directory it runs in, its message
 * level, whether it keeps going after a failed target, and the property
 * file that answers its input requests.
 */
public class AntMainPage extends AntRunConfigurationPage
{
  /**
   * One key per widget, in the same order the widgets are added to the form.
   */
  private static final String[] PROPERTY_KEYS =
    { "workingDirectory", "outputLevel", "keepGoing", "useInputFile", "inputFile" }; // NOI18N

  private final URLTextField _workingDirField = new URLTextField(null, true);
  /**
   * Exactly five entries, so the selected index from 0 to 4 is the stored output level in both
   * loadFrom and saveTo.
   */
  private final JComboBox _levelCombo = new JComboBox(new String[] {
    AntArb.getString(233), AntArb.getString(234), AntArb.getString(235),
    AntArb.getString(236), AntArb.getString(237) });
  private final JCheckBox _keepGoingBox = new JCheckBox();
  private final JCheckBox _useInputFileBox = new JCheckBox();
  private final URLTextField _inputFileField = new URLTextField();

  public AntMainPage()
  {
    ResourceUtils.resButton(_keepGoingBox, AntArb.getString(238));
    ResourceUtils.resButton(_useInputFileBox, AntArb.getString(239));
    _useInputFileBox.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        _inputFileField.setEnabled(_useInputFileBox.isSelected());
      }
    });

    JLabel dirLabel = new JLabel();
    ResourceUtils.resLabel(dirLabel, _workingDirField, AntArb.getString(231));
    JLabel levelLabel = new JLabel();
    ResourceUtils.resLabel(levelLabel, _levelCombo, AntArb.getString(232));

    setLayout(new GridBagLayout());
    GridBagConstraints c = new GridBagConstraints();
    // A fixed column 0 with the default relative row puts each added component on its own row
    // below the previous one, stretched to the full width.
    c.gridx = 0;
    c.fill = GridBagConstraints.HORIZONTAL;
    c.anchor = GridBagConstraints.NORTHWEST;
    c.weightx = 1.0;
    c.insets = new Insets(0, 0, 5, 0);
    add(dirLabel, c);
    add(_workingDirField, c);
    add(levelLabel, c);
    add(_levelCombo, c);
    add(_keepGoingBox, c);
    add(_useInputFileBox, c);
    add(_inputFileField, c);
    // Only the empty filler panel takes the spare vertical space, which keeps the rows packed at
    // the top.
    c.weighty = 1.0;
    add(new JPanel(), c);
  }

  public String[] getPropertyKeys()
  {
    return PROPERTY_KEYS;
  }

  public void loadFrom(AntRunConfiguration antConfiguration)
  {
    _workingDirField.setURL(antConfiguration.getWorkingDirectory());
    // Clamps the stored level into the combo's range, so 7 selects index 4 and -1 selects index 0.
    _levelCombo.setSelectedIndex(Math.max(0, Math.min(4, antConfiguration.getOutputLevel())));
    _keepGoingBox.setSelected(antConfiguration.getKeepGoing());
    _useInputFileBox.setSelected(antConfiguration.getUseInputFile());
    _inputFileField.setURL(antConfiguration.getInputFile());
    // This is needed because setSelected on the box fires no action event, so the listener set in
    // the constructor does not run here.
    _inputFileField.setEnabled(antConfiguration.getUseInputFile());
  }

  public void saveTo(AntRunConfiguration antConfiguration)
  {
    antConfiguration.setWorkingDirectory(_workingDirField.getURL());
    antConfiguration.setOutputLevel(_levelCombo.getSelectedIndex());
    antConfiguration.setKeepGoing(_keepGoingBox.isSelected());
    // Input-file use is saved as true only when the box is ticked and a URL is entered, while the
    // URL itself is saved either way.
    antConfiguration.setUseInputFile(_useInputFileBox.isSelected()
                                     && _inputFileField.getURL() != null);
    antConfiguration.setInputFile(_inputFileField.getURL());
  }

  public String getPageName()
  {
    return AntArb.getString(230);
  }

  public Component getInitialFocus()
  {
    return _workingDirField;
  }
}
