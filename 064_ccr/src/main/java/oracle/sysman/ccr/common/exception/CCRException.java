package oracle.sysman.ccr.common.exception;

import java.util.Vector;

import oracle.sysman.ccr.common.MessageBundle;
import oracle.sysman.ccr.common.ResourceID;

/**
 * Base of the collector's checked exceptions. The message is either given as
 * text or formatted from a message id of a facility.
 */
public class CCRException extends Exception
{
  private ResourceID m_msgId = null;

  public CCRException()
  {
    super();
  }

  public CCRException(String message)
  {
    super(message);
  }

  public CCRException(String message, Throwable cause)
  {
    super(message, cause);
  }

  public CCRException(ResourceID msgId)
  {
    this(msgId, null, null);
  }

  public CCRException(ResourceID msgId, Throwable cause)
  {
    this(msgId, null, cause);
  }

  public CCRException(ResourceID msgId, Object[] args)
  {
    this(msgId, args, null);
  }

  public CCRException(ResourceID msgId, Object[] args, Throwable cause)
  {
    super(MessageBundle.getInstance(msgId.getFacility()).getMessage(msgId, false, args), cause);
    m_msgId = msgId;
  }

  /**
   * @return the message id, or null when the message was given as text
   */
  public ResourceID getMessageID()
  {
    return m_msgId;
  }

  /**
   * @return the messages of this exception and of each cause, outermost first
   */
  public Vector formatExceptionChain()
  {
    Vector chain = new Vector();
    for (Throwable t = this; t != null; t = t.getCause())
    {
      String msg = t.getMessage();
      chain.add(msg != null ? msg : t.toString());
    }
    return chain;
  }
}
