// Stand-in for the EWT widget library: window placement.
package oracle.ewt.util;

import java.awt.Window;

public class WindowUtils
{
    /**
     * Centers the window over the other one, or on the screen when that is null.
     */
    public static void centerWindow(Window window, Window over)
    {
        window.setLocationRelativeTo(over);
    }
}
