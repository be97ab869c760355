package oracle.dbtools.raptor.config;

/**
 * One row of the extensions table: the kind of extension (NAVIGATOR, ...) and the location of its
 * definition file.
 */
public class ExtColumn {
	private String _type;
	private String _name;

	public ExtColumn(String type, String name) {
		_type = type;
		_name = name;
	}

	public String getType() {
		return _type;
	}

	public String getName() {
		return _name;
	}
}
