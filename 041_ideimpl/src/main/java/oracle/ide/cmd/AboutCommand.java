package oracle.ide.cmd;

import java.awt.BorderLayout;
import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

import oracle.ide.Ide;
import oracle.ide.Version;
import oracle.ide.controller.Command;
import oracle.ide.resource.IdeArb;
import oracle.ide.util.IdeUtil;
import oracle.ideimpl.extension.AddinsAboutPage;
import oracle.ideimpl.help.AboutPropertiesPage;
import oracle.ideimpl.help.AboutTablePage;
import oracle.ideimpl.help.AboutVersionPage;

/**
 * Shows the About box (Help &gt; About): the program's name, version and build, then the pages
 * of the component versions, the system properties and the addins. It lives with those pages,
 * in the IDE implementation, under the class name the About action gives.
 */
public class AboutCommand extends Command
{
    public AboutCommand()
    {
        super(79, NO_UNDO);
    }

    public int doit()
    {
        final String name = IdeUtil.getProgramName();
        final JPanel lines = new JPanel(new GridLayout(0, 1));
        lines.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        lines.add(new JLabel(name));
        lines.add(new JLabel(IdeArb.format(IdeArb.ABOUT_VERSION_HEADER, Version.VER)));
        lines.add(new JLabel(IdeArb.format(IdeArb.ABOUT_BUILD, Version.BUILD_NUM)));
        final JPanel about = new JPanel(new BorderLayout());
        about.add(lines, BorderLayout.NORTH);

        final JTabbedPane tabs = new JTabbedPane();
        tabs.addTab(IdeArb.getString(IdeArb.ABOUT_TAB_ABOUT), about);
        final AboutTablePage[] pages =
          { new AboutVersionPage(), new AboutPropertiesPage(), new AddinsAboutPage() };
        for (int i = 0; i < pages.length; i++)
        {
            // The table exists once the component is made, and is filled then.
            tabs.addTab(pages[i].getName(), pages[i].getComponent());
            pages[i].populate();
        }
        JOptionPane.showMessageDialog(Ide.getMainWindow(), tabs,
                                      IdeArb.format(IdeArb.ABOUT_DIALOG_TITLE, name),
                                      JOptionPane.PLAIN_MESSAGE);
        return OK;
    }
}
