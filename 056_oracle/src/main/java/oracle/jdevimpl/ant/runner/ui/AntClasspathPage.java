/*
 * Edits the Ant home of an Ant run configuration through one URL field. loadFrom copies the
 * configuration's value into the field, and saveTo copies the field's URL back, which may be null
 * when nothing is entered.
 */
package oracle.jdevimpl.ant.runner.ui;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.JLabel;

import oracle.ide.net.URLTextField;
import oracle.ide.util.ResourceUtils;
import oracle.jdeveloper.ant.AntRunConfiguration;
import oracle.jdevimpl.ant.AntArb;

/**
 * The page of the Ant installation whose lib folder makes Ant's class path.
 */
public class AntClasspathPage extends AntRunConfigurationPage
{
  /**
   * This is the only key getPropertyKeys reports, matching the single setting that loadFrom and
   * saveTo move.
   */
  private static final String[] PROPERTY_KEYS = { "antHome" }; // NOI18N

  private final URLTextField _antHomeField = new URLTextField(null, true);

  public AntClasspathPage()
  {
    JLabel label = new JLabel();
    ResourceUtils.resLabel(label, _antHomeField, AntArb.getString(243));
    setLayout(new BorderLayout(0, 5));
    add(label, BorderLayout.NORTH);
    add(_antHomeField, BorderLayout.CENTER);
  }

  public String[] getPropertyKeys()
  {
    return PROPERTY_KEYS;
  }

  public void loadFrom(AntRunConfiguration antConfiguration)
  {
    _antHomeField.setURL(antConfiguration.getAntHome());
  }

  public void saveTo(AntRunConfiguration antConfiguration)
  {
    // No check is made here, so whatever the field holds, including null, replaces the stored Ant
    // home.
    antConfiguration.setAntHome(_antHomeField.getURL());
  }

  public String getPageName()
  {
    return AntArb.getString(242);
  }

  public Component getInitialFocus()
  {
    return _antHomeField;
  }
}
