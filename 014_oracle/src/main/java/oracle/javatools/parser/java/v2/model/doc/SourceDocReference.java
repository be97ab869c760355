package oracle.javatools.parser.java.v2.model.doc;

import oracle.javatools.parser.java.v2.model.JavaHasType;
import oracle.javatools.parser.java.v2.model.JavaMember;
import oracle.javatools.parser.java.v2.model.SourceVariable;

/**
 * A reference in a doc comment: "Class#member(params)".
 */
public interface SourceDocReference extends SourceDocElement
{
  String getClassName();

  String getMemberName();

  /** The parameter type names of a method reference. */
  java.util.List getMethodParameterTypeNames();

  String getParameterName();

  /** The reference with whitespace normalized. */
  String getNormalizedText();

  /** The class or member referred to, or null. */
  JavaHasType getResolvedObject();

  JavaMember getResolvedMember();

  /** The parameter a @param reference names, or null. */
  SourceVariable getResolvedParameter();
}
