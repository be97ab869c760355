package oracle.bali.xml.model.annotation;

/**
 * The vocabularies the annotations of a document are written in.
 */
public interface AnnotationGrammar
{
}
