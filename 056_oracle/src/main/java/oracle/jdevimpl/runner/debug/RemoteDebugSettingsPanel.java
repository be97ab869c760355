/*
 * Edits the remote-debugging part of a run configuration's debugger settings as one page of a
 * traversable settings dialog. The constructor builds one radio button per entry of PROTOCOLS, and
 * selecting a button shows that protocol's hint heading and command text below the group. onEntry
 * copies the protocol and the prompt flag from the DebugConfiguration of the context's run
 * configuration into the controls. onExit writes the chosen values back, and both methods look the
 * configuration up again from the context rather than keeping it.
 */
package oracle.jdevimpl.runner.debug;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextArea;
import javax.swing.UIManager;

import oracle.ide.help.HelpSystem;
import oracle.ide.panels.DefaultTraversablePanel;
import oracle.ide.panels.TraversableContext;
import oracle.ide.panels.TraversalException;
import oracle.ide.util.ResourceUtils;
import oracle.jdeveloper.runner.RunConfigurationEditorUtil;

/**
 * The Remote page under Debugger in a run configuration: how the debugger
 * reaches a debuggee it did not start (attach to a JPDA debuggee, listen for
 * one to connect, or attach to a Mozilla/FireFox browser), with the command
 * that launches such a debuggee, and whether to ask for the connection
 * parameters each time.
 */
public final class RemoteDebugSettingsPanel extends DefaultTraversablePanel
{
  /**
   * PROTOCOLS, LABELS, HINT_HEADINGS and HINT_COMMANDS are parallel: index i of each belongs to
   * one protocol, and _protocolRadios[i] stands for PROTOCOLS[i], so adding a protocol means
   * adding an entry to all four arrays.
   */
  private static final String[] PROTOCOLS = {
    DebugConfiguration.PROTOCOL_JPDA_ATTACH,
    DebugConfiguration.PROTOCOL_JPDA_LISTEN,
    DebugConfiguration.PROTOCOL_MOZILLA_FIREFOX
  };
  private static final int[] LABELS = { 381, 382, 940 };
  private static final int[] HINT_HEADINGS = { 383, 385, 941 };
  private static final int[] HINT_COMMANDS = { 384, 386, 942 };

  private final JRadioButton[] _protocolRadios = new JRadioButton[PROTOCOLS.length];
  private final JLabel _hintHeading = new JLabel();
  private final JTextArea _hintCommand = new JTextArea(3, 40);
  private final JCheckBox _promptCheckBox = new JCheckBox();

  public RemoteDebugSettingsPanel()
  {
    HelpSystem.getHelpSystem().registerTopic(this, "f1_deb_runconfig_remote_html");

    JPanel protocols = new JPanel(new GridBagLayout());
    // The "&" marks a mnemonic, which a border title cannot show.
    protocols.setBorder(BorderFactory.createTitledBorder(DbgArb.getString(DbgArb.RUN_CONFIGURATION_DEBUGGER_REMOTE_PROTOCOL).replace("&", "")));
    ButtonGroup group = new ButtonGroup();
    for (int i = 0; i < PROTOCOLS.length; i++)
    {
      // The listener needs a final copy of the loop index so that each radio shows its own hint.
      final int index = i;
      _protocolRadios[i] = new JRadioButton();
      ResourceUtils.resButton(_protocolRadios[i], DbgArb.getString(LABELS[i]));
      group.add(_protocolRadios[i]);
      _protocolRadios[i].addItemListener(new ItemListener() {
        public void itemStateChanged(ItemEvent e)
        {
          // An item event fires on deselection as well as selection; only the newly selected radio
          // updates the hint.
          if (_protocolRadios[index].isSelected())
            showHint(index);
        }
      });
      protocols.add(_protocolRadios[i], new GridBagConstraints(0, i, 1, 1, 1, 0,
        GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
    }

    // The command area is read-only, with the panel background and no border, so it reads like a
    // wrapped label while its text can still be selected and copied.
    _hintCommand.setEditable(false);
    _hintCommand.setLineWrap(true);
    _hintCommand.setWrapStyleWord(true);
    _hintCommand.setBackground(UIManager.getColor("Panel.background"));
    _hintCommand.setBorder(BorderFactory.createEmptyBorder());

    ResourceUtils.resButton(_promptCheckBox, DbgArb.getString(DbgArb.RUN_CONFIGURATION_DEBUGGER_REMOTE_PROMPT_CHECKBOX));

    setLayout(new GridBagLayout());
    int y = 0;
    add(protocols, new GridBagConstraints(0, y++, 1, 1, 1, 0, GridBagConstraints.WEST,
        GridBagConstraints.HORIZONTAL, new Insets(0, 5, 0, 5), 0, 0));
    add(_hintHeading, new GridBagConstraints(0, y++, 1, 1, 1, 0, GridBagConstraints.WEST,
        GridBagConstraints.HORIZONTAL, new Insets(10, 5, 2, 5), 0, 0));
    add(_hintCommand, new GridBagConstraints(0, y++, 1, 1, 1, 0, GridBagConstraints.WEST,
        GridBagConstraints.HORIZONTAL, new Insets(0, 5, 0, 5), 0, 0));
    add(_promptCheckBox, new GridBagConstraints(0, y++, 1, 1, 1, 0, GridBagConstraints.WEST,
        GridBagConstraints.NONE, new Insets(10, 5, 0, 5), 0, 0));
    // An empty label with vertical weight 1 takes the spare height, which keeps the rows above it
    // at the top of the page.
    add(new JLabel(), new GridBagConstraints(0, y, 1, 1, 1, 1, GridBagConstraints.WEST,
        GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
  }

  private void showHint(int index)
  {
    _hintHeading.setText(DbgArb.getString(HINT_HEADINGS[index]));
    _hintCommand.setText(DbgArb.getString(HINT_COMMANDS[index]));
  }

  private static DebugConfiguration getDebugConfiguration(TraversableContext tc)
  {
    return DebugConfiguration.getInstance(RunConfigurationEditorUtil.getRunConfiguration(tc));
  }

  public void onEntry(TraversableContext tc)
  {
    DebugConfiguration configuration = getDebugConfiguration(tc);
    String protocol = configuration.getRemoteProtocol();
    // Defaults to the first protocol when the stored value matches none, including null, because
    // equals is called on the constant.
    int selected = 0;
    for (int i = 0; i < PROTOCOLS.length; i++)
    {
      if (PROTOCOLS[i].equals(protocol))
        selected = i;
    }
    _protocolRadios[selected].setSelected(true);
    // setSelected gives no item event when the radio is already selected, so the hint is shown
    // here directly.
    showHint(selected);
    _promptCheckBox.setSelected(configuration.isPromptForRemoteDebugging());
  }

  public void onExit(TraversableContext tc) throws TraversalException
  {
    DebugConfiguration configuration = getDebugConfiguration(tc);
    // The radios share one ButtonGroup and onEntry always selects one, so at most one protocol is
    // written.
    for (int i = 0; i < PROTOCOLS.length; i++)
    {
      if (_protocolRadios[i].isSelected())
        configuration.setRemoteProtocol(PROTOCOLS[i]);
    }
    configuration.setPromptForRemoteDebugging(_promptCheckBox.isSelected());
  }
}
