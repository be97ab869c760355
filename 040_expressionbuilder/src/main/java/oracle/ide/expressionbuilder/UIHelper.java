package oracle.ide.expressionbuilder;

import java.awt.Container;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.Insets;

import javax.swing.Icon;
import javax.swing.JButton;

/**
 * Layout helpers of the expression builder panel.
 */
final class UIHelper 
{
   private UIHelper()
   {
   }

   /**
    * Adds comp to a GridBagLayout container with the given constraints.
    */
   static void addComponent(Container container, Component comp, int gridx, int gridy,
                            int gridwidth, int gridheight, int anchor, int fill, Insets insets,
                            int ipadx, int ipady, double weightx, double weighty)
   {
      GridBagConstraints gbc = new GridBagConstraints(gridx, gridy, gridwidth, gridheight,
                                                      weightx, weighty, anchor, fill, insets,
                                                      ipadx, ipady);
      container.add(comp, gbc);
   }

   /**
    * @return a small icon-only button for the panel's tool bars.
    */
   static JButton createModelerButton(Icon icon)
   {
      JButton button = new JButton(icon);
      button.setMargin(new Insets(1, 1, 1, 1));
      button.setFocusPainted(false);
      return button;
   }
}
