/*
 * Default text for an installable component's install-type labels, link and build progress
 * messages and description, looked up by key through ListResourceBundle and used when no
 * locale-suffixed sibling matches.
 */
package Components.oracle.network.ssl.v11_1_0_7_0.resources;

import java.util.ListResourceBundle;

public class CompRes extends ListResourceBundle 
{
    /**
     * Each *_DESC_ALL key maps to an empty string, so a lookup for it succeeds and returns empty
     * text instead of failing.
     */
    static final Object[][]  contents =
    {
    
        {"cs_linkNnfgt_ALL", "Linking nnfgt"},
        {"Complete_ALL", "Complete"},
        {"Required_ALL", "Required"},
        {"Custom_DESC_ALL", ""},
        {"Minimal_DESC_ALL", ""},
        {"cs_buildClientSharedLib_ALL", "Build Client Shared Library"},
        {"cs_linkLdFlags_ALL", "Linking ldflags"},
        {"Typical_DESC_ALL", ""},
        {"Typical_ALL", "Typical"},
        {"COMPONENT_DESC_ALL", "Internet standard secure protocol for authentication, encryption and integrity"},
        {"Complete_DESC_ALL", ""},
        {"Custom_ALL", "Custom"},
        {"Minimal_ALL", "Minimal"}

    };
    
    
    public Object[][] getContents() 
    {
          return contents;
    }
    
    
    
}
