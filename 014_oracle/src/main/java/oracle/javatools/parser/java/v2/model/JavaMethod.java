package oracle.javatools.parser.java.v2.model;

import java.util.Collection;
import java.util.List;

/**
 * A method or constructor. Its resolved type is the return type.
 */
public interface JavaMethod extends JavaMember, JavaIsGeneric
{
  boolean isConstructor();

  boolean isVarargs();

  JavaType getReturnType();

  /** The parameters (JavaVariable). */
  Collection getParameters();

  JavaType[] getParameterTypes();

  /** The declared exception types (JavaType). */
  Collection getExceptions();

  /** The VM descriptor, e.g. "(I)V". */
  String getDescriptor();

  /** The generic signature, or the descriptor. */
  String getSignature();

  /** The default value of an annotation element, or null. */
  Object getDefaultValue();

  /** The methods of supertypes this method overrides (JavaMethod). */
  Collection getOverriddenMethods();

  /** The method with its type parameters and arguments erased. */
  JavaMethod getMethodErasure();

  /** The body of a source method, or null. */
  SourceBlock getBlock();

  /** The parameters of a source method (SourceFormalParameter), else empty. */
  List getSourceParameters();

  /** The class containing the method. */
  JavaClass getEnclosingClass();
}
