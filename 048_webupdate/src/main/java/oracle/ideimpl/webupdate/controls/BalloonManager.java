package oracle.ideimpl.webupdate.controls;

import java.awt.Component;
import java.awt.Container;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.ContainerAdapter;
import java.awt.event.ContainerEvent;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLayeredPane;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

/**
 * Provides an easy way to display and hide a balloon for a component.  The
 * exposed technique of showing and hiding (and more importantly positioning)
 * balloons is to use methods on this class.  After using the
 * <code>showBalloon</code> methods, a balloon is hidden when:
 * <ul>
 * <li>the target component is hidden</li>
 * <li>the target component is removed from its parent</li>
 * <li>this class' <code>hideBalloon(...)</code> method is called</li>
 * </ul>
 */
public final class BalloonManager {
    /**
     * Recommended time balloon stays on screen after an action has succeeded.
     */
    public static final int TTL_ACTION_SUCCESS = 15000;

    /**
     * Recommended time balloon stays on screen after an action has failed.
     */
    public static final int TTL_ACTION_FAILURE = 20000;

    /**
     * Recommended time balloon stays on screen in order to get a user to
     * complete an optional task.
     */
    public static final int TTL_OPTIONAL_USER_TASK = 25000;

    /**
     * POPUP_LAYER is 300, so balloons go in layer 320. That puts them above popups in the same
     * layered pane and below DRAG_LAYER (400).
     */
    private static final int BALLOON_LAYER = JLayeredPane.POPUP_LAYER
                                             .intValue() + 20;
    /**
     * Keys form a two-way link. The target holds its balloon under CP_BALLOON and the balloon
     * holds its target under CP_TARGET. Both are set in registerTarget and cleared in
     * unregisterTarget.
     */
    private static final Object CP_BALLOON =
        "oracle.ideimpl.webupdate.balloonClientProperty"; 
    private static final Object CP_TARGET =
        "oracle.ideimpl.webupdate.targetClientProperty";
    private static final Object CP_TIMER =
        "oracle.ideimpl.webupdate.timerClientProperty";
    /**
     * Targets that currently show a balloon. Membership enforces one balloon per target and
     * decides when a parent's container listener is shared.
     */
    private static final Set _targetComponents = new HashSet();
    /**
     * A single shared instance, so that removeComponentListener matches the instance added in
     * registerTarget.
     */
    private static final ComponentListener _componentListener =
        new BMComponentListener();
    private static final BMContainerListener _containerListener =
        new BMContainerListener();
    /**
     * Maps each root component to its BMRootListener. An entry lives only while at least one
     * target under that root is tracked.
     */
    private static final Map _rootListener = new HashMap();

    private BalloonManager() {
        super();
    }

    /**
     * Returns the balloon being used on the <code>target</code> component.  If
     * a Balloon is not being used, <code>null</code> is returned.
     * 
     * @param target  the target component to query in order to get the 
     *                Balloon
     * @return        the Balloon on the target if there is one, 
     *                <code>null</code> otherwise
     */
    public static Balloon getBalloon(JComponent target) {
        if (target == null) {
            throw new NullPointerException("target is null");
        }

        return (Balloon) target.getClientProperty(CP_BALLOON);
    }

    /**
     * Creates an action which when invoked, closes the specified 
     * <code>balloon</code>.  The Action can be used to create a button/toolbar
     * item which when clicked, closes the balloon associated with its parent
     * component.
     * @param balloon  the balloon to close with the action
     * @return an action which when invoked, closes the specified 
     *         <code>balloon</code>
     */
    public static Action getCloseAction(final Balloon balloon) {
        // Invoking the action after the balloon is already hidden does nothing, because
        // hideBalloon finds no CP_TARGET.
        return new AbstractAction() {  // ResourceBundleOK
                public void actionPerformed(ActionEvent e) {
                    hideBalloon(balloon);
                }
            };
    }

    /**
     * Displays the Balloon <code>balloon</code> centered on the 
     * <code>target</code> component within the layered pane that contains the
     * target component.  The <code>timeToLive</code> determines when the
     * BalloonManager will automatically hide the balloon that is being shown
     * if the Balloon has not been hidden by the user yet.
     * 
     * @param balloon     the balloon to display centered on the target
     * @param target      the component to center the balloon on
     * @param timeToLive  the amount of time for the balloon to live in 
     *                    milliseconds before BalloonManager will hide it
     *                    automatically.  However, a system property of 
     *                    <code>-Dide.balloons.disableTimer=true</code> when the
     *                    IDE starts up will prevent showing of balloons from
     *                    ever hiding them automatically
     */
    public static void showBalloon(final Balloon balloon, JComponent target, 
                                   int timeToLive) {
        // ide.balloons.disableTimer is set and true, so show the balloon
        // without respecting the time to live value
        if (Boolean.valueOf(System.getProperty("ide.balloons.disableTimer"))) {
            // With the timer disabled, the balloon stays until its target is hidden or removed, or
            // until hideBalloon is called.
            showBalloon(balloon, target);
            return;
        }
        // One-shot handler that detaches itself, stops the timer and hides the balloon if this
        // timer still belongs to the current showing.
        ActionListener al = new ActionListener() {  // ResourceBundleOK
                    public void actionPerformed(ActionEvent ae) {
                        Timer timer = (Timer) ae.getSource();
                        timer.removeActionListener(this);
                        timer.stop();
                        if (balloon.getClientProperty(CP_TIMER) == timer) {
                            hideBalloon(balloon);
                        }
                    }
                };
        // timeToLive is in milliseconds; for example, TTL_ACTION_SUCCESS (15000) hides the balloon
        // after 15 seconds.
        Timer t = new Timer(timeToLive, al);
        t.setRepeats(false);
        // The balloon is shown before the timer starts, so if showBalloon throws, no timer is left
        // running.
        showBalloon(balloon, target);  // actually show the balloon
        balloon.putClientProperty(CP_TIMER, t);
        t.start(); 
    }

    /**
     * Displays the Balloon <code>balloon</code> centered on the 
     * <code>target</code> component within the layered pane that contains the
     * target component.
     * <p>
     * An <code>IllegalArgumentException</code> is thrown if the 
     * <code>target</code> component is not in a JFrame or a JDialog.  An
     * <code>IllegalArgumentException</code> is also thrown if another Balloon
     * is already being displayed on the target component.
     *
     * @param balloon  the balloon to display centered on the target
     * @param target   the component to center the balloon on
     */
    public static void showBalloon(Balloon balloon, JComponent target) {
        if (balloon == null) {
            throw new NullPointerException("balloon is null");
        }
        
        if (target == null) {
            throw new NullPointerException("target is null");
        }

        // Checks run in this order: null arguments, then a JFrame or JDialog ancestor, then
        // visibility, then an existing balloon.
        JLayeredPane layeredPane = getLayeredPane(target);
        if (layeredPane == null) {
            throw 
                new IllegalArgumentException
                    ("Target must be in a JFrame or JDialog.");
        }

        if (!target.isVisible()) {
            throw new IllegalArgumentException("Target must be visible");
        }

        // A target may carry only one balloon; hide the current one before showing another.
        if (_targetComponents.contains(target)) {
            throw 
            new IllegalArgumentException
                ("Cannot display multiple balloons for component " + 
                 target);
        }
        
        // add balloon to be displayed to the layered pane on top of 
        // normal components so that it can be seen
        layeredPane.add(balloon, new Integer(BALLOON_LAYER));

        // set a reasonable size on the balloon
        balloon.setSize(balloon.getPreferredSize());

        // center the balloon on the component
        centerOnComponent(balloon, target);

        // show balloon
        balloon.setVisible(true);
        
        // register listeners to listen for when balloon needs to reposition
        // itself or when the balloon needs to hide itself
        registerTarget(balloon, target);
    }

    /**
     * Hides the <code>balloon</code>.
     *
     * @param balloon  the balloon to hide
     */
    public static void hideBalloon(Balloon balloon) {
        // A balloon that is not shown has no CP_TARGET, so this does nothing. A null balloon
        // throws NullPointerException here.
        JComponent target = 
            (JComponent) balloon.getClientProperty(CP_TARGET);
        if (target != null) {
            unregisterTarget(target, null);
        }
    }

    /**
     * Centers the specified Balloon above the <code>target</code> component.
     *
     * @param balloon  the balloon to center over a target component
     * @param target   the component to center the balloon on
     */
    private static void centerOnComponent(Balloon balloon, Component target) {
        // Example: target at (100,50) in the pane, 80 wide, gives an anchor of (140,50). With a
        // pointer at (20,30) inside the balloon, the balloon's top-left is (120,20).
        Point targetLocationInWindow = getPositionInLayeredPane(target);

        // point where the balloon pointer should go: horizontal center and
        // top edge of the target
        int posX, posY;
        posX = targetLocationInWindow.x + target.getWidth() / 2;
        posY = targetLocationInWindow.y;

        BalloonBorder border = (BalloonBorder) balloon.getBorder();
        Point balloonPointerLocation = border.getPointerLocation(balloon);

        int balloonTopLeftX = posX - balloonPointerLocation.x;
        int balloonTopLeftY = posY - balloonPointerLocation.y;

        balloon.setLocation(balloonTopLeftX, balloonTopLeftY);
    }

    /**
     * Sums the component's location and each ancestor's location, up to and including the first
     * JLayeredPane. With no layered pane ancestor, it sums up to the top of the hierarchy.
     */
    private static Point getPositionInLayeredPane(Component c) {
        Point p = new Point();
        p.x = c.getLocation().x;
        p.y = c.getLocation().y;

        Component parent = c.getParent();
        while (parent != null) {
            Point parentLoc = parent.getLocation();
            p.x += parentLoc.x;
            p.y += parentLoc.y;
            if (parent instanceof JLayeredPane) {
                break;
            }
            parent = parent.getParent();
        }

        return p;
    }
    
    private static void registerTarget(Balloon balloon, JComponent target) {
        target.addComponentListener(_componentListener);

        // set client properties so that we can remove the balloon easily
        target.putClientProperty(CP_BALLOON, balloon);
        balloon.putClientProperty(CP_TARGET, target);

        // track all components being displayed
        Set tc = new HashSet(_targetComponents);
        _targetComponents.add(target);
        
        // only add a container listener if one is not already added with the
        // same type of container
        boolean addContainerListener = true;

        Iterator i = tc.iterator();

        while (i.hasNext()) {
            Component c = (Component) i.next();
            // Parents are compared by identity; one container listener serves every target under
            // the same parent.
            if (c.getParent() == target.getParent()) {
                addContainerListener = false;
                break;
            }
        }

        if (addContainerListener) {
            target.getParent().addContainerListener(_containerListener);
            target.getParent().addComponentListener(_containerListener);
        }
        
        Component root = SwingUtilities.getRoot(target);

        BMRootListener l = (BMRootListener) _rootListener.get(root);
        if (l == null) {
            l = new BMRootListener(root);
            _rootListener.put(root, l);
        }
        
        l.addTrackedComponent(target);
    }

    /**
     * parent is passed when the target has already been detached, as in componentRemoved, where
     * getParent() is null. Otherwise the current parent is used.
     */
    private static void unregisterTarget(JComponent target, Container parent) {
        if (parent == null) {
            parent = target.getParent();
        }

        // should always have a parent
        if (parent == null) {
            throw new IllegalArgumentException("Expected to either be " + 
                "passed a parent or find one in the hierarchy.");
        }

        // stop listening to the target component
        _targetComponents.remove(target);
        // The target is removed from the set before the loop, so it does not count itself as a
        // sibling still needing the container listener.
        target.removeComponentListener(_componentListener);

        // only remove the container listener if no other target shares the
        // same parent container
        boolean removeContainerListener = true;

        Iterator i = _targetComponents.iterator();

        while (i.hasNext()) {
            Component c = (Component) i.next();
            if (c.getParent() == parent) {
                removeContainerListener = false;
                break;
            }
        }

        if (removeContainerListener) {
            parent.removeContainerListener(_containerListener);
            parent.removeComponentListener(_containerListener);
        }

        // The root is taken from parent because the target may already be detached from the
        // hierarchy.
        Component root = SwingUtilities.getRoot(parent);
        BMRootListener l = (BMRootListener) _rootListener.get(root);
        if (l != null) {
            l.removeTrackedComponent(target);
        }

        // hide balloon
        final Balloon balloon = getBalloon(target);
        balloon.setVisible(false);
        // The balloon is made invisible at once; removal from the layered pane is deferred to a
        // later event on the event-dispatch thread.
        SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    if (balloon.getClientProperty(CP_TARGET) == null
                        && balloon.getParent() != null) {
                        balloon.getParent().remove(balloon);
                    }
                }
            });

        // clear out client properties
        target.putClientProperty(CP_BALLOON, null);
        balloon.putClientProperty(CP_TARGET, null);
        balloon.putClientProperty(CP_TIMER, null);
    }

    /**
     * Attached to each target: hiding the target hides its balloon, and moving or resizing it
     * re-anchors the balloon.
     */
    private static class BMComponentListener extends ComponentAdapter {
        public void componentHidden(ComponentEvent e) {
            unregisterTarget((JComponent) e.getSource(), null);
        }

        public void componentMoved(ComponentEvent e) {
            centerBalloon(e);
        }

        public void componentResized(ComponentEvent e) {
            centerBalloon(e);
        }

        private void centerBalloon(ComponentEvent e) {
            JComponent sourceComponent = (JComponent) e.getSource();
            Balloon balloon = BalloonManager.getBalloon(sourceComponent);
            BalloonManager.centerOnComponent(balloon, sourceComponent);
        }
    }

    /**
     * Registered on the parents of targets. Removing a child that has a balloon unregisters it,
     * passing the container because the child is already detached.
     */
    private static class BMContainerListener 
      extends ContainerAdapter implements ComponentListener {  

        public void componentRemoved(ContainerEvent e) {
            Component target = e.getChild();
            if (target instanceof JComponent) {
                // Children without a balloon are ignored.
                if (getBalloon((JComponent) target) != null) {
                    // only attempt to unregister component if a balloon is 
                    // being used
                    unregisterTarget((JComponent) target, e.getContainer());
                }
            }
        }

        public void componentHidden(ComponentEvent e) {
        }

        public void componentMoved(ComponentEvent e) {
            updateChildren(e);
        }

        public void componentResized(ComponentEvent e) {
            updateChildren(e);
        }

        public void componentShown(ComponentEvent e) {
        }

        private void updateChildren(ComponentEvent e) {
            Container c = (Container) e.getSource();
            for (int i = 0; i < c.getComponentCount(); i++) {
                Component component = c.getComponent(i);
                if (component instanceof JComponent) {
                    JComponent jComponent = (JComponent) component;
                    Balloon balloon = getBalloon(jComponent);
                    // only need to adjust the component if the balloon exists
                    if (balloon != null) {
                        centerOnComponent(balloon, component);
                    }
                }
            }
        }
    }

    /**
     * Only JFrame and JDialog ancestors yield a pane. Any other window, or no window at all,
     * returns null, which showBalloon rejects.
     */
    private static JLayeredPane getLayeredPane(Component target) {
        Window ancestor = SwingUtilities.getWindowAncestor(target);
        JLayeredPane layeredPane = null;

        if (ancestor instanceof JFrame) {
            layeredPane = ((JFrame) ancestor).getLayeredPane();
        } 
        else if (ancestor instanceof JDialog) {
            layeredPane = ((JDialog) ancestor).getLayeredPane();
        }
        
        return layeredPane;
    }

    /**
     * One per root component. Resizing the root re-anchors the balloon of every tracked target
     * under it.
     */
    private static class BMRootListener extends ComponentAdapter {
        private Component _root;
        private Set _trackedComponents;

        private void init() {
            _root = null;
            _trackedComponents = new HashSet();
        }
        
        BMRootListener(Component root) {
            init();
            
            root.addComponentListener(this);

            _root = root;
        }
        
        public void addTrackedComponent(JComponent c) {
            _trackedComponents.add(c);
        }

        public void removeTrackedComponent(JComponent c) {
            _trackedComponents.remove(c);
            
            // When the last target under this root goes, the listener detaches and leaves the map.
            // A later registerTarget on the same root creates a new one.
            if (_trackedComponents.isEmpty()) {
                // clean up so that we don't leak component listeners
                _root.removeComponentListener(this);
                _rootListener.remove(_root);
                _root = null;
            }
        }
        
        public void componentResized(ComponentEvent e) {
            Iterator i = _trackedComponents.iterator();
            while (i.hasNext()) {
                JComponent c = (JComponent) i.next();
                Balloon b = BalloonManager.getBalloon(c);
                if (b != null) {
                    BalloonManager.centerOnComponent(b, c);
                }                
            }
        }
    }
}
