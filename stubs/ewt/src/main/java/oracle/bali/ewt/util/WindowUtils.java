// Stand-in for the Bali EWT widget library: the list of open application windows.
package oracle.bali.ewt.util;

import java.awt.Window;
import java.util.ArrayList;
import java.util.List;

public class WindowUtils
{
    private static final List<Window> s_windows = new ArrayList<Window>();

    public static synchronized void registerWindow(Window window)
    {
        if (!s_windows.contains(window))
            s_windows.add(window);
    }

    public static synchronized void unregisterWindow(Window window)
    {
        s_windows.remove(window);
    }

    /** The window that is active now, or null when none of this application's windows is. */
    public static Window getActiveWindow()
    {
        return java.awt.KeyboardFocusManager.getCurrentKeyboardFocusManager().getActiveWindow();
    }

    /** The frame the component is in, or null. */
    public static java.awt.Frame parentFrame(java.awt.Component component)
    {
        Window w = component instanceof Window ? (Window)component :
            javax.swing.SwingUtilities.getWindowAncestor(component);
        while (w != null && !(w instanceof java.awt.Frame))
            w = w.getOwner();
        return (java.awt.Frame)w;
    }
}
