/*
 * Collects addin declarations from extension manifests into a registry keyed by addin class name,
 * kept in declaration order. When the parser reaches an addins element, start registers the shared
 * visitor for each child addin element. That visitor's start stores the loadset and UI flag in the
 * element's scope data, and its end reads the element text as the class name and builds an
 * AddinInfo from that scope data. The map lives as long as this hook instance, so a class name
 * declared again in any extension it processes is logged and the first declaration is kept.
 * getAddinInfos exposes the map's values view in insertion order.
 */
package oracle.ideimpl.extension;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.logging.Level;

import javax.ide.extension.ElementEndContext;
import javax.ide.extension.ElementName;
import javax.ide.extension.ElementStartContext;
import javax.ide.extension.ElementVisitor;
import javax.ide.extension.Extension;
import javax.ide.extension.ExtensionHook;

import org.xml.sax.Locator;

public final class AddinsHook extends ExtensionHook {
    static final ElementName ELEMENT =
      new ElementName("http://xmlns.oracle.com/jdeveloper/1013/extension", "addins");

    private static final ElementName ADDIN =
        new ElementName("http://xmlns.oracle.com/jdeveloper/1013/extension", "addin");

    private static final String KEY_LOADSET = "loadset";
    private static final String KEY_HASUI = "hasUI";

    /**
     * ElementVisitor for <addin>.
     */
    private class AddinVisitor extends ElementVisitor
    {
        public void start( ElementStartContext context ) {

            // A missing or blank loadset stores no key, so end later passes null as the load set
            // name.
            String loadSetName = context.getAttributeValue( "loadset" );
            if ( loadSetName != null &&
                 loadSetName.trim().length() > 0 ) {
                context.getScopeData().put( KEY_LOADSET, loadSetName );
            }

            String headless = context.getAttributeValue("headless");
            // The addin is assumed to need a UI unless told otherwise; headless="true"
            // (case-insensitive, as Boolean.valueOf reads it) gives false, and any other headless
            // value gives true.
            Boolean bHasUI = Boolean.TRUE;
            if (headless != null) {
                bHasUI = !Boolean.valueOf(headless);
            }

            // When both attributes are present, headless wins and requires-ui only draws a
            // warning; for example headless="false" with requires-ui="false" still yields hasUI
            // true.
            String hasUI = context.getAttributeValue( "requires-ui" );
            if (hasUI != null) {
                if (headless != null) {
                    log(context,
                        Level.WARNING,
                       "Deprecated 'requires-ui' attribute" +
                       " ignored. Using the value of 'headless'");
                } else {
                    log(context,
                        Level.WARNING,
                       "The 'requires-ui' attribute is deprecated." +
                       " Use 'headless' instead.");
                    bHasUI = Boolean.valueOf( hasUI );
                }
            }
            context.getScopeData().put( KEY_HASUI, bHasUI );
        }

        public void end( ElementEndContext context ) {
            // The text is trimmed so whitespace around the class name neither counts as a name nor
            // creates a distinct map key.
            String name = context.getText().trim();
            if ( name.length() == 0 ) {
                log( context, Level.SEVERE, "Missing addin class name." );
            }
            else {
                AddinInfo info = _addinInfosByAddinClass.get( name );
                if ( info == null ) {
                    String loadSetName =
                      (String)context.getScopeData().get( KEY_LOADSET );
                    // The source position comes from the "xml.locator" entry in scope data, so the
                    // info can point back to where the addin was declared.
                    info = new AddinInfo(
                      name,
                      loadSetName,
                      new LocatorImpl( (Locator)context.getScopeData().get(
                        "xml.locator" ) ) );
                    info.setHasUI(
                      (Boolean)context.getScopeData().get( KEY_HASUI ) );

                    Extension ext = context.getExtension();
                    info.setExtension( ext );

                    _addinInfosByAddinClass.put( name, info );
                }
                else {
                    // This relies on every stored info having its extension set, which the branch
                    // above always does before the put.
                    String extension = info.getExtension().getID();
                    log( context, Level.SEVERE,
                      "Duplicate declaration of addin " + name +
                      ". Previously defined in extension " + extension );
                }
            }
        }
    }

    private ElementVisitor _addinVisitor;
    /**
     * Keys are trimmed addin class names; LinkedHashMap keeps the order in which addins were first
     * declared.
     */
    private Map<String, AddinInfo> _addinInfosByAddinClass;

    private void init() {
        _addinVisitor = new AddinVisitor();
        _addinInfosByAddinClass = new LinkedHashMap<String, AddinInfo>();
    }

    /**
     * The same visitor instance handles every addin child, since per-element state is kept in
     * scope data rather than in fields.
     */
    public void start( ElementStartContext context ) {
        context.registerChildVisitor( ADDIN, _addinVisitor );
    }

    public Collection getAddinInfos() {
        return _addinInfosByAddinClass.values();
    }

    public AddinsHook() {
        init();
    }
}
