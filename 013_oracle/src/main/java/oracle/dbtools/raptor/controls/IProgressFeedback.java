package oracle.dbtools.raptor.controls;

/**
 * Receives progress text from a long job (an export, a fetch), to show while it runs.
 */
public interface IProgressFeedback {

  void feedback(String s);
}
