package oracle.jdeveloper.cmt;

/**
 * A property that a component source declares and that can be edited there.
 * @see CmtComponentSource#addProperty
 */
public interface CmtPropertySource extends CmtProperty {
}
