/*
 * Builds a Swing panel for message dialogs: an icon on the left, an optional bold title, and a
 * message area holding either wrapped text or a caller-supplied component. Callers set up the
 * content with setTitle, setMessage or setMessageText, setMessageType and addMessageComponent or
 * addHyperAction. Inside the message area, the text or component sits at BorderLayout.CENTER, and
 * any extra components stack vertically at SOUTH. The accessible context reports an alert role,
 * and its name comes from the message text.
 */
package oracle.javatools.dialogs;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.accessibility.Accessible;
import javax.accessibility.AccessibleContext;
import javax.accessibility.AccessibleRole;
import javax.swing.Action;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;

import oracle.bali.ewt.text.MultiLineLabel;
import oracle.bali.ewt.text.WordWrapper;
import oracle.javatools.controls.HyperlinkButton;

/**
 * JComponent for displaying standardized message dialogs.
 */
public class MessagePanel
    extends JComponent
    implements Accessible
{
    // message icon
    private JLabel m_icon;
    // container for the message text
    private JPanel m_msgArea;
    // message text
    private MultiLineLabel m_text;
    // Title text
    private JLabel m_titleLabel;

    // constant to indicate an application error
    public static final int TYPE_APPLICATION_ERROR = 1;

    // constant to indicate an applicaiton information message
    public static final int TYPE_INFORMATION = 2;

    // constant to indicate an applicatin alert message
    public static final int TYPE_ALERT = 3;

    // constant to indicate an applicatin confirmation
    public static final int TYPE_CONFIRMATION = 4;

    /**
     * Used for all four sides of the empty border set in the constructor.
     */
    private static final int BORDER_INSET = 5;
    /**
     * Right inset after the icon, so the text column starts this many pixels away from it.
     */
    private static final int ICON_TEXT_GAP = 20;
    /**
     * Internal horizontal padding on the glue row, which forces a minimum width on the whole panel
     * even when the message is short.
     */
    private static final int HORIZONTAL_STRUT = 350;

    /**
     * Created by the first addMessageComponent call and reused afterwards; m_hasComponents records
     * whether it exists yet.
     */
    private JPanel m_componentPanel;
    private boolean m_hasComponents = false;
        
    /**
     * Creates a MessagePanel.
      */
     public MessagePanel()
     {
         setBorder(new EmptyBorder(BORDER_INSET,BORDER_INSET,BORDER_INSET,BORDER_INSET));
         
         m_icon = new JLabel();

         m_text = new MultiLineLabel();
         m_text.setTextWrapper(WordWrapper.getTextWrapper());
         m_text.setPreferredAspectRatio(5.0F);

         m_msgArea = new JPanel();
         m_msgArea.setLayout(new BorderLayout());
         
         // Empty transparent panel used only as a width strut in the bottom grid row.
         JPanel glue = new JPanel();
         glue.setOpaque(false);
         
         m_msgArea.setOpaque(false);
         
         m_titleLabel = new JLabel();
         // Stays hidden until setTitle is called, so an untitled panel shows no gap for the title.
         m_titleLabel.setVisible(false);

         // HIG -- add horizontal struts so that the panel is at least
         //        the right size.
         setLayout(new GridBagLayout());
         // The icon spans rows 0 to 2 with zero weight, so all extra width and height goes to
         // column 1.
         add(m_icon, new GridBagConstraints(0, 0, 1, 3, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, 													  new Insets(0, 0, 0, ICON_TEXT_GAP), 0, 0));
         // Title row, with 15 pixels of space below it before the message.
         add(m_titleLabel, new GridBagConstraints(1, 0, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 15, 0), 0, 0 ));
         // The message area fills both directions, so long wrapped text or a large component can
         // grow.
         add(m_msgArea,    new GridBagConstraints(1, 1, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,       new Insets(0, 0, 0 ,0), 0, 0));
         // Row 3 spans three columns and leaves row 2 empty; its ipadx supplies the minimum width.
         add(glue,         new GridBagConstraints(0, 3, 3, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,       new Insets(0, 0, 0 ,0), HORIZONTAL_STRUT, 0));

         setName("MessagePanel");
         m_icon.setName("MessagePanelIcon");
         m_msgArea.setName("MessageArea");
         m_text.setName("MessageText");
         m_titleLabel.setName("MessageTitleLabel");
     }
     

    /**
     * This method sets the message dialog's title.
     *
     * @param title the String to use as the dialog's title
     *
     */
    public void setTitle(String title) {
        // The title becomes visible on the first call and stays visible afterwards.
        m_titleLabel.setVisible(true);

        Font f = m_titleLabel.getFont();
        // Derives bold from the label's current font, so repeated calls keep it bold.
        f = f.deriveFont(Font.BOLD );
        m_titleLabel.setFont(f);

        m_titleLabel.setText(title); 
        // Re-lays out the panel, because the title row now takes space.
        validate();
    }

    // Supports additional message components, such as Actions
    public void addMessageComponent(Component component)
    {
        // On the first call, builds a vertical box panel with a 5x5 transparent spacer at its top
        // and places it south of the message.
        if (!m_hasComponents)
        {
            m_componentPanel = new JPanel();
            m_componentPanel.setOpaque(false);

            m_componentPanel.setLayout(new BoxLayout(m_componentPanel, BoxLayout.Y_AXIS));

            JPanel padding = new JPanel();
            padding.setOpaque(false);
            padding.setPreferredSize(new Dimension(5,5));
      
            m_componentPanel.add(padding);
         
            m_msgArea.add(m_componentPanel, BorderLayout.SOUTH);

            m_hasComponents = true;
        }

        // Trailing glue keeps each component at its preferred width, aligned left, instead of
        // stretched across the row.
        Box mybox = Box.createHorizontalBox();
        mybox.add(component);
        mybox.add(Box.createHorizontalGlue());
        m_componentPanel.add(mybox);
    }

    public void addHyperAction(Action action)
    {
        addMessageComponent(new HyperlinkButton(action));
    }

    public void setMessage(Object message) {
        // A Component is shown as is at CENTER; any other object is shown through its toString,
        // and null passes null text.
        if (message instanceof Component)
            m_msgArea.add((Component) message, BorderLayout.CENTER);
        else
            setMessageText(message != null ? message.toString() : null);
    }

    public void setMessageText(String message) {
        // A null message leaves the previous accessible name unchanged.
        if (message != null)
            getAccessibleContext().setAccessibleName(message);

        m_msgArea.add(m_text, BorderLayout.CENTER);
        m_text.setText(message);
    }

    /**
     * Sets what icon will be displayed on the left side of the dialog box,
     * based on the passed in parameter message.
     *
     * @param messageType The message type - one of
     *                       MessagePanel.TYPE_APPLICATION_ERROR,
     *                       MessagePanel.TYPE_INFORMATION,
     *                       MessagePanel.TYPE_ALERT,
     *                       MessagePanel.TYPE_CONFIRMATION,
     */
    public void setMessageType(int messageType) {
        // Shown first, then hidden again by the default case for an unknown type. Application
        // error and alert both use the error icon, and confirmation uses the warning icon.
        m_icon.setVisible(true);

        switch(messageType)
        {
        case TYPE_APPLICATION_ERROR:
                m_icon.setIcon(UIManager.getIcon("OptionPane.errorIcon"));
                break;
                
            case TYPE_INFORMATION:
                m_icon.setIcon(UIManager.getIcon("OptionPane.informationIcon"));
                break;
               
            case TYPE_ALERT:
                m_icon.setIcon(UIManager.getIcon("OptionPane.errorIcon"));
                break;
                
            case TYPE_CONFIRMATION:
                m_icon.setIcon(UIManager.getIcon("OptionPane.warningIcon"));
                break;
                
            default:
                m_icon.setVisible(false);
                break;
        }
    }

    public AccessibleContext getAccessibleContext()
    {
        // Created once and cached in the inherited accessibleContext field.
        if (accessibleContext == null)
            accessibleContext = new AccessibleMessagePane();
        return accessibleContext;
    } 

    protected class AccessibleMessagePane extends AccessibleJComponent {

        public AccessibleRole getAccessibleRole() {
            // Assistive technologies treat the panel as an alert rather than a generic component.
            return AccessibleRole.ALERT;
        }

        protected AccessibleMessagePane() {
            super();
        }
    } // AccessibleMessagePane
}
