/*
 * Empty-message DBException thrown after a transfer target has reported its own error.
 */
package oracle.ideimpl.db.transfer.handlers;

import oracle.javatools.db.DBException;

public class TransferFailedException extends DBException
{
	public TransferFailedException()
	{
		super(null, "");
	}
}
