package oracle.ide.controls;

import java.awt.GridBagConstraints;
import java.awt.Insets;

/**
 * Grid bag constraints that copy their insets, so constraints made with one shared Insets
 * object can each be changed without changing the others.
 */
public class GridBagConstraints2 extends GridBagConstraints
{
  public GridBagConstraints2(int gridx, int gridy, int gridwidth, int gridheight,
                             double weightx, double weighty, int anchor, int fill,
                             Insets insets, int ipadx, int ipady)
  {
    super(gridx, gridy, gridwidth, gridheight, weightx, weighty, anchor, fill,
          insets != null ? (Insets) insets.clone() : new Insets(0, 0, 0, 0), ipadx, ipady);
  }
}
