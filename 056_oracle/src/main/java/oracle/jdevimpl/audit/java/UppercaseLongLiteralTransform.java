/*
 * Rewrites a Java long literal whose text ends in a lowercase l so that it ends in an uppercase L,
 * as an audit transform. isApplicable decides whether apply runs; apply builds a replacement
 * expression, swaps it in for the old one and highlights it.
 */
package oracle.jdevimpl.audit.java;

import oracle.javatools.parser.java.v2.model.expression.SourceExpression;
import oracle.javatools.parser.java.v2.model.expression.SourceLiteralExpression;
import oracle.jdeveloper.audit.java.JavaTransformAdapter;
import oracle.jdeveloper.audit.java.JavaTransformContext;
import oracle.jdeveloper.audit.service.Localizer;
import oracle.jdeveloper.audit.transform.Transform;

public class UppercaseLongLiteralTransform extends Transform {
    private static final Localizer LOCALIZER = Localizer.instance(ExpressionsAnalyzerBundle.class);

    public UppercaseLongLiteralTransform() {
        super(new JavaTransformAdapter(), "uppercase-long-literal", LOCALIZER);
    }

    public boolean isApplicable(JavaTransformContext context, SourceLiteralExpression construct) {
        // Only the last character is checked, so "10l" qualifies while "10L" and an int literal do
        // not.
        return construct.getText().endsWith("l");
    }

    public void apply(JavaTransformContext context, SourceLiteralExpression construct) {
        String text = construct.getText();

        // Drops the final character and appends L, for example "123l" becomes "123L".
        String newText = text.substring(0, text.length() - 1) + 'L';
        SourceExpression newConstruct = context.getSourceFactory().createExpression(newText);

        construct.replaceSelf(newConstruct);
        context.addHighlight(newConstruct);
    }
}
