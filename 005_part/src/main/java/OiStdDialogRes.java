/*
 * Looks up strings by key in the libRes resource bundle, loaded once.
 */
import java.util.ResourceBundle;

public class OiStdDialogRes
{
    static ResourceBundle rb = ResourceBundle.getBundle("libRes");

    public static String getString(String key)
    {
        return rb.getString(key);
    }
}
