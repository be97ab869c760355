package oracle.jdeveloper.audit.model;

import java.util.Map;

/**
 * The basic interface implemented by clients to receive audit events
 * from adapters attached to editors.
 */
public interface AuditEditorListener {

	/**
	 * Inform the client that the model is not ready.
	 */
	public void modelStale();

	/**
	 * Inform the client that the model is ready for use.
	 * @param locations locations of runs corresponding to interesting properties.
	 */
	public void modelCurrent(Map locations);
}
