/*
 * Audits Java field declarations against two advisory rules that cap how visible a field may be:
 * one rule for nonfinal fields and one for final array fields. The constructor builds the category
 * and both rules from the bundle's localizer, and getRules hands the rules to the audit framework.
 * exit is called for each field, compares its modifiers with the relevant rule's maximum and files
 * a violation report when the field is too visible. The static transforms helper rebuilds each
 * rule's quick fixes whenever that rule's maximum visibility changes.
 */
package oracle.jdevimpl.audit.java;

import java.lang.reflect.Modifier;

import oracle.javatools.parser.java.v2.model.SourceFieldVariable;
import oracle.javatools.parser.java.v2.model.SourceTypeReference;
import oracle.jdeveloper.audit.analyzer.Analyzer;
import oracle.jdeveloper.audit.analyzer.AuditContext;
import oracle.jdeveloper.audit.analyzer.Category;
import oracle.jdeveloper.audit.analyzer.Rule;
import oracle.jdeveloper.audit.analyzer.Severity;
import oracle.jdeveloper.audit.analyzer.ViolationReport;
import oracle.jdeveloper.audit.java.Visibility;
import oracle.jdeveloper.audit.service.Localizer;
import oracle.jdeveloper.audit.transform.Transform;

/**
 * Java access control analyzer identifies inappropriate usage of access control keywords.
 */
public class AccessAnalyzer extends Analyzer {
    private Localizer LOCALIZER;
    private Category ACCESS;
    private UnrestrictedFieldAccess UNRESTRICTED_FIELD_ACCESS;
    private UnrestrictedFieldAccess ARRAY_FIELD_ACCESS;
    
    /**
     * Runs from the constructor. The names passed here select the rule.<name> and category.<name>
     * keys in AccessAnalyzerBundle, and getRules returns these same instances, so this must run
     * before the framework asks for rules.
     */
    private void initialize() {
        LOCALIZER = Localizer.instance(AccessAnalyzerBundle.class);
        ACCESS = new Category("access", LOCALIZER);
        UNRESTRICTED_FIELD_ACCESS = new UnrestrictedFieldAccess("unrestricted-field-access", ACCESS, LOCALIZER);
        ARRAY_FIELD_ACCESS = new UnrestrictedFieldAccess("array-field-access", ACCESS, LOCALIZER);
    }
    
    @Override
    public Rule[] getRules() {
        return new Rule[] { UNRESTRICTED_FIELD_ACCESS, ARRAY_FIELD_ACCESS };
    }
    
    /**
     * Final fields are checked only by the array rule, and only when their declared type is an
     * array, so final non-array fields are never reported. Nonfinal fields of any type go to the
     * unrestricted rule. A report is filed when the field's visibility compares greater than the
     * rule's maximum: with the default maximum PROTECTED, a public nonfinal field is reported and
     * a protected one is not.
     */
    public void exit(AuditContext context, SourceFieldVariable construct) {
        int modifiers = construct.getModifiers();
        Visibility visibility = Visibility.valueOf(modifiers);
        if (Modifier.isFinal(modifiers)) {
            if (ARRAY_FIELD_ACCESS.isEnabled()) {
                SourceTypeReference fieldType = construct.getSourceType();
                if ((fieldType != null) && fieldType.isArray()) {
                    Visibility maximumVisibility = ARRAY_FIELD_ACCESS.getMaximumVisibility();
                    if (maximumVisibility.compareTo(visibility) < 0) {
                        ViolationReport report = context.report(ARRAY_FIELD_ACCESS);
                        // The name and maximumVisibility parameter names match the {name} and
                        // {maximumVisibility} placeholders in the rule messages of
                        // AccessAnalyzerBundle.
                        report.addParameter("name", construct.getName());
                        report.addParameter("maximumVisibility", ARRAY_FIELD_ACCESS.getMaximumVisibility());
                        report.setFocus(construct.getNameElement());
                    }
                }
            }
        }
        else if (UNRESTRICTED_FIELD_ACCESS.isEnabled()) {
            Visibility maximumVisibility = UNRESTRICTED_FIELD_ACCESS.getMaximumVisibility();
            if (maximumVisibility.compareTo(visibility) < 0) {
                ViolationReport report = context.report(UNRESTRICTED_FIELD_ACCESS);
                report.addParameter("name", construct.getName());
                report.addParameter("maximumVisibility", UNRESTRICTED_FIELD_ACCESS.getMaximumVisibility());
                report.setFocus(construct.getNameElement());
            }
        }
    }
    
    private static final Visibility[] visibilities = new Visibility[] {
        Visibility.PRIVATE,
        Visibility.DEFAULT,
        Visibility.PROTECTED,
        Visibility.PUBLIC
    };
    
    /**
     * Counts the leading entries of visibilities that do not compare greater than the given value
     * and returns one SetVisibilityTransform for each. If PUBLIC alone compares greater than
     * PROTECTED, transforms(PROTECTED) yields three fixes, for PRIVATE, DEFAULT and PROTECTED.
     */
    private static Transform[] transforms(Visibility visibility) {
        int v;
        for (v = 0; (v < visibilities.length); v++) {
            if (visibilities[v].compareTo(visibility) > 0) {
                break;
            }
        }
        Transform[] fixes = new Transform[v];
        for (int i = 0; (i < v); i++) {
            fixes[i] = new SetVisibilityTransform(visibilities[i]);
        }
        return fixes;
    }
    
    public AccessAnalyzer() {
        super();
        initialize();
    }
    
    public static class UnrestrictedFieldAccess extends Rule {
        private Visibility maximumVisibility;
        
        public UnrestrictedFieldAccess(String name, Category category, Localizer localizer) {
            super(name, category, Severity.ADVISORY, localizer);
            setMaximumVisibility(Visibility.PROTECTED);
        }
        
        /**
         * Fires the property change and then recomputes the offered fixes from the new maximum, so
         * the listeners and the fix list both follow the same value.
         */
        public void setMaximumVisibility(Visibility visibility) {
            Visibility oldVisibility = maximumVisibility;
            maximumVisibility = visibility;
            firePropertyChange("maximumVisibility", oldVisibility, visibility);
            setTransforms(transforms(visibility));
        }
        
        public Visibility getMaximumVisibility() {
            return maximumVisibility;
        }
    }
}
