/*
 * Quick fix that adds exception types to the throws clause of the method enclosing the flagged
 * construct. The audit passes the type names as the types parameter. apply keeps only the types
 * not already handled at the construct, appends them to the method's declared exceptions, and
 * imports and highlights them. label picks singular or plural wording from the number of names
 * passed.
 */
package oracle.jdevimpl.audit.java;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import oracle.javatools.parser.java.v2.SourceFactory;
import oracle.javatools.parser.java.v2.model.JavaType;
import oracle.javatools.parser.java.v2.model.SourceElement;
import oracle.javatools.parser.java.v2.model.SourceMethod;
import oracle.jdeveloper.audit.java.JavaTransformAdapter;
import oracle.jdeveloper.audit.java.JavaTransformContext;
import oracle.jdeveloper.audit.service.Localizer;
import oracle.jdeveloper.audit.transform.Transform;

public class AddThrowsTransform extends Transform {
    private static final String SINGULAR_NAME = "add-exception-singular";
    private static final String PLURAL_NAME = "add-exception-plural";
    
    public AddThrowsTransform() {
        super(new JavaTransformAdapter(), PLURAL_NAME, Localizer.instance(AssistAnalyzerBundle.class));
    }
    
    public String[] getUnhandledExceptions(JavaTransformContext context) {
        return (String[])context.getParameter("types");
    }
    
    public void apply(JavaTransformContext context, SourceElement construct) {
        String[] types = getUnhandledExceptions(context);
        // Names are resolved one by one and kept in the given order. A type is dropped when it or
        // one of its superclasses is in the handled set returned by JavaHelper.
        List unhandledExceptions = new ArrayList(types.length);
        Set handledExceptions = JavaHelper.getHandledExceptions(construct);
        for (int i = 0; i < types.length; i++) {
            JavaType exception = context.getType(types[i]);
            if (isUnhandled(exception, handledExceptions)) {
                unhandledExceptions.add(exception);
            }
        }
        SourceMethod method = getEnclosingMethod(construct);
        List declaredExceptions = method.getSourceExceptions();
        SourceFactory factory = context.getSourceFactory();
        for (Iterator i = unhandledExceptions.iterator(); i.hasNext();) {
            declaredExceptions.add(factory.createType(((JavaType)i.next()).getName()));
        }
        context.ensureImports(unhandledExceptions);
        context.addHighlight(unhandledExceptions);
    }
    
    /**
     * Walks the superclass chain starting from the exception itself, so FileNotFoundException
     * counts as handled when IOException is in the set. Interfaces are not examined.
     */
    private boolean isUnhandled(JavaType exception, Set handledExceptions) {
        for (JavaType type = exception; (type != null); type = type.getSuperclass()) {
            if (handledExceptions.contains(type)) {
                return false;
            }
        }
        return true;
    }
    
    /**
     * Returns the nearest SourceMethod ancestor, starting from the parent, or null when the walk
     * reaches the root.
     */
    private SourceMethod getEnclosingMethod(SourceElement construct) {
        SourceElement parent = construct.getParent();
        while (parent != null) {
            if (parent instanceof SourceMethod) {
                break;
            }
            parent = parent.getParent();
        }
        return (SourceMethod)parent;
    }
    
    /**
     * The count covers all names in types, not only those still unhandled; for example, one name
     * selects the add-exception-singular keys. Both the context label key and the plain label key
     * are passed to the localizer.
     */
    public String label(JavaTransformContext context) {
        String[] types = getUnhandledExceptions(context);
        String result;
        if (types.length == 1) {
            result = localizer().localize("transform." + SINGULAR_NAME + ".context.label",
                "transform." + SINGULAR_NAME + ".label", this);
        }
        else {
            result = localizer().localize("transform." + PLURAL_NAME + ".context.label",
                "transform." + PLURAL_NAME + ".label", this);
        }
        return result;
    }
}
