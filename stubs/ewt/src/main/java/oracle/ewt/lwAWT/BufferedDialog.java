// Stand-in for the EWT widget library: a dialog drawn double-buffered (a Swing dialog) that can
// paint a background with a painter.
package oracle.ewt.lwAWT;

import java.awt.Frame;
import java.awt.Graphics;

import javax.swing.JDialog;
import javax.swing.JPanel;

import oracle.ewt.painter.PaintContext;
import oracle.ewt.painter.Painter;

public class BufferedDialog extends JDialog
{
    private Painter m_fill = null;

    public BufferedDialog(Frame owner, String title, boolean modal)
    {
        super(owner, title, modal);
        setContentPane(new JPanel()
        {
            protected void paintComponent(Graphics g)
            {
                super.paintComponent(g);
                if (m_fill != null)
                    m_fill.paint(null, g, 0, 0, getWidth(), getHeight());
            }
        });
    }

    /**
     * The painter of the dialog's background, or null for none.
     */
    public void setFill(Painter fill)
    {
        m_fill = fill;
        repaint();
    }
}
