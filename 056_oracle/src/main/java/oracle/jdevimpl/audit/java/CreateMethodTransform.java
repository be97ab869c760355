/*
 * Adds a missing method to a Java class as an audit fix. createContexts builds a single Java
 * transform context aimed at the location stored in the violation's "searchType" parameter.
 * isApplicable resolves the argument type names and answers true only when the class lacks a
 * method with that name and those parameter types. apply then generates the method, sets its
 * modifiers, highlights its name and selects its body. The template overload takes the generated
 * SourceMethod from its predecessor's apply data and marks the return type and each parameter's
 * type and name as editable zones.
 */
package oracle.jdevimpl.audit.java;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import oracle.javatools.parser.java.v2.model.JavaType;
import oracle.javatools.parser.java.v2.model.SourceClass;
import oracle.javatools.parser.java.v2.model.SourceClassBody;
import oracle.javatools.parser.java.v2.model.SourceElement;
import oracle.javatools.parser.java.v2.model.SourceFormalParameter;
import oracle.javatools.parser.java.v2.model.SourceMethod;
import oracle.javatools.util.Log;
import oracle.jdeveloper.audit.java.JavaTransformAdapter;
import oracle.jdeveloper.audit.java.JavaTransformContext;
import oracle.jdeveloper.audit.java.TemplateTransformContext;
import oracle.jdeveloper.audit.model.Location;
import oracle.jdeveloper.audit.service.Localizer;
import oracle.jdeveloper.audit.service.Violation;
import oracle.jdeveloper.audit.transform.Transform;
import oracle.jdeveloper.audit.transform.TransformContext;

public class CreateMethodTransform extends Transform
{

   public CreateMethodTransform()
   {
      super(new JavaTransformAdapter(), "create-method", Localizer.instance(AssistAnalyzerBundle.class));
   }

   public TransformContext[] createContexts(Violation violation)
   {
      Location loc = (Location)violation.getParameterValue("searchType");

      LOG.trace("creating contexts for {0}", loc);

      // Exactly one context is produced per violation, always targeting the searchType location
      // rather than the violation's own position.
      TransformContext[] contexts = { new JavaTransformContext(new JavaTransformAdapter(), this, violation, loc) };
      return contexts;
   }

   public boolean isApplicable(JavaTransformContext ctx, SourceClass type)
   {
      String methodName = (String)ctx.getParameter("methodName");
      String[] argTypes = (String[])ctx.getParameter("argumentTypes");
      JavaType[] parameterTypes = new JavaType[argTypes.length];
      for (int ii = 0; ii < parameterTypes.length; ii++)
      {
         String typeName = argTypes[ii];
         // A null entry is resolved as java.lang.Object, so every slot of parameterTypes holds a
         // type before the lookup.
         if (typeName == null) typeName = "java.lang.Object";
         parameterTypes[ii] = ctx.getType(typeName);
      }
      SourceMethod method = type.getMethod(methodName, parameterTypes);
      // The method is created only when no method with exactly this name and these parameter types
      // exists, so applying never duplicates a signature.
      return (method == null);
   }

   public boolean isApplicable(JavaTransformContext ctx, SourceClassBody body)
   {
      // The body's parent is cast to SourceClass, so a body belonging to any other kind of element
      // fails here.
      return isApplicable(ctx, (SourceClass)body.getParent());
   }

   public SourceMethod apply(JavaTransformContext ctx, SourceClass typeDecl)
   {
      String methodName = (String)ctx.getParameter("methodName");
      String[] returnType = (String[])ctx.getParameter("returnTypes");
      String returnTypeName = "void";
      // Only the first return type is used; an empty returnTypes array leaves the method void.
      if (returnType.length > 0)
      {
         returnTypeName = returnType[0];
      }
      String[] argTypes = (String[])ctx.getParameter("argumentTypes");
      String[] argNames = (String[])ctx.getParameter("argumentNames");
      String[] names = new String[argTypes.length];
      // The same set is passed for every argument, so getParameterName can see the names already
      // chosen for earlier arguments; argNames must be at least as long as argTypes.
      Set all = new HashSet();
      for (int ii = 0; ii < names.length; ii++)
      {
         names[ii] = JavaHelper.getParameterName(argNames[ii], argTypes[ii], all);
      }
      LOG.trace("creating method {0}({1}):{2}", methodName, argTypes, returnTypeName);
      SourceMethod method = JavaHelper.createMethod(typeDecl,
                                                  methodName,
                                                  returnTypeName,
                                                  argTypes,
                                                  names);
      Integer mod = (Integer)ctx.getParameter("modifiers");
      // The "modifiers" parameter must be present, since it is unboxed without a null check.
      method.setModifiers(mod.intValue());
      ctx.addHighlight(method.getNameElement());
      SourceElement selection = method.getBlock();
      // When the method has no block, the method itself is selected instead.
      if (selection == null) selection = method;
      ctx.setSelection(selection, true, false);
      return method;
   }

   public void apply(JavaTransformContext ctx, SourceClassBody body)
   {
      apply(ctx, (SourceClass)body.getParent());
   }

   public void apply(TemplateTransformContext tCtx, SourceClass typeDecl)
   {
      // Relies on the preceding apply having returned the created SourceMethod as its apply data.
      SourceMethod method = (SourceMethod)tCtx.getPredecessorApplyData();
      tCtx.addTemplateZone("rt",
                            method.getSourceReturnType());
      List parameters = method.getSourceParameters();
      for (int ii = 0; ii < parameters.size(); ii++)
      {
         SourceFormalParameter param = (SourceFormalParameter)parameters.get(ii);
         // Zone names are numbered by position: a method with two parameters gets zones rt, t0,
         // p0, t1 and p1.
         tCtx.addTemplateZone("t" + ii, param.getSourceType());
         tCtx.addTemplateZone("p" + ii, param.getNameElement());
      }
   }

   private static final Log LOG = new Log("createmethod");

}
