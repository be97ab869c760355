/*
 * Holds the Korean-locale texts for this component under the base CompRes keys. ResourceBundle
 * loads it for Korean locales from the _ko suffix and falls back to CompRes for keys it lacks.
 */
package Components.oracle.winprod.v11_1_0_7_0.resources;

import java.util.ListResourceBundle;

public class CompRes_ko extends ListResourceBundle
{
    /**
     * ClientRuntime_ALL is translated here, while ClientCustom_ALL and ClientTypical_ALL stay as
     * in the base table. As in the Japanese table, the non-ASCII literals need a matching source
     * encoding.
     */
    static final Object[][] contents = {{ "Optional_ALL", "선택적 종속성" }, { "ClientTypical_DESC_ALL" , "" }, { "cs_runSelectHome_ALL" , "\n다음 제품을 활성화하려면 원격 노드에서 <Oracle 홈>\\bin\\SelectHome.bat를 실행해야 합니다.\nOracle Data Provider for .NET\nOracle Provider for OLE DB\nOracle Objects for OLE\nOracle Counters for Windows Performance Monitor\nOracle Administration Assistant\n" }, { "ClientRuntime_ALL" , "클라이언트 런타임" }, { "Custom_DESC_ALL" , "" }, { "ClientCustom_ALL" , "ClientCustom" }, { "Minimal_DESC_ALL" , "" }, { "Typical_DESC_ALL" , "" }, { "Typical_ALL" , "기본" }, { "ClientTypical_ALL" , "ClientTypical" }, { "COMPONENT_DESC_ALL" , "ODBC, Oracle Objects for OLE, Microsoft Transaction Server, Performance Monitor와 같은 Windows별 제품을 설치하십시오." }, { "cs_getOrclVSFromOTN_ALL" , "\n설치 프로그램에서 \"Oracle Windows 인터페이스\" 구성 요소 그룹에 제품을 설치했습니다. Microsoft Visual Studio에서 Oracle Database를 사용하여 완벽한 개발 작업을 수행할 수 있도록 지원하기 위해 Oracle은 Oracle Technology Network에서 \"Oracle Developer Tools for Visual Studio .NET\"의 최신 버전을 다운로드하여 설치할 것을 권장합니다.\n" }, { "Custom_ALL" , "사용자" }, { "Minimal_ALL" , "최소" }, { "ClientRuntime_DESC_ALL" , "" }, { "ClientCustom_DESC_ALL" , "" }, };

    /**
     * Returns the shared static array.
     */
    public Object[][] getContents ()
    {
	return contents;
    }
}
