package oracle.jdeveloper.cmt;

/**
 * The call in the component's source that applies a property setting, e.g.
 * "button1.setText(...)". Settings made by no call have none.
 */
public interface CmtMethodCall {
}
