/*
 * Writes the contents of a new Java file holding one type. Both constructors fill the same fields,
 * and each leaves the other constructor's inputs null. doCreateContents then sets the package and
 * adds the imports. It either appends the given body text as is, or builds a class declaration
 * through the file's source factory, picking a superclass from the super types and adding a
 * constructor.
 */
package oracle.jdevimpl.audit.java;

import java.lang.reflect.Modifier;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import oracle.ide.Ide;
import oracle.ide.model.Project;
import oracle.ide.model.Workspace;
import oracle.javatools.parser.java.v2.SourceFactory;
import oracle.javatools.parser.java.v2.model.JavaClass;
import oracle.javatools.parser.java.v2.model.SourceClass;
import oracle.javatools.parser.java.v2.model.SourceFile;
import oracle.javatools.parser.java.v2.model.SourceInterfacesClause;
import oracle.javatools.parser.java.v2.model.SourceSuperclassClause;
import oracle.javatools.parser.java.v2.model.SourceTypeReference;

/**
 * Creates the Java file of one type: either a new type with the given modifiers, super types
 * and a constructor taking the given types, or a type whose text is given (as when a type moves
 * to its own file) with the imports it needs.
 */
class CreateTypeCommand extends CreateJavaFileCommand
{
  /**
   * A single command id shared by every instance, found or registered when the class loads.
   */
  private static final int CMD_ID = Ide.findOrCreateCmdID("audit.create-type");

  private final String _qualifiedName;
  private final int _modifiers;
  private final Collection _imports;
  private final String[] _superTypes;
  private final String[] _constructorTypes;
  private final String _body;

  CreateTypeCommand(URL url, String qualifiedName, int modifiers, Collection imports,
                    String[] superTypes, String[] constructorTypes, Project project,
                    Workspace workspace)
  {
    super(CMD_ID, qualifiedName, url, project, workspace);
    _qualifiedName = qualifiedName;
    _modifiers = modifiers;
    _imports = imports;
    _superTypes = superTypes;
    _constructorTypes = constructorTypes;
    // A null body makes doCreateContents generate the declaration itself.
    _body = null;
  }

  CreateTypeCommand(URL url, String qualifiedName, int modifiers, Collection imports,
                    String body, Project project, Workspace workspace)
  {
    super(CMD_ID, qualifiedName, url, project, workspace);
    _qualifiedName = qualifiedName;
    _modifiers = modifiers;
    _imports = imports;
    // With no super or constructor types, the body text takes their place.
    _superTypes = null;
    _constructorTypes = null;
    _body = body;
  }

  protected void doCreateContents(SourceFile file, Project project, Workspace workspace)
    throws Exception
  {
    int dot = _qualifiedName.lastIndexOf('.');
    // A name with no dot, or only a leading dot, leaves the file in the default package; a.b.C
    // gets the package a.b.
    if (dot > 0)
    {
      file.setPackageName(_qualifiedName.substring(0, dot));
    }
    ensureImports(_imports);
    if (_body != null)
    {
      // The body is appended verbatim between newlines and nothing else is generated, so the body
      // supplies the whole type declaration.
      file.getTextBuffer().append(("\n" + _body + "\n").toCharArray());
      return;
    }
    SourceFactory factory = file.getFactory();
    boolean isInterface = (_modifiers & Modifier.INTERFACE) != 0;
    SourceSuperclassClause superclass = null;
    List interfaces = new ArrayList();
    for (int i = 0; _superTypes != null && i < _superTypes.length; i++)
    {
      ensureImport(_superTypes[i]);
      SourceTypeReference ref = factory.createType(simpleName(_superTypes[i]));
      JavaClass type = file.getProvider().getClass(_superTypes[i]);
      // The first super type that resolves to a class rather than an interface becomes the
      // superclass, unless the new type is an interface. Unresolved types, later classes and every
      // super type of an interface go to the interfaces list.
      if (!isInterface && superclass == null && type != null && !type.isInterface())
      {
        superclass = factory.createSuperclassClause(ref);
      }
      else
      {
        interfaces.add(ref);
      }
    }
    // An empty interfaces list gives no clause at all.
    SourceInterfacesClause interfacesClause = interfaces.isEmpty() ? null
      : factory.createInterfacesClause(
          (SourceTypeReference[]) interfaces.toArray(new SourceTypeReference[interfaces.size()]));
    SourceClass type = factory.createClass(_modifiers,
                                           simpleName(_qualifiedName), null, superclass,
                                           interfacesClause, null);
    file.getSourceClasses().add(type);
    // A constructor is added only for a non-empty list of types, and those types are imported
    // first.
    if (_constructorTypes != null && _constructorTypes.length > 0)
    {
      ensureImports(_constructorTypes);
      JavaHelper.createConstructor(type, _constructorTypes);
    }
  }

  /**
   * Takes the text after the last dot, or the whole name when there is no dot, since lastIndexOf
   * then gives -1 and substring starts at 0.
   */
  private static String simpleName(String qualifiedName)
  {
    return qualifiedName.substring(qualifiedName.lastIndexOf('.') + 1);
  }
}
