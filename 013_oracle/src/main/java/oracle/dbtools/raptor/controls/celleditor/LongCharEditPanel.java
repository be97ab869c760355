/*
 * Edits a long text value in a text area, which is read-only when canChange is false. A read-only
 * field above it shows the line terminator chosen in the IDE environment options, and a button
 * opens those options. The panel registers itself as a listener on the options, so a change made
 * there refreshes the terminator used by getText and the label shown. close must be called when
 * the panel is discarded, to unregister it.
 */
package oracle.dbtools.raptor.controls.celleditor;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Scanner;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import oracle.dbtools.raptor.controls.ControlsArb;
import oracle.dbtools.raptor.utils.Translate;
import oracle.ide.Ide;
import oracle.ide.config.EnvironOptions;
import oracle.ide.config.IdeSettings;
import oracle.ide.resource.EnvironOptionsArb;
import oracle.ide.resource.ExtensionBundle;
import oracle.ide.util.ResourceUtils;

/*
 * LongCharEditPanel edits long character values.
 * Within the editor lines are separated by the platform line separator;
 * getText converts them to the configured EOL setting.
 */
public class LongCharEditPanel extends JPanel implements ChangeListener {
  IdeSettings settings = Ide.getSettings();
  String _EOLChars = null;
  String eolLabel = null;
  EnvironOptions envopts;

  protected Object value = null;
  protected boolean canChange = true;

  final JTextField _jtfLineTerminator = new JTextField();

  protected JTextArea jtaEditValue = new JTextArea();
  
  public LongCharEditPanel(Object value, boolean canChange) {
    this.value = value;
    this.canChange = canChange;
    this.settings = Ide.getSettings();
    this.envopts = (EnvironOptions) settings.getData("environment-options");
    // The options keep this listener until close removes it.
    envopts.addChangeListener(this);
    
    // The EOL settings are read before the layout is built because the terminator field is filled
    // from eolLabel.
    getEOLSettings();
    getLongCharEditPanel();
  }

  protected void getLongCharEditPanel() {

    setLayout(new GridBagLayout());
    JLabel _lblLineTerminator = new JLabel();
    String _terminatorText = EnvironOptionsArb.getString(20);
    _jtfLineTerminator.setText(eolLabel);
    _jtfLineTerminator.setEditable(false);
    ResourceUtils.resLabel(_lblLineTerminator, _jtfLineTerminator, _terminatorText);

    JButton btn = new JButton();
    btn.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        // Any change saved in this dialog comes back through stateChanged.
        settings.showDialog(Ide.getMainWindow(), new String[] { ExtensionBundle.get("ENVIRONMENT_SETTINGS") });
      }
    });
    ResourceUtils.resButton(btn, Translate.translate("&Change.."));
    JLabel jlEditValue = new JLabel();
    ResourceUtils.resLabel(jlEditValue, jtaEditValue, ControlsArb.getString(ControlsArb.RESULTSET_EDIT_VALUE));
    JScrollPane jspEditValue = new JScrollPane(jtaEditValue);
    jspEditValue.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_ALWAYS);
    jspEditValue.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);

    jtaEditValue.setRows(10);
    jtaEditValue.setEditable(canChange);

    GridBagConstraints gbc = new GridBagConstraints();

    gbc.gridx = 0; gbc.gridy = 0; gbc.gridwidth = 1; gbc.gridheight = 1; gbc.fill = GridBagConstraints.HORIZONTAL;
    gbc.anchor = GridBagConstraints.FIRST_LINE_START;
    add(_lblLineTerminator, gbc);

    gbc.gridx++;
    gbc.insets = new Insets(0, 5, 0, 0);
    gbc.weightx = 1.0;
    gbc.anchor = GridBagConstraints.NORTHWEST;
    add(_jtfLineTerminator, gbc);
    gbc.gridx++;
    gbc.weightx = 0;
    add(btn, gbc);
    gbc.gridx = 0;
    gbc.gridy++;
    gbc.gridwidth = 3;
    gbc.weightx = 1.0;
    gbc.insets = new Insets(0, 0, 0, 0);
    add(jlEditValue, gbc);
    gbc.gridx = 0;
    gbc.gridy++;
    gbc.weightx = 1.0;
    gbc.weighty = 1.0;
    gbc.fill = GridBagConstraints.BOTH;
    add(jspEditValue, gbc);
  }

  protected void getEOLSettings() {
    settings = Ide.getSettings();
    envopts = (EnvironOptions) settings.getData("environment-options");

    int eol = envopts.getLineTerminator();

    // The stored code picks the separator used by getText. For example, code 2 yields "\n", and
    // any code other than 1, 2 or 3 falls back to the platform line separator.
    if (eol == 1) {
      _EOLChars = "\r\n"; // Windows
      eolLabel = EnvironOptionsArb.getString(23);
    }
    else if (eol == 3) {
      _EOLChars = "\r"; // MacOS
      eolLabel = EnvironOptionsArb.getString(25);
    }
    else if (eol == 2) {
      _EOLChars = "\n"; // UNIX
      eolLabel = EnvironOptionsArb.getString(24);
    } else {
      // Platform dependent
      _EOLChars = System.getProperty("line.separator");
      eolLabel = EnvironOptionsArb.getString(22);
    }
  }

  public String getEOLChars() {
    return _EOLChars;
  }

  public EnvironOptions getEnvopts() {
    return envopts;
  }

  public String getEolLabel() {
    return eolLabel;
  }

  /**
   * Scanner splits on any common line break (\r\n, \n or \r), and the lines are rejoined with the
   * platform separator. A trailing break is dropped, so "a\r\nb\n" becomes "a", the separator,
   * then "b". Blank lines in the middle are kept.
   */
  public void setText(String string) {
    StringBuilder s = new StringBuilder();
    Scanner scanner = new Scanner(string);
    boolean first = true;
    while (scanner.hasNextLine()) {
      if (first) {
        first = false;
        s.append(scanner.nextLine());
      } else {
        s.append(System.getProperty("line.separator") + scanner.nextLine());
      }
    }
    jtaEditValue.setText(s.toString());
  }

  /**
   * Same splitting as setText, but lines are joined with the configured terminator. With code 1,
   * "a\nb" becomes "a\r\nb". A trailing line break is not returned.
   */
  public String getText() {
    StringBuilder s = new StringBuilder();
    Scanner scanner = new Scanner(jtaEditValue.getText());
    boolean first = true;
    while (scanner.hasNextLine()) {
      if (first) {
        first = false;
        s.append(scanner.nextLine());
      } else {
        s.append(_EOLChars + scanner.nextLine());
      }
    }
    return s.toString();
  }

  public Component getDefaultComponent() {
    return jtaEditValue;
  }

  public void setCanChange(boolean canChange) {
    this.canChange = canChange;
    jtaEditValue.setEditable(canChange);
  }

  public void stateChanged(ChangeEvent e) {
    // The options may fire from any thread, so the reread and the field update are deferred to the
    // Swing event thread.
    SwingUtilities.invokeLater(new Runnable() {
      public void run() {
        getEOLSettings();
        _jtfLineTerminator.setText(eolLabel);
      }
    });
  }
  
  public void close() {
      envopts.removeChangeListener(this);
  }
}
