package oracle.jdevimpl.ant.runner;

import java.util.Vector;

import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.input.InputHandler;
import org.apache.tools.ant.input.InputRequest;
import org.apache.tools.ant.input.MultipleChoiceInputRequest;

/**
 * The input handler Ant runs with when the IDE starts it (-inputhandler):
 * the IDE asks the user, until the answer is valid for the request.
 */
public class OutOfProcessInputHandler implements InputHandler
{
  public void handleInput(InputRequest request) throws BuildException
  {
    String[] choices = null;
    if (request instanceof MultipleChoiceInputRequest)
    {
      Vector list = ((MultipleChoiceInputRequest)request).getChoices();
      choices = (String[])list.toArray(new String[list.size()]);
    }
    do
    {
      String input = OutOfProcessIDEHook.sendInputRequest(request.getPrompt(), choices);
      if (input == null)
      {
        throw new BuildException("Input cancelled"); // NOI18N
      }
      request.setInput(input);
    }
    while (!request.isInputValid());
  }
}
