package oracle.jdeveloper.audit.analyzer;

import oracle.jdeveloper.audit.service.AuditModel;

/**
 * Computes the value of an attribute for a row of an audit model when no
 * value has been set for it.
 */
public class Evaluator {
    /**
     * Returns the value of the row at the column index, or null if not known.
     */
    public Object evaluate(AuditModel model, Object row, int index) {
        return null;
    }

    /**
     * For attributes whose values are only the ones reported during the audit.
     */
    static final Evaluator REPORTED = new Evaluator();
}
