// Stand-in for the EWT widget library: the input handler of cells that cannot be edited.
package oracle.ewt.grid;

public class NullInputHandler extends CellInputHandler
{
    private static NullInputHandler s_handler = new NullInputHandler();

    public static CellInputHandler getCellInputHandler()
    {
        return s_handler;
    }
}
