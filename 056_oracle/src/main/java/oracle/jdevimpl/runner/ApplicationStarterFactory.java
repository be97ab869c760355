package oracle.jdevimpl.runner;

import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import javax.swing.Icon;

import oracle.ide.Context;
import oracle.ide.model.DefaultDisplayable;
import oracle.ide.model.Displayable;
import oracle.ide.model.Node;
import oracle.ide.model.Project;
import oracle.ide.runner.AbstractStarterFactory;
import oracle.ide.runner.RunProcess;
import oracle.ide.runner.Starter;
import oracle.javatools.parser.java.v2.common.CommonUtilities;
import oracle.javatools.parser.java.v2.model.JavaClass;
import oracle.javatools.parser.java.v2.model.JavaFile;
import oracle.javatools.parser.java.v2.model.JavaMethod;
import oracle.javatools.parser.java.v2.model.JavaType;
import oracle.jdeveloper.builder.resource.BuilderArb;
import oracle.jdeveloper.java.JavaManager;
import oracle.jdeveloper.model.JavaNode;
import oracle.jdeveloper.runner.JRunProcess;
import oracle.jdeveloper.runner.JStarter;
import oracle.jdeveloper.runner.JStarterFactory;

/**
 * ApplicationStarterFactory creates a Starter for a Java class which contains a
 * "static void main(String[])" method.
 */
final class ApplicationStarterFactory extends AbstractStarterFactory
    implements JStarterFactory
{
  public String getName()
  { return RunMgrArb.getString(RunMgrArb.APPLICATION_STARTER_NAME); }

  /**
   * Returns the String[] target when the node has a runnable main class and the process can run
   * "Java"; otherwise returns null. Messages collect in errorList. A process that is not a
   * JRunProcess gets null and no message.
   */
  public Object canStart(RunProcess  runprocess,
                         Node        node,
                         List        errorList)
  {
    // make sure we're running in a JRunProcess
    if (runprocess instanceof JRunProcess)
    {
      Object target = findApplicationTarget(runprocess, node, errorList);
      // canRun is only asked once a target is found, so its messages never pile on top of "no
      // main" messages.
      return ((target != null) && runprocess.canRun("Java", null, node, errorList))
              ? target : null;
    }

    return null;
  }


  public Starter createStarter(RunProcess  runprocess,
                               Node        node,
                               Object      target)
  {
    // target is the String[] that canStart returned, holding only the qualified class name.
    return new ApplicationStarter((JRunProcess)runprocess,
                                  (String[])target);
  } /* createStarter */


  public Displayable getDisplayable(RunProcess runProcess,
                                    Context    context,
                                    Node       node,
                                    Object     target)
  {
    return new DefaultDisplayable()
    {
      public String getShortLabel()
      { return RunMgrArb.getString(RunMgrArb.APPLICATION_STARTER_DISPLAYABLE); }

      public Icon  getIcon()
      { return BuilderArb.getIcon(BuilderArb.APPLICATION_ICON); }
    };
  } /* getDisplayable */


/**
 * Adds no behaviour; it only passes the class-name target on to JStarter.
 */
class ApplicationStarter extends JStarter
{
  ApplicationStarter(JRunProcess jrunprocess,
                     String[]    target)
  {
    super(jrunprocess, target);
  }

} /* class ApplicationStarter */


  /*-----------------------------------------------------------------------------
   findApplicationTarget
  -----------------------------------------------------------------------------*/
  /**
   * findApplicationTarget returns the runtime target information for the given
   * <CODE>node</CODE>. If the <CODE>node</CODE> represents a runnable target, it
   * will be returned from this factory method. Valid runnable target node types
   * include "Java class with main(String[]) method".
   */
  private static String[] findApplicationTarget(RunProcess runProcess,
                                                Node       node,
                                                List       errorList)
  {
    // Nodes that are not JavaNodes return null and add no message.
    if (node instanceof JavaNode)
    {
      JavaNode javaNode = (JavaNode)node;

      Project      project     = runProcess.getProject();
      JavaManager javaManager = JavaManager.getJavaManager(project);
      JavaFile javaFile    = javaManager.getFile(javaNode.getURL());

      if (javaFile != null)
      {
        // main must take a single String[] argument
        JavaType[] args = new JavaType[] {
                  javaManager.getArrayType(javaManager.getClass("java.lang.String"),
                                           1)
              };

        // and return void
        JavaClass returnType = (JavaClass)CommonUtilities.getPrimitiveType("void");

        // now find the main(String[])
        Collection classes = javaFile.getClasses();

        // sanity check for file with no class
        if (classes.isEmpty())
        {
          // A file with no classes gets a single message, and no search is made.
          errorList.add(RunMgrArb.format(RunMgrArb.APPLICATION_STARTER_ERROR_NO_CLASSES,
                                         node.getShortLabel()));
          return null;
        }

        // the class with the same name as the file is checked first for the
        // main method, then public classes.
        classes = reorderClasses(classes, javaNode.getShortLabel());

        // The first class in sorted order whose hierarchy has a public static main wins. Messages
        // added for earlier classes stay in errorList even when a later class matches.
        for (Iterator i = classes.iterator(); i.hasNext();)
        {
          JavaClass javaClass = (JavaClass)i.next();

          // all methods of superclass(es) need to be searched as well
          if (isApplicationTarget(node, javaClass, args, returnType, errorList))
            return makeTargetStrings(javaClass.getQualifiedName());
        }
      }
      else
      {
        // JavaManager could not supply a parsed file for this URL.
        errorList.add(RunMgrArb.format(RunMgrArb.APPLICATION_STARTER_ERROR_EMPTY,
                                       node.getShortLabel()));
      }
    }

    return null;
  } /* findApplicationTarget */


  /**
   * Returns a new sorted list and leaves the input alone. The sort is stable, so classes that
   * compare equal keep their original order. Example: for "Foo.java" with classes Bar (public),
   * Baz, Foo, the order becomes Foo, Bar, Baz.
   */
  private static List reorderClasses(Collection classes, final String filename)
  {
    List newclasses = new ArrayList(classes);

    // Cuts at the first dot: "Foo.java" gives "Foo", and "A.b.java" gives "A".
    int i = filename.indexOf(".");
    final String name = i == -1 ? filename : filename.substring(0, i);

    Collections.sort(newclasses, new Comparator(){
      public int compare(
        JavaClass c1, JavaClass c2)
      {
        String n1 = c1.getName();
        // If the class name contains a dot, only the text after the first dot is compared.
        // "Outer.Foo" gives "Foo", but "A.B.Foo" gives "B.Foo".
        int i = n1.indexOf(".");
        if (i != -1)
          n1 = n1.substring(i+1);

        String n2 = c2.getName();
        i = n2.indexOf(".");
        if (i != -1)
          n2 = n2.substring(i+1);

        if (n1.equals(name) && !n2.equals(name))
          return -1;
        if (!n1.equals(name) && n2.equals(name))
          return 1;

        // Classes tied on the file-name rule are ordered public first.
        final int m1 = c1.getModifiers();
        final int m2 = c2.getModifiers();

        if (Modifier.isPublic(m1) && !Modifier.isPublic(m2))
          return -1;
        if (!Modifier.isPublic(m1) && Modifier.isPublic(m2))
          return 1;

        return 0;
      }

      // The raw Comparator calls this overload, which delegates to the typed one.
      public int compare(Object o1, Object o2)
      {
        return compare((JavaClass)o1, (JavaClass)o2);
      }
    });

    return newclasses;
  }


  /**
   * Searches a class and its superclasses for <CODE>public static void
   * main(String[] args)</CODE>
   */
  private static boolean isApplicationTarget(Node       node,
                                             JavaClass  javaClass,
                                             JavaType[] args,
                                             JavaClass  returnType,
                                             List       errorList)
  {
    // a list of classes already qualified as a non-applicable class
    // this will allow us to skip over any classes we've already looked at
    List classList = new ArrayList();

    // The start class is recorded first, so a superclass chain that loops back to it stops.
    classList.add(javaClass);

    // First check the current java class then go to its superclasses
    // check.
    if (findMainMethod(node, javaClass, args, returnType, errorList))
      return(true);

    JavaType superJavaType = javaClass.getSuperclass();

    // The walk ends at the first superclass that is not a JavaClass, including null.
    while (superJavaType instanceof JavaClass)
    {
      JavaClass javaObjectSuper = (JavaClass)superJavaType;

      if (classList.contains(javaObjectSuper))
        break;

      classList.add(javaObjectSuper);

      // don't pass the errorList, since we don't want super-class error messages
      if (findMainMethod(node, javaObjectSuper, args, returnType, null))
      {
        return(true);
      }

      superJavaType = javaObjectSuper.getSuperclass();
    }

    return(false);
  } /* isApplicationTarget */


  /**
   * Returns true only for a declared main(String[]) that returns void and is both public and
   * static. Messages are added only when errorList is non-null. A non-public class without
   * main(String[]) never adds a message.
   */
  private static boolean findMainMethod(Node       node,
                                        JavaClass  javaClass,
                                        JavaType[] args,
                                        JavaClass  returnType,
                                        List       errorList)
  {
    String javaClassName  = javaClass.getName();
    int    javaClassMods  = javaClass.getModifiers();

    // look up main() by its argument types
    JavaMethod method = javaClass.getDeclaredMethod("main", args);
    if (method != null)
    {
      JavaType mainType = method.getReturnType();

      // check the signature
      if (mainType.equals(returnType))
      {
        int modifiers = method.getModifiers();

        // a "main" method was found -- so check its modifiers
        if (Modifier.isPublic(modifiers))
        {
          if (Modifier.isStatic(modifiers))
            return true;
          else // this method is public, but not static
          {
            if (errorList != null)
            {
              String err1 = RunMgrArb.format(RunMgrArb.APPLICATION_STARTER_ERROR_MAIN_METHOD_NOT_STATIC,
                                   node.getShortLabel(),        // Java file
                                   javaClassName);              // class name
              errorList.add(err1);
              // The follow-up line APPLICATION_STARTER_ERROR_MAIN_METHOD_SHOULD_BE comes after every signature or modifier message, but not
              // after APPLICATION_STARTER_ERROR_CLASS_NO_MAIN.
              errorList.add(RunMgrArb.getString(RunMgrArb.APPLICATION_STARTER_ERROR_MAIN_METHOD_SHOULD_BE));
            }
          }
        }
        else   // this "main" is not public -- so warn user
        {
          if (errorList != null)
          {
            String err2 = RunMgrArb.format(RunMgrArb.APPLICATION_STARTER_ERROR_MAIN_METHOD_NOT_PUBLIC,
                                    node.getShortLabel(),       // Java file
                                    javaClassName);             // class name
            errorList.add(err2);
            errorList.add(RunMgrArb.getString(RunMgrArb.APPLICATION_STARTER_ERROR_MAIN_METHOD_SHOULD_BE));
          }
        }
      }
      else // "main" method has a bad method return type
      {
        if (errorList != null)
        {
          String err3 = RunMgrArb.format(RunMgrArb.APPLICATION_STARTER_ERROR_MAIN_METHOD_NOT_VOID,
                                         node.getShortLabel(),      // Java file
                                         javaClassName);            // class name
          errorList.add(err3);
          errorList.add(RunMgrArb.getString(RunMgrArb.APPLICATION_STARTER_ERROR_MAIN_METHOD_SHOULD_BE));
        }
      }
    }
    else if (Modifier.isPublic(javaClassMods))
    {
      // No main(String[]) is declared in this class. Read the names of all
      // declared methods: if one is named 'main', it has the wrong signature.
      Collection methods = javaClass.getDeclaredMethods();

      // A public class with no declared methods adds no message at all.
      if (!methods.isEmpty())
      {
        // Now see if there is a method named 'main'.  If there is, then warn the
        // user that that method is not it.

        boolean hasMainMethod = false;

        for (Iterator i = methods.iterator(); i.hasNext();)
        {
          JavaMethod methodO = (JavaMethod)i.next();

          if (methodO.getName().equals("main"))
          {
            hasMainMethod = true;
            break;
          }
        }

        if (hasMainMethod)
        {
          if (errorList != null)
          {
            String mainNotfound1 = RunMgrArb.format(RunMgrArb.APPLICATION_STARTER_ERROR_MAIN_METHOD_BAD_ARGS,
                                             node.getShortLabel(),      // Java file
                                             javaClassName);            // class name
            errorList.add(mainNotfound1);
            errorList.add(RunMgrArb.getString(RunMgrArb.APPLICATION_STARTER_ERROR_MAIN_METHOD_SHOULD_BE));
          }
        }
        else
        {
          if (errorList != null)
          {
            String mainNotFound2 = RunMgrArb.format(RunMgrArb.APPLICATION_STARTER_ERROR_CLASS_NO_MAIN,
                                             node.getShortLabel(), javaClassName);
            errorList.add(mainNotFound2);
          }
        }
      }
    }

    return false;
  } /* findMainMethod */


  private static String [] makeTargetStrings(String className)
  {
    // The target holds one element, the qualified class name.
    String [] tokens = new String[1];

    tokens[0] = className;  // class name

    return tokens;
  } /* makeTargetStrings */

} /* class ApplicationStarterFactory */
