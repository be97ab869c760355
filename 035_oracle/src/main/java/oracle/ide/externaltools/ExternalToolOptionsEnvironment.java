package oracle.ide.externaltools;

import oracle.ide.externaltools.macro.MacroPicker;
import oracle.ide.externaltools.macro.MacroRegistry;
import oracle.ide.externaltools.macro.MacroTextField;

/**
 * What the external tool wizard offers its pages: the tool being edited, its type, name checks
 * and the macro registry with its picker and text field.
 */
public interface ExternalToolOptionsEnvironment
{
  public ExternalTool getTool();

  public ExternalToolType getType();

  /** Whether the user may finish the wizard from the current page. */
  public void setUserCanFinishNow(boolean canFinish);

  /** Whether no other tool has this caption (mnemonics ignored). */
  public boolean isUniqueToolName(String name);

  /** The name followed by the first number that makes it unique. */
  public String makeUniqueName(String name);

  public MacroRegistry getMacroRegistry();

  public MacroPicker getMacroPicker(boolean directoriesOnly);

  public MacroTextField getMacroTextField(boolean directoriesOnly);
}
