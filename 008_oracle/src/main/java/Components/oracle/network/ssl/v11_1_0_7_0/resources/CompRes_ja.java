/*
 * Japanese text for the component's thirteen keys, chosen by the _ja suffix.
 */
package Components.oracle.network.ssl.v11_1_0_7_0.resources;

import java.util.ListResourceBundle;

public class CompRes_ja extends ListResourceBundle 
{
    /**
     * The values are Java string literals, so the non-ASCII text depends on the source being
     * compiled with the matching encoding.
     */
    static final Object[][]  contents =
    {
    
        {"cs_linkNnfgt_ALL", "nnfgtをリンク中"},
        {"Complete_ALL", "完全"},
        {"Required_ALL", "必須"},
        {"Custom_DESC_ALL", ""},
        {"Minimal_DESC_ALL", ""},
        {"cs_buildClientSharedLib_ALL", "クライアント共有ライブラリを作成中"},
        {"cs_linkLdFlags_ALL", "ldflagsをリンク中"},
        {"Typical_DESC_ALL", ""},
        {"Typical_ALL", "標準"},
        {"COMPONENT_DESC_ALL", "認証、暗号化および整合性用のインターネット標準保護プロトコル。"},
        {"Complete_DESC_ALL", ""},
        {"Custom_ALL", "カスタム"},
        {"Minimal_ALL", "最小"}

    };
    
    
    public Object[][] getContents() 
    {
          return contents;
    }
    
    
    
}
