/*
 * Turns Java source text into the model's tree of SourceNode objects, and separately lets the JDK
 * compiler attribute such a file. parse gives the buffer's text alone to a compiler task, takes
 * its CompilationUnitTree and walks it top-down through buildFile, buildClass, buildMethod,
 * buildStatement and buildExpression; each makes a node over the range that start and end give and
 * adds the nodes of its parts. The compiler gives only the ranges of whole trees, so names,
 * keywords and brackets inside them are found by lexing the buffer again with the one shared
 * JavaLexer, whose position each search sets anew. attribute runs a full analysis of the current
 * text and scans it under a lock on the compiler's Elements, filling the FileNode's tables keyed
 * by name offsets or by range() keys. readClassFile wraps a class that the compiler reads as a
 * CompiledClass.
 */
package oracle.javatools.parser.java.v2;

import com.sun.source.tree.AnnotationTree;
import com.sun.source.tree.ArrayAccessTree;
import com.sun.source.tree.AssertTree;
import com.sun.source.tree.AssignmentTree;
import com.sun.source.tree.BinaryTree;
import com.sun.source.tree.BlockTree;
import com.sun.source.tree.CaseTree;
import com.sun.source.tree.CatchTree;
import com.sun.source.tree.ClassTree;
import com.sun.source.tree.CompilationUnitTree;
import com.sun.source.tree.CompoundAssignmentTree;
import com.sun.source.tree.ConditionalExpressionTree;
import com.sun.source.tree.DoWhileLoopTree;
import com.sun.source.tree.EnhancedForLoopTree;
import com.sun.source.tree.ErroneousTree;
import com.sun.source.tree.ExpressionStatementTree;
import com.sun.source.tree.ExpressionTree;
import com.sun.source.tree.ForLoopTree;
import com.sun.source.tree.IdentifierTree;
import com.sun.source.tree.IfTree;
import com.sun.source.tree.ImportTree;
import com.sun.source.tree.InstanceOfTree;
import com.sun.source.tree.LabeledStatementTree;
import com.sun.source.tree.LambdaExpressionTree;
import com.sun.source.tree.LiteralTree;
import com.sun.source.tree.MemberReferenceTree;
import com.sun.source.tree.MemberSelectTree;
import com.sun.source.tree.MethodInvocationTree;
import com.sun.source.tree.MethodTree;
import com.sun.source.tree.ModifiersTree;
import com.sun.source.tree.NewArrayTree;
import com.sun.source.tree.NewClassTree;
import com.sun.source.tree.ParenthesizedTree;
import com.sun.source.tree.ReturnTree;
import com.sun.source.tree.StatementTree;
import com.sun.source.tree.SwitchTree;
import com.sun.source.tree.SynchronizedTree;
import com.sun.source.tree.ThrowTree;
import com.sun.source.tree.Tree;
import com.sun.source.tree.TryTree;
import com.sun.source.tree.TypeCastTree;
import com.sun.source.tree.UnaryTree;
import com.sun.source.tree.VariableTree;
import com.sun.source.tree.WhileLoopTree;
import com.sun.source.tree.YieldTree;
import com.sun.source.util.JavacTask;
import com.sun.source.util.SourcePositions;
import com.sun.source.util.TreePathScanner;
import com.sun.source.util.Trees;

import java.io.IOException;
import java.lang.reflect.Modifier;
import java.net.URI;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import javax.lang.model.element.Element;
import javax.lang.model.element.ExecutableElement;
import javax.lang.model.element.Name;
import javax.lang.model.element.TypeElement;
import javax.lang.model.type.TypeKind;
import javax.lang.model.type.TypeMirror;
import javax.lang.model.util.Elements;
import javax.lang.model.util.Types;
import javax.tools.Diagnostic;
import javax.tools.DiagnosticCollector;
import javax.tools.JavaCompiler;
import javax.tools.JavaFileObject;
import javax.tools.SimpleJavaFileObject;
import javax.tools.ToolProvider;

import oracle.ide.net.JarUtil;
import oracle.ide.net.URLFactory;
import oracle.ide.net.URLFileSystem;
import oracle.javatools.buffer.TextBuffer;
import oracle.javatools.parser.java.v2.SourceNode.*;
import oracle.javatools.parser.java.v2.model.JavaClass;
import oracle.javatools.parser.java.v2.model.JavaFile;
import oracle.javatools.parser.java.v2.model.SourceElement;
import oracle.javatools.parser.java.v2.model.SourceFile;
import oracle.javatools.parser.java.v2.model.expression.SourceExpression;
import oracle.javatools.parser.java.v2.model.statement.SourceStatement;
import oracle.javatools.parser.java.v2.scanner.JavaLexer;

/**
 * Parses Java source text into the source model (SourceFile and its
 * elements). The parsing is the JDK compiler's: its tree API, with its
 * error recovery, so half-typed code still gives a tree. The elements'
 * offsets are those of the compiler's tree, without trailing whitespace.
 */
public class JavaParser
{
  private final TextBuffer m_buffer;
  /**
   * The text the compiler parsed; whitespace trimming, bracket checks and name matching read it,
   * so its offsets must be those of the compiler's positions.
   */
  private final String m_text;
  private final CompilationUnitTree m_unit;
  private final SourcePositions m_positions;
  /**
   * One lexer serves findToken, findName and matchBracket; each of them sets its position first,
   * so no call depends on where an earlier one stopped.
   */
  private final JavaLexer m_lexer = new JavaLexer();

  /**
   * Only parse and attribute make instances, each over one unit and the positions of the same
   * task.
   */
  private JavaParser(TextBuffer buffer, String text, CompilationUnitTree unit, SourcePositions positions)
  {
    m_buffer = buffer;
    m_text = text;
    m_unit = unit;
    m_positions = positions;
    // The lexer scans the buffer while other checks read m_text, so the two agree only while the
    // buffer still holds the copied text; hence the read lock that parse's caller holds when
    // others may change the buffer.
    m_lexer.setTextBuffer(buffer);
  }

  /**
   * Parses the text of <code>buffer</code>. The caller holds the buffer's
   * read lock if others may change it meanwhile. Syntax errors do not stop
   * the parse; they are the file's parse errors.
   */
  public static SourceFile parse(TextBuffer buffer)
  {
    return parse(buffer, null);
  }

  /** Parses the text of <code>buffer</code>, the text of the file at <code>url</code>. */
  public static SourceFile parse(TextBuffer buffer, java.net.URL url)
  {
    return parse(buffer, url, null);
  }

  /**
   * Parses the text of <code>buffer</code>, the text of the file at <code>url</code>, which
   * <code>provider</code> (may be null) reads: the file's names resolve among its classes.
   */
  public static SourceFile parse(TextBuffer buffer, java.net.URL url, JavaProvider provider)
  {
    // The whole buffer is read once, and this one string feeds both the compiler and m_text, so
    // the compiler's offsets index it directly.
    String text = buffer.getString(0, buffer.getLength());
    DiagnosticCollector<JavaFileObject> diagnostics = new DiagnosticCollector<JavaFileObject>();
    // "-proc:none" turns annotation processing off; this task only parses, so the name
    // "Source.java" is a placeholder for the in-memory source.
    JavacTask task = task(text, "Source.java", diagnostics, Collections.singletonList("-proc:none"));
    CompilationUnitTree unit;
    try
    {
      // The task holds exactly one source object, so parse() yields one unit and next() takes it.
      unit = task.parse().iterator().next();
    }
    catch (IOException e)
    {
      // The source is in memory: reading it cannot fail.
      throw new IllegalStateException(e);
    }

    // The positions come from the same task as the unit; SourcePositions only answers for trees of
    // the unit it was given.
    JavaParser parser = new JavaParser(buffer, text, unit, Trees.instance(task).getSourcePositions());
    FileNode file = parser.buildFile();
    // The URL and provider are stored on the finished file; the tree walk itself reads only the
    // text and the compiler's positions.
    file.m_url = url;
    file.m_provider = provider;
    // Only ERROR diagnostics become parse errors; warnings and notes are dropped.
    for (Diagnostic<? extends JavaFileObject> diagnostic : diagnostics.getDiagnostics())
    {
      if (diagnostic.getKind() == Diagnostic.Kind.ERROR)
      {
        // A diagnostic without a position reports -1; clamping makes start at least 0 and end at
        // least start, so start -1 and end -1 give the empty range 0..0.
        int start = (int) Math.max(0, diagnostic.getStartPosition());
        int end = (int) Math.max(start, diagnostic.getEndPosition());
        // getMessage(null) renders the message in the default locale.
        file.m_errors.add(new ParseError(file, diagnostic.getMessage(null), start, end));
      }
    }
    return file;
  }

  /**
   * The class file at <code>url</code> as the JDK compiler reads it (see CompiledClass): the
   * folder or archive holding its package is the compiler's class path, a class of the run-time
   * image (<code>jrt:</code>) needs none. <code>vmName</code> is the class's VM name
   * ("java/lang/String"), as the class file holds it. Null if the compiler finds no class there.
   */
  public static JavaFile readClassFile(final URL url, String vmName)
  {
    // Annotation processing stays off; only the compiler's class reading is wanted.
    List<String> options = new ArrayList<String>();
    options.add("-proc:none");
    // A jrt: URL names a class of the run-time image, which the compiler finds with no class path;
    // any other URL must end with vmName plus ".class".
    if (!"jrt".equals(url.getProtocol()))
    {
      String spec = url.toString();
      // Cutting the class's path off the URL leaves the class-path root:
      // "file:/lib/classes/java/util/Foo.class" with vmName "java/util/Foo" (13 characters) loses
      // 19 characters and gives "file:/lib/classes/".
      URL root = URLFactory.newURL(spec.substring(0, spec.length() - vmName.length() - ".class".length()));
      options.add("-classpath");
      // For a jar URL the root goes through JarUtil.getJarFileURL before becoming a platform path
      // for -classpath.
      options.add(URLFileSystem.getPlatformPathName(JarUtil.isJarURL(root) ? JarUtil.getJarFileURL(root) : root));
    }
    // The task has no compilation units; it serves only for its Elements, which load classes on
    // demand from the class path or the run-time image.
    JavacTask task = (JavacTask) ToolProvider.getSystemJavaCompiler().getTask(null, null, null, options, null, null);
    Elements elements = task.getElements();
    // getTypeElement takes a canonical name, so "/" and "$" both become ".": "java/util/Map$Entry"
    // is looked up as "java.util.Map.Entry".
    TypeElement element = elements.getTypeElement(vmName.replace('/', '.').replace('$', '.'));
    // Null when the compiler finds no class of that name, as the method's contract says.
    if (element == null)
      return null;
    // The class keeps this task's Elements, which every later read of its symbols locks and uses.
    final JavaClass javaClass = new CompiledClass(element, elements);
    return new JavaFile()
    {
      public URL getURL()
      {
        return url;
      }

      public String getPackageName()
      {
        return javaClass.getPackageName();
      }

      public Collection getClasses()
      {
        // The file holds this one class only, which is also its primary class.
        return Collections.singletonList(javaClass);
      }

      public JavaClass getPrimaryClass()
      {
        return javaClass;
      }

      public SourceElement getSourceElement()
      {
        // No source text stands behind a class read this way, so there is no source element.
        return null;
      }
    };
  }

  /** A task of the JDK compiler over <code>text</code> alone. */
  private static JavacTask task(final String text, String fileName,
                                DiagnosticCollector<JavaFileObject> diagnostics, List<String> options)
  {
    // ToolProvider returns null where only a runtime without the compiler is present; failing here
    // gives a clear message instead of a later NullPointerException.
    JavaCompiler compiler = ToolProvider.getSystemJavaCompiler();
    if (compiler == null)
      throw new IllegalStateException("The JDK compiler is not available; a JDK, not a JRE, must run the IDE");

    // An in-memory source whose URI ends in the given file name; the compiler sees that name when
    // it checks a public class against its file.
    JavaFileObject source =
      new SimpleJavaFileObject(URI.create("string:///" + fileName), JavaFileObject.Kind.SOURCE)
      {
        // The text is already characters, so ignoreEncodingErrors has nothing to act on; every
        // read returns the same string.
        public CharSequence getCharContent(boolean ignoreEncodingErrors)
        {
          return text;
        }
      };
    // Null writer, file manager and class names take the compiler's defaults; diagnostics go to
    // the collector.
    return (JavacTask) compiler.getTask(null, null, diagnostics, options, null, Collections.singletonList(source));
  }

  /**
   * Compiles the file's text without writing classes: the JDK compiler resolves its names and
   * checks its types, against the classes the IDE runs with and, for a file on disk, the source
   * root its package names. The file keeps the compiler's errors and, by the offset of their
   * names, its declarations that are used, those that are deprecated and the declaration each of
   * its names and calls means (a call of a method declared elsewhere: the method as the compiler
   * read it); and the names of the classes and static members it uses (for its
   * imports). Names of other files are not resolved to elements of the model.
   */
  static void attribute(FileNode file)
  {
    // The text is read afresh, so the offsets stored below refer to the buffer as it is now, not
    // as it was when the file was parsed.
    TextBuffer buffer = file.getTextBuffer();
    String text = buffer.getString(0, buffer.getLength());
    List<String> options = new ArrayList<String>();
    options.add("-proc:none");
    // With the package's root folder as -sourcepath, the compiler can find the other classes of
    // the file's packages by their folders.
    String root = sourceRoot(file);
    if (root != null)
    {
      options.add("-sourcepath");
      options.add(root);
    }
    DiagnosticCollector<JavaFileObject> diagnostics = new DiagnosticCollector<JavaFileObject>();
    // the compiler checks that a public class is in a file of its name
    String path = file.m_url != null ? file.m_url.getPath() : "";
    String fileName = path.endsWith(".java") ? path.substring(path.lastIndexOf('/') + 1) : "Source.java";
    // The compiler's own class path is the default one, the classes the IDE runs with.
    JavacTask task = task(text, fileName, diagnostics, options);
    final CompilationUnitTree unit;
    try
    {
      // parse must come before analyze; analyze then enters, attributes and flow-checks the unit,
      // which fills in the types and elements read below and adds the semantic errors to the
      // collector.
      unit = task.parse().iterator().next();
      task.analyze();
    }
    catch (IOException e)
    {
      throw new IllegalStateException(e);
    }
    // Trees maps tree paths to elements and types; Elements and Types answer questions about them;
    // all three belong to this one task.
    final Trees trees = Trees.instance(task);
    final Elements elements = task.getElements();
    final Types types = task.getTypes();
    // This parser is used only for its position helpers (start, end, nameOffset); no node tree is
    // built here.
    final JavaParser parser = new JavaParser(buffer, text, unit, trees.getSourcePositions());
    final FileNode target = file;
    // The file keeps this Elements object, so CompiledClass, CompiledField and CompiledMethod made
    // from its symbols lock the same object that this scan locks.
    file.m_compiledClasses = elements;
    // The scanner visits every tree of the unit; declarations feed declared, names and calls feed
    // referenced, and scan records the type of each expression.
    TreePathScanner<Void, Void> scanner = new TreePathScanner<Void, Void>()
    {
      public Void scan(Tree tree, Void unused)
      {
        // At this point getCurrentPath() is still the parent's path, or null at the unit itself,
        // so the expression's own path is built from it.
        if (tree instanceof ExpressionTree && getCurrentPath() != null)
        {
          // typeName gives null for unresolved, package or method types, so those expressions get
          // no entry.
          String type = typeName(trees.getTypeMirror(new com.sun.source.util.TreePath(getCurrentPath(), tree)));
          // the outer tree's type: "int[][]" holds an "int[]" of the same range
          if (type != null)
            target.m_types.putIfAbsent(range(parser.start(tree), parser.end(tree)), type);
        }
        // super.scan pushes the tree's own path and then calls the matching visit method, so the
        // visit methods below see the tree's own path.
        return super.scan(tree, unused);
      }

      // Returning without calling super skips the import's subtrees, so neither scan nor
      // referenced sees them.
      public Void visitImport(ImportTree tree, Void unused)
      {
        // an import's own name is no use of what it imports
        return null;
      }

      public Void visitClass(ClassTree tree, Void unused)
      {
        // The element of the class, method or variable being declared; declared ignores those that
        // nameOffset cannot place in this unit.
        declared(trees.getElement(getCurrentPath()));
        return super.visitClass(tree, unused);
      }

      public Void visitMethod(MethodTree tree, Void unused)
      {
        declared(trees.getElement(getCurrentPath()));
        return super.visitMethod(tree, unused);
      }

      public Void visitVariable(VariableTree tree, Void unused)
      {
        declared(trees.getElement(getCurrentPath()));
        return super.visitVariable(tree, unused);
      }

      public Void visitIdentifier(IdentifierTree tree, Void unused)
      {
        referenced(tree);
        return super.visitIdentifier(tree, unused);
      }

      public Void visitMemberSelect(MemberSelectTree tree, Void unused)
      {
        referenced(tree);
        return super.visitMemberSelect(tree, unused);
      }

      public Void visitMethodInvocation(MethodInvocationTree tree, Void unused)
      {
        // The call's method select is scanned too, so the same element may be recorded for the
        // whole call's range and for its name's range.
        referenced(tree);
        return super.visitMethodInvocation(tree, unused);
      }

      public Void visitNewClass(NewClassTree tree, Void unused)
      {
        referenced(tree);
        return super.visitNewClass(tree, unused);
      }

      private void declared(Element element)
      {
        // The offset of the declaration's name is the key of every table below; -1 means declared
        // outside this unit or not placeable, and then nothing is recorded.
        int name = parser.nameOffset(element, trees, unit);
        if (name < 0)
          return;
        if (elements.isDeprecated(element))
          target.m_deprecated.add(name);
        if (element instanceof ExecutableElement)
        {
          // The descriptor of the erased method type, e.g. "int indexOf(String s, int i)" gives
          // "(Ljava/lang/String;I)I".
          target.m_signatures.put(name, descriptor(types.erasure(element.asType())));
          // A method's key is range(name, name), the empty range at its name; its value is the
          // erased return type's name, "void" for a void method.
          target.m_types.put(range(name, name), typeName(((ExecutableElement) element).getReturnType()));
          // the methods of its class's supertypes it overrides
          List<CompiledMethod> overridden = new ArrayList<CompiledMethod>();
          // The enclosing class is passed to overrides() so that overriding is judged as seen from
          // the declaring class.
          TypeElement owner = (TypeElement) element.getEnclosingElement();
          // A breadth-first walk over all supertypes, starting with the direct ones of the
          // declaring class, so methods of more distant supertypes are found too.
          List<TypeMirror> next = new ArrayList<TypeMirror>(types.directSupertypes(owner.asType()));
          // Elements already walked; an interface reached both through the superclass and directly
          // is searched once.
          List<Element> seen = new ArrayList<Element>();
          while (!next.isEmpty())
          {
            TypeMirror supertype = next.remove(0);
            Element superclass = types.asElement(supertype);
            // A supertype with no element (asElement returned null) is never marked as seen, but
            // it adds no members either.
            if (superclass != null && seen.contains(superclass))
              continue;
            seen.add(superclass);
            next.addAll(types.directSupertypes(supertype));
            // The name test comes first so that overrides() runs only on members of the same name.
            for (Element member : superclass != null ? superclass.getEnclosedElements() : new ArrayList<Element>())
            {
              if (member instanceof ExecutableElement && member.getSimpleName().equals(element.getSimpleName()) &&
                  elements.overrides((ExecutableElement) element, (ExecutableElement) member, owner))
                overridden.add(new CompiledMethod((ExecutableElement) member, elements));
            }
          }
          // The list may be empty; every method declared in this unit gets an entry.
          target.m_overridden.put(name, overridden);
        }
        if (element instanceof TypeElement)
        {
          // An interface or java.lang.Object has no superclass (a NONE type), so typeName gives
          // null and no entry is made.
          String superclass = typeName(((TypeElement) element).getSuperclass());
          if (superclass != null)
            target.m_superclasses.put(name, superclass);
          // its supertypes, nearest first
          List<String> hierarchy = new ArrayList<String>();
          // Breadth-first, names deduplicated: for "class A extends B implements I" with B
          // implementing I, the walk gives B, I, then java.lang.Object, each once.
          List<TypeMirror> next = new ArrayList<TypeMirror>(types.directSupertypes(element.asType()));
          while (!next.isEmpty())
          {
            TypeMirror supertype = next.remove(0);
            String supertypeName = typeName(supertype);
            // Names are erased, so List<String> and List<Integer> count as one supertype and are
            // walked once.
            if (supertypeName != null && !hierarchy.contains(supertypeName))
            {
              hierarchy.add(supertypeName);
              next.addAll(types.directSupertypes(supertype));
            }
          }
          // Every class declared in this unit gets a hierarchy, empty only when it has no
          // supertypes.
          target.m_hierarchies.put(name, hierarchy);
        }
        else if (element.getKind().isField() || element instanceof javax.lang.model.element.VariableElement)
        {
          // Fields, enum constants, locals, parameters and resources all pass this test; the
          // erased type name is keyed, as for methods, by the empty range at the name.
          String type = typeName(element.asType());
          if (type != null)
            target.m_types.put(range(name, name), type);
        }
      }

      /** The VM descriptor of the erased type, e.g. "([Ljava/lang/String;)V". */
      private String descriptor(TypeMirror type)
      {
        // Primitive kinds map to their one-letter codes; arrays and method types recurse on their
        // parts.
        switch (type.getKind())
        {
          case BOOLEAN: return "Z";
          case BYTE: return "B";
          case CHAR: return "C";
          case SHORT: return "S";
          case INT: return "I";
          case LONG: return "J";
          case FLOAT: return "F";
          case DOUBLE: return "D";
          case VOID: return "V";
          case ARRAY:
            // One "[" per dimension: int[][] gives "[[I".
            return "[" + descriptor(((javax.lang.model.type.ArrayType) type).getComponentType());
          case EXECUTABLE:
          {
            javax.lang.model.type.ExecutableType method = (javax.lang.model.type.ExecutableType) type;
            StringBuilder descriptor = new StringBuilder("(");
            for (TypeMirror parameter : method.getParameterTypes())
              descriptor.append(descriptor(parameter));
            return descriptor.append(')').append(descriptor(method.getReturnType())).toString();
          }
          default:
          {
            // Any other type is erased first, so a type variable stands for its bound's class; a
            // type with no class element becomes java.lang.Object.
            Element element = types.asElement(types.erasure(type));
            // The binary name keeps "$" for nested classes, so Map.Entry becomes
            // "Ljava/util/Map$Entry;", the form the VM uses.
            String name = element instanceof TypeElement ? elements.getBinaryName((TypeElement) element).toString()
                                                         : "java.lang.Object";
            return "L" + name.replace('.', '/') + ";";
          }
        }
      }

      /** The erased source name of the type ("java.util.List", "int[]"), or null for no type. */
      private String typeName(TypeMirror type)
      {
        // ERROR means the compiler could not resolve the type; NONE is what an interface or
        // java.lang.Object has as superclass; neither names a type.
        if (type == null || type.getKind() == TypeKind.ERROR || type.getKind() == TypeKind.NONE ||
            type.getKind() == TypeKind.PACKAGE || type.getKind() == TypeKind.EXECUTABLE)
          return null;
        // Erasure drops type arguments, and toString gives the type's canonical name, e.g.
        // "java.util.List" for List<String>.
        return types.erasure(type).toString();
      }

      private void referenced(Tree tree)
      {
        // The element the name or call means; null or an erroneous type when the compiler could
        // not resolve it, and then nothing is recorded.
        Element element = trees.getElement(getCurrentPath());
        if (element == null || element.asType().getKind() == TypeKind.ERROR)
          return;
        // A class used by name, or a static member as "Class.member" (Math.max gives
        // "java.lang.Math.max"); these are the names the file's imports need.
        if (element instanceof TypeElement)
          target.m_usedNames.add(((TypeElement) element).getQualifiedName().toString());
        else if (element.getModifiers().contains(javax.lang.model.element.Modifier.STATIC) &&
                 element.getEnclosingElement() instanceof TypeElement)
          target.m_usedNames.add(((TypeElement) element.getEnclosingElement()).getQualifiedName() + "." +
                                 element.getSimpleName());
        // For an element declared in this unit, the use is recorded twice: the declaration counts
        // as used, and the use's range maps to the declaration's name offset.
        int name = parser.nameOffset(element, trees, unit);
        if (name >= 0)
        {
          target.m_used.add(name);
          // References are keyed by the use's text range, not by its start, so a call and the name
          // inside it keep separate entries.
          target.m_references.put(range(parser.start(tree), parser.end(tree)), name);
        }
        else if (element instanceof ExecutableElement)
          target.m_calledMethods.put(range(parser.start(tree), parser.end(tree)),
                                     new CompiledMethod((ExecutableElement) element, elements));
      }
    };
    // the compiler's symbols, which the file hands on, one thread at a time (see CompiledClass)
    synchronized (elements)
    {
      // The scan reads symbols that the compiler may still complete as they are read, so it runs
      // inside the lock.
      scanner.scan(unit, null);
      for (Diagnostic<? extends JavaFileObject> diagnostic : diagnostics.getDiagnostics())
      {
        // Only errors are kept, clamped as in parse so a diagnostic without a position gets the
        // range 0..0 or starts at 0.
        if (diagnostic.getKind() == Diagnostic.Kind.ERROR)
        {
          int start = (int) Math.max(0, diagnostic.getStartPosition());
          int end = (int) Math.max(start, diagnostic.getEndPosition());
          ParseError error = new ParseError(file, diagnostic.getMessage(null), start, end);
          // the one compiler error the model has a code for: an exception neither caught nor declared
          if ("compiler.err.unreported.exception.need.to.catch.or.throw".equals(diagnostic.getCode()))
            error.m_code = ParseError.CHECK_EXCEPTION;
          // Compile errors are kept apart from the parse errors in m_errors, which only parse
          // fills.
          file.m_compileErrors.add(error);
        }
      }
    }
  }

  /** The key of a text range in FileNode.m_references. */
  static long range(int start, int end)
  {
    // Start in the high 32 bits and end in the low ones, e.g. range(5, 12) is 5 * 2^32 + 12 =
    // 21474836492; the int end is widened with its sign, so both halves stay apart only for
    // non-negative offsets.
    return ((long) start << 32) | end;
  }

  /** The folder the file's package is in, for a file on disk; else null. */
  private static String sourceRoot(FileNode file)
  {
    // Only a file: URL has a folder on disk to hand to the compiler.
    if (file.m_url == null || !"file".equals(file.m_url.getProtocol()))
      return null;
    // Climbing starts at the folder holding the file itself.
    java.io.File folder = new java.io.File(file.m_url.getPath()).getParentFile();
    String packageName = file.getPackageName();
    // One climb per package segment: for "a.b.c" dot takes 0, 1 and 3, then -1, so
    // /src/a/b/c/Foo.java gives /src; the default package (empty name) climbs none and gives the
    // file's folder.
    for (int dot = 0; folder != null && packageName.length() > 0 && dot >= 0; dot = packageName.indexOf('.', dot + 1))
      folder = folder.getParentFile();
    // Climbing past the file system's root leaves null, and then no source path is passed.
    return folder != null ? folder.getPath() : null;
  }

  /**
   * The offset of the name of <code>element</code>'s declaration, where the model's name node
   * of the declaration starts; -1 when it is not declared in <code>unit</code>.
   */
  private int nameOffset(Element element, Trees trees, CompilationUnitTree unit)
  {
    // Null comes from Trees.getElement where nothing is declared or resolved.
    if (element == null)
      return -1;
    // getPath is null for elements the compiler read from class files; a path into another unit
    // means the declaration lies elsewhere.
    com.sun.source.util.TreePath path = trees.getPath(element);
    if (path == null || path.getCompilationUnit() != unit)
      return -1;
    Tree tree = path.getLeaf();
    String name = element.getSimpleName().toString();
    // The search starts past the parts before the name, so an identifier of the same text there is
    // skipped, e.g. in "Foo Foo;" the variable's name is the second "Foo".
    int from = start(tree);
    // An enum constant or an implicitly typed lambda parameter has a type without text, so its
    // search starts at the tree's start.
    if (tree instanceof VariableTree && !isMissing(((VariableTree) tree).getType()))
      from = end(((VariableTree) tree).getType());
    else if (tree instanceof MethodTree)
    {
      MethodTree method = (MethodTree) tree;
      // A constructor has no return type; its element's name is "<init>", so the class's simple
      // name is looked for after the modifiers.
      if (method.getReturnType() != null && !isMissing(method.getReturnType()))
        from = end(method.getReturnType());
      else
      {
        if (!isMissing(method.getModifiers()))
          from = end(method.getModifiers());
        name = element.getEnclosingElement().getSimpleName().toString();
      }
    }
    else if (tree instanceof ClassTree && !isMissing(((ClassTree) tree).getModifiers()))
      from = end(((ClassTree) tree).getModifiers());
    else if (!(tree instanceof VariableTree) && !(tree instanceof ClassTree))
      return -1;
    // An anonymous class has an empty name and gets -1; otherwise the first identifier of exactly
    // that text up to the declaration's end.
    return name.length() > 0 ? findName(from, end(tree), name) : -1;
  }

  // ---------------------------------------------------------------------
  // Positions

  private int start(Tree tree)
  {
    // A tree without a position gives -1 (Diagnostic.NOPOS); isMissing relies on that.
    return (int) m_positions.getStartPosition(m_unit, tree);
  }

  /** The end of the tree, trailing whitespace left out. */
  private int end(Tree tree)
  {
    // Start is used both to stop trimming at the tree's start and as the floor of the result.
    int start = start(tree);
    int end = (int) m_positions.getEndPosition(m_unit, tree);
    // An end past the text is cut to the text's length, so charAt below stays in range.
    if (end > m_text.length())
      end = m_text.length();
    // Trailing whitespace is trimmed back toward the start, e.g. a tree whose end is after "foo  "
    // ends after "foo".
    while (end > start && Character.isWhitespace(m_text.charAt(end - 1)))
      end--;
    // An end of -1 (no position) or before start gives start: start 10, end -1 yields 10, an empty
    // range.
    return Math.max(start, end);
  }

  /**
   * True for trees the parser made up where text was missing, and for
   * those it adds without text (an enum constant's type).
   */
  private boolean isMissing(Tree tree)
  {
    // Empty after trimming also counts as missing, so trees the parser made up without text get no
    // nodes.
    return tree == null || start(tree) < 0 || end(tree) <= start(tree);
  }

  /** The start of the first token <code>token</code> in [from, limit), or -1. */
  private int findToken(int from, int limit, int token)
  {
    // A negative start, as from a tree without a position, lexes from the text's start.
    m_lexer.setPosition(Math.max(0, from));
    while (true)
    {
      int found = m_lexer.lex();
      int start = m_lexer.getStartOffset();
      // limit is exclusive: a token starting at limit is not taken, so callers pass end + 1 when
      // the token may be the tree's last character.
      if (found == JavaTokens.TK_EOF || start >= limit)
        return -1;
      if (found == token)
        return start;
    }
  }

  /** The start of the identifier <code>name</code> in [from, limit), or -1. */
  private int findName(int from, int limit, String name)
  {
    m_lexer.setPosition(Math.max(0, from));
    while (true)
    {
      int found = m_lexer.lex();
      int start = m_lexer.getStartOffset();
      if (found == JavaTokens.TK_EOF || start >= limit)
        return -1;
      // The end-offset test makes the match whole: "Foo" matches the token "Foo" but not the start
      // of "FooBar"; keywords are not identifiers, so "class" never matches.
      if (found == JavaTokens.TK_IDENTIFIER && m_text.startsWith(name, start) &&
          m_lexer.getEndOffset() == start + name.length())
        return start;
    }
  }

  /**
   * The end of the bracket pair opening at <code>open</code> (after the
   * closing one), or -1 if it is not closed before <code>limit</code>.
   */
  private int matchBracket(int open, int limit, int openToken, int closeToken)
  {
    // open must be the offset of an openToken, whose own lexing raises depth to 1.
    int depth = 0;
    m_lexer.setPosition(open);
    while (true)
    {
      int token = m_lexer.lex();
      if (token == JavaTokens.TK_EOF || m_lexer.getStartOffset() >= limit)
        return -1;
      // Only the given pair is counted: in "(a, (b))" depth goes 1, 2, 1, 0 and the end after the
      // last ")" is returned, while braces inside the parentheses do not count.
      if (token == openToken)
        depth++;
      else if (token == closeToken && --depth == 0)
        return m_lexer.getEndOffset();
    }
  }

  // ---------------------------------------------------------------------
  // Declarations

  private FileNode buildFile()
  {
    // The file node spans the buffer; its children are the package clause, the imports and the
    // top-level classes, in that order.
    FileNode file = new FileNode(m_buffer);
    ExpressionTree packageName = m_unit.getPackageName();
    // The package node is made only where the clause has text; the compiler may make one up while
    // recovering from errors.
    if (packageName != null && !isMissing(m_unit.getPackage()))
    {
      PackageNode packageNode = file.add(new PackageNode(start(m_unit.getPackage()), end(m_unit.getPackage()),
                                                         packageName.toString()));
      packageNode.add(new NameNode(start(packageName), end(packageName), packageName.toString()));
    }
    // Each import node holds its imported name as a NameNode, with the static flag from the tree.
    for (ImportTree importTree : m_unit.getImports())
    {
      Tree name = importTree.getQualifiedIdentifier();
      ImportNode importNode = file.add(new ImportNode(start(importTree), end(importTree), name.toString(),
                                                      importTree.isStatic()));
      importNode.add(new NameNode(start(name), end(name), name.toString()));
    }
    // Only class-like declarations become nodes; other entries of the list, such as stray
    // semicolons, are skipped.
    for (Tree type : m_unit.getTypeDecls())
    {
      if (type instanceof ClassTree)
        file.add(buildClass((ClassTree) type, false));
    }
    return file;
  }

  private void addAnnotations(SourceNode node, ModifiersTree modifiers)
  {
    // Trees such as lambda parameters may have no modifiers tree.
    if (modifiers == null)
      return;
    for (AnnotationTree annotation : modifiers.getAnnotations())
      node.add(buildAnnotation(annotation));
  }

  private AnnotationNode buildAnnotation(AnnotationTree annotation)
  {
    int end = end(annotation);
    AnnotationNode node = new AnnotationNode(start(annotation), end, annotation.getAnnotationType().toString());
    node.add(typeReference(annotation.getAnnotationType()));
    // The argument list is looked for only after the annotation's type and inside its range:
    // "@Override" has none, "@A()" an empty one.
    int open = findToken(end(annotation.getAnnotationType()), end, JavaTokens.TK_LPAREN);
    if (open >= 0)
      node.add(buildList(open, end, annotation.getArguments()));
    return node;
  }

  private static int modifierBits(ModifiersTree modifiers)
  {
    return modifierBits(modifiers.getFlags());
  }

  /** The java.lang.reflect.Modifier bits of the modifiers. */
  static int modifierBits(java.util.Set<javax.lang.model.element.Modifier> modifiers)
  {
    // The sum of java.lang.reflect.Modifier bits, e.g. public static final gives 1 | 8 | 16 = 25;
    // modifiers with no reflect bit, such as default, add nothing.
    int bits = 0;
    for (javax.lang.model.element.Modifier modifier : modifiers)
    {
      switch (modifier)
      {
        case PUBLIC: bits |= Modifier.PUBLIC; break;
        case PROTECTED: bits |= Modifier.PROTECTED; break;
        case PRIVATE: bits |= Modifier.PRIVATE; break;
        case ABSTRACT: bits |= Modifier.ABSTRACT; break;
        case STATIC: bits |= Modifier.STATIC; break;
        case FINAL: bits |= Modifier.FINAL; break;
        case TRANSIENT: bits |= Modifier.TRANSIENT; break;
        case VOLATILE: bits |= Modifier.VOLATILE; break;
        case SYNCHRONIZED: bits |= Modifier.SYNCHRONIZED; break;
        case NATIVE: bits |= Modifier.NATIVE; break;
        case STRICTFP: bits |= Modifier.STRICT; break;
        default: break;
      }
    }
    return bits;
  }

  private ClassNode buildClass(ClassTree tree, boolean anonymous)
  {
    int start = start(tree);
    int end = end(tree);
    ClassNode node = new ClassNode(start, end);
    // An anonymous class has no header to search; its start is moved to its "{" below.
    node.m_anonymous = anonymous;
    node.m_name = tree.getSimpleName().toString();
    node.m_modifiers = modifierBits(tree.getModifiers());
    // Annotation types count as interfaces too, as in the class file format.
    node.m_interface = tree.getKind() == Tree.Kind.INTERFACE || tree.getKind() == Tree.Kind.ANNOTATION_TYPE;
    node.m_enum = tree.getKind() == Tree.Kind.ENUM;
    node.m_annotation = tree.getKind() == Tree.Kind.ANNOTATION_TYPE;
    addAnnotations(node, tree.getModifiers());

    // headerEnd moves past each header part found, so the search for the body's "{" skips braces
    // inside the header, such as an annotation's array argument.
    int headerEnd = start;
    if (!anonymous)
    {
      // The name is searched after the modifiers so that an annotation argument with the same text
      // is not taken.
      int modifiersEnd = isMissing(tree.getModifiers()) ? start : end(tree.getModifiers());
      int name = findName(modifiersEnd, end, node.m_name);
      if (name >= 0)
      {
        headerEnd = name + node.m_name.length();
        node.add(new NameNode(name, headerEnd, node.m_name));
      }
      Tree superclass = tree.getExtendsClause();
      if (!isMissing(superclass))
      {
        // The clause runs from the "extends" keyword when found, else from the type itself.
        int keyword = findToken(headerEnd, start(superclass), JavaTokens.KW_EXTENDS);
        SuperclassClauseNode clause =
          node.add(new SuperclassClauseNode(keyword >= 0 ? keyword : start(superclass), end(superclass)));
        clause.add(typeReference(superclass));
        headerEnd = end(superclass);
      }
      List<? extends Tree> interfaces = tree.getImplementsClause();
      if (!interfaces.isEmpty())
      {
        Tree first = interfaces.get(0);
        // The compiler puts an interface's "extends J, K" list in the implements clause, so
        // "extends" is tried when "implements" is not found.
        int keyword = findToken(headerEnd, start(first), JavaTokens.KW_IMPLEMENTS);
        if (keyword < 0)
          keyword = findToken(headerEnd, start(first), JavaTokens.KW_EXTENDS);
        Tree last = interfaces.get(interfaces.size() - 1);
        InterfacesClauseNode clause =
          node.add(new InterfacesClauseNode(keyword >= 0 ? keyword : start(first), end(last)));
        for (Tree type : interfaces)
          clause.add(typeReference(type));
        headerEnd = end(last);
      }
      // Permitted subclasses get no nodes; they only move headerEnd so the body search starts
      // after them.
      for (Tree type : tree.getPermitsClause())
        headerEnd = Math.max(headerEnd, end(type));
    }

    // Without a "{" the class gets no body node at all.
    int open = findToken(headerEnd, end, JavaTokens.TK_LBRACE);
    if (anonymous && open >= 0)
      node.m_start = open;
    if (open >= 0)
    {
      ClassBodyNode body = node.add(new ClassBodyNode(open, end));
      // Fields of one declaration gathered until a member of another one ends it.
      List<VariableTree> fields = new ArrayList<VariableTree>();
      for (Tree member : tree.getMembers())
      {
        // An enum constant's type tree has no text; that tells it apart from an ordinary field,
        // and pending fields are added first to keep the source order.
        if (member instanceof VariableTree && isMissing(((VariableTree) member).getType()))
        {
          addVariables(body, fields, true);
          body.add(buildEnumConstant((VariableTree) member));
          continue;
        }
        if (member instanceof VariableTree)
        {
          // "int a, b;" is one declaration of two fields sharing the type tree
          if (!fields.isEmpty() && !sameDeclaration(fields.get(0), (VariableTree) member))
            addVariables(body, fields, true);
          fields.add((VariableTree) member);
          continue;
        }
        // Any other member ends the pending field declaration, so it is added before the member.
        addVariables(body, fields, true);
        if (member instanceof MethodTree)
          body.add(buildMethod((MethodTree) member, node.m_name));
        else if (member instanceof ClassTree)
          body.add(buildClass((ClassTree) member, false));
        else if (member instanceof BlockTree)
        {
          BlockTree block = (BlockTree) member;
          ClassInitializerNode initializer = body.add(new ClassInitializerNode(start(block), end(block)));
          // The initializer's modifiers are STATIC or none.
          if (block.isStatic())
            initializer.m_modifiers = Modifier.STATIC;
          // the block starts after the "static" keyword
          int blockOpen = findToken(start(block), end(block) + 1, JavaTokens.TK_LBRACE);
          // With no "{" found, the block starts at the initializer's own start.
          initializer.add(buildBlock(block, blockOpen >= 0 ? blockOpen : start(block)));
        }
      }
      // Fields at the end of the body have no following member to flush them.
      addVariables(body, fields, true);
    }
    return node;
  }

  /**
   * An enum constant: a field standing in the class body on its own, whose
   * children are its name, arguments and class body as written.
   */
  private FieldVariableNode buildEnumConstant(VariableTree tree)
  {
    int start = start(tree);
    int end = end(tree);
    // A "," that ends the range is dropped, so "RED," ends after "D".
    if (end > start && m_text.charAt(end - 1) == ',')
      end = end(tree) - 1;
    FieldVariableNode constant = new FieldVariableNode(start, end);
    constant.m_name = tree.getName().toString();
    constant.m_modifiers = modifierBits(tree.getModifiers());
    constant.m_enumConstant = true;
    addAnnotations(constant, tree.getModifiers());
    // The name is looked for from the constant's start, since an enum constant has no type text
    // before it.
    int nameStart = findName(start, end, constant.m_name);
    if (nameStart >= 0)
      constant.add(new NameNode(nameStart, nameStart + constant.m_name.length(), constant.m_name));
    // The compiler models a constant with arguments or a body as a "new" of its enum; a bare
    // constant has no such initializer.
    if (tree.getInitializer() instanceof NewClassTree)
    {
      NewClassTree creation = (NewClassTree) tree.getInitializer();
      int open = findToken(start, end, JavaTokens.TK_LPAREN);
      // The body's "{" counts only when the constant has a class body.
      int body = creation.getClassBody() != null ? findToken(start, end, JavaTokens.TK_LBRACE) : -1;
      // A "(" after the body's "{" belongs to the body: in "A { f(1) }" the constant has no
      // argument list.
      if (open >= 0 && (body < 0 || open < body))
        constant.add(buildList(open, body >= 0 ? body : end, creation.getArguments()));
      if (creation.getClassBody() != null)
        constant.add(buildClass(creation.getClassBody(), true));
    }
    return constant;
  }

  private MethodNode buildMethod(MethodTree tree, String className)
  {
    int start = start(tree);
    int end = end(tree);
    // The compiler names every constructor "<init>".
    boolean constructor = tree.getName().contentEquals("<init>");
    MethodNode node = new MethodNode(constructor ? SourceNode.SRC_CONSTRUCTOR : SourceNode.SRC_METHOD, start, end);
    // The model names a constructor after its class.
    node.m_name = constructor ? className : tree.getName().toString();
    node.m_modifiers = modifierBits(tree.getModifiers());
    addAnnotations(node, tree.getModifiers());

    // Name search starts past modifiers, type parameters and return type, so "Foo Foo()" takes the
    // second "Foo" as the name.
    int headerStart = isMissing(tree.getModifiers()) ? start : end(tree.getModifiers());
    for (Tree typeParameter : tree.getTypeParameters())
      headerStart = Math.max(headerStart, end(typeParameter));
    if (!isMissing(tree.getReturnType()))
    {
      node.add(typeReference(tree.getReturnType()));
      headerStart = end(tree.getReturnType());
    }
    // For a constructor this finds the class name, which is where its name is written.
    int name = findName(headerStart, end, node.m_name);
    if (name >= 0)
    {
      headerStart = name + node.m_name.length();
      node.add(new NameNode(name, headerStart, node.m_name));
    }

    // end + 1 lets a "(" on the tree's last character count.
    int open = findToken(headerStart, end + 1, JavaTokens.TK_LPAREN);
    int listStart = open >= 0 ? open : headerStart;
    // The list normally runs to just after its ")".
    int listEnd = open >= 0 ? matchBracket(open, end + 1, JavaTokens.TK_LPAREN, JavaTokens.TK_RPAREN) : -1;
    if (listEnd < 0)
    {
      // no ')' yet: the list runs to its last parameter
      listEnd = open >= 0 ? open + 1 : headerStart;
      // e.g. "void f(int a" with no ")" gives a list from "(" to the end of "int a"; with no
      // parameters, just the "(".
      for (VariableTree parameter : tree.getParameters())
        listEnd = Math.max(listEnd, end(parameter));
    }
    FormalParameterListNode parameters = node.add(new FormalParameterListNode(listStart, listEnd));
    for (VariableTree parameter : tree.getParameters())
      parameters.add(buildFormalParameter(parameter));

    for (ExpressionTree exception : tree.getThrows())
      node.add(typeReference(exception));
    // Abstract and interface methods have no body and so no block node.
    if (tree.getBody() != null)
      node.add(buildBlock(tree.getBody(), start(tree.getBody())));
    return node;
  }

  private FormalParameterNode buildFormalParameter(VariableTree tree)
  {
    FormalParameterNode node = new FormalParameterNode(start(tree), end(tree));
    node.m_name = tree.getName().toString();
    node.m_modifiers = modifierBits(tree.getModifiers());
    addAnnotations(node, tree.getModifiers());
    // A lambda parameter without a type is searched for from its own start.
    int nameFrom = start(tree);
    if (!isMissing(tree.getType()))
    {
      node.add(typeReference(tree.getType()));
      nameFrom = end(tree.getType());
    }
    // The search ends at the parameter's end, so a later identifier of the same text is not taken.
    int name = findName(nameFrom, node.m_end, node.m_name);
    if (name >= 0)
      node.add(new NameNode(name, name + node.m_name.length(), node.m_name));
    return node;
  }

  private static boolean sameDeclaration(VariableTree first, VariableTree next)
  {
    // The compiler shares one type tree and one modifiers tree among the variables of "int a, b;",
    // so identity tells declarations apart: a following "int c;" has its own trees.
    return first.getType() != null && first.getType() == next.getType() &&
      first.getModifiers() == next.getModifiers();
  }

  /**
   * Adds the variables gathered in <code>variables</code>, all of one
   * declaration, as a declaration node, and empties the list.
   */
  private void addVariables(SourceNode parent, List<VariableTree> variables, boolean fields)
  {
    // Callers flush often, so an empty list is common and adds nothing.
    if (variables.isEmpty())
      return;
    VariableTree first = variables.get(0);
    // The declaration ends where its last variable does: "int a = 1, b" ends after "b".
    int end = start(first);
    for (VariableTree variable : variables)
      end = Math.max(end, end(variable));
    VariableDeclarationNode declaration = fields ? new FieldDeclarationNode(start(first), end)
                                                 : new LocalVariableDeclarationNode(start(first), end);
    parent.add(declaration);
    declaration.m_modifiers = modifierBits(first.getModifiers());
    addAnnotations(declaration, first.getModifiers());
    // Modifiers and annotations come from the first variable, as all of them share one modifiers
    // tree.
    int from = start(first);
    if (!isMissing(first.getType()))
    {
      declaration.add(typeReference(first.getType()));
      from = end(first.getType());
    }
    for (VariableTree variable : variables)
    {
      String name = variable.getName().toString();
      // Each name is searched after the previous variable, so the type's text or an earlier
      // initializer with the same text is not taken.
      int nameStart = findName(from, end(variable), name);
      // a name the parser made up for broken text (<error>) is not in the text: it takes no room
      int nameEnd = nameStart < 0 ? from : nameStart + name.length();
      if (nameStart < 0)
        nameStart = from;
      // a variable ends with its initializer; the ',' or ';' after it is the declaration's
      int variableEnd = isMissing(variable.getInitializer()) ? nameEnd
                                                              : end(variable.getInitializer());
      VariableNode node = fields ? new FieldVariableNode(nameStart, variableEnd)
                                 : new LocalVariableNode(SourceNode.SRC_LOCAL_VARIABLE, nameStart, variableEnd);
      node.m_name = name;
      declaration.add(node);
      node.add(new NameNode(nameStart, nameEnd, name));
      node.add(buildExpression(variable.getInitializer()));
      // The next variable's name is looked for after this variable's tree.
      from = end(variable);
    }
    // The caller's list is emptied so it can gather the next declaration.
    variables.clear();
  }

  private TypeReferenceNode typeReference(Tree type)
  {
    if (isMissing(type))
      return null;
    // The node's text is the tree's printed form, not a slice of the source; an array type is
    // flagged.
    return new TypeReferenceNode(start(type), end(type), type.toString(), type.getKind() == Tree.Kind.ARRAY_TYPE);
  }

  // ---------------------------------------------------------------------
  // Statements

  /** The block whose '{' is at <code>open</code>. */
  private BlockNode buildBlock(BlockTree tree, int open)
  {
    // The node starts at the given "{", which for a static initializer lies after "static".
    BlockNode block = new BlockNode(open, end(tree));
    addStatements(block, tree.getStatements());
    return block;
  }

  private BlockStatementNode buildBlockStatement(BlockTree tree)
  {
    // A block used as a statement starts at its own "{", which is its tree's start.
    BlockStatementNode statement = new BlockStatementNode(start(tree), end(tree));
    statement.add(buildBlock(tree, start(tree)));
    return statement;
  }

  private void addStatements(SourceNode parent, List<? extends StatementTree> statements)
  {
    // Local declarations are grouped as fields are: "int i = 0, j;" gives one declaration of two
    // variables.
    List<VariableTree> variables = new ArrayList<VariableTree>();
    for (StatementTree statement : statements)
    {
      if (statement instanceof VariableTree)
      {
        if (!variables.isEmpty() && !sameDeclaration(variables.get(0), (VariableTree) statement))
          addVariables(parent, variables, false);
        variables.add((VariableTree) statement);
        continue;
      }
      addVariables(parent, variables, false);
      parent.add(buildStatement(statement));
    }
    addVariables(parent, variables, false);
  }

  /** The statement node for <code>tree</code>; null where the statement is missing. */
  private SourceNode buildStatement(StatementTree tree)
  {
    // A statement the compiler made up without text gets no node.
    if (isMissing(tree))
      return null;
    int start = start(tree);
    int end = end(tree);
    switch (tree.getKind())
    {
      case BLOCK:
        return buildBlockStatement((BlockTree) tree);

      case EXPRESSION_STATEMENT:
      {
        ExpressionTree expression = ((ExpressionStatementTree) tree).getExpression();
        // Error recovery may leave a statement whose expression has no text; it gets no node.
        if (isMissing(expression))
          return null;
        ExpressionStatementNode node = new ExpressionStatementNode(start, end);
        node.add(buildExpression(expression));
        return node;
      }

      case IF:
      {
        IfTree ifTree = (IfTree) tree;
        IfStatementNode node = new IfStatementNode(start, end);
        node.add(buildExpression(ifTree.getCondition()));
        SourceNode then = node.add(buildStatement(ifTree.getThenStatement()));
        // The "else" is searched after the then-statement, or after the condition when that
        // statement is missing.
        int afterThen = then != null ? then.m_end : end(ifTree.getCondition());
        int keyword = findToken(afterThen, end, JavaTokens.KW_ELSE);
        if (keyword >= 0)
        {
          // 4 is the length of "else", so the clause covers at least its keyword even when the if
          // ends before it.
          ElseClauseNode elseClause = node.add(new ElseClauseNode(keyword, Math.max(end, keyword + 4)));
          elseClause.add(buildStatement(ifTree.getElseStatement()));
        }
        return node;
      }

      case WHILE_LOOP:
      {
        WhileLoopTree loop = (WhileLoopTree) tree;
        ConditionalStatementNode node = new ConditionalStatementNode(SourceNode.SRC_WHILE, start, end);
        node.add(buildExpression(loop.getCondition()));
        node.add(buildStatement(loop.getStatement()));
        return node;
      }

      case DO_WHILE_LOOP:
      {
        DoWhileLoopTree loop = (DoWhileLoopTree) tree;
        // Children follow source order: the body before the condition.
        ConditionalStatementNode node = new ConditionalStatementNode(SourceNode.SRC_DO, start, end);
        node.add(buildStatement(loop.getStatement()));
        node.add(buildExpression(loop.getCondition()));
        return node;
      }

      case FOR_LOOP:
      {
        ForLoopTree loop = (ForLoopTree) tree;
        // 1 marks a basic for loop, 2 the enhanced one below.
        ForStatementNode node = new ForStatementNode(start, end, 1);
        addStatements(node, loop.getInitializer());
        node.m_conditional = (SourceExpression) node.add(buildExpression(loop.getCondition()));
        for (ExpressionStatementTree update : loop.getUpdate())
        {
          SourceNode updateNode = buildExpression(update.getExpression());
          node.add(updateNode);
          // Null updates (without text) are kept out of m_updates.
          if (updateNode != null)
            node.m_updates.add(updateNode);
        }
        node.m_body = (SourceStatement) node.add(buildStatement(loop.getStatement()));
        return node;
      }

      case ENHANCED_FOR_LOOP:
      {
        EnhancedForLoopTree loop = (EnhancedForLoopTree) tree;
        // The loop variable is one local declaration; the iterated expression is kept as the
        // node's conditional.
        ForStatementNode node = new ForStatementNode(start, end, 2);
        List<VariableTree> variable = new ArrayList<VariableTree>();
        variable.add(loop.getVariable());
        // A fresh one-element list, so the flush leaves no variable pending.
        addVariables(node, variable, false);
        node.m_conditional = (SourceExpression) node.add(buildExpression(loop.getExpression()));
        node.m_body = (SourceStatement) node.add(buildStatement(loop.getStatement()));
        return node;
      }

      case SWITCH:
      {
        SwitchTree switchTree = (SwitchTree) tree;
        SwitchStatementNode node = new SwitchStatementNode(start, end);
        node.add(buildExpression(switchTree.getExpression()));
        int open = findToken(end(switchTree.getExpression()), end, JavaTokens.TK_LBRACE);
        if (open >= 0)
        {
          // the cases are one block of labels and statements
          BlockStatementNode body = node.add(new BlockStatementNode(open, end));
          // The switch's block node and its statement node both span from "{" to the switch's end;
          // labels and statements are siblings inside it.
          BlockNode block = body.add(new BlockNode(open, end));
          for (CaseTree caseTree : switchTree.getCases())
            addCase(block, caseTree);
        }
        return node;
      }

      case TRY:
      {
        TryTree tryTree = (TryTree) tree;
        TryStatementNode node = new TryStatementNode(start, end);
        List<VariableTree> resources = new ArrayList<VariableTree>();
        for (Tree resource : tryTree.getResources())
        {
          // Each resource is flushed at once, so every resource gets its own declaration node.
          if (resource instanceof VariableTree)
          {
            resources.add((VariableTree) resource);
            // "try (r)" names an existing variable; it becomes an expression.
            addVariables(node, resources, false);
          }
          else
            node.add(buildExpression(resource));
        }
        node.add(buildBlockStatement(tryTree.getBlock()));
        for (CatchTree catchTree : tryTree.getCatches())
        {
          CatchClauseNode catchNode = node.add(new CatchClauseNode(start(catchTree), end(catchTree)));
          catchNode.add(buildFormalParameter(catchTree.getParameter()));
          catchNode.add(buildBlockStatement(catchTree.getBlock()));
        }
        BlockTree finallyBlock = tryTree.getFinallyBlock();
        if (finallyBlock != null)
        {
          // The "finally" keyword is searched between the try block's end and the finally block's
          // start.
          int keyword = findToken(end(tryTree.getBlock()), start(finallyBlock), JavaTokens.KW_FINALLY);
          CompoundStatementNode finallyNode =
            node.add(new CompoundStatementNode(SourceNode.SRC_FINALLY, keyword >= 0 ? keyword : start(finallyBlock),
                                               end(finallyBlock)));
          finallyNode.add(buildBlockStatement(finallyBlock));
        }
        return node;
      }

      case SYNCHRONIZED:
      {
        SynchronizedTree synch = (SynchronizedTree) tree;
        SynchStatementNode node = new SynchStatementNode(start, end);
        node.add(buildExpression(synch.getExpression()));
        node.add(buildBlockStatement(synch.getBlock()));
        return node;
      }

      case LABELED_STATEMENT:
      {
        LabeledStatementTree labeled = (LabeledStatementTree) tree;
        CompoundStatementNode node = new CompoundStatementNode(SourceNode.SRC_LABELED, start, end);
        String label = labeled.getLabel().toString();
        // The label starts the statement, so its name node runs from the start for the label's
        // length.
        node.add(new NameNode(start, start + label.length(), label));
        node.add(buildStatement(labeled.getStatement()));
        return node;
      }

      case RETURN:
      {
        ReturnStatementNode node = new ReturnStatementNode(start, end);
        node.add(buildExpression(((ReturnTree) tree).getExpression()));
        return node;
      }

      case THROW:
      {
        ThrowStatementNode node = new ThrowStatementNode(start, end);
        node.add(buildExpression(((ThrowTree) tree).getExpression()));
        return node;
      }

      case YIELD:
      {
        // yield hands a value out of a switch expression, as return does out of a method
        SimpleStatementNode node = new SimpleStatementNode(SourceNode.SRC_RETURN, start, end, 0);
        // A "yield" without a value adds nothing.
        node.add(buildExpression(((YieldTree) tree).getValue()));
        return node;
      }

      case BREAK:
        // 0 stands in for the keyword token where the statement has none, as for the empty
        // statement below.
        return new SimpleStatementNode(SourceNode.SRC_BREAK, start, end, JavaTokens.KW_BREAK);

      case CONTINUE:
        return new SimpleStatementNode(SourceNode.SRC_CONTINUE, start, end, JavaTokens.KW_CONTINUE);

      case ASSERT:
      {
        AssertTree assertTree = (AssertTree) tree;
        SimpleStatementNode node = new SimpleStatementNode(SourceNode.SRC_ASSERT, start, end, JavaTokens.KW_ASSERT);
        node.add(buildExpression(assertTree.getCondition()));
        node.add(buildExpression(assertTree.getDetail()));
        return node;
      }

      case EMPTY_STATEMENT:
        // Only ";" makes up the statement, and it has no keyword.
        return new SimpleStatementNode(SourceNode.SRC_EMPTY, start, end, 0);

      case CLASS:
      case INTERFACE:
      case ENUM:
      case RECORD:
        // a local class stands in the block as a class
        return buildClass((ClassTree) tree, false);

      // Other statement kinds get no node.
      default:
        return null;
    }
  }

  /** Adds the label of a case, then its statements, to the switch block. */
  private void addCase(BlockNode block, CaseTree caseTree)
  {
    int start = start(caseTree);
    int labelEnd = start;
    // The label first ends after its last expression; "default" has none and so starts at the case
    // start.
    for (ExpressionTree expression : caseTree.getExpressions())
      labelEnd = Math.max(labelEnd, end(expression));
    int caseEnd = end(caseTree);
    // Both separators are searched up to and including the case's last character.
    int colon = findToken(labelEnd, caseEnd + 1, JavaTokens.TK_COLON);
    int arrow = findToken(labelEnd, caseEnd + 1, JavaTokens.TK_ARROW);
    // The earlier separator is the label's: in "case A -> b ? c : d;" the "->" comes first, and
    // the ":" of the conditional is not taken.
    int separator = colon < 0 ? arrow : (arrow < 0 ? colon : Math.min(colon, arrow));
    // "->" is two characters, ":" one.
    if (separator >= 0)
      labelEnd = separator + (separator == arrow ? 2 : 1);
    else if (caseTree.getExpressions().isEmpty())
      labelEnd = Math.min(caseEnd, start + "default".length());

    // Statements are added to the block after the label, not under it, as in the source's flat
    // layout.
    SwitchLabelNode label = block.add(new SwitchLabelNode(start, labelEnd));
    for (ExpressionTree expression : caseTree.getExpressions())
      label.add(buildExpression(expression));
    // A "case ... :" has a statement list; a "case ... ->" has no list but a body, either a
    // statement or an expression.
    if (caseTree.getStatements() != null)
      addStatements(block, caseTree.getStatements());
    else if (caseTree.getBody() instanceof StatementTree)
      block.add(buildStatement((StatementTree) caseTree.getBody()));
    else
      block.add(buildExpression(caseTree.getBody()));
  }

  // ---------------------------------------------------------------------
  // Expressions

  /** The argument or element list from the bracket at <code>open</code>. */
  private ListNode buildList(int open, int limit, List<? extends Tree> operands)
  {
    // The bracket kind follows the character at open: "{" for array initializers, "(" for
    // arguments.
    boolean brace = m_text.charAt(open) == '{';
    // limit + 1 lets a closing bracket on the last character count.
    int end = matchBracket(open, limit + 1, brace ? JavaTokens.TK_LBRACE : JavaTokens.TK_LPAREN,
                           brace ? JavaTokens.TK_RBRACE : JavaTokens.TK_RPAREN);
    // e.g. "f(a, b" with no ")" ends at "b"; with no operands, just after the opening bracket.
    if (end < 0)
    {
      end = open + 1;
      for (Tree operand : operands)
      {
        if (!isMissing(operand))
          end = Math.max(end, end(operand));
      }
    }
    ListNode list = new ListNode(open, end);
    for (Tree operand : operands)
      list.add(buildExpression(operand));
    return list;
  }

  private NameNode nameAtEnd(Tree tree, Name name)
  {
    String text = name.toString();
    int end = end(tree);
    // Names the compiler made up (empty) or names not at the tree's end get no node; "list.size"
    // gives a NameNode over "size".
    if (text.length() == 0 || !m_text.startsWith(text, end - text.length()))
      return null;
    return new NameNode(end - text.length(), end, text);
  }

  /** The expression node for <code>tree</code>; null where the expression is missing. */
  private SourceNode buildExpression(Tree tree)
  {
    // Null for a missing expression; callers add the result without checking it.
    if (isMissing(tree))
      return null;
    int start = start(tree);
    int end = end(tree);
    switch (tree.getKind())
    {
      case PARENTHESIZED:
        // Parentheses make no node: "(a + b)" yields the InfixNode of "a + b" with its inner
        // range.
        return buildExpression(((ParenthesizedTree) tree).getExpression());

      case IDENTIFIER:
      {
        // the name holds its name element, as a dot's and a call's do
        SimpleNameNode node = new SimpleNameNode(start, end, ((IdentifierTree) tree).getName().toString());
        // The name node has the same range as the simple name.
        node.add(new NameNode(start, end, node.m_name));
        return node;
      }

      case MEMBER_SELECT:
      {
        MemberSelectTree select = (MemberSelectTree) tree;
        DotNode node = new DotNode(start, end);
        node.m_name = select.getIdentifier().toString();
        node.add(buildExpression(select.getExpression()));
        node.add(nameAtEnd(tree, select.getIdentifier()));
        return node;
      }

      case METHOD_INVOCATION:
      {
        MethodInvocationTree call = (MethodInvocationTree) tree;
        MethodCallNode node = new MethodCallNode(start, end);
        ExpressionTree select = call.getMethodSelect();
        // "a.b()" gets the qualifier and the name "b"; "f()" only the name; any other select gives
        // neither, only the arguments.
        if (select instanceof MemberSelectTree)
        {
          node.m_name = ((MemberSelectTree) select).getIdentifier().toString();
          node.add(buildExpression(((MemberSelectTree) select).getExpression()));
          node.add(nameAtEnd(select, ((MemberSelectTree) select).getIdentifier()));
        }
        else if (select instanceof IdentifierTree)
        {
          node.m_name = ((IdentifierTree) select).getName().toString();
          node.add(new NameNode(start(select), end(select), node.m_name));
        }
        // The argument list is searched after the method select; end + 1 lets a "(" on the last
        // character count.
        int open = findToken(end(select), end + 1, JavaTokens.TK_LPAREN);
        if (open >= 0)
          node.add(buildList(open, end, call.getArguments()));
        return node;
      }

      case NEW_CLASS:
      {
        NewClassTree newClass = (NewClassTree) tree;
        NewClassNode node = new NewClassNode(start, end);
        // "outer.new Inner()" has an enclosing expression; otherwise null is added.
        node.add(buildExpression(newClass.getEnclosingExpression()));
        node.add(typeReference(newClass.getIdentifier()));
        node.m_name = newClass.getIdentifier().toString();
        int open = findToken(end(newClass.getIdentifier()), end + 1, JavaTokens.TK_LPAREN);
        if (open >= 0)
          node.add(buildList(open, end, newClass.getArguments()));
        if (newClass.getClassBody() != null)
          node.add(buildClass(newClass.getClassBody(), true));
        return node;
      }

      case NEW_ARRAY:
      {
        NewArrayTree newArray = (NewArrayTree) tree;
        // A bare initializer "{1, 2}" has no type and starts at its own "{".
        if (newArray.getType() == null)
          return buildList(start, end, newArray.getInitializers());   // "{1, 2}"
        ExpressionNode node = new ExpressionNode(SourceNode.SRC_NEW_ARRAY, start, end);
        node.add(typeReference(newArray.getType()));
        for (ExpressionTree dimension : newArray.getDimensions())
          node.add(buildExpression(dimension));
        if (newArray.getInitializers() != null)
        {
          // The initializer's "{" is searched after the element type, as in "new int[] {1}".
          int open = findToken(end(newArray.getType()), end + 1, JavaTokens.TK_LBRACE);
          if (open >= 0)
            node.add(buildList(open, end, newArray.getInitializers()));
        }
        return node;
      }

      case ASSIGNMENT:
      {
        AssignmentNode node = new AssignmentNode(start, end);
        node.add(buildExpression(((AssignmentTree) tree).getVariable()));
        node.add(buildExpression(((AssignmentTree) tree).getExpression()));
        return node;
      }

      case CONDITIONAL_EXPRESSION:
      {
        ConditionalExpressionTree question = (ConditionalExpressionTree) tree;
        QuestionNode node = new QuestionNode(start, end);
        node.add(buildExpression(question.getCondition()));
        node.add(buildExpression(question.getTrueExpression()));
        node.add(buildExpression(question.getFalseExpression()));
        return node;
      }

      case TYPE_CAST:
      {
        TypecastNode node = new TypecastNode(start, end);
        // the type stands as the first operand, the expression cast as the second
        Tree type = ((TypeCastTree) tree).getType();
        // The cast's type is wrapped in a type expression so the cast has two expression operands.
        node.add(new TypeExpressionNode(start(type), end(type))).add(typeReference(type));
        node.add(buildExpression(((TypeCastTree) tree).getExpression()));
        return node;
      }

      case INSTANCE_OF:
      {
        InfixNode node = new InfixNode(start, end);
        // instanceof is at index 7 of OPERATORS, so its code is 28.
        node.m_code = 21 + OPERATORS.indexOf(tree.getKind());
        node.add(buildExpression(((InstanceOfTree) tree).getExpression()));
        node.add(typeReference(((InstanceOfTree) tree).getType()));
        return node;
      }

      case ARRAY_ACCESS:
      {
        ArrayAccessNode node = new ArrayAccessNode(start, end);
        node.add(buildExpression(((ArrayAccessTree) tree).getExpression()));
        node.add(buildExpression(((ArrayAccessTree) tree).getIndex()));
        return node;
      }

      case PRIMITIVE_TYPE:
      case ARRAY_TYPE:
      case PARAMETERIZED_TYPE:
      {
        // a type used as an expression, as in "int.class"
        TypeExpressionNode node = new TypeExpressionNode(start, end);
        node.add(typeReference(tree));
        return node;
      }

      case ANNOTATION:
        return buildAnnotation((AnnotationTree) tree);

      case LAMBDA_EXPRESSION:
      {
        LambdaExpressionTree lambda = (LambdaExpressionTree) tree;
        ExpressionNode node = new ExpressionNode(SourceNode.SRC_OTHER_EXPRESSION, start, end);
        for (VariableTree parameter : lambda.getParameters())
          node.add(buildFormalParameter(parameter));
        if (lambda.getBody() instanceof BlockTree)
          node.add(buildBlock((BlockTree) lambda.getBody(), start(lambda.getBody())));
        else
          node.add(buildExpression(lambda.getBody()));
        return node;
      }

      case MEMBER_REFERENCE:
      {
        ExpressionNode node = new ExpressionNode(SourceNode.SRC_OTHER_EXPRESSION, start, end);
        // Only the qualifier becomes a node; the referenced member's name gets none.
        node.add(buildExpression(((MemberReferenceTree) tree).getQualifierExpression()));
        return node;
      }

      case ERRONEOUS:
      {
        ExpressionNode node = new ExpressionNode(SourceNode.SRC_OTHER_EXPRESSION, start, end);
        // A recovery tree may carry the trees the compiler could still read; each becomes a child.
        List<? extends Tree> errorTrees = ((ErroneousTree) tree).getErrorTrees();
        if (errorTrees != null)
        {
          for (Tree errorTree : errorTrees)
            node.add(buildExpression(errorTree));
        }
        return node;
      }

      default:
        break;
    }

    // Literal kinds map to their token codes through literalToken.
    if (tree instanceof LiteralTree)
      return new LiteralNode(start, end, literalToken(tree.getKind()));
    if (tree instanceof BinaryTree)
    {
      InfixNode node = new InfixNode(start, end);
      // The code is 21 plus the kind's index in OPERATORS, e.g. "a + b" is PLUS at index 15, so
      // 36.
      node.m_code = 21 + OPERATORS.indexOf(tree.getKind());
      node.add(buildExpression(((BinaryTree) tree).getLeftOperand()));
      node.add(buildExpression(((BinaryTree) tree).getRightOperand()));
      return node;
    }
    // Compound assignments take the node of "=": the operator is not kept, so "a += 1" and "a = 1"
    // have the same shape.
    if (tree instanceof CompoundAssignmentTree)
    {
      AssignmentNode node = new AssignmentNode(start, end);
      node.add(buildExpression(((CompoundAssignmentTree) tree).getVariable()));
      node.add(buildExpression(((CompoundAssignmentTree) tree).getExpression()));
      return node;
    }
    if (tree instanceof UnaryTree)
    {
      UnaryNode node = new UnaryNode(start, end);
      // Prefix and postfix forms have separate codes: "++x" is 45, "x++" 46.
      node.m_code = 21 + OPERATORS.indexOf(tree.getKind());
      node.add(buildExpression(((UnaryTree) tree).getExpression()));
      return node;
    }
    // switch expressions and the like: a range of the text
    return new ExpressionNode(SourceNode.SRC_OTHER_EXPRESSION, start, end);
  }

  /**
   * The infix and unary operators in the order of their codes (SourceExpression.getOperatorCode),
   * from 21: "<" is 30, and "++x", "x++", "--x", "x--" are 45 to 48.
   */
  private static final List<Tree.Kind> OPERATORS = Arrays.asList(
    Tree.Kind.CONDITIONAL_OR, Tree.Kind.CONDITIONAL_AND, Tree.Kind.OR, Tree.Kind.XOR, Tree.Kind.AND,
    Tree.Kind.EQUAL_TO, Tree.Kind.NOT_EQUAL_TO, Tree.Kind.INSTANCE_OF, Tree.Kind.GREATER_THAN,
    Tree.Kind.LESS_THAN, Tree.Kind.GREATER_THAN_EQUAL, Tree.Kind.LESS_THAN_EQUAL, Tree.Kind.LEFT_SHIFT,
    Tree.Kind.RIGHT_SHIFT, Tree.Kind.UNSIGNED_RIGHT_SHIFT, Tree.Kind.PLUS, Tree.Kind.MINUS,
    Tree.Kind.MULTIPLY, Tree.Kind.DIVIDE, Tree.Kind.REMAINDER, Tree.Kind.UNARY_PLUS, Tree.Kind.UNARY_MINUS,
    Tree.Kind.BITWISE_COMPLEMENT, Tree.Kind.LOGICAL_COMPLEMENT, Tree.Kind.PREFIX_INCREMENT,
    Tree.Kind.POSTFIX_INCREMENT, Tree.Kind.PREFIX_DECREMENT, Tree.Kind.POSTFIX_DECREMENT);

  private static int literalToken(Tree.Kind kind)
  {
    switch (kind)
    {
      case INT_LITERAL: return JavaTokens.TK_INT_LITERAL;
      case LONG_LITERAL: return JavaTokens.TK_LONG_LITERAL;
      case FLOAT_LITERAL: return JavaTokens.TK_FLOAT_LITERAL;
      case DOUBLE_LITERAL: return JavaTokens.TK_DOUBLE_LITERAL;
      case BOOLEAN_LITERAL: return JavaTokens.TK_BOOLEAN_LITERAL;
      case CHAR_LITERAL: return JavaTokens.TK_CHAR_LITERAL;
      case STRING_LITERAL: return JavaTokens.TK_STRING_LITERAL;
      // The null literal, and any literal kind not listed above, maps to the null literal's token.
      default: return JavaTokens.TK_NULL_LITERAL;
    }
  }
}
