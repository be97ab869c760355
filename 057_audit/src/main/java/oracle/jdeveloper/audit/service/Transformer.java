package oracle.jdeveloper.audit.service;

import java.util.Collection;

import oracle.jdeveloper.audit.transform.Transform;

/**
 * Applies the selected transforms to the selected models and reports counts of selected model and
 * transform pairs. apply returns a Throwable instead of throwing it, and reports failures for
 * single violations or models to the listener.
 */
public interface Transformer {
    public String getLabel();

    /** return true if any selected transform is feasible on a selected modifiable model */
    public boolean isFeasible();

    /** return true if any selected transform is applicable to a selected model */
    public boolean isApplicable();

    /** return the number of selected model and transform pairs for which the transormation is applicable */
    public int getApplicableTransformCount();

    /** return the description of the transforms selected and applicable to at least one model */
    public Collection getTransformDescriptions();

    /** return the number of selected models to which selected transformations are applicable */
    public int getApplicableModelCount();

    /** return the number of unmodifiable selected models to which selected transformations are applicable */
    public int getUnmodifiableApplicableModelCount();

    /** return the number of versioned selected models to which selected transformations are applicable */
    public int getVersionedApplicableModelCount();

    /** return the number of open selected models to which selected transformations are applicable */
    public int getOpenApplicableModelCount();

    /** return the set of selected models to which selected transformations are applicable */
    public Collection getApplicableModels();

    /** return the number of selected model and transform pairs for which the transform has been succesfully applied */
    public int getAppliedTransformCount();

    /** return the number of selected models that have been modified */
    public int getModifiedModelCount();

    /** return the number of selected and modified models that have been saved */
    public int getSavedModelCount();

    /** return the number of selected models modifications to which have not been saved */
    public int getUnlockedModelCount();

    /** return the selected models that have been modified */
    public Collection getModifiedModels();

    /** set a transform together with the violation it applies to */
    void setTransform(Transform transform, Violation violation);

    /** set the transform list that will be applied by the transformer later on */
    void setTransforms(Object transforms[]);

    /** set a query interceptor for the given transform */
    void setQueryInterceptor(Transform transform, Object interceptor);

    /** indicate whether queries will be allowed or not */
    void setQueryAllowed(boolean allowed);

    /** transform violations */
    public Throwable apply(String context, TransformerListener listener);
}
