/*
 * Expands substitution variables in a command's SQL text before it runs. replaceSubstitution scans
 * the text with a two-state machine and collects each name that starts with the context's
 * substitution character. getSubString resolves the name from the context's map, or asks the user
 * through getOneField's input dialog. On success the command's SQL is rewritten in place and null
 * is returned; a non-null return is a formatted error message.
 */
package oracle.dbtools.raptor.scriptrunner;

import java.lang.reflect.InvocationTargetException;
import java.util.Map;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

public class Substitution
{
  static final int DEFAULT = 0;
  static final int ACCEPTINGSUBSTITUTION = 1;


  private Substitution()
  {
  }

  public Substitution(ScriptRunnerContext context)
  {
    scriptRunnerContext = context;
  }

  public String replaceSubstitution(SQLCommand cmd)
  {
    // Nothing is expanded when substitution or scanning is off, or for the two excluded statement
    // ids; the null return then leaves the SQL as it was.
    if (!scriptRunnerContext.getSubstitutionOn() || !scriptRunnerContext.getScanOn() || cmd.getStmtId() == "22" ||
      cmd.getStmtId() == "20")
    {
      return null;
    }
    // Any of these characters ends a name, except that a second substitution character right after
    // the first is kept, so a doubled prefix reads as one name.
    String endCharacters = "@\"'. =*-;,/~\n\r|%^()\t!<>+:&";
    String in = cmd.getSql();
    boolean escapeNextChar = false;
    StringBuffer outStringBuffer = new StringBuffer();
    StringBuffer matchStringBuffer = new StringBuffer();
    String substitutionString = new Character(scriptRunnerContext.getSubstitutionChar()).toString();
    int state = DEFAULT;

    int atChar = 0;

    int inLength = in.length();
    boolean atAt = false;
    for (int i = 0; i < inLength; i++)
    {
      
      char inChar = in.charAt(i);

      switch (state)
      {
        case Substitution.DEFAULT:
        {
          // An escaped substitution character is copied as plain text and starts no name.
          if (inChar == scriptRunnerContext.getSubstitutionChar() && !escapeNextChar)
          {
            state = Substitution.ACCEPTINGSUBSTITUTION;
            matchStringBuffer = new StringBuffer();
            matchStringBuffer.append(inChar);
          }
          else
          {
                            /* substitution variables bypassing behaviour - don't process if preceeded by bypassing var */
            if (scriptRunnerContext.getEscape() && inChar == scriptRunnerContext.getEscapeChar() && !escapeNextChar)
            {
              // The escape character itself is dropped; it only marks the next character.
              escapeNextChar = true;
            }
            else
            {
              outStringBuffer.append(inChar);
              escapeNextChar = false;
            }
          }
          break;
        }
        case Substitution.ACCEPTINGSUBSTITUTION:
        {
          // The terminate character ends the name and is consumed: with '.' as terminator,
          // "&tab.x" gives the value of TAB followed by "x".
          if (inChar == scriptRunnerContext.getTerminateChar())
          {
            if (matchStringBuffer.toString().equals(""))
            {
              return oracle.dbtools.raptor.scriptrunner.ScriptRunnerDbArb
                  .format(oracle.dbtools.raptor.scriptrunner.ScriptRunnerDbArb.LINE_COMMAND_ERR,
                          new Integer( cmd.startLine + 1), cmd.getSQLOrig(), 
                          ScriptRunnerDbArb.getString(ScriptRunnerDbArb.INVALID_SUBSTITUTION));
            }
            outStringBuffer.append(getSubString(matchStringBuffer.toString()));
            state = Substitution.DEFAULT;
          }
          else
          {
            if (endCharacters.indexOf(inChar) != -1 &&
              (!(inChar == scriptRunnerContext.getSubstitutionChar() &&
                 matchStringBuffer.toString().equals(substitutionString))))
            {
              // Whitespace straight after the prefix is skipped without ending the name, so "& x"
              // reads the name x.
              if (!(Character.isWhitespace(inChar) && matchStringBuffer.toString().endsWith(substitutionString)))
              {
                outStringBuffer.append(getSubString(matchStringBuffer.toString()));
                state = Substitution.DEFAULT;
                // Step back so the ending character is handled again in DEFAULT: a ';' is copied,
                // and another substitution character starts a new name.
                i--;
              }
            }
            else
            {
              matchStringBuffer.append(inChar);
            }
          }
          break;
        }
      }
    }

    if (state == Substitution.ACCEPTINGSUBSTITUTION)
    {
      if (matchStringBuffer.toString().equals(""))
      {
        return oracle.dbtools.raptor.scriptrunner.ScriptRunnerDbArb
            .format(oracle.dbtools.raptor.scriptrunner.ScriptRunnerDbArb.LINE_COMMAND_ERR,
                    new Integer( cmd.startLine + 1), cmd.getSQLOrig(), 
                    ScriptRunnerDbArb.getString(ScriptRunnerDbArb.INVALID_SUBSTITUTION));
      }
      outStringBuffer.append(getSubString(matchStringBuffer.toString()));
    }
    cmd.setSql(outStringBuffer.toString());
    return null;
  }

  private String getSubString(String subVal)
  {
    String toUpper = subVal.toUpperCase();
    boolean atAt = false;
    String returnedString = "";

    String contextSubString = Character.toString(scriptRunnerContext.getSubstitutionChar());

    // A bare prefix or doubled prefix with no name stays as literal text.
    if (toUpper.equals(contextSubString + contextSubString) || toUpper.equals(contextSubString))
    {
      return subVal;
    }

    // After a doubled prefix the prompted value is stored in the map, so later references reuse it
    // without a prompt; a single prefix prompts whenever the map has no entry.
    if (toUpper.startsWith(contextSubString + contextSubString))
    {
      atAt = true;
      toUpper = toUpper.substring(2);
    }
    else if (toUpper.startsWith(contextSubString))
    {
      toUpper = toUpper.substring(1);
    }
    Map map = scriptRunnerContext.getMap();
    String match = (String) map.get(toUpper);

    if (match == null)
    {
      match = getOneField(toUpper);
      if (atAt)
        map.put(toUpper, match);

    }
    return match;
  }

  private String getOneField(String name)
  {
    String retVal = "";

    variableName = name;
    // The dialog is shown directly on the event dispatch thread; from any other thread
    // invokeAndWait blocks the script until the user answers.
    if (SwingUtilities.isEventDispatchThread())
    {
      substitutionString =
          (String) JOptionPane.showInputDialog(null, variableName + ":", ScriptRunnerDbArb.getString(ScriptRunnerDbArb.ENTER_SUBSTITUTION_VARIABLE),
                                               JOptionPane.PLAIN_MESSAGE, null, null, "");
            
      }
      else
      {
        try
        {
          Runnable showModalDialog = new Runnable()
          {
            public void run()
            {
              substitutionString =
                  (String) JOptionPane.showInputDialog(null, variableName + ":",
                                                       ScriptRunnerDbArb.getString(ScriptRunnerDbArb.ENTER_SUBSTITUTION_VARIABLE), JOptionPane.PLAIN_MESSAGE,
                                                       null, null, "");
            }
          };
          SwingUtilities.invokeAndWait(showModalDialog);
        }
        catch (InterruptedException e)
        {
          Thread.currentThread().interrupt();
          return "";
        }
        catch (InvocationTargetException e)
        {
          return "";
        }
      }
      // Cancelling the dialog yields null, which becomes an empty value.
      if (substitutionString == null)
      {
        substitutionString = "";
      }
      return substitutionString;
    }

    /**
     * Kept as a field rather than a local so that the anonymous Runnable can hand the entered
     * value back to getOneField.
     */
    private String substitutionString = "";
    private String variableName = "";
    private ScriptRunnerContext scriptRunnerContext = null;

}
