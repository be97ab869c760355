// Stand-in for the installer host: a page of the host's installer wizard. The title stands
// at the top and the page's own controls go into mainPanel below it.
package oracle.sysman.oii.oiif.oiifp;

import java.awt.BorderLayout;
import java.awt.Container;

import javax.swing.JLabel;
import javax.swing.JPanel;

public class OiifpWizPanel extends JPanel
{
    protected Container mainPanel = new JPanel();

    private JLabel m_title = new JLabel();

    public OiifpWizPanel(String title)
    {
        super(new BorderLayout());
        m_title.setText(title);
        m_title.setFont(m_title.getFont().deriveFont(m_title.getFont().getSize2D() + 4f));
        add(m_title, BorderLayout.NORTH);
        add(mainPanel, BorderLayout.CENTER);
    }

    public void setTitleLabel(String title)
    {
        m_title.setText(title);
    }
}
