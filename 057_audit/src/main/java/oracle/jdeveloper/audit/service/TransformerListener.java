package oracle.jdeveloper.audit.service;

import oracle.jdeveloper.audit.model.ModelAdapter;
import oracle.jdeveloper.audit.transform.Transform;

/**
 * Receives the outcome of each failed transform and each saved or failed model during apply.
 */
public interface TransformerListener {
    /** callback for transformation failure */
    public boolean transformFailed(Throwable exception, Violation violation, Transform transform, String context);
    /** callback for model save success */
    public void modelSaved(ModelAdapter model);
    /** callback for model save failure */
    public boolean saveFailed(Throwable exception, ModelAdapter model, String context);
}
