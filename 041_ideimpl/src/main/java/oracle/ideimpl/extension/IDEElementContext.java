/*
 * Resolves macros in extension manifests by trying sources in a fixed order: the IDE install
 * directory, environment variables via the env: prefix, per-extension directory macros, the
 * default context, then processor plugins. Per-extension macro maps are built on first use and
 * cached by extension ID. The plugin context is created lazily and stored in scope data, so later
 * lookups in the same scope reuse it.
 */
package oracle.ideimpl.extension;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;

import javax.ide.extension.Extension;
import javax.ide.extension.spi.DefaultElementContext;

import oracle.ide.ExtensionRegistry;
import oracle.ide.Ide;
import oracle.ide.extension.ExtensionProcessorContext;
import oracle.ide.extension.ExtensionProcessorPlugin;
import oracle.ide.net.URLFileSystem;
import oracle.ide.util.TimedCache;

final class IDEElementContext extends DefaultElementContext
{
    /**
     * Static, so every context instance shares these maps, keyed by extension ID.
     */
    private static final TimedCache _macroMapsByExtension =
      new TimedCache( 5 );

    protected String getMacroValue( String macroName )
    {
        if ( "ide.install.dir".equals( macroName ) )
            return Ide.getOracleHomeDirectory();

        // The length check skips a bare "env:"; for "env:HOME" the variable HOME is read, and if
        // it is unset the lookup falls through to later sources instead of returning null.
        if ((macroName != null) && macroName.startsWith("env:") && macroName.length() > 4) {
            String pureMacroName = macroName.substring(4);
            String result = System.getenv(pureMacroName);
            if(result != null) {
                return result;
            }
        }

        Extension ext = (Extension)getScopeData().get( "extension" );
        if ( ext != null ) {
            String result = getMacroMap( ext ).get( macroName );
            if ( result != null )
                return result;
        }

        String result = super.getMacroValue( macroName );
        if ( result != null )
            return result;

        ExtensionManagerImpl emi =
          (ExtensionManagerImpl)(Object)ExtensionRegistry.getExtensionRegistry();
        // Plugins are consulted only when an extension is in scope, since their context needs its
        // ID.
        if ( ext == null || emi.getProcessorPlugins().isEmpty() )
            return null;

        ExtensionProcessorContext context =
          (ExtensionProcessorContext)getScopeData().get( "processorContext" );
        if ( context == null ) {
            context = new ExtensionProcessorContext() {
                public String getExtensionId() {
                    return ext.getID();
                }
            };
          getScopeData().put( "processorContext", context);
        }

        // Plugins match on the text before the first colon: "foo:bar" is checked as "foo" while
        // the full name is passed to expandValue; a leading colon (index 0) leaves the whole name
        // as the base.
        String baseMacro = macroName;
        int colon = baseMacro.indexOf(':');
        if ( colon > 0 )
            baseMacro = baseMacro.substring( 0, colon);

        for (ExtensionProcessorPlugin p: emi.getProcessorPlugins()) {
            try {
                Set<String> supported = p.getSupportedMacros(context);
                if (supported.contains(baseMacro)) {
                    emi.getLogger().log(Level.INFO, "Macro " + 
                            macroName + " was expanded by " + p.getClass());
                    // The first plugin that declares support decides the result, even if it
                    // returns null.
                    return p.expandValue(context, macroName);
                }
            }
            catch (Throwable t) {
                // A throwing plugin is logged and the loop moves on to the next one.
                emi.getLogger().log(Level.SEVERE, "Exception in " + p.getClass(), t);
            }
        }
        
        return null;
    }

    private static Map<String, String> getMacroMap( Extension ext )
    {
        Map<String, String> macros =
          (Map<String, String>)_macroMapsByExtension.get( ext.getID() );
        if ( macros == null ) {
            macros = new HashMap<String, String>();

            ExtensionRegistry er = ExtensionRegistry.getOracleRegistry();

            // Each map holds two entries, the extension's install directory and its per-version
            // user directory as a platform path.
            macros.put( "ide.extension.install.home",
              er.getInstallDirectory( ext ).getAbsolutePath() );
            macros.put( "ide.extension.user.home", URLFileSystem.getPlatformPathName(
              er.getSystemDirectory(
                ext.getID(), ext.getVersion() ) ) );

            _macroMapsByExtension.put( ext.getID(), macros );
        }
        return macros;
    }
}
