package oracle.bali.xml.model.annotation;

/**
 * The annotations an AnnotationModel holds for one DOM node.
 */
public interface AnnotationProvider
{
}
