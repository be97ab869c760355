package oracle.ide.externaltools.macro;

import java.awt.Component;

import oracle.ide.externaltools.ExternalToolType;

/**
 * Lets the user choose a macro (and set its parameters) in a dialog.
 */
public interface MacroPicker
{
  /**
   * Fills the picker with the registry's macros usable by the type (all when null); with
   * onlyDirectories, only the directory macros.
   */
  public void populate(MacroRegistry registry, ExternalToolType type, boolean onlyDirectories);

  /**
   * Shows the picker in a dialog; the chosen macro, or null when cancelled.
   */
  public MacroExpander runDialog(Component parent);

  public MacroExpander getSelectedMacro();
}
