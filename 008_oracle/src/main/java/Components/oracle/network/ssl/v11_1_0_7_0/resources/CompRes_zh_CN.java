/*
 * Simplified Chinese text for the component's keys, picked for a zh_CN locale through the
 * class-name suffix.
 */
package Components.oracle.network.ssl.v11_1_0_7_0.resources;

import java.util.ListResourceBundle;

public class CompRes_zh_CN extends ListResourceBundle 
{
    /**
     * It has the same thirteen keys as CompRes, so every lookup is answered from this table and
     * none reaches the parent.
     */
    static final Object[][]  contents =
    {
    
        {"cs_linkNnfgt_ALL", "链接 nnfgt"},
        {"Complete_ALL", "完全"},
        {"Required_ALL", "必需"},
        {"Custom_DESC_ALL", ""},
        {"Minimal_DESC_ALL", ""},
        {"cs_buildClientSharedLib_ALL", "构建客户机共享库"},
        {"cs_linkLdFlags_ALL", "链接 ldflags"},
        {"Typical_DESC_ALL", ""},
        {"Typical_ALL", "典型"},
        {"COMPONENT_DESC_ALL", "用于认证、加密和集成的 Internet 标准安全协议"},
        {"Complete_DESC_ALL", ""},
        {"Custom_ALL", "自定义"},
        {"Minimal_ALL", "最小安装"}

    };
    
    
    public Object[][] getContents() 
    {
          return contents;
    }
    
    
    
}
