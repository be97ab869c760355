/*
 * Holds the Japanese-locale texts for this component under the base CompRes keys. ResourceBundle
 * selects it for Japanese locales through the _ja suffix, with CompRes as the fallback parent.
 */
package Components.oracle.winprod.v11_1_0_7_0.resources;

import java.util.ListResourceBundle;

public class CompRes_ja extends ListResourceBundle
{
    /**
     * The literals contain non-ASCII characters, so the source must be compiled with a matching
     * encoding for these values to load intact.
     */
    static final Object[][] contents = {{ "Optional_ALL", "依存性（オプション）"}, { "ClientTypical_DESC_ALL" , "" }, { "cs_runSelectHome_ALL" , "\n次の製品をアクティブにするには、リモート・ノード上で<Oracle Home>\\bin\\SelectHome.batを実行する必要があります:\nOracle Data Provider for .NET\nOracle Provider for OLE DB\nOracle Objects for OLE\nOracle Counters for Windows Performance Monitor\nOracle Administration Assistant\n" }, { "ClientRuntime_ALL" , "ClientRuntime" }, { "Custom_DESC_ALL" , "" }, { "ClientCustom_ALL" , "ClientCustom" }, { "Minimal_DESC_ALL" , "" }, { "Typical_DESC_ALL" , "" }, { "Typical_ALL" , "標準"}, { "ClientTypical_ALL" , "ClientTypical" }, { "COMPONENT_DESC_ALL" , "ODBC、Oracle Objects for OLE、Microsoft Transaction ServerおよびPerformance MonitorなどのWindows固有のプロダクトをインストールします。" }, { "cs_getOrclVSFromOTN_ALL" , "\nインストーラによりOracle Windows Interfacesコンポーネント・グループの製品がインストールされました。Oracle Databaseを使用したMicrosoft Visual Studioでシームレスな開発がサポートされるよう、Oracle Technology NetworkからOracle Developer Tools for Visual Studio .NETの最新バージョンをダウンロードしてインストールすることをお薦めします。\n" }, { "Custom_ALL" , "カスタム"}, { "Minimal_ALL" , "最小"}, { "ClientRuntime_DESC_ALL" , "" }, { "ClientCustom_DESC_ALL" , "" }, };

    /**
     * Returns the static table unchanged.
     */
    public Object[][] getContents ()
    {
	return contents;
    }
}
