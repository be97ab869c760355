/*
 * Builds the panel for one drawer: a title row (handle label, title label with a rotating icon,
 * and a button toolbar) above one hosted component that fills the rest. Mouse input on the handle
 * and title goes to the enclosing DrawerWindowUI, which getParent() is cast to, so the panel must
 * sit in one. The expansion ratio (0 to 1) turns the title icon and scales ratio(), and the active
 * flag picks the gradient colors painted behind the title row.
 */
package oracle.ide.docking;

import java.awt.Color;
import java.awt.Component;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Paint;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.UIManager;

import oracle.ide.IdeUIManager;
import oracle.ide.controls.RotatingIcon;
import oracle.ide.controls.Toolbar;
import oracle.ide.resource.IdeIcons;

final class DrawerUI extends JPanel
{
    DrawerUI(String name, Component toHost)
    {
        super(new GridBagLayout());
        this.handle = new JLabel(IdeIcons.getIcon(22));
        this.title = new JLabel(name, rotatingIcon(), SwingConstants.LEADING);
        this.buttons = new Toolbar();
        // The listener field initializer has already run by this point, and handle, title and
        // buttons were just assigned, so init() can register on the labels and lay them out;
        // hostComponent comes last so the client goes into the second grid row.
        init();
        hostComponent(toHost);
    }

    private Icon rotatingIcon()
    {
        return new RotatingIcon(IdeIcons.getIcon(26));
    }

    private void init()
    {
        setUpButtons();
        // Clicking the handle or title then leaves keyboard focus where it was.
        disableRequestFocus();
        registerListener();
        addSubcomponents();
        initBackgroundColor();
    }

    private void setUpButtons()
    {
        buttons.setOpaque(false);
        buttons.setBorderPainted(false);
    }

    private void disableRequestFocus()
    {
        this.handle.setRequestFocusEnabled(false);
        this.title.setRequestFocusEnabled(false);
    }

    private void registerListener()
    {
        this.listener.beRegistered(this.handle);
        this.listener.beRegistered(this.title);
    }

    private void addSubcomponents()
    {
        add(this.handle, constraintsForHandle());
        add(this.title, constraintsForTitle());
        add(this.buttons, constraintsForButtons());
    }

    private GridBagConstraints constraintsForHandle()
    {
        GridBagConstraints c = new GridBagConstraints();
        c.gridx = 0;
        c.gridy = 0;
        c.insets = defaultInsets();
        return c;
    }

    private GridBagConstraints constraintsForTitle()
    {
        GridBagConstraints c = new GridBagConstraints();
        c.gridx = 1;
        c.gridy = 0;
        // Title takes all spare horizontal space, which keeps the toolbar pinned to the right
        // edge.
        c.weightx = 1.0;
        c.anchor = GridBagConstraints.WEST;
        c.fill = GridBagConstraints.HORIZONTAL;
        c.insets = defaultInsets();
        return c;
    }

    private GridBagConstraints constraintsForButtons()
    {
        GridBagConstraints c = new GridBagConstraints();
        c.gridx = 2;
        c.gridy = 0;
        return c;
    }

    private void initBackgroundColor()
    {
        // Takes its background from the look and feel's text-field color.
        Color bgColor = UIManager.getColor("TextField.background");
        setBackground(bgColor);
    }

    Component hostedComponent()
    {
        return this.hosted;
    }

    /** Only one client can be hosted at any given time */
    void hostComponent(Component newClient)
    {
        // Takes out the old client first so that only one is ever hosted; passing null just clears
        // it.
        if (this.hosted != null)
        {
            remove(this.hosted);
        }
        this.hosted = newClient;
        addHostedComponent();
    }

    private void addHostedComponent()
    {
        if (this.hosted == null) return;
        add(this.hosted, constraintsForHostedComponent());
    }

    private GridBagConstraints constraintsForHostedComponent()
    {
        GridBagConstraints c = new GridBagConstraints();
        c.gridx = 0;
        c.gridy = 1;
        // A gridwidth of 99 spans every title-row column (0 to 2), and both weights of 1 give the
        // client all extra space.
        c.gridwidth = 99;
        c.weightx = 1.0;
        c.weighty = 1.0;
        c.fill = GridBagConstraints.BOTH;
        c.insets = defaultInsets();
        return c;
    }

    private Insets defaultInsets()
    {
        return new Insets(2, 2, 2, 2);
    }

    protected void paintComponent(Graphics g)
    {
        super.paintComponent(g);
        Insets insets = getInsets();
        int height = 0;

        // If we haven't set a height for the client, just use our height
        if (this.hosted.getHeight() > 0)
            height = this.hosted.getY() - insets.top;
        else
            height = getHeight() - insets.top - insets.bottom;

        int width = getWidth() - (insets.left + insets.right);
        Graphics2D g2d = (Graphics2D)g;
        Paint p = new GradientPaint(insets.left, insets.top,
                                    lightColor(),
                                    insets.left, height - 1,
                                    darkColor());
        g2d.setPaint(p);
        g2d.fillRect(insets.left, insets.top, width, height);
    }

    private Color lightColor()
    {
        return this.active ?
            IdeUIManager.getActiveTitleGradientLightColor() :
            IdeUIManager.getInactiveTitleGradientLightColor();
    }

    private Color darkColor()
    {
        return this.active ?
            IdeUIManager.getActiveTitleGradientDarkColor() :
            IdeUIManager.getInactiveTitleGradientDarkColor();
    }
    
    private void expand(MouseEvent me)
    {
        // Ctrl-click on a collapsed drawer asks the parent to expand it; any other click toggles
        // its visibility.
        if (me.isControlDown() && !expanded())
            parent().expand(this);
        else
            parent().toggleVisibility(this);
    }

    private DrawerWindowUI parent()
    {
        return (DrawerWindowUI)getParent();
    }

    boolean expanded()
    {
        // Any ratio above zero, even one partway through an animation, counts as expanded.
        return this.expansionRatio > 0.0;
    }

    private void minimize()
    {
        parent().minimizeWithAnimation(this);
    }

    private void maximize()
    {
        parent().maximize(this);
    }

    void containerActivated(boolean a)
    {
        this.active = a;
        // Repaint the area above our client
        repaint(500L, 0, 0, getWidth(), getHeight() - this.hosted.getHeight());
    }

    boolean active() { return this.active; }

    void minimizable(boolean m) { }

    void addButton(JComponent button)
    {
        // Toolbar buttons, like the labels, do not take focus when clicked.
        button.setRequestFocusEnabled(false);
        this.buttons.add(button);
    }

    void expanded(boolean e)
    {
        // Snaps to fully open (1) or fully closed (0), which also resets the icon's rotation.
        expansionRatio(e ? 1 : 0);
    }
    
    double expansionRatio()
    {
        return this.expansionRatio;
    }

    /**
     * The dimensionless ratio between 0 and 1 of how much this drawer has
     * been expanded.
     */
    void expansionRatio(double ratio)
    {
        this.expansionRatio = ratio;
        // Update the state of the UI icon
        RotatingIcon rotate = (RotatingIcon)this.title.getIcon();
        // Maps the ratio to 0 to 90 degrees: 0 gives 0, 0.5 gives π/4, and 1 gives π/2.
        rotate.setRotation(Math.PI * ratio / 2.0);
    }

    /**
     * Scales the drawer's share by how far it is open. For example, a share of 0.4 at expansion
     * 0.5 yields 0.2, and a collapsed drawer yields 0.
     */
    double ratio() { return this.ratio * this.expansionRatio; }
    void ratio(double d) { this.ratio = d; }

    int titlebarHeight()
    {
        // Title-row height is the preferred height minus the client's preferred height while the
        // client is visible; for example, 120 − 96 = 24. When there is no client, or it is hidden,
        // the whole preferred height counts.
        int h = getPreferredSize().height;
        if (this.hosted != null && this.hosted.isVisible())
            h -= this.hosted.getPreferredSize().height;
        return h;
    }

    /**
     * Handles mouse and action events to communicate with the DrawerWindowUI.
     */
    private class DrawerUIListener implements ActionListener, MouseMotionListener, MouseListener
    {
        void beRegistered(Component client)
        {
            // Only mouse and motion events are wired here, for the handle and title.
            client.addMouseListener(this);
            client.addMouseMotionListener(this);
        }

        //////////////////////////////////////////////////////////////////
        // MouseListener implementation
        //////////////////////////////////////////////////////////////////
        public void mouseClicked(MouseEvent me)
        {
            // Only a click on the title expands the drawer
            if (title == me.getSource())
                expand(me);
        }
        
        public void mousePressed(MouseEvent me)
        {
            // Press, release and drag are passed on along with this drawer so the parent knows
            // which drawer is being dragged.
            parent().mousePressed(DrawerUI.this, me);
        }

        public void mouseReleased(MouseEvent me)
        {
            parent().mouseReleased(DrawerUI.this, me);
        }

        public void mouseEntered(MouseEvent me) {}

        public void mouseExited(MouseEvent me) {}

        //////////////////////////////////////////////////////////////////
        // MouseMotionListener implementation
        //////////////////////////////////////////////////////////////////
        public void mouseDragged(MouseEvent me)
        {
            parent().mouseDragged(DrawerUI.this, me);
        }

        public void mouseMoved(MouseEvent me) {}

        //////////////////////////////////////////////////////////////////
        // ActionListener Implementation
        //////////////////////////////////////////////////////////////////
        public void actionPerformed(ActionEvent ae)
        {
            // Commands are tried in order: "Minimize" first, then "Maximize"; any other command is
            // ignored.
            if (minimizeHandled(ae.getActionCommand()))
                return;
            maximizeHandled(ae.getActionCommand());
        }

        private boolean minimizeHandled(String command)
        {
            if (!"Minimize".equals(command))
            {
                return false;
            }
            minimize();
            return true;
        }
        
        private boolean maximizeHandled(String command)
        {
            if (!"Maximize".equals(command))
            {
                return false;
            }
            maximize();
            return true;
        }
        
    }

    /**
     * Created before the constructor body runs, so registerListener() can use it.
     */
    private final DrawerUIListener listener = new DrawerUIListener();
    private final JLabel            handle;
    private final JLabel            title;
    
    private final Toolbar buttons;
    /**
     * The single client component, shown in row 1 below the title row.
     */
    private       Component         hosted;
    /**
     * The drawer's share before expansion scaling; ratio() returns it multiplied by
     * expansionRatio.
     */
    private       double            ratio = 1.0;
    private       double            expansionRatio = 0.0;
    /**
     * Set by containerActivated; it selects the active or inactive gradient colors and is reported
     * by active().
     */
    private       boolean           active;
}
