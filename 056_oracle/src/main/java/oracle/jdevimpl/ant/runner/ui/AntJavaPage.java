/*
 * Edits the JVM arguments of an Ant run configuration as a single line of text, which loadFrom and
 * saveTo copy between the field and the configuration.
 */
package oracle.jdevimpl.ant.runner.ui;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTextField;

import oracle.ide.util.ResourceUtils;
import oracle.jdeveloper.ant.AntRunConfiguration;
import oracle.jdevimpl.ant.AntArb;

/**
 * The page of the options of the JVM Ant runs in.
 */
public class AntJavaPage extends AntRunConfigurationPage
{
  private static final String[] PROPERTY_KEYS = { "javaArgs" }; // NOI18N

  private final JTextField _javaArgsField = new JTextField();

  public AntJavaPage()
  {
    JLabel label = new JLabel();
    ResourceUtils.resLabel(label, _javaArgsField, AntArb.getString(241));
    setLayout(new BorderLayout(0, 5));
    add(label, BorderLayout.NORTH);
    add(_javaArgsField, BorderLayout.CENTER);
  }

  public String[] getPropertyKeys()
  {
    return PROPERTY_KEYS;
  }

  public void loadFrom(AntRunConfiguration antConfiguration)
  {
    String args = antConfiguration.getJavaArgs();
    // A configuration without arguments shows an empty field instead of passing null to setText.
    _javaArgsField.setText((args != null) ? args : "");
  }

  public void saveTo(AntRunConfiguration antConfiguration)
  {
    // The text is trimmed before it is tested, so a field of only spaces, such as "   ", saves as
    // null rather than as blank text. An empty field and an unset configuration therefore
    // round-trip the same way.
    String args = _javaArgsField.getText().trim();
    antConfiguration.setJavaArgs((args.length() > 0) ? args : null);
  }

  public String getPageName()
  {
    return AntArb.getString(240);
  }

  public Component getInitialFocus()
  {
    return _javaArgsField;
  }
}
