/*
 * Spanish text for the same thirteen keys as CompRes, picked for a Spanish locale by the _es
 * suffix.
 */
package Components.oracle.network.ssl.v11_1_0_7_0.resources;

import java.util.ListResourceBundle;

public class CompRes_es extends ListResourceBundle 
{
    /**
     * Keys must match the base table exactly, because a misspelled key here leaves the real key
     * missing from this bundle and its lookup falls back to the parent's English text.
     */
    static final Object[][]  contents =
    {
    
        {"cs_linkNnfgt_ALL", "Enlazando a nnfgt"},
        {"Complete_ALL", "Completo"},
        {"Required_ALL", "Necesario"},
        {"Custom_DESC_ALL", ""},
        {"Minimal_DESC_ALL", ""},
        {"cs_buildClientSharedLib_ALL", "Crear Biblioteca Compartida de Cliente"},
        {"cs_linkLdFlags_ALL", "Enlazando a ldflags"},
        {"Typical_DESC_ALL", ""},
        {"Typical_ALL", "Típica"},
        {"COMPONENT_DESC_ALL", "Protocolo seguro estándar de Internet para autenticación, cifrado e integridad"},
        {"Complete_DESC_ALL", ""},
        {"Custom_ALL", "Personalizado"},
        {"Minimal_ALL", "Mínima"}

    };
    
    
    public Object[][] getContents() 
    {
          return contents;
    }
    
    
    
}
