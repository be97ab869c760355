package oracle.ide.extension;

import java.util.Set;

/**
 * Expands macros in extension manifests, e.g. <code>${jdbc.library}</code>.
 * The extension processor asks each registered plugin for the macros it
 * supports and lets the first that supports a macro expand it.
 */
public abstract class ExtensionProcessorPlugin
{
  protected ExtensionProcessorPlugin()
  {
  }

  /**
   * The names of the macros this plugin expands; a macro "name:arg" is
   * matched by its "name" part.
   */
  public abstract Set<String> getSupportedMacros(ExtensionProcessorContext context);

  /**
   * The value of the macro, or null if it has none.
   */
  public abstract String expandValue(ExtensionProcessorContext context, String macroName);
}
