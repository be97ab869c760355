package oracle.bali.xml.model.annotation.impl;

import oracle.bali.xml.model.annotation.AnnotationGrammar;

/**
 * The grammar of a document without annotations: no vocabularies.
 */
public final class NullAnnotationGrammar
  implements AnnotationGrammar
{
  public static AnnotationGrammar getInstance()
  {
    return _INSTANCE;
  }

  private NullAnnotationGrammar()
  {
  }

  private static final AnnotationGrammar _INSTANCE = new NullAnnotationGrammar();
}
