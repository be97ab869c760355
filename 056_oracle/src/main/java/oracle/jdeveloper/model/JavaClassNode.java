/*
 * Node for a .class file whose text is a read-only, in-memory buffer built lazily from the class.
 * Opening the node or asking for the buffer fills it, closing drops it, and revert refills it. The
 * text comes first from an external command named by the jcncmd system property, when that
 * property is set and the command exits with code zero. Otherwise a stub source is emitted from
 * the parsed class of the active or default project. The static emit methods write that stub into
 * one StringBuffer: a package line, then the primary class header, constructors, fields and
 * methods, each with an empty body; saving does nothing.
 */
package oracle.jdeveloper.model;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Modifier;
import java.util.Collection;
import java.util.Iterator;

import oracle.ide.Ide;
import oracle.ide.model.Project;
import oracle.ide.net.URLTempFile;
import oracle.ide.util.TextBufferStreamFactory;
import oracle.javatools.buffer.TextBuffer;
import oracle.javatools.buffer.TextBufferFactory;
import oracle.javatools.parser.java.v2.model.JavaClass;
import oracle.javatools.parser.java.v2.model.JavaField;
import oracle.javatools.parser.java.v2.model.JavaFile;
import oracle.javatools.parser.java.v2.model.JavaMethod;
import oracle.javatools.parser.java.v2.model.JavaType;
import oracle.javatools.parser.java.v2.model.JavaVariable;
import oracle.jdeveloper.java.JavaManager;

/**
 * Class file node.
 */
public final class JavaClassNode
  extends JavaNode
{
  public static final String EXT = ".class";
  
  /**
   * Holds the built class text; it is null until first requested and again after close, and
   * getTextBufferImpl treats null as the signal to rebuild.
   */
  private TextBuffer _decompiledBuffer;
  
  @Override
  protected void openImpl()
    throws IOException
  {
    // Opening builds the buffer eagerly; the result is kept in the field, so the return value is
    // not needed here.
    getTextBufferImpl();
  }
  
  @Override
  protected void closeImpl()
    throws IOException
  {
    // Dropping the reference lets the next open or request rebuild the text from the class file.
    _decompiledBuffer = null;
  }
  
  protected void saveImpl()
    throws IOException
  {
    // Do nothing as we can't save class files
  }
  
  protected void revertImpl()
    throws IOException
  {
    // Reverting reloads the text into the buffer held in the field, replacing whatever it
    // contains.
    loadTextBufferImpl();
  }
  
  @Override
  public InputStream getInputStream()
    throws IOException
  {
    // The stream reads the current buffer text, which is either the command output or the emitted
    // stub.
    final TextBuffer textBuffer = acquireTextBuffer();

    return TextBufferStreamFactory.getInputStream(textBuffer);
  }

  public TextBuffer getTextBufferDirectly()
  {
    ensureOpen();
    return getTextBufferImpl();
  }

  //-------------------------------------------------------------------------
  //------------------------ Private interface ------------------------------
  //-------------------------------------------------------------------------

  private void initFields()
  {
    _decompiledBuffer = null;    
  }
  
  private TextBuffer getTextBufferImpl()
  {
    // On the first call this allocates an empty array buffer and fills it; later calls return the
    // same instance until closeImpl clears it.
    if (_decompiledBuffer == null)
    {
      _decompiledBuffer = TextBufferFactory.createArrayTextBuffer();
      loadTextBufferImpl();
    }
    
    return _decompiledBuffer;
  }
  
  /**
   * Note this leaves the _decompiledBuffer as clean and read-only.
   */
  private void loadTextBufferImpl()
  {
    try
    {
      // A null result, when there is no active or default project, leaves the buffer content as it
      // is; the finally block still clears its modified state and makes it read-only.
      final String data = getDecompiledClass();
      if (data != null)
      {
        // Read-only must be lifted before remove and insert can change the text, and the old
        // content is removed in full so a reload starts from empty.
        _decompiledBuffer.setReadOnly(false);
        _decompiledBuffer.remove(0, _decompiledBuffer.getLength());
        _decompiledBuffer.insert(0, data.toCharArray());
      }
    }
    catch (final RuntimeException e)
    {
      // ----- Failed, setup an empty buffer instead
      _decompiledBuffer.setReadOnly(false);
      // Any runtime failure while building the text leaves an empty buffer rather than a partial
      // one.
      _decompiledBuffer.remove(0, _decompiledBuffer.getLength());
    }
    finally
    {
      // This runs on every path, so the buffer never appears modified or editable, which matches
      // saveImpl doing nothing.
      _decompiledBuffer.clearModified();
      _decompiledBuffer.setReadOnly(true);
    }
  }
  
  private String getDecompiledClass()
  {
    // ----- 1st, try running external command to decompile java class (for testing)
    String cmd = System.getProperty("jcncmd");
    // The external route runs only when the jcncmd property is set; the class file's absolute path
    // is appended to the command string after one space.
    if (cmd != null)
    {

      try
      {
        // URLTempFile gives a File for the node URL, and that file's absolute path is what the
        // command receives.
        URLTempFile tempFile = new URLTempFile(this.getURL());
        File file = tempFile.getFile();
    
        Process process = Runtime.getRuntime().exec(cmd+" "+file.getAbsolutePath());
        final BufferedReader br = new BufferedReader(new InputStreamReader(process.getInputStream()));
        final StringBuffer buf = new StringBuffer();
        // Output is read on a separate thread while this thread waits for exit, so a command that
        // fills its output pipe cannot stall waitFor; each line is appended with a trailing
        // newline.
        Thread outputPump = new Thread() {
          @Override
          public void run() {
            try {
              for (;;) {
                String line = br.readLine();
                if (line == null) break;
                buf.append(line).append("\n");
              }
            }
            catch (IOException e) {
              // do-nothing
            }
          }
        };
        outputPump.start();
        int exitCode = process.waitFor();
        // Joining after exit makes sure every output line is in buf before it is returned.
        outputPump.join();
        // A nonzero exit code, or any exception, falls through to the stub emitter below.
        if (exitCode == 0) {
          return buf.toString();
        }
      }
      catch (Exception e) {
        // do-nothing
      }

    }

    // ----- 2nd, emit a stub source from the parsed class file
    Project project = Ide.getActiveProject();
    // Parsing needs a project's JavaManager, and the default project is the fallback when none is
    // active.
    if (project == null)
      project = Ide.getDefaultProject();
    if (project != null)
    {
      JavaManager javaManager = JavaManager.getJavaManager(project);
      JavaFile javaFile = javaManager.getFile(this.getURL());
      return emitFile(javaFile);
    }

    return null;
  }
  
  //--------------------- Simple java class emitter --------------------------

  private static String emitFile(JavaFile javaFile)
  {
    StringBuffer out = new StringBuffer(4096);

    // The header is three comment lines at column zero; when there is a package, two newlines
    // follow the package statement.
    emitComment(0, "", out);
    emitComment(0, "Oracle JDeveloper Stub Generated Source", out);
    emitComment(0, "", out);
    emitPackage(javaFile.getPackageName(), out);

    // Only the primary class of the file is emitted
    JavaClass javaClass =  javaFile.getPrimaryClass();
    emitClass(javaClass, out);

    return out.toString();
  }

  private static void emitPackage(String packageName, StringBuffer out)
  {
    if (packageName != null && packageName.length() > 0)
    {
      out.append("package "); out.append(packageName); out.append(";");
      emitEOL(out); emitEOL(out);
    }
  }

  private static void emitClass(JavaClass javaClass, StringBuffer out)
  {
    // Emit and get modifiers
    String modifierText = getClassModifiers(javaClass);
    if (modifierText.length() > 0)
    {
      out.append(modifierText);
      emitSpace(out);
    }

    // Emit class or interface; on same line as modifiers
    boolean isInterface = javaClass.isInterface();
    out.append(isInterface ? "interface" : "class");
    emitSpace(out);

    // Emit class name; on same line as modifiers
    out.append(javaClass.getName());
    emitEOL(out);

    // Emit base super class; not on same line as class or inteface keyword
    JavaType superClass = javaClass.getSuperclass();
    // A null superclass or java.lang.Object adds no extends line.
    if (superClass != null)
    {
      String superClassName = superClass.getQualifiedName();
      if (!"java.lang.Object".equals(superClassName))
      {
        emitIndent(1, out);
        out.append("extends ");
        out.append(superClassName);
        emitEOL(out);
      }
    }

    // Emit interfaces
    Collection interfaces = javaClass.getInterfaces();
    Iterator iterator = interfaces.iterator();
    boolean hasInterfaces = iterator.hasNext();
    // Interfaces go on one indented line, using extends for an interface and implements for a
    // class, separated by commas, for example implements java.io.Serializable, java.lang.Runnable.
    if (hasInterfaces)
    {
      emitIndent(1, out);
      out.append(isInterface ? "extends " : "implements ");
    }
    String comma = "";
    while (iterator.hasNext())
    {
      out.append(comma);
      comma = ", ";
      JavaType superInterface = (JavaType)iterator.next();
      out.append(superInterface.getQualifiedName());
    }
    if (hasInterfaces)
    {
      emitEOL(out);
    }

    out.append("{"); emitEOL(out);

    // Emit constructors
    Collection constructors = javaClass.getDeclaredConstructors();
    iterator = constructors.iterator();
    boolean hasConstructors = iterator.hasNext();
    if (hasConstructors)
    {
      emitComment(1, "", out);
      emitComment(1, "Constructors", out);
      emitComment(1, "", out);
    }
    // The first flag puts a blank line between consecutive members but not before the first one; a
    // further blank line follows each non-empty section except methods, where the closing brace
    // follows directly.
    boolean first = true;
    while (iterator.hasNext())
    {
      if (!first) emitEOL(out);
      first = false;
      JavaMethod constructor = (JavaMethod)iterator.next();
      emitMethod(constructor, out);
    }
    if (hasConstructors) emitEOL(out);

    // Emit fields
    Collection fields = javaClass.getDeclaredFields();
    iterator = fields.iterator();
    boolean hasFields = iterator.hasNext();
    if (hasFields)
    {
      emitComment(1, "", out);
      emitComment(1, "Fields", out);
      emitComment(1, "", out);
    }
    first = true;
    while (iterator.hasNext())
    {
      if (!first) emitEOL(out);
      first = false;
      JavaField field = (JavaField)iterator.next();
      emitField(field, out);
    }
    if (hasFields) emitEOL(out);

    // Emit methods
    Collection methods = javaClass.getDeclaredMethods();
    iterator = methods.iterator();
    boolean hasMethods = iterator.hasNext();
    if (hasMethods)
    {
      emitComment(1, "", out);
      emitComment(1, "Methods", out);
      emitComment(1, "", out);
    }
    first = true;
    while (iterator.hasNext())
    {
      if (!first) emitEOL(out);
      first = false;
      JavaMethod method=(JavaMethod)iterator.next();
      emitMethod(method, out);
    }

    out.append("}"); emitEOL(out);
  }

  private static void emitField(JavaField javaField, StringBuffer out)
  {
    emitIndent(1, out);

    String modifierText = getFieldModifiers(javaField);
    if (modifierText.length() > 0)
    {
      out.append(modifierText);
      emitSpace(out);
    }

    // Types are written fully qualified from the resolved type, so a String field named s becomes
    // java.lang.String s;
    out.append(javaField.getResolvedType().getQualifiedName());
    emitSpace(out);

    out.append(javaField.getName());
    out.append(";");
    emitEOL(out);
  }

  private static void emitMethod(JavaMethod javaMethod, StringBuffer out)
  {
    emitIndent(1, out);

    boolean isConstructor = javaMethod.isConstructor();
    String modifierText;
    if (isConstructor)
    {
      modifierText = getConstructorModifiers(javaMethod);
    }
    else
    {
      modifierText = getMethodModifiers(javaMethod);
    }
    if (modifierText.length() > 0)
    {
      out.append(modifierText);
      emitSpace(out);
    }

    if (isConstructor)
    {
      JavaClass javaClass = javaMethod.getOwningClass();
      out.append(javaClass.getName());
    }
    else
    {
      JavaType returnType = javaMethod.getReturnType();
      // A null return type adds nothing before the method name.
      if (returnType != null)
      {
        out.append(returnType.getQualifiedName());
        emitSpace(out);
      }
      out.append(javaMethod.getName());
    }

    emitMethodParameters(javaMethod, out);
    emitSpace(out);

    // Every constructor and method gets the empty body { }, including abstract and interface
    // methods.
    out.append("{ }");
    emitEOL(out);
  }

  private static void emitMethodParameters(JavaMethod javaMethod, StringBuffer out)
  {
    out.append("(");

    // Get method parameters
    Collection parameters = javaMethod.getParameters();
    if (parameters != null)
    {
      String comma = "";
      // The index counts only unnamed parameters: for (int a, unnamed String, unnamed long) this
      // writes int a, java.lang.String p1, long p2.
      int index = 1;
      Iterator iterator = parameters.iterator();
      while (iterator.hasNext())
      {
        out.append(comma);
        comma = ", ";
        JavaVariable parameter = (JavaVariable)iterator.next();

        JavaType parameterType = parameter.getResolvedType();
        out.append(parameterType.getQualifiedName());
        emitSpace(out);

        String parameterName = parameter.getName();
        if (parameterName != null && parameterName.length() > 0)
        {
          out.append(parameterName);
        }
        else
        {
          // Name may be null
          out.append("p" + index++);
        }
      }
    }

    out.append(")");
  }

  private static String getFieldModifiers(JavaField javaField)
  {
    int modifiers = javaField.getModifiers();
    // Modifier.toString writes the set flags as keywords in its own fixed canonical order.
    return Modifier.toString(modifiers);
  }

  private static String getMethodModifiers(JavaMethod javaMethod)
  {
    JavaClass javaClass = javaMethod.getOwningClass();
    boolean isInterfaceMethod = javaClass.isInterface();
    int modifiers = javaMethod.getModifiers();
    // The bits are cleared from the int before formatting, so an interface method flagged public
    // abstract yields an empty string and is emitted as void run() { }.
    if (isInterfaceMethod)
    {
      // Ignore public and abstract modifiers for interfaces
      modifiers &= (~(Modifier.PUBLIC | Modifier.ABSTRACT));
    }
    return Modifier.toString(modifiers);
  }

  private static String getConstructorModifiers(JavaMethod javaMethod)
  {
    StringBuffer out = new StringBuffer(30);
    int modifiers = javaMethod.getModifiers();
    // Only access, abstract and final are written, in this fixed order; trim drops the trailing
    // space, and a constructor with none of these flags gives an empty string.
    if (Modifier.isPublic(modifiers)) out.append("public ");
    if (Modifier.isPrivate(modifiers)) out.append("private ");
    if (Modifier.isProtected(modifiers)) out.append("protected ");
    if (Modifier.isAbstract(modifiers)) out.append("abstract ");
    if (Modifier.isFinal(modifiers)) out.append("final ");
    // Ignore synchronized and strictfp
    return out.toString().trim();
  }

  private static String getClassModifiers(JavaClass javaClass)
  {
    StringBuffer out = new StringBuffer(30);
    int modifiers = javaClass.getModifiers();
    boolean isInterface = javaClass.isInterface();
    // The string is built by hand so that abstract can be dropped for interfaces and only the
    // listed flags appear; for a public abstract class the result is public abstract.
    if (Modifier.isPublic(modifiers)) out.append("public ");
    if (Modifier.isPrivate(modifiers)) out.append("private ");
    if (Modifier.isProtected(modifiers)) out.append("protected ");
    // Interfaces are implicitly abstract
    if (!isInterface && Modifier.isAbstract(modifiers))  out.append("abstract ");
    if (Modifier.isStatic(modifiers)) out.append("static ");
    if (Modifier.isFinal(modifiers)) out.append("final ");
    if (Modifier.isNative(modifiers)) out.append("native ");
    // Ignore synchronized and strictfp
    return out.toString().trim();
  }
  
  private static void emitEOL(StringBuffer out) { out.append("\n"); }
  private static void emitSpace(StringBuffer out) { out.append(" "); }
  private static void emitIndent(int level, StringBuffer out)
  {
    for (int i=0; i < level; i++) {out.append("\t"); }
  }
  private static void emitComment(int level, String comment, StringBuffer out)
  {
    // Writes a line comment at the given tab depth; an empty or null text gives a bare // line,
    // which is used to frame the section titles.
    emitIndent(level, out);
    out.append("// ");
    if (comment != null) out.append(comment);
    emitEOL(out);
  }
  
  /**
   * Default Constructor.
   */
  public JavaClassNode()
  {
    super();
    // Starts with no buffer, so the first open or request builds it.
    initFields();
  }
}
