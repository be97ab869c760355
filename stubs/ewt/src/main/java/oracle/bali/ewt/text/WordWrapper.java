// Stand-in for the Bali EWT widget library: the rule that multi-line text breaks its lines at
// word boundaries.
package oracle.bali.ewt.text;

public class WordWrapper
{
    private static final WordWrapper s_wrapper = new WordWrapper();

    public static WordWrapper getTextWrapper()
    {
        return s_wrapper;
    }
}
