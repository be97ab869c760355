package oracle.jdevimpl.cm.dt.cnpanels;

import oracle.ide.panels.TraversalException;

/**
 * A connection wizard page refuses to be left: its message tells the user
 * what to correct. Without a message the page has already told the user.
 */
class ConnectionPanelException extends TraversalException
{
  ConnectionPanelException()
  {
    super(null);
  }

  ConnectionPanelException(String message)
  {
    super(message);
  }
}
