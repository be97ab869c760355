package oracle.javatools.parser.java.v2.model;

import java.net.URL;
import java.util.Collection;
import java.util.List;

import oracle.javatools.parser.java.v2.JavaProvider;
import oracle.javatools.parser.java.v2.SourceFactory;
import oracle.javatools.parser.java.v2.write.SourceFileListener;
import oracle.javatools.parser.java.v2.write.SourceTransaction;

/**
 * A Java compilation unit in source form.
 */
public interface SourceFile extends SourceElement, JavaFile
{
  URL getURL();

  String getName();

  String getPackageName();

  void setPackageName(String packageName);

  SourcePackage getSourcePackage();

  /** The imports (SourceImport). */
  List getSourceImports();

  /** The top-level classes (SourceClass). */
  List getSourceClasses();

  /** The top-level classes (JavaClass). */
  Collection getClasses();

  /** The class named after the file, or null. */
  SourceClass getSourcePrimaryClass();

  JavaClass getPrimaryClass();

  /** The innermost element covering the offset. */
  SourceElement getElementAt(int offset);

  /** The provider that resolves the types the file refers to. */
  JavaProvider getProvider();

  /** The factory that makes new elements for this file. */
  SourceFactory getFactory();

  oracle.javatools.buffer.TextBuffer getTextBuffer();

  /** Resolves the names of the file, so resolved types and objects are known. */
  void compile();

  boolean isCompiled();

  void clearCompiledInfo();

  /** Errors found parsing (SourceError). */
  Collection getParseErrors();

  /** Errors found compiling (SourceError). */
  Collection getCompileErrors();

  /** Marks the model out of date with its text. */
  void expire();

  boolean isExpired();

  /** Starts a transaction of changes to the file. */
  SourceTransaction beginTransaction();

  /** The transaction in progress, or null. */
  SourceTransaction getTransaction();

  void addSourceFileListener(SourceFileListener listener);

  void removeSourceFileListener(SourceFileListener listener);
}
