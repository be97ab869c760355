/*
 * German counterpart of CompRes, chosen by ResourceBundle.getBundle for a German locale through
 * its _de suffix; it holds the same thirteen keys, so none of them falls back to the base bundle.
 */
package Components.oracle.network.ssl.v11_1_0_7_0.resources;

import java.util.ListResourceBundle;

public class CompRes_de extends ListResourceBundle 
{
    static final Object[][]  contents =
    {
    
        {"cs_linkNnfgt_ALL", "Nnfgt wird verknüpft"},
        {"Complete_ALL", "Vollständige Installation"},
        {"Required_ALL", "Obligatorisch"},
        {"Custom_DESC_ALL", ""},
        {"Minimal_DESC_ALL", ""},
        {"cs_buildClientSharedLib_ALL", "Client Shared Library erstellen"},
        {"cs_linkLdFlags_ALL", "Ldflags wird verknüpft"},
        {"Typical_DESC_ALL", ""},
        {"Typical_ALL", "Standard"},
        {"COMPONENT_DESC_ALL", "Sicheres Internet-Standardprotokoll für Berechtigungsprüfung, Verschlüsselung und Integrität"},
        {"Complete_DESC_ALL", ""},
        {"Custom_ALL", "Benutzerdefiniert"},
        {"Minimal_ALL", "Minimal"}

    };
    
    
    /**
     * Returns the static table itself, not a copy, and ListResourceBundle builds its lookup map
     * from it on first use.
     */
    public Object[][] getContents() 
    {
          return contents;
    }
    
    
    
}
