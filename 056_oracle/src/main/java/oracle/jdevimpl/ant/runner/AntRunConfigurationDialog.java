package oracle.jdevimpl.ant.runner;

import java.awt.Component;
import java.awt.Dimension;

import javax.swing.JOptionPane;
import javax.swing.JTabbedPane;

import oracle.ide.Context;
import oracle.jdeveloper.ant.AntRunConfiguration;
import oracle.jdevimpl.ant.AntArb;
import oracle.jdevimpl.ant.runner.ui.AntBuildfilePage;
import oracle.jdevimpl.ant.runner.ui.AntClasspathPage;
import oracle.jdevimpl.ant.runner.ui.AntJavaPage;
import oracle.jdevimpl.ant.runner.ui.AntMainPage;
import oracle.jdevimpl.ant.runner.ui.AntPropertiesPage;
import oracle.jdevimpl.ant.runner.ui.AntRunConfigurationPage;
import oracle.jdevimpl.ant.runner.ui.AntTargetPage;

/**
 * The Run Ant dialog: the pages of an Ant run configuration in tabs. The
 * configuration takes the pages' settings only when the user confirms and
 * every page validates.
 */
public class AntRunConfigurationDialog
{
  private final AntRunConfiguration _configuration;

  public AntRunConfigurationDialog(AntRunConfiguration configuration)
  {
    _configuration = configuration;
  }

  /**
   * Shows the dialog.
   * @param context the selection the buildfile was chosen from
   * @param showBuildfilePage whether the buildfile can be chosen too
   * @return true if the user confirmed; the configuration holds the
   * settings then.
   */
  public boolean run(Context context, Component parent, boolean showBuildfilePage)
  {
    AntTargetPage targetPage = new AntTargetPage();
    targetPage.setContext(context);
    AntRunConfigurationPage[] pages = showBuildfilePage
      ? new AntRunConfigurationPage[] { new AntBuildfilePage(), targetPage,
                                        new AntPropertiesPage(), new AntMainPage(),
                                        new AntJavaPage(), new AntClasspathPage() }
      : new AntRunConfigurationPage[] { targetPage, new AntPropertiesPage(),
                                        new AntMainPage(), new AntJavaPage(),
                                        new AntClasspathPage() };
    JTabbedPane tabs = new JTabbedPane();
    for (int i = 0; i < pages.length; i++)
    {
      pages[i].loadFrom(_configuration);
      tabs.addTab(pages[i].getPageName(), pages[i]);
    }
    tabs.setPreferredSize(new Dimension(560, 400));

    while (true)
    {
      int result = JOptionPane.showConfirmDialog(parent, tabs, AntArb.getString(34),
                                                 JOptionPane.OK_CANCEL_OPTION,
                                                 JOptionPane.PLAIN_MESSAGE);
      if (result != JOptionPane.OK_OPTION)
      {
        return false;
      }
      int invalid = -1;
      for (int i = 0; i < pages.length && invalid < 0; i++)
      {
        if (!pages[i].validateOptions())
        {
          invalid = i;
        }
      }
      if (invalid < 0)
      {
        break;
      }
      tabs.setSelectedIndex(invalid);
    }
    for (int i = 0; i < pages.length; i++)
    {
      pages[i].saveTo(_configuration);
    }
    return true;
  }
}
