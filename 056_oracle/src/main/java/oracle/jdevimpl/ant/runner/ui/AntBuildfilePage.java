/*
 * Edits the buildfile URL of an Ant run configuration through one URL field, which is the page's
 * only state. loadFrom fills the field from the configuration and saveTo writes it back. The page
 * counts as complete once any URL is entered, but validateOptions also requires that URL to be an
 * existing regular file.
 */
package oracle.jdevimpl.ant.runner.ui;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.JLabel;

import oracle.ide.dialogs.MessageDialog;
import oracle.ide.net.URLFileSystem;
import oracle.ide.net.URLTextField;
import oracle.ide.util.ResourceUtils;
import oracle.jdeveloper.ant.AntRunConfiguration;
import oracle.jdevimpl.ant.AntArb;

/**
 * The page that names the buildfile Ant runs.
 */
public class AntBuildfilePage extends AntRunConfigurationPage
{
  private static final String[] PROPERTY_KEYS = { "buildfile" }; // NOI18N

  private final URLTextField _buildfileField = new URLTextField();

  public AntBuildfilePage()
  {
    JLabel label = new JLabel();
    ResourceUtils.resLabel(label, _buildfileField, AntArb.getString(12));
    setLayout(new BorderLayout(0, 5));
    add(label, BorderLayout.NORTH);
    add(_buildfileField, BorderLayout.CENTER);
  }

  public String[] getPropertyKeys()
  {
    return PROPERTY_KEYS;
  }

  public void loadFrom(AntRunConfiguration antConfiguration)
  {
    _buildfileField.setURL(antConfiguration.getBuildfile());
  }

  public void saveTo(AntRunConfiguration antConfiguration)
  {
    antConfiguration.setBuildfile(_buildfileField.getURL());
  }

  public String getPageName()
  {
    return AntArb.getString(229);
  }

  public Component getInitialFocus()
  {
    return _buildfileField;
  }

  public boolean isComplete()
  {
    return _buildfileField.getURL() != null;
  }

  public boolean validateOptions()
  {
    // The null check comes first, so isRegularFile is never asked about a missing URL. On a false
    // result, the Run Ant dialog opens again with this page selected.
    if (_buildfileField.getURL() == null || !URLFileSystem.isRegularFile(_buildfileField.getURL()))
    {
      MessageDialog.error(this, AntArb.getString(109), AntArb.getString(110), null);
      return false;
    }
    return true;
  }
}
