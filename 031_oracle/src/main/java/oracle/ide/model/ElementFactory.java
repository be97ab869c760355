package oracle.ide.model;

/**
 * Finds the elements URLs stand for, through the registered ElementRecognizers.
 */
public final class ElementFactory
{
  private ElementFactory()
  {
  }

  /**
   * Registers the recognizer; it is asked before the file-extension mapping.
   */
  public static void addRecognizer(ElementRecognizer recognizer)
  {
    Recognizer.registerRecognizer(recognizer);
  }
}
