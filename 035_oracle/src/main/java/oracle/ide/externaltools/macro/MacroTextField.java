/*
 * Text field that completes "${...}" macros through MacroFieldInsightProvider and also completes
 * file-system paths.
 */
package oracle.ide.externaltools.macro;

import oracle.ide.externaltools.ExternalToolType;
import oracle.javatools.controls.completionfield.CompletionTextField;
import oracle.javatools.controls.completionfield.FileSystemFieldInsightProvider;

public class MacroTextField extends CompletionTextField
{
    /**
     * MacroRegistry.getTextField calls this right after construction; onlyDirectories is passed to
     * both providers.
     */
    public void configure(MacroRegistry registry, ExternalToolType type, boolean onlyDirectories)
    {
        getPopupHandler().registerInsightProvider(new MacroFieldInsightProvider(registry, type, onlyDirectories));
        getPopupHandler().registerInsightProvider(new FileSystemFieldInsightProvider(onlyDirectories));
        getPopupHandler().setAlignWithField(true);
    }
}
