/*
 * French text for the component's install labels, step messages and description, selected through
 * the _fr suffix, with CompRes as parent for any key absent here.
 */
package Components.oracle.network.ssl.v11_1_0_7_0.resources;

import java.util.ListResourceBundle;

public class CompRes_fr extends ListResourceBundle 
{
    static final Object[][]  contents =
    {
    
        {"cs_linkNnfgt_ALL", "Liaison de nnfgt"},
        {"Complete_ALL", "Complète"},
        {"Required_ALL", "Obligatoire"},
        {"Custom_DESC_ALL", ""},
        {"Minimal_DESC_ALL", ""},
        {"cs_buildClientSharedLib_ALL", "Construire la bibliothèque client partagée"},
        {"cs_linkLdFlags_ALL", "Liaison de ldflags"},
        {"Typical_DESC_ALL", ""},
        {"Typical_ALL", "Standard"},
        {"COMPONENT_DESC_ALL", "Protocole sécurisé standard Internet assurant l'authentification, le chiffrement et l'intégrité"},
        {"Complete_DESC_ALL", ""},
        {"Custom_ALL", "Personnalisée"},
        {"Minimal_ALL", "Minimale"}

    };
    
    
    /**
     * ListResourceBundle calls this when first queried and caches the pairs, so later edits to the
     * array are not seen by lookups.
     */
    public Object[][] getContents() 
    {
          return contents;
    }
    
    
    
}
