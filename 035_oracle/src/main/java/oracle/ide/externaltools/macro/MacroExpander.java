package oracle.ide.externaltools.macro;

import oracle.ide.Context;
import oracle.ide.externaltools.ExternalToolType;

/**
 * A macro that external tool settings refer to as <code>${macro}</code>; it expands to a value
 * taken from the IDE's context (e.g. the selected file's path).
 */
public abstract class MacroExpander
{
  /**
   * The name written between "${" and "}".
   */
  public abstract String getMacro();

  public abstract String getShortLabel();

  public abstract String getLongLabel();

  /**
   * The value of the macro in the context; null when it has none there.
   */
  public abstract String expand(Context context);

  /**
   * The value shown as an example in the macro picker: the expansion in the context.
   */
  public String getSampleExpansion(Context context)
  {
    return expand(context);
  }

  /**
   * Whether tools of the type may use the macro.
   */
  public boolean isAvailableForType(ExternalToolType type)
  {
    return true;
  }

  /**
   * Whether the macro expands to a directory (offered where a directory is asked for).
   */
  public boolean isDirectoryMacro()
  {
    return false;
  }

  /**
   * How settings refer to the macro: <code>${macro}</code>.
   */
  public String toMacroString()
  {
    return "${" + getMacro() + "}";
  }

  public String toString()
  {
    return getShortLabel();
  }
}
