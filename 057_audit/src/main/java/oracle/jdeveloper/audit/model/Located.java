package oracle.jdeveloper.audit.model;

/**
 * An object that has a location in an audited model.
 */
public interface Located {
	/**
	 * Return the location of this object.
	 */
	public Location getLocation();
}
