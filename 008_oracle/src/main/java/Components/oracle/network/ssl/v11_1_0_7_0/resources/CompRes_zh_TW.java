/*
 * Traditional Chinese text for the component's keys, selected for a zh_TW locale; zh_CN has its
 * own table, so the two share no values.
 */
package Components.oracle.network.ssl.v11_1_0_7_0.resources;

import java.util.ListResourceBundle;

public class CompRes_zh_TW extends ListResourceBundle 
{
    static final Object[][]  contents =
    {
    
        {"cs_linkNnfgt_ALL", "正在連結 nnfgt"},
        {"Complete_ALL", "完整"},
        {"Required_ALL", "需要的"},
        {"Custom_DESC_ALL", ""},
        {"Minimal_DESC_ALL", ""},
        {"cs_buildClientSharedLib_ALL", "建立從屬端共用程式庫"},
        {"cs_linkLdFlags_ALL", "正在連結 ldflags"},
        {"Typical_DESC_ALL", ""},
        {"Typical_ALL", "一般"},
        {"COMPONENT_DESC_ALL", "用於認證, 加密與整合性的 Internet 標準安全協定"},
        {"Complete_DESC_ALL", ""},
        {"Custom_ALL", "自訂"},
        {"Minimal_ALL", "最小的"}

    };
    
    
    /**
     * getContents is the only method ListResourceBundle requires, and the key lookup and parent
     * fallback come from the superclass.
     */
    public Object[][] getContents() 
    {
          return contents;
    }
    
    
    
}
