// Stand-in for the EWT widget library: a top-level window drawn double-buffered (a Swing frame).
package oracle.ewt.lwAWT;

import javax.swing.JFrame;

public class BufferedFrame extends JFrame
{
}
