package oracle.jdeveloper.audit.model;

import oracle.ide.ceditor.CodeEditor;

/**
 * An adapter used by the audit framework to synchronize with editors.
 *
 <p>An audit run is transient structure, possibly succeeding a complex edit
 * operation in which the data it was built on changed.  In order to avoid
 * wasting effort, the audit editor adapter signals audit listeners when
 * the data is actually stale.  The interaction between auditing and
 * text editing is much like a row-oriented, but optimistic, concurrency
 * algorithm.  Listeners are signalled only when the model is completely
 * up to date.
 *
 <p>After editor content changes, the audit editor adapter uses the model
 * factory to check for staleness of the audit model.  If the model is
 * stale, an {@link AuditEditorListener#modelStale} is delivered to the
 * listeners.  On procession to quiescence the editor adapter requests again
 * for a model state.  If it is fresh, then an
 * {@link AuditEditorListener#modelCurrent} message is delivered to the
 * listener.
 *
 <p>On loss of focus, and other quiescent states, the audit editor adapter
 * ensure that a fresh model is available, and delivers the message as
 * appropriate.
 *
 * @see ModelFactory
 */
public abstract class AuditEditorAdapter {

	/**
	 * Instruct the adapter to attach to a file.
	 * @param editor the editor to be added
	 * @param listener the listener for audit events
	 */
	public abstract void attach(CodeEditor editor, AuditEditorListener listener);

	/**
	 * Internal entry point not intended for invocation by clients.
	 */
	public abstract void ensureCurrent();

	/**
	 * Detach the adapter from the object.
	 * @param editor the editor to be removed, or coerced to {@code null} to indicate any
	 *		  editor
	 * @param listener the listeners to be removed, or coerced to {@code null} to indicate all
	 *		  listeners
	 */
	public abstract void detach(CodeEditor editor, AuditEditorListener listener);
}
