package oracle.jdeveloper.cmt;

import oracle.javatools.parser.java.v2.model.JavaMethod;

/**
 * An event property: setting it names the handler method that the
 * listener method calls.
 */
public interface CmtEvent extends CmtProperty {
  /**
   * @return the listener interface method the event is delivered through,
   *         e.g. actionPerformed(ActionEvent)
   */
  public JavaMethod getListenerMethod();
}
