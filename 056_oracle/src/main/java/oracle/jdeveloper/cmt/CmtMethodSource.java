package oracle.jdeveloper.cmt;

/**
 * An editable method of a component source, such as its init method.
 * @see CmtComponentSource#getInitMethod
 */
public interface CmtMethodSource {
}
