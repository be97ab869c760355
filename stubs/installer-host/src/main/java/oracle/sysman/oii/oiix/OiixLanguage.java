// Stand-in for the installer host: language-dependent settings of its dialogs.
package oracle.sysman.oii.oiix;

import java.awt.Font;
import java.util.Locale;

public class OiixLanguage
{
    /**
     * The font style to use for the given one in the installer's language: bold is shown plain
     * for Chinese, Japanese and Korean, whose fonts have no bold face.
     */
    public static int getFontStyle(int style)
    {
        String lang = Locale.getDefault().getLanguage();
        if ((style & Font.BOLD) != 0 && (lang.equals("zh") || lang.equals("ja") || lang.equals("ko")))
            return style & ~Font.BOLD;
        return style;
    }
}
