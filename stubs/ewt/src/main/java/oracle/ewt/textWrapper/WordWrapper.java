// Stand-in for the EWT widget library: the rule that multi-line labels break their lines at
// word boundaries.
package oracle.ewt.textWrapper;

public class WordWrapper
{
    private static WordWrapper s_wrapper = new WordWrapper();

    public static WordWrapper getTextWrapper()
    {
        return s_wrapper;
    }
}
