import oracle.ewt.grid.CellInputHandler;

/**
 * Input handler of check box columns that only show their value: the cells take no input.
 */
public class ReadOnlyBooleanInputHandler extends CellInputHandler {

	private static ReadOnlyBooleanInputHandler _sInputHandler;

	public static CellInputHandler getCellInputHandler() {
		if (_sInputHandler == null)
			_sInputHandler = new ReadOnlyBooleanInputHandler();
		return _sInputHandler;
	}
}
