/*
 * Supplies Japanese text for an installer's setup types and components, its prerequisite checks
 * and its Oracle home checks, as a ListResourceBundle. The _ja suffix lets
 * ResourceBundle.getBundle pick it for a Japanese locale. The framework calls getContents, copies
 * each key and value pair into its own lookup table, and later getString calls return the value
 * stored under a key. Every key ends in _ALL, and some values carry numbered placeholders for
 * callers to fill in.
 */
package Components.oracle.client.v11_1_0_7_0.resources;

import java.util.ListResourceBundle;

/**
 * The implicit public no-argument constructor is needed because ResourceBundle creates bundle
 * classes by reflection.
 */
public class CompRes_ja extends ListResourceBundle {
    /**
     * Each row is a key followed by its value. ListResourceBundle throws a NullPointerException on
     * a null key or value, and when a key repeats, the later row replaces the earlier one. Error
     * items start with "- " and end in \n, so that when joined they stack as a list between an
     * intro line and a closing line that opens with \n. Templates made only of slots, such as
     * {0}{1}{2}{3}, output their arguments joined in order, so A, B, C and D give ABCD. The
     * Singular and Plural rows hold the same text, so either choice prints the same line.
     */
    static final Object[][] contents = {
        {
            "InstantClient_DESC_ALL",
            "Instant Clientソフトウェアのインストール。"
        },
        {
            "InstantClient_ALL", "InstantClient"
        },
        {
            "Administrator_DESC_ALL",
            "管理コンソール、管理ツール、ネットワーク・サービス、ユーティリティおよび基本クライアント・ソフトウェアをインストールします。"
        },
        {
            "Administrator_ALL",
            "管理者"
        },
        {
            "Runtime_DESC_ALL",
            "アプリケーション開発ツール、ネットワーク・サービスおよび基本クライアント・ソフトウェアをインストールします。"
        },
        {
            "Runtime_ALL",
            "ランタイム"
        },
        {
            "COMPONENT_DESC_ALL",
            "エンタープライズ管理ツール、ネットワーク・サービス、ユーティリティ、開発ツール、プリコンパイラおよび基本クライアント・ソフトウェアをインストールします。"
        },
        {
            "Custom_DESC_ALL",
            "個々のコンポーネントを選択し、インストールできます。"
        },
        {
            "Custom_ALL",
            "カスタム"
        },
        {
            "cs_swapWarnMsg_ALL",
            "- システムは {0} MBまたはスワップ領域/ページングしかありません。有効な全メモリーに基づき、少なくとも{1}MBのスワップ領域が必要です。 \n"
        },
        {
            "cs_ramErrMsg_ALL",
            "- 少なくとも{0}MBのRAMがシステムに必要です。\n"
        },
        {
            "cs_videoErrMsg_ALL",
            "- 少なくとも{0}色の画面サポートがシステムに必要です。\n"
        },
        {
            "cs_processorErrMsg_ALL",
            "- 少なくとも{0}のプロセッサが必要です。\n"
        },
        {
            "cs_introErrMsgSingular_ALL",
            "このシステムは、Oracle Database 11g Clientの次のインストール要件を満たしていません:\n"
        },
        {
            "cs_introErrMsgPlural_ALL",
            "このシステムは、Oracle Database 11g Clientの次のインストール要件を満たしていません:\n"
        },
        {
            "cs_endWrnMsg_ALL",
            "\n「続行」を選択するとインストールはそのまま続行されますが、" +
            "システムを前述のように設定することを強くお薦めします。" +
                "詳細は、インストールに関するドキュメントを確認してください。" +
                "\n"
        },
        {
            "cs_outtroErrMsgSingular_ALL",
            "\n上記リストの問題を解決してからインストールを再起動してください。"
        },
        {
            "cs_outtroErrMsgPlural_ALL",
            "\n上記リストの問題を解決してからインストールを再起動してください。"
        },
        {
            "cs_rebootMsgWin_ALL",
            "システム・パスの変更を有効にするためにシステムをリブートしてください。"
        },
        {
            "cs_warnMsg_ALL",
            "{0}{1}{2}{3}"
        },
        {
            "cs_warnNoPkg_ALL",
            "- 次のパッケージはシステムにインストールされません。\n     {0}\n"
        },
        {
            "cs_introWrnMsg_ALL",
            "警告。\nこのシステムは、Oracle Database 11g Clientのインストールについて、" +
            "次の推奨設定を満たしていません:\n"
        },
        /**********************************************************************
         * Solaris prereq messages.
         *
         *
         *********************************************************************/
        {
            "cs_solarisVersionErrMsg_ALL",
            "- システムはSolarisバージョン{0}以降を必要とします。\n"
        },
        {
            "cs_solarisPreReqErrMsg_ALL",
            "{0}{1}{2}{3}{4}{5}"
        },
        {
            "cs_kernelPatchErrMsg_ALL",
            "- システムにはジャンボ・カーネル・パッチ{0}以降が必要です。\n"
        },
        {
            "cs_windowsPreReqErrMsg_ALL",
            "{0}{1}{2}{3}{4}{5}"
        },
        {
            "cs_supportedPlatsErrMsg_ALL",
            "- Oracle Database 11g Clientは、Windows 95マシンおよびWindows MEマシンではサポートされていません。\n"
        },
        /**********************************************************************
         * Windows prereq messages.
         *********************************************************************/

        {
            "cs_adminPrivilegeErrMsg_ALL",
            "- このマシンでAdministrator権限がありません。\n"
        },
        {
            "cs_errMsgWinsock2_ALL",
            "Oracle Universal InstallerはWindows Socket 2 Update for Windows 95がインストールされていないことを検出しました。Oracle TCP/IP support for Windows 95はWindows Socket 2インタフェースを使用しているため、これらのコンポーネントはOracleの正常インストールに必須です。\n\nUpdateをインストールするには<CD-ROM ROOT>:\\winsock2にあるws2setup.exeをダブルクリックします。詳細情報はパッケージに含まれる\"Read-me\"を必ず参照してください。\n\nWindows Socket 2 Updateのインストールが完了するとOracle製品のインストールが可能です。"
        },
        {
            "cs_oracleHomeSetDialogTitle_ALL",
            "ORACLEホーム環境変数の設定"
        },
        {
            "cs_oracleHomeSetDialogPrompt_ALL",
            "ORACLE_HOME環境変数設定が存在しています。\n\nこれは複数Oracleホームの使用の妨げとなります。Oracle製品が機能するには必要としないため、環境内で設定が解除されます。"
        },
        {
            "cs_errMsgOHomeSpaces_ALL",
            "指定したパス({0})は無効です。Oracleホームのパスに空白を含めることはできません。\n\n戻ってOracleホームのパスを空白の含まない値に変更してください。"
        },
        /**********************************************************************
         * ERROR messages for ORACLE_HOME environment variables.
         *********************************************************************/
        {
            "cs_idsHomePreReqErrMsg_ALL",
            "Oracle Database 11g Clientは既存のOracle9i Developer SuiteのORACLE_HOMEにインストールできません。"
        },
        {
            "cs_iasHomePreReqErrMsg_ALL",
            "Oracle Database 11g Clientは既存のOracle9i Application ServerのORACLE_HOMEにインストールできません。"
        },
        {
            "cs_eightOHomePreReqErrMsg_ALL",
            "Oracle Database 11g Clientは、既存の7.xまたは8.0.xのORACLE_HOMEにインストールできません。"
        },
        {
            "cs_eightOneHomePreReqErrMsg_ALL",
            "Oracle Database 11g Clientは既存の8.1.3か9.2.0のORACLE_HOMEにインストールできません。"
        },
        {
            "Optional_ALL",
            "インストール可能なコンポーネント"
        },

        {
            "NCOptionalDecNow_ALL",
            "カスタムではインストールできないコンポーネント"
        },
    };

    /**
     * Returns strings to be internationalized in this package.
     *
     * @return A 2 dimensional array of Object.
     */
    public Object[][] getContents() {
        // Returns the shared static array itself, not a copy. ListResourceBundle reads it into its
        // lookup table on first use, so all rows must be in place before the first string is
        // requested.
        return contents;
    }
}
