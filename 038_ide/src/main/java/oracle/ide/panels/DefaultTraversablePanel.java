package oracle.ide.panels;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.Insets;

import javax.swing.JPanel;

/**
 * A Swing panel that is a {@link Traversable} page. Subclasses override onEntry and onExit to
 * load and store their data; by default a page takes the default transition, has no help topic
 * unless one is set, and has no title of its own.
 */
public class DefaultTraversablePanel extends JPanel implements Traversable
{
  private String _helpID;
  private String _defaultTitle;

  public DefaultTraversablePanel()
  {
  }

  public void onEntry(TraversableContext tc)
  {
  }

  public void onExit(TraversableContext tc) throws TraversalException
  {
  }

  public Component getComponent()
  {
    return this;
  }

  public Object getExitTransition()
  {
    return null;
  }

  public String getHelpID()
  {
    return _helpID;
  }

  public void setHelpID(String helpID)
  {
    _helpID = helpID;
  }

  /** Grid bag constraints for laying out a page, with the insets copied. */
  protected static GridBagConstraints gbc(int gridx, int gridy, int gridwidth, int gridheight,
                                          double weightx, double weighty, int anchor, int fill,
                                          Insets insets)
  {
    return new GridBagConstraints(gridx, gridy, gridwidth, gridheight, weightx, weighty, anchor,
                                  fill, (Insets) insets.clone(), 0, 0);
  }

  /** Grid bag constraints with internal padding, the insets copied. */
  protected static GridBagConstraints gbc(int gridx, int gridy, int gridwidth, int gridheight,
                                          double weightx, double weighty, int anchor, int fill,
                                          Insets insets, int ipadx, int ipady)
  {
    return new GridBagConstraints(gridx, gridy, gridwidth, gridheight, weightx, weighty, anchor,
                                  fill, (Insets) insets.clone(), ipadx, ipady);
  }

  /** The title a wizard shows for this page when its step gives none. */
  public String getDefaultTitle()
  {
    return _defaultTitle;
  }

  public void setDefaultTitle(String defaultTitle)
  {
    _defaultTitle = defaultTitle;
  }
}
