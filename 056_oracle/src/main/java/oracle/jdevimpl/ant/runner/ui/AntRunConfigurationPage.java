package oracle.jdevimpl.ant.runner.ui;

import java.awt.Component;

import javax.swing.JComponent;
import javax.swing.JPanel;

import oracle.ide.externaltools.ExternalTool;
import oracle.ide.externaltools.ExternalToolOptionsEnvironment;
import oracle.ide.externaltools.ExternalToolOptionsPage;
import oracle.jdeveloper.ant.AntRunConfiguration;
import oracle.jdevimpl.ant.externaltools.AntExternalTool;

/**
 * A page of the Ant run settings, used in the Run Ant dialog and in the
 * external tool options of an Ant tool. A page loads its settings from a
 * run configuration and saves them back; it fires "isComplete" when it
 * becomes complete or incomplete.
 */
public abstract class AntRunConfigurationPage extends JPanel
  implements ExternalToolOptionsPage
{
  /** The page is shown in the Run Ant dialog. */
  public static final int USAGE_DIALOG = 1;
  /** The page is shown in the options of an external tool. */
  public static final int USAGE_EXTERNAL_TOOL = 2;

  private int _usage = USAGE_DIALOG;
  private ExternalToolOptionsEnvironment _environment;

  /**
   * @return the keys of the run configuration this page edits.
   */
  public abstract String[] getPropertyKeys();

  public abstract void loadFrom(AntRunConfiguration antConfiguration);

  public abstract void saveTo(AntRunConfiguration antConfiguration);

  public abstract String getPageName();

  public void setUsage(int usage)
  {
    _usage = usage;
  }

  public int getUsage()
  {
    return _usage;
  }

  public JComponent getGUI()
  {
    return this;
  }

  public Component getInitialFocus()
  {
    return this;
  }

  public boolean isComplete()
  {
    return true;
  }

  public boolean validateOptions()
  {
    return true;
  }

  /**
   * @return the help topic of the page, or null.
   */
  public String getPageHelpTopicID()
  {
    return null;
  }

  public String getHelpTopicID()
  {
    return getPageHelpTopicID();
  }

  public void setEnvironment(ExternalToolOptionsEnvironment env)
  {
    _environment = env;
  }


  public void loadOptions(ExternalTool tool, boolean createMode)
  {
    loadFrom(((AntExternalTool)tool).getAntRunConfiguration());
  }

  public void saveOptions(ExternalTool tool, boolean createMode)
  {
    saveTo(((AntExternalTool)tool).getAntRunConfiguration());
  }
}
