package oracle.ideimpl.palette.wizard;

import java.awt.Component;

import javax.swing.Icon;

/**
 * The panel of a wizard that adds items to palette pages of one type.
 */
public interface PaletteWizard
{
  /** The wizard's panel. */
  public Component getGUI();

  /** The wizard's icon, or null. */
  public Icon getIcon();

  /** The type of palette page the wizard adds items to. */
  public String getType();

  /** The user-visible title of the wizard. */
  public String getTitle();
}
