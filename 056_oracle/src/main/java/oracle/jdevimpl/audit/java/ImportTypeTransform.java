package oracle.jdevimpl.audit.java;

import oracle.javatools.parser.java.v2.model.SourceElement;
import oracle.jdeveloper.audit.java.JavaTransformAdapter;
import oracle.jdeveloper.audit.java.JavaTransformContext;
import oracle.jdeveloper.audit.service.Localizer;
import oracle.jdeveloper.audit.transform.Transform;

/**
 * Imports one of the candidate types for a name that was not found. The transform for slot
 * <i>n</i> imports the qualified name given by the violation's "type<i>n</i>" parameter; the
 * analyzer hides the slots it has no candidate for.
 */
public class ImportTypeTransform extends Transform
{
    private final String parameter;

    public ImportTypeTransform(int index)
    {
        super(new JavaTransformAdapter(), "import-type" + index,
              Localizer.instance(AssistAnalyzerBundle.class));
        this.parameter = "type" + index;
    }

    public boolean isApplicable(JavaTransformContext context, SourceElement construct)
    {
        return context.getParameter(parameter) != null;
    }

    public void apply(JavaTransformContext context, SourceElement construct)
    {
        // The import is the whole fix, so it is kept even before the file is recompiled.
        context.ensureImportRetained((String)context.getParameter(parameter));
    }
}
