// Stand-in for the EWT widget library: the selection rule of a grid in which nothing can be
// selected.
package oracle.ewt.grid;

public class NullGridSelection
{
    private static NullGridSelection s_selection = new NullGridSelection();

    public static NullGridSelection getGridSelection()
    {
        return s_selection;
    }
}
