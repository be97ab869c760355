// Stand-in for the EWT widget library: a modal message box.
package oracle.ewt.alert;

import javax.swing.JOptionPane;

public class Alert
{
    private String m_message;
    private int m_type;
    private int m_buttons;
    private String m_title = "";

    /**
     * @param type 0 for an error, 1 for information
     * @param buttons EWT's button set; this stand-in always shows OK
     */
    public Alert(String message, int type, int buttons)
    {
        m_message = message;
        m_type = type;
        m_buttons = buttons;
    }

    public void setTitle(String title)
    {
        m_title = title;
    }

    /**
     * Shows the message and waits until it is closed.
     */
    public void runAlert()
    {
        JOptionPane.showMessageDialog(null, m_message, m_title,
                                      m_type == 0 ? JOptionPane.ERROR_MESSAGE : JOptionPane.INFORMATION_MESSAGE);
    }
}
