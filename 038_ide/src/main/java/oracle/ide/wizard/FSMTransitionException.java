package oracle.ide.wizard;

/**
 * The finite state machine of a wizard was asked for a move it cannot make: past its last
 * state or before its first.
 */
public class FSMTransitionException extends Exception
{
  public FSMTransitionException(String message)
  {
    super(message);
  }
}
