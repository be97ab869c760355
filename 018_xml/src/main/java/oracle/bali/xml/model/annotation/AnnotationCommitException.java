package oracle.bali.xml.model.annotation;

import oracle.bali.xml.model.XmlCommitException;

/**
 * Thrown when an annotation model refuses to commit, possibly because of an underlying model's
 * XmlCommitException.
 */
public class AnnotationCommitException extends XmlCommitException
{
  public AnnotationCommitException(AnnotationModel annotationModel, String message,
                                   XmlCommitException cause)
  {
    super(cause != null ? cause.getModel() : null, message, cause);
    _annotationModel = annotationModel;
  }

  public AnnotationModel getAnnotationModel()
  {
    return _annotationModel;
  }

  private final transient AnnotationModel _annotationModel;
}
