package oracle.ide.externaltools.macro;

import java.util.Collection;
import java.util.Iterator;

import oracle.ide.Context;
import oracle.ide.externaltools.ExternalToolType;

/**
 * Holds the set of MacroExpanders and expands macro references in strings. Subclasses supply
 * storage, expansion and the picker.
 */
public abstract class MacroRegistry
{
    /**
     * Returns an <code>Iterator</code> over the complete set of <code>Macros</code>.
     * @return an <code>Iterator</code> over the complete set of <code>Macros</code>.
     */
    public Iterator<MacroExpander> iterator()
    {
        // Whether remove() works on this iterator depends on the collection getMacros returns.
        return getMacros().iterator();
    }

    /**
     * Returns a <code>Collection</code> over the complete set of <code>Macros</code>.
     * @return a <code>Collection</code> over the complete set of <code>Macros</code>.
     */
    public abstract Collection<MacroExpander> getMacros();

    /**
     * Registers a <code>Macro</code> with the <code>MacroRegistry</code>.
     */
    public abstract void register(MacroExpander m);

    /**
     * Deregisters a Macro from the <code>MacroRegistry</code>.
     */
    public abstract void deregister(MacroExpander m);

    /**
     * Returns a string whose macros have been expanded
     * to their appropriate values in the given <code>Context</code>.
     * @param string the string to expand.
     * @param context the <code>Context</code> to use when expanding.
     * @param report whether to report an error to the user if a parameter is invalid
     * @return the expanded string.
     */
    public abstract String expand(String string, Context context, boolean report);

    /**
     * Returns a string whose macros have been expanded
     * to their appropriate values in the given <code>Context</code>,
     * without reporting errors to the user.
     * @param string the string to expand.
     * @param context the <code>Context</code> to use when expanding.
     * @return the expanded string.
     */
    public String expand(String string, Context context)
    {
        // Invalid parameters are not reported to the user on this path.
        return expand(string, context, false);
    }

    /**
     * Returns a <code>MacroPicker</code> that can be used to choose Macros.
     * @param type the ExternalToolType that will filter the returned Macros.
     * @param folderOnly whether only those Macros that devolve to Folders should be shown.
     * @return a <code>MacroPicker</code> that can be used to choose from a list of available Macros.
     */
    public abstract MacroPicker getPicker(ExternalToolType type, boolean folderOnly);

    /**
     * Returns a <code>MacroTextField</code> that can be used to edit values with Macro expansions.
     * The <code>MacroTextField</code> offers completion for the available Macros
     * after <strong>${</strong> is typed into the text field.
     * @param type the ExternalToolType that will filter the returned Macros
     * @param folderOnly whether only those Macros that devolve to Folders should be shown
     */
    public MacroTextField getTextField(ExternalToolType type, boolean folderOnly)
    {
        // Each call builds a new field bound to this registry. getMacros is read on each
        // completion request, so macros registered later still appear.
        MacroTextField mtf = new MacroTextField();
        mtf.configure(this, type, folderOnly);
        return mtf;
    }
}
