/*
 * Japanese bundle for locale ja, holding all sixteen keys of CompRes, so lookups under this locale
 * never reach the default text. The text uses literal characters, so the file must be compiled
 * with a matching source encoding.
 */
package Components.oracle.oo4o.v11_1_0_7_0.resources;

import java.util.ListResourceBundle;

public class CompRes_ja extends ListResourceBundle
{
	/**
	 * Rows keep the keys of CompRes unchanged; the *_DESC_ALL rows stay empty, and \n\n still
	 * divides the files-in-use message into two paragraphs.
	 */
	static final Object[][] contents = 	{ { "Typical_DESC_ALL", "" },
                                        { "cs_errMsgOcxRegistration_ALL", "Oracle Objects for OLEの一部であるいくつかのOLEコントロールの登録に問題が発生しました。" },
                                        { "Required_ALL", "必要な依存性" },
                                        { "cs_shortcut_oo4o_classLib_help_ALL", "Oracle Object for OLEクラス・ライブラリ・ヘルプ" },
                                        { "Minimal_DESC_ALL", "" },
                                        { "Typical_ALL", "標準" },
                                        { "COMPONENT_DESC_ALL", "Microsoft Office、Visual Basic/C++、Internet Information ServerおよびMicrosoft Transaction ServerなどのWindowsアプリケーションからOracleデータへの透過的なアクセスを提供します。" },
                                        { "cs_shortcut_folder_oo4o_ALL", "アプリケーション開発" },
                                        { "cs_shortcut_oo4o_readme_ALL", "Oracle Objects for OLE Readme" },
                                        { "cs_noServicesForProcessException_ALL", "Oracle Objects for OLEにより再インストールされる必要のあるファイルの一部が、1つ以上のアプリケーションで使用中です。\n\nこれらのファイルを使用しているすべてのアプリケーションを停止してから続行してください。" },
										{ "Complete_DESC_ALL", "" },
                                        { "cs_shortcut_oo4o_help_ALL", "Oracle Objects for OLE C++クラス・ライブラリ・ヘルプ" },
                                        { "Custom_DESC_ALL", "" },
                                        { "Complete_ALL", "完全" },
                                        { "Minimal_ALL", "最小" },
                                        { "Custom_ALL", "カスタム" }
    };

	/**
	 * Supplies the table that ListResourceBundle loads into its key map on the first lookup.
	 */
	public Object[][] getContents()
	{
		return contents;
	}
}
