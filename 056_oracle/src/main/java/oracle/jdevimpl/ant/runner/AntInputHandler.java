package oracle.jdevimpl.ant.runner;

import java.lang.reflect.InvocationTargetException;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import oracle.ide.Ide;
import oracle.jdevimpl.ant.AntArb;

/**
 * Asks the user for the input an Ant build requests: free text, or one of
 * the request's choices.
 */
class AntInputHandler
{
  /**
   * @return the user's answer, or null when the user cancelled.
   */
  String getInput(final String prompt, final String[] choices)
  {
    final Object[] answer = new Object[1];
    Runnable ask = new Runnable()
    {
      public void run()
      {
        String title = AntArb.getString(70);
        if (choices != null && choices.length > 0)
        {
          answer[0] = JOptionPane.showInputDialog(Ide.getMainWindow(), prompt, title,
                                                  JOptionPane.QUESTION_MESSAGE, null,
                                                  choices, choices[0]);
        }
        else
        {
          answer[0] = JOptionPane.showInputDialog(Ide.getMainWindow(), prompt, title,
                                                  JOptionPane.QUESTION_MESSAGE);
        }
      }
    };
    try
    {
      if (SwingUtilities.isEventDispatchThread())
        ask.run();
      else
        SwingUtilities.invokeAndWait(ask);
    }
    catch (InterruptedException e)
    {
      return null;
    }
    catch (InvocationTargetException e)
    {
      return null;
    }
    return (String)answer[0];
  }
}
