/*
 * Brazilian Portuguese text for the component's keys; the _pt_BR suffix lets getBundle pick it for
 * that language and country before falling back toward CompRes.
 */
package Components.oracle.network.ssl.v11_1_0_7_0.resources;

import java.util.ListResourceBundle;

public class CompRes_pt_BR extends ListResourceBundle 
{
    /**
     * Selecting this table needs both the language and the country, so a plain Portuguese locale
     * without BR does not reach it.
     */
    static final Object[][]  contents =
    {
    
        {"cs_linkNnfgt_ALL", "Vinculando nnfgt"},
        {"Complete_ALL", "Concluir"},
        {"Required_ALL", "Obrigatório"},
        {"Custom_DESC_ALL", ""},
        {"Minimal_DESC_ALL", ""},
        {"cs_buildClientSharedLib_ALL", "Criar Biblioteca Compartilhada de Cliente"},
        {"cs_linkLdFlags_ALL", "Vinculando ldflags"},
        {"Typical_DESC_ALL", ""},
        {"Typical_ALL", "Típica"},
        {"COMPONENT_DESC_ALL", "Protocolo de segurança padrão da Internet para autenticação, criptografia e integridade"},
        {"Complete_DESC_ALL", ""},
        {"Custom_ALL", "Personalizar"},
        {"Minimal_ALL", "Mínima"}

    };
    
    
    public Object[][] getContents() 
    {
          return contents;
    }
    
    
    
}
