/*
 * A message kept as feedback: written as one UTF string after the class name and time Feedback
 * writes, read back the same way, and printed as one line.
 */
package oracle.ide.feedback.shared;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.PrintStream;

/**
 * Feedback that is a message.
 */
public class MessageFeedback extends Feedback
{
  private String _message;

  /**
   * Used by Feedback.read.
   */
  protected MessageFeedback()
  {
  }

  public MessageFeedback(String message)
  {
    _message = message;
  }

  public String getMessage()
  {
    return _message;
  }

  public String toString()
  {
    return _message;
  }

  /**
   * writeUTF throws UTFDataFormatException when the message encodes to more than 65535 bytes.
   */
  protected void writeImpl(DataOutputStream out) throws IOException
  {
    out.writeUTF(_message);
  }

  protected void readImpl(DataInputStream in) throws IOException
  {
    _message = in.readUTF();
  }

  public void dump(PrintStream out)
  {
    out.println(_message);
  }
}
