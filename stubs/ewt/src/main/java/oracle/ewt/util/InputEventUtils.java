// Stand-in for the EWT widget library: tests on input events.
package oracle.ewt.util;

import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

public class InputEventUtils
{
    public static boolean isLeftMouseButton(MouseEvent event)
    {
        return SwingUtilities.isLeftMouseButton(event);
    }
}
