/*
 * Audits assignment expressions and reports three rules: a value assigned to itself, an assignment
 * chained inside another assignment, and an assignment nested elsewhere in an expression. The
 * audit framework calls the enter and exit overloads as it walks the source tree. Entering an
 * assignment with operator code 6 arms the trivial check and creates the left list, and the name
 * and dot visitors then fill the left and right lists with resolved declarations. On exit, same()
 * compares the two lists before the state is cleared, and the nesting checks look only at the
 * assignment's parent and grandparent.
 */
package oracle.jdevimpl.audit.java;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import oracle.javatools.parser.java.v2.model.JavaField;
import oracle.javatools.parser.java.v2.model.JavaHasName;
import oracle.javatools.parser.java.v2.model.JavaHasType;
import oracle.javatools.parser.java.v2.model.JavaType;
import oracle.javatools.parser.java.v2.model.SourceElement;
import oracle.javatools.parser.java.v2.model.expression.CompiledAccessExpression;
import oracle.javatools.parser.java.v2.model.expression.SourceAssignmentExpression;
import oracle.javatools.parser.java.v2.model.expression.SourceDotExpression;
import oracle.javatools.parser.java.v2.model.expression.SourceExpression;
import oracle.javatools.parser.java.v2.model.expression.SourceSimpleNameExpression;
import oracle.jdeveloper.audit.analyzer.Analyzer;
import oracle.jdeveloper.audit.analyzer.AuditContext;
import oracle.jdeveloper.audit.analyzer.Category;
import oracle.jdeveloper.audit.analyzer.Rule;
import oracle.jdeveloper.audit.analyzer.Severity;
import oracle.jdeveloper.audit.analyzer.ViolationReport;
import oracle.jdeveloper.audit.service.Localizer;

/**
 * Check use of statements.
 */

public class StatementsAnalyzer extends Analyzer
{
    /**
     * Bind localized text.
     */

    private void initialize ()
    {
        // The localizer must be bound first, because the category and each rule below are built
        // with it, and the rules also need STATEMENTS.
        LOCALIZER = Localizer.instance (StatementsAnalyzerBundle.class);

        /**
         * Configure categories.
         */

        STATEMENTS = new Category ("statements", LOCALIZER);

        /**
         * Configure rules.
         */

        TRIVIAL_ASSIGNMENT = new Rule ("trivial-assignment", STATEMENTS, Severity.WARNING, LOCALIZER);
        NESTED_ASSIGNMENT = new Rule ("nested-assignment", STATEMENTS, Severity.WARNING, LOCALIZER);
        MULTIPLE_ASSIGNMENT = new Rule ("multiple-assignment", STATEMENTS, Severity.ADVISORY, LOCALIZER);

        /**
         * State variables.
         */

        trivial = false;
    }

    /**
     * Returns a new array of the three rules this analyzer reports, in a fixed order.
     */
    public Rule [] getRules ()
    {
        Rule [] rules = new Rule [] {TRIVIAL_ASSIGNMENT, NESTED_ASSIGNMENT, MULTIPLE_ASSIGNMENT};

        return (rules);
    }

    /**
     * Clears all per-assignment state. The assignment overload calls this first, so a new
     * assignment never inherits lists from an earlier one.
     */
    public void enter (AuditContext context, SourceExpression construct)
    {
        trivial = false;
        leftList =
            null;
        rightList =
            null;
        rightExpression =
            null;
    }

    /**
     * Only operator code 6 arms the trivial check. An empty left list is ready at once, while the
     * right list stays null until the visitor reaches the second operand, which is remembered here
     * by reference.
     */
    public void enter (AuditContext context, SourceAssignmentExpression construct)
    {
        enter (context, (SourceExpression) construct);

        int operator = construct.getOperatorCode ();

        switch (operator)
        {
            case 6:
            {
                trivial = true;
                leftList =
                    new ArrayList ();
                rightList =
                    null;
                rightExpression =
                    construct.getSecondOperand ();
                break;
            }
        }
    }

    public void enter (AuditContext context, SourceSimpleNameExpression expression)
    {
        enter (expression);
    }

    public void enter (AuditContext context, SourceDotExpression expression)
    {
        enter (expression);
    }

    /**
     * Sorts each resolved declaration into a list while a trivial check is armed. Until the right
     * list exists, any name other than the remembered second operand goes to the left list.
     * Reaching the second operand itself, compared by reference, creates the right list, and from
     * then on every name goes there. This relies on the left operand's names being visited before
     * the right operand's.
     */
    private void enter (CompiledAccessExpression expression)
    {
        if (trivial)
        {
            List list = rightList;

            if (list == null)
            {
                if (expression == rightExpression)
                {
                    list = rightList =
                        new ArrayList ();
                }
                else
                {
                    list = leftList;
                }
            }

            if (list != null)
            {
                JavaHasType declaration = expression.getResolvedObject ();

                // Synthetic declarations are replaced by their resolved type until a non-synthetic
                // one or null is reached. A null result adds nothing, so unresolved names leave
                // the lists shorter.
                while (declaration != null && declaration.isSynthetic ())
                {
                    declaration = declaration.getResolvedType ();
                }

                if (declaration != null)
                {
                    list.add (declaration);
                }
            }
        }
    }

    public void exit (AuditContext context, SourceAssignmentExpression construct)
    {
        int operator = construct.getOperatorCode ();

        switch (operator)
        {
            case 6:
            {
                /**
                 * Check for <code>x = x</code>.
                 */

                if (trivial)
                {
                    // same() is false when either list is empty, so an assignment whose names did
                    // not resolve is never reported. The reported name comes from the first left
                    // declaration.
                    if (same ())
                    {
                        ViolationReport report = context.report (TRIVIAL_ASSIGNMENT);

                        report.addParameter ("name", ((JavaHasName) leftList.get (0)).getName ());
                    }

                    // State is cleared after every armed check, so names visited later in the tree
                    // are not added to these lists.
                    trivial = false;
                    leftList =
                        null;
                    rightList =
                        null;
                    rightExpression =
                        null;
                }

                // The nesting checks run for every code-6 assignment, whether or not the trivial
                // check fired. A parent that is not an expression produces no report.
                SourceElement parent = construct.getParent ();

                if (parent instanceof SourceExpression)
                {
                    SourceExpression parentExpression = (SourceExpression) parent;

                    // Here the parent is itself a code-6 assignment, so the report is attached to
                    // the parent and names both targets from their source text; for example, a = b
                    // = c gives firstName a and secondName b.
                    if (parentExpression.getOperatorCode () == 6)
                    {
                        /**
                         * Expression is <code>x = y = z</code>
                         */

                        ViolationReport report = context.report (MULTIPLE_ASSIGNMENT, parent);

                        report.addParameter ("firstName", parentExpression.getFirstOperand ().getText ());
                        report.addParameter ("secondName", construct.getFirstOperand ().getText ());
                    }
                    else
                    {
                        SourceElement grandparent = parent.getParent ();

                        // Symbol kinds 1 and 38 of the grandparent count as top level and are not
                        // reported; any other kind reports a nested assignment.
                        switch (grandparent.getSymbolKind ())
                        {
                            case 1:
                            case 38:
                            {
                                /**
                                 * Assignment is at top-level.
                                 */

                                break;
                            }
                            default:
                            {
                                /**
                                 * Nested assignment.
                                 */

                                ViolationReport report = context.report (NESTED_ASSIGNMENT);

                                report.addParameter ("name", construct.getFirstOperand ().getText ());
                                break;
                            }
                        }
                    }
                }
                break;
            }
        }
    }

    /**
     * Discern if lists are same.
     */

    private boolean same ()
    {
        boolean same;

        if (leftList == null || leftList.isEmpty () || rightList == null || rightList.isEmpty ())
        {
            same =
                false;
        }
        else
        {
            Iterator left = leftList.iterator ();
            Iterator right = rightList.iterator ();
            JavaType lastType = null;

            while (left.hasNext () && right.hasNext ())
            {
                Object l = left.next ();
                Object r = right.next ();

                if (!l.equals (r))
                {
                    /**
                     * Different left and right elements.
                     */

                    if (!((l instanceof JavaType) == (r instanceof JavaType)))
                    {
                        /**
                         * Not both types.
                         */

                        same =
                            false;
                    }
                    else
                    {
                        same =
                            false;
                    }
                    return (same);
                }
                else if (!(l instanceof JavaField))
                {
                    /**
                     * Same element but not a field. Can't compare further.
                     */

                    same =
                        true;
                    return (same);
                }
                else
                {
                    JavaField field = (JavaField) l;

                    if (field.isStatic ())
                    {
                        /**
                         * Can't compare further.
                         */

                        same =
                            true;
                        return (same);
                    }
                    else
                    {
                        lastType =
                            field.getOwningClass ();
                    }
                }
            }
            if (left.hasNext ())
            {
                same =
                    left.next ().equals (lastType);
            }
            else if (right.hasNext ())
            {
                same =
                    right.next ().equals (lastType);
            }
            else
            {
                same =
                    true;
            }
        }
        return (same);
    }

    /**
     * Builds the category and rules at construction, so getRules() can be called at once.
     */
    public StatementsAnalyzer ()
    {
        initialize ();
    }

    /**
     * Defined categories.
     */

    private Category STATEMENTS;

    /**
     * Defined rules.
     */

    private Rule TRIVIAL_ASSIGNMENT;
    private Rule NESTED_ASSIGNMENT;
    private Rule MULTIPLE_ASSIGNMENT;

    /**
     * State variables.
     */

    private boolean trivial;
    /**
     * Resolved declarations from the left operand; null while no trivial check is armed.
     */
    private List leftList;
    /**
     * Resolved declarations from the right operand. It stays null until the remembered second
     * operand is visited, and its being non-null is what routes names away from leftList.
     */
    private List rightList;
    /**
     * Second operand of the armed assignment, matched by reference in the private enter.
     */
    private SourceExpression rightExpression;

    /**
     * Localizer.
     */

    private Localizer LOCALIZER;
}
