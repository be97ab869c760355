package oracle.jdevimpl.ant.externaltools;

import java.net.URL;

import javax.swing.Icon;

import oracle.ide.externaltools.ExternalTool;
import oracle.ide.externaltools.ExternalToolOptionsPage;
import oracle.ide.externaltools.ExternalToolType;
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
 * This class describes the Ant External Tool type to the
 * External Tools system. It provides the ability to create
 * Ant external tools that use the nonblocking Ant Runner and
 * asynchronous reload of new/changed files.
 *
 */
public class AntExternalToolType
implements ExternalToolType
{
    public AntExternalToolType()
    {
    }

    public ExternalTool createExternalTool()
    {
        AntExternalTool et = new AntExternalTool();
        // Every tool made here gets its own new configuration, so its run never receives a null
        // configuration.
        et.setAntRunConfiguration(new AntRunConfiguration());
        return et;
    }

    public ExternalToolOptionsPage[] getOptionsPages()
    {
        // New page instances are built on every call, so no page state carries over from one
        // options dialog to the next.
        AntRunConfigurationPage[] pages = new AntRunConfigurationPage[] {
            new AntBuildfilePage(),
            new AntTargetPage(),
            new AntPropertiesPage(),
            new AntMainPage(),
            new AntJavaPage(),
            new AntClasspathPage()
        };
        /*
         * Get the Configuration panel to not display information not
         * applicable to external tools.
         */
        for (int i = 0; i < pages.length; i++)
        {
            pages[i].setUsage(2);
        }
        return pages;
    }

    public URL getDefaultIconURL(ExternalTool et)
    {
        // Looked up by absolute classpath name, so it returns null if the image is missing; the
        // tool passed in does not change the result.
        return getClass().getResource("/oracle/jdevimpl/ant/images/ant_buildfile.png");
    }

    public String getShortLabel()
    {
        return AntArb.getString(70);
    }

    public String getLongLabel()
    {
        return AntArb.getString(71);
    }

    public Icon getIcon()
    {
        // No Icon is supplied here; getDefaultIconURL is the only image this type gives.
        return null;
    }

    public String getToolTipText()
    {
        return null;
    }
}
