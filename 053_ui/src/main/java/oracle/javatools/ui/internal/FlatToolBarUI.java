/*
 * Wraps the current look and feel's toolbar UI, forwarding sizing, painting, hit testing and
 * accessibility to it, while making the toolbar and the buttons added to it flat. installUI lets
 * the delegate install first, then swaps a missing or look-and-feel border for an empty one and
 * registers a container listener. Each button added after that loses its painted border, fill and
 * opacity, and gets an "enabled" listener that refreshes its cursor. uninstallUI removes the
 * container listener and the "enabled" listener from every button still on the toolbar.
 */
package oracle.javatools.ui.internal;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.ContainerEvent;
import java.awt.event.ContainerListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.accessibility.Accessible;
import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JToolBar;
import javax.swing.UIManager;
import javax.swing.plaf.ToolBarUI;
import javax.swing.plaf.UIResource;

import oracle.javatools.ui.plaf.IconicButtonUI;

/**
 * Toolbar UI that delegates to the look and feel's toolbar UI, but makes the
 * toolbar and its buttons flat.
 */
public final class FlatToolBarUI extends ToolBarUI {
    /**
     * Obtained once at construction and used for every forwarded call; it is never replaced
     * afterwards.
     */
    private ToolBarUI _delegate;
    /**
     * Set by installListeners and cleared by uninstallListeners, so it is non-null only while this
     * UI is installed.
     */
    private ContainerListener _containerListener;
    /**
     * One instance shared by all customized buttons, so decustomizeButton removes exactly the
     * listener that customizeButton added.
     */
    private PropertyChangeListener _buttonPropertyListener;
    
    private void init() {
        // The throwaway JToolBar is used only to ask UIManager for the UI the active look and feel
        // supplies for toolbars.
        _delegate = (ToolBarUI)UIManager.getUI(new JToolBar());
        _buttonPropertyListener = new ButtonChangeListener();
    }

    public boolean contains(JComponent c, int x, int y) {
        return _delegate.contains(c, x, y);
    }

    public Accessible getAccessibleChild(JComponent c, int i) {
        return _delegate.getAccessibleChild(c, i);
    }

    public int getAccessibleChildrenCount(JComponent c) {
        return _delegate.getAccessibleChildrenCount(c);
    }

    public Dimension getMaximumSize(JComponent c) {
        return _delegate.getMaximumSize(c);
    }

    public Dimension getMinimumSize(JComponent c) {
        return _delegate.getMinimumSize(c);
    }

    public Dimension getPreferredSize(JComponent c) {
        return _delegate.getPreferredSize(c);
    }

    /**
     * The delegate installs first so that the flat border, opacity and rollover settings below
     * overwrite whatever it set.
     */
    public void installUI(JComponent c) {
        _delegate.installUI(c);
        JToolBar toolBar = JToolBar.class.cast(c);
        installDefaults(toolBar);
        installListeners(toolBar);
    }

    public void paint(Graphics g, JComponent c) {
        _delegate.paint(g, c);
    }

    /**
     * Buttons keep their flat border and fill after uninstall; only the enabled listener is taken
     * off each one.
     */
    public void uninstallUI(JComponent c) {
        _delegate.uninstallUI(c);
        
        final JToolBar toolBar = JToolBar.class.cast(c);
        uninstallListeners(toolBar);
        for (Component child : toolBar.getComponents()) {
            if (child instanceof AbstractButton) {
                decustomizeButton((AbstractButton)child);
            }
        }
    }

    public void update(Graphics g, JComponent c) {
        _delegate.update(g, c);
    }
    
    private void installDefaults(final JToolBar toolBar) {
        // A border the application set itself, which is not a UIResource, is kept; only a null or
        // look-and-feel border is replaced.
        if (toolBar.getBorder() == null || (toolBar.getBorder() instanceof UIResource)) {
            toolBar.setBorder(BorderFactory.createEmptyBorder());
        }
        
        toolBar.setOpaque(false);
        toolBar.setRollover(false);
    }
    
    private void installListeners(final JToolBar toolBar) {
        _containerListener = new ToolBarContainerListener();
        toolBar.addContainerListener(_containerListener);
    }
    
    private void uninstallListeners(final JToolBar toolBar) {
        toolBar.removeContainerListener(_containerListener);
        _containerListener = null;
    }
    
    private void customizeButton(final AbstractButton button) {
        // Turning off the painted border, content fill and opacity leaves only the button's icon
        // or text drawn over the toolbar.
        button.setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));
        button.setBorderPainted(false);
        button.setContentAreaFilled(false);
        button.setOpaque(false);
        // The cursor is set now and then again on every change of the enabled property through the
        // listener added next.
        IconicButtonUI.updateCursor(button);
        button.addPropertyChangeListener("enabled", _buttonPropertyListener);
    }
    
    private void decustomizeButton(final AbstractButton button) {
        button.removePropertyChangeListener("enabled", _buttonPropertyListener);
    }
    
    public FlatToolBarUI() {
        init();
    }
    
    //========================================================================
    private final class ButtonChangeListener implements PropertyChangeListener {
        /**
         * The cast holds because this listener is registered only in customizeButton, on
         * AbstractButtons.
         */
        public void propertyChange(final PropertyChangeEvent evt) {
            IconicButtonUI.updateCursor((AbstractButton)evt.getSource());
        }
    }
    
    private class ToolBarContainerListener implements ContainerListener {
        public void componentAdded(final ContainerEvent e) {
            // Only AbstractButton children are changed; separators and other components keep their
            // look.
            if (e.getChild() instanceof AbstractButton) {
                customizeButton((AbstractButton)e.getChild());
            }
        }

        public void componentRemoved(final ContainerEvent e) {
            if (e.getChild() instanceof AbstractButton) {
                decustomizeButton((AbstractButton)e.getChild());
            }
        }
    }
}
