/*
 * Arranges its children in one left-to-right row with 1-pixel gaps, centring each vertically on
 * the tallest visible child. Hidden children take no space in the row or in the size calculation.
 * The preferred width is the sum of the visible widths and gaps, and the height is the tallest
 * child plus the top and bottom insets. The minimum size is always equal to the preferred size.
 */
package oracle.ide.expressionbuilder;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;

import javax.swing.JPanel;
import javax.swing.JSeparator;

class ToolBar extends JPanel 
{
   private int m_spacing;
   private Insets m_insets;

    private void initFields(){
        m_spacing = 1;
        m_insets = new Insets(0, 0, 0, 0);
    }
   /**
    * The null layout manager leaves positioning entirely to doLayout.
    */
   public ToolBar(){initFields();setLayout(null);}

   public Insets getBorderInsets()
   {
	   return m_insets;
   }

   public void setBorderInsets(Insets insets)
   {
	   m_insets = insets;
   }

   public void addSeparator()
   {
	   add(new JSeparator() );
   }
   
   public Dimension getMinimumSize()
   {
      return getPreferredSize();
   }

   /**
    * With three visible 20-pixel-wide buttons, the width is 20 + 1 + 20 + 1 + 20 = 62.
    */
   public Dimension getPreferredSize()
   {
      Component c[] = getComponents();
      int w  = 0, h = 0;
      for(int i = 0; i < c.length; i ++)
      {
         Component comp = c[i];
         if(comp.isVisible())
         {
            if(i > 0)
               w += m_spacing;
            int prefWidth = comp.getPreferredSize().width;
            int prefHeight = comp.getPreferredSize().height;
            w += prefWidth;
            h = Math.max(prefHeight, h);
         }
      }

      h += m_insets.top + m_insets.bottom;

      return new Dimension(w, h);
   }

	protected int getMaxHeight(Component[] c)
	{
      if(c == null)
		   return 0;
      int maxHeight = 0;
      for(int i = 0; i < c.length; i ++)
	  {
        Component comp = c[i];
        if(comp.isVisible())
           maxHeight = Math.max(maxHeight, comp.getPreferredSize().height);
      }

      return maxHeight;
   }

   public void doLayout()
   {
      Component c[] = getComponents();

      // Children start at x 0, and each later visible child is placed one spacing past the
      // previous one.
      int x = 0;
      int y = m_insets.top;

      int offset = getMaxHeight(c) / 2;

      for(int i = 0; i < c.length; i ++){
         y = m_insets.top;
		 Component comp = c[i];
         if(comp.isVisible())
         {
            Dimension prefDim = comp.getPreferredSize();
            if(i > 0)
               x += m_spacing;

            // This gives y = top + offset - height/2: with a tallest child of 24 (offset 12), a
            // 16-pixel child sits at top + 4, centred on the tallest.
            y -= prefDim.height /2 - offset;
            comp.setBounds(x, y, prefDim.width, prefDim.height);
            x += prefDim.width;
         }
      }
   }
}
