/*
 * Korean text table for the same keys as CompRes, found through the _ko suffix.
 */
package Components.oracle.network.ssl.v11_1_0_7_0.resources;

import java.util.ListResourceBundle;

public class CompRes_ko extends ListResourceBundle 
{
    /**
     * As in every other table, the four *_DESC_ALL values are empty, so lookups for them return
     * empty text under this locale too.
     */
    static final Object[][]  contents =
    {
    
        {"cs_linkNnfgt_ALL", "nnfgt 링크 중"},
        {"Complete_ALL", "전체"},
        {"Required_ALL", "필수 구성 요소"},
        {"Custom_DESC_ALL", ""},
        {"Minimal_DESC_ALL", ""},
        {"cs_buildClientSharedLib_ALL", "클라이언트 공유 라이브러리 빌드"},
        {"cs_linkLdFlags_ALL", "ldflags 링크 중"},
        {"Typical_DESC_ALL", ""},
        {"Typical_ALL", "기본"},
        {"COMPONENT_DESC_ALL", "인증, 암호화, 무결성에 대한 인터넷 표준 보안 프로토콜"},
        {"Complete_DESC_ALL", ""},
        {"Custom_ALL", "사용자"},
        {"Minimal_ALL", "최소"}

    };
    
    
    public Object[][] getContents() 
    {
          return contents;
    }
    
    
    
}
