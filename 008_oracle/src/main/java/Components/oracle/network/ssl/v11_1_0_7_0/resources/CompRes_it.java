/*
 * Italian version of the component text table, resolved for an Italian locale by its _it suffix
 * and sharing every key with CompRes.
 */
package Components.oracle.network.ssl.v11_1_0_7_0.resources;

import java.util.ListResourceBundle;

public class CompRes_it extends ListResourceBundle 
{
    /**
     * Row order does not matter to lookups, since ListResourceBundle indexes the rows by key, and
     * a duplicate key would keep only the later value.
     */
    static final Object[][]  contents =
    {
    
        {"cs_linkNnfgt_ALL", "Collegamento di nnfgt"},
        {"Complete_ALL", "Completa"},
        {"Required_ALL", "Obbligatorio"},
        {"Custom_DESC_ALL", ""},
        {"Minimal_DESC_ALL", ""},
        {"cs_buildClientSharedLib_ALL", "Creazione libreria condivisa client"},
        {"cs_linkLdFlags_ALL", "Collegamento di ldflags"},
        {"Typical_DESC_ALL", ""},
        {"Typical_ALL", "Tipico"},
        {"COMPONENT_DESC_ALL", "Protocollo di protezione standard Internet per autenticazione, cifratura ed integrità"},
        {"Complete_DESC_ALL", ""},
        {"Custom_ALL", "Personalizzata"},
        {"Minimal_ALL", "Minima"}

    };
    
    
    public Object[][] getContents() 
    {
          return contents;
    }
    
    
    
}
