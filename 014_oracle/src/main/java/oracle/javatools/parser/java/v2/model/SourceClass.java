package oracle.javatools.parser.java.v2.model;

import java.util.List;

/**
 * A class declared in source.
 */
public interface SourceClass extends SourceMember, JavaClass
{
  SourceClassBody getSourceBody();

  /** The "extends" clause, or null. */
  SourceSuperclassClause getSourceSuperclassClause();

  /** The implemented interfaces as written (SourceTypeReference). */
  List getSourceInterfaces();

  /** The members (SourceMember), in order. */
  List getSourceMembers();

  /** The methods, constructors excluded (SourceMethod). */
  List getSourceMethods();

  /** The constructors (SourceMethod). */
  List getSourceConstructors();

  /** The member classes (SourceClass). */
  List getSourceClasses();

  /** The fields (SourceFieldVariable). */
  List getSourceFieldVariables();

  /** The field declarations (SourceFieldDeclaration). */
  List getSourceFieldDeclarations();

  /** The initializers (SourceClassInitializer). */
  List getSourceInitializers();

  SourceMethod getSourceMethod(String name, JavaType[] parameterTypes);

  /** The declared or inherited method; a source class answers with its source methods. */
  SourceMethod getMethod(String name, JavaType[] parameterTypes);

  /** True if the class is visible outside its file: public, or nested in exported classes. */
  boolean isExported();

  SourceFieldVariable getSourceFieldVariable(String name);
}
