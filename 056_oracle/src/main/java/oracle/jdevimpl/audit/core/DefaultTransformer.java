/*
 * Turns a selection of audit violations into fixes and applies them. For each violation it picks
 * the transform to use (an explicit one, or else the violation's default) and the contexts that
 * transform yields. A set call stores the violations and wipes every cached result. The count and
 * model getters then call scan, which groups violations under the model of their first context and
 * fills the document sets once, until the next set call. apply walks those groups inside one
 * command transaction, resolving isApplicable, isQueryRequired, query and apply methods by
 * reflection and caching them per transform object; afterwards it saves changed models that are
 * not open in an editor.
 */
package oracle.jdevimpl.audit.core;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.controller.Command;
import oracle.ide.controller.CommandProcessor;
import oracle.ide.editor.Editor;
import oracle.ide.editor.EditorManager;
import oracle.ide.vcs.VCSManager;
import oracle.javatools.util.FormatBundle;
import oracle.javatools.util.Log;
import oracle.javatools.util.TypeMap;
import oracle.jdeveloper.audit.model.Location;
import oracle.jdeveloper.audit.model.ModelAdapter;
import oracle.jdeveloper.audit.service.AuditModel;
import oracle.jdeveloper.audit.service.Iteration;
import oracle.jdeveloper.audit.service.Transformer;
import oracle.jdeveloper.audit.service.TransformerListener;
import oracle.jdeveloper.audit.service.Violation;
import oracle.jdeveloper.audit.transform.Transform;
import oracle.jdeveloper.audit.transform.TransformAdapter;
import oracle.jdeveloper.audit.transform.TransformContext;
import oracle.jdevimpl.audit.AuditBundle;

/**
 * Default implementation of Transformer, applying fixes to audit violations.
 */
public class DefaultTransformer implements Transformer {
    /**
     * Audit model used to expand selected search results into violations, and told through the end
     * command which fixes were done or undone.
     */
    private final AuditModel model;

    /**
     * Violations currently targeted; null after clear, so scan-based getters throw until a set
     * call supplies them. When an explicit transform is set, this holds exactly one violation.
     */
    private Collection violations;

    /**
     * Explicit transform; when null, each violation's own default transform is used and violations
     * without one are skipped.
     */
    private Transform transform;

    /**
     * Not reset by clear. When false, transforms that have a query method but no isQueryRequired
     * method are rejected outright, and apply skips any violation whose query turns out to be
     * required.
     */
    private boolean queryAllowed = true;

    /**
     * Created on first use. Maps the transform a violation resolves to onto an object whose
     * matching query method replaces the transform's own during apply.
     */
    private Map/*<Transform, Object>*/ interceptors;

    /**
     * Number of violations whose transform yielded at least one context, counted by scan; a
     * violation counts once however many contexts it has.
     */
    private int applicableTransformCount;
    /**
     * Transform name to label, keeping the first label seen for each name, in first-seen order.
     */
    private Map/*<String, String>*/ applicableDescriptions;
    /**
     * Models of every context of every counted violation, not only the first context.
     */
    private Set/*<ModelAdapter>*/ applicableDocuments;
    /**
     * Applicable models whose node is the node of some open editor; apply does not save these.
     */
    private Set/*<ModelAdapter>*/ openApplicableDocuments;
    /**
     * Applicable models that reported themselves as not modifiable at scan time.
     */
    private Set/*<ModelAdapter>*/ unmodifiableApplicableDocuments;
    /**
     * Applicable models the version control manager reports as versioned; empty when there is no
     * manager.
     */
    private Set/*<ModelAdapter>*/ versionedApplicableDocuments;
    /**
     * Counted violations grouped under the model of their first context. A non-null value also
     * marks that scan has already run for the current violations.
     */
    private Map/*<ModelAdapter, List<Violation>>*/ violationsByDocument;

    /**
     * Models touched by successfully applied violations, filled during apply in first-touch order.
     */
    private Set/*<ModelAdapter>*/ modifiedDocuments;
    /**
     * Violations fully applied by the last apply, not contexts.
     */
    private int appliedTransformCount;
    /**
     * Modified models that were saved because no editor had them open.
     */
    private int savedDocumentCount;

    /**
     * Models successfully checked out from version control during apply.
     */
    private int unlockedDocumentCount;

    // dispatch methods for transforms and interceptors, found by introspection
    private Map/*<Transform_or_Interceptor, TypeMap<Class, Method or Method[]>>*/ applicableMethodsByTransform;

    /**
     * Per transform or interceptor, the isQueryRequired methods keyed by construct type.
     */
    private Map/*<Transform_or_Interceptor, TypeMap<Class, Method or Method[]>>*/ queryRequiredMethodsByTransform;

    /**
     * Query methods, looked up both for transforms and for their interceptors.
     */
    private Map/*<Transform_or_Interceptor, TypeMap<Class, Method or Method[]>>*/ queryMethodsByTransform;

    /**
     * Apply methods; a transform with no apply method for a construct's class is never applicable
     * to that construct.
     */
    private Map/*<Transform_or_Interceptor, TypeMap<Class, Method or Method[]>>*/ applyMethodsByTransform;

    private static final FormatBundle bundle =
      new FormatBundle(AuditBundle.class);
    private static final Log LOG = new Log("transformer");

    /**
     * Create a Transformer.
     * @param model the audit model that the transformer is associated with
     */
    public DefaultTransformer(AuditModel model) {
        // The four method caches live for the whole transformer and clear leaves them alone, so
        // each transform or interceptor object is introspected at most once.
        this.model = model;
        applicableMethodsByTransform =
            new HashMap/*<Transform_or_Interceptor, TypeMap<Class, Method or Method[]>>*/();
        queryRequiredMethodsByTransform =
            new HashMap/*<Transform_or_Interceptor, TypeMap<Class, Method>>*/();
        queryMethodsByTransform =
            new HashMap/*<Transform_or_Interceptor, TypeMap<Class, Method or Method[]>>*/();
        applyMethodsByTransform =
            new HashMap/*<Transform_or_Interceptor, TypeMap<Class, Method or Method[]>>*/();
    }

    /**
     * Allow or disallow queries.
     * @param allowed queries are allowed if true
     */
    public void setQueryAllowed(boolean allowed) {
        // The flag is read at query-decision time. It affects later isApplicable and apply calls,
        // but not scan, whose counts ignore queries.
        LOG.trace("query allowed {0}", allowed);
        queryAllowed = allowed;
    }

    /**
     * Set an interceptor class for queries performed for a given
     * type of transform. The class of the query method will be derived
     * from the class of the interceptor.
     * @param interceptor transform query interceptor
     */
    public void setQueryInterceptor(Transform transform,
                                    Object interceptor) {
        // The map is keyed by the transform a violation resolves to, explicit or default. The
        // interceptor is consulted only for contexts whose transform has a query method, and if
        // the interceptor has no query method for that construct and context type, the transform's
        // own method is kept.
        if (interceptors == null)
            interceptors = new HashMap/*<Transform, Object>*/();
        interceptors.put(transform, interceptor);
    }

    /**
     * Set the transform to be applied, restricted to a single violation.
     * @param transform transform to be applied
     * @param violation violation to which the transform should be applied
     */
    public void setTransform(Transform transform,
                             Violation violation) {
        LOG.trace("transform {0}", transform);
        // The shared setTransforms nulls the transform field, so the explicit transform must be
        // stored after this call, not before.
        setTransforms(Collections.singletonList(violation));
        this.transform = transform;
    }

    /**
     * Set the violations to transform, where each selected search result
     * may represent multiple violations.
     * @param nodes selected search results
     * @see AuditModel#iterateViolations
     */
    public void setTransforms(Object[] nodes) {
        // Keeps only violations that have a default transform, and skips null entries in the
        // selection. Example: two selected nodes expanding to three and two violations, one of
        // them without a default fix, give a list of four.
        final List/*<Violation>*/ violations = new ArrayList/*<Violation>*/();
        for (int i = 0; i < nodes.length; i++) {
            Object node = nodes[i];
            if (node != null) {
                model.iterateViolations(node, new Iteration() {
                    public boolean iteration(Object object) {
                        Violation violation = (Violation)object;
                        if (violation.getDefaultTransform() != null)
                            violations.add(object);
                        // Returning true lets the model continue through all violations of the
                        // node.
                        return true;
                    }
                });
            }
        }
        setTransforms(violations);
    }

    /**
     * Clearing first drops every scan and apply result, so the next getter rescans the new list
     * instead of returning counts for the old one.
     */
    private void setTransforms(Collection/*<Violation>*/ violations) {
        LOG.trace("violations {0}", violations);
        clear();
        this.violations = violations;
        this.transform = null;
    }

  // Applicability -----------------------------------------------------------
    
    /**
     * Get the transform label for the selected transform or the default
     * fixes label if no transform is selected.
     *
     * @return label string
     * @see #isApplicable
     */
    public String getLabel() {
        String label;
        // A specific label needs one violation to build a context from; with an explicit transform
        // there is always exactly one, and otherwise the generic bundle label is used.
        if (transform != null && violations.size() == 1) {
            Violation violation =
              (Violation)violations.iterator().next();
            // The transform's adapter may build a specialized context; without an adapter a plain
            // context is made.
            TransformAdapter adapter = transform.adapter();
            Location location = violation.getLocation();
            TransformContext context =
              createContext(adapter, violation, location);
            label = transform.label(context);
        } else {
            label = bundle.get("apply-default-fixes.label");
        }
        return label;
    }

    /**
     * Evaluate transform feasibility for the current violations.
     * A transform is feasible if all of its models are modifiable or versioned.
     *
     * @return true if the transform is feasible for one or more violations
     * @see #getTransformDescriptions()
     * @see #getApplicableModels()
     */
    public boolean isFeasible() {
        // A violation counts as feasible only when all of its contexts are, and the first such
        // violation ends the search with true. Example: a violation with contexts in a writable
        // model and in a read-only, unversioned model fails, and the next violation is tried.
        assert (transform == null || violations.size() == 1);
        for (Iterator/*<Violation>*/ i = violations.iterator(); i.hasNext(); ) {
            Violation violation = (Violation)i.next();
            Transform transform = this.transform;
            if (transform == null)
                transform = violation.getDefaultTransform();
            if (transform == null)
                continue;
            TransformContext[] contexts = transform.createContexts(violation);
            // Violations with no transform or no contexts neither pass nor fail; if every
            // violation is like this, the result is false.
            if (contexts == null || contexts.length == 0)
                continue;
            boolean feasible = false;
            for (int j = 0; j < contexts.length; j++) {
                feasible = isFeasible(contexts[j]);
                if (!feasible)
                    break;
            }
            if (feasible)
                return true;
        }
        return false;
    }

    /**
     * Evaluate transform applicability for the current violations.
     * Applicability implies that all related documents must be checked
     * to evaluate the transform.
     *
     * @return true if the transform is applicable for one or more violations
     * @see #getTransformDescriptions()
     * @see #getApplicableModels()
     */
    public boolean isApplicable() {
        // Same walk as isFeasible, but each context must also pass its transform's own
        // isApplicable check. That check needs a read lock and a reflective call per context, so
        // this is the costlier test.
        assert (transform == null || violations.size() == 1);
        for (Iterator/*<Violation>*/ i = violations.iterator(); i.hasNext(); ) {
            Violation violation = (Violation)i.next();
            Transform transform = this.transform;
            if (transform == null)
                transform = violation.getDefaultTransform();
            if (transform == null)
                continue;
            TransformContext[] contexts = transform.createContexts(violation);
            if (contexts == null || contexts.length == 0)
                continue;
            boolean applicable = false;
            for (int j = 0; j < contexts.length; j++) {
                applicable = isApplicable(contexts[j]);
                if (!applicable)
                    break;
            }
            if (applicable)
                return true;
        }
        return false;
    }

    /**
     * A read-only model still counts when version control knows it, because apply tries to check
     * it out. Without a version control manager, read-only models are never feasible.
     */
    private boolean isFeasible(TransformContext context) {
        ModelAdapter model = context.getLocation().getModel();
        if (model.isModifiable())
            return true;
        VCSManager vcs = VCSManager.getVCSManager();
        return vcs != null && vcs.isVersioned(model.getURL());
    }

    private boolean isApplicable(TransformContext context) {
        if (!isFeasible(context))
            return false;
        Location location = context.getLocation();
        ModelAdapter model = location.getModel();
        // The construct is fetched and the isApplicable method run under a read lock, which the
        // finally block releases even when a return or an exception leaves the try.
        model.beginRead(false);
        try {
            Object construct = model.getConstruct(location);
            Method[] methods = methods(context, construct);
            // Null means there is no apply method for this construct's class, a query is always
            // required while queries are disallowed, or the lookup failed.
            if (methods == null)
                return false;
            Method applicableMethod = methods[0];
            // Without an isApplicable method for the construct type, having an apply method is
            // enough.
            if (applicableMethod != null) {
                boolean applicable =
                    invokeBoolean(context.getTransform(), applicableMethod, context, construct);
                LOG.trace("applicable {0} ({1})", applicable, applicableMethod);
                if (!applicable)
                    return false;
            }
        } catch (Throwable e) {
            // Any failure, including one thrown inside the transform, makes the context
            // inapplicable instead of propagating.
            Log.error("exception caught while evaluating transform {0}: {1}",
                      context.getTransform(), e);
            return false;
        } finally {
            model.endRead(false);
        }
        LOG.trace("applicable by default");
        return true;
    }

    /**
     * Uses the transform field rather than a parameter, so it only makes sense when an explicit
     * transform is set, as in getLabel.
     */
    private TransformContext createContext(TransformAdapter adapter,
                                           Violation violation,
                                           Location location) {
        TransformContext context;
        if (adapter != null)
            context = adapter.createContext(transform,violation, location);
        else
            context = new TransformContext(null, transform, violation, location);
        return context;
    }
    
    /**
     * Returns the methods in fixed slots: 0 isApplicable, 1 isQueryRequired, 2 query, 3 apply.
     * apply reads these slots by index, so the order must not change. Every lookup is keyed by the
     * construct's runtime class and the context's runtime class, which together choose among
     * overloads.
     */
    private Method[] methods(TransformContext context, Object construct) {
        Transform transform = context.getTransform();
        try {
            Class constructType = construct.getClass();
            Method applyMethod =
                method(applyMethodsByTransform, transform, constructType, context.getClass());
            if (applyMethod == null) {
                LOG.trace("not applicable: no apply method in {0}", constructType);
                return null;
            }
            Method queryRequiredMethod =
                method(queryRequiredMethodsByTransform, transform, constructType, context.getClass());
            Method queryMethod =
                method(queryMethodsByTransform, transform, constructType, context.getClass());
            // A query method with no isQueryRequired method means the query always runs, so with
            // queries disallowed the transform cannot be used at all. When isQueryRequired exists,
            // the decision waits until apply asks it.
            if ((!queryAllowed) &&
                queryMethod != null &&
                queryRequiredMethod == null) {
                LOG.trace("not applicable: query required but queries disallowed");
                return null;
            }
            Method applicableMethod =
                method(applicableMethodsByTransform, transform, constructType, context.getClass());
            Method[] methods = new Method[]{applicableMethod, queryRequiredMethod, queryMethod, applyMethod};
            LOG.trace("methods {0} for ", methods, constructType);
            return methods;
        } catch (Throwable e) {
            // Errors, including those raised during introspection, are logged and reported as not
            // applicable.
            Log.error("exception caught while evaluating fix {0}: {1}",
                      transform, e);
            return null;
        }
    }

    private boolean invokeBoolean(Object target, Method method, TransformContext context, Object construct)
        throws IllegalAccessException, InvocationTargetException {
        Object result =
            invoke(target, method, context, construct);
        // Anything other than Boolean.TRUE counts as false, including a null result. This matters
        // for isQueryRequired methods, whose return type introspect does not check.
        return Boolean.TRUE.equals(result);
    }
    
    private Object invoke(Object target, Method method, TransformContext context, Object construct)
        throws IllegalAccessException, InvocationTargetException {
        // Every accepted method takes the context first and the construct second; an exception
        // thrown by the method arrives wrapped in InvocationTargetException.
        return method.invoke(target, new Object[]{context, construct});
    }

  // Application -------------------------------------------------------------

    /**
     * Get the number of fixes or default fixes that can be
     * applied to one or more violations in one or more documents.
     * @return number of applicable transforms
     */
    public int getApplicableTransformCount() {
        // Each getter runs scan, which does its work only once until the next set call replaces
        // the violations.
        scan();
        return applicableTransformCount;
    }

    /**
     * For each applicable transform, get the transform label.
     * @return collection of transform labels
     */
    public Collection getTransformDescriptions() {
        scan();
        // Example: three violations sharing one default transform give an applicable count of
        // three but a single description.
        return applicableDescriptions.values();
    }

    /**
     * Get the number of models that may be modified by the current
     * transform for the current set of violations.
     * @return count of modifiable models
     */
    public int getApplicableModelCount() {
        scan();
        // Counts every model that any context touches, so one violation spanning two documents
        // adds two.
        return applicableDocuments.size();
    }

    /**
     * Get the number of unmodifiable models that would be modified by the
     * current transform for the current set of violations.
     * @return count of unmodifiable models
     */
    public int getUnmodifiableApplicableModelCount() {
        scan();
        return unmodifiableApplicableDocuments.size();
    }

    /**
     * Get the number of versioned models that would be modified by the
     * current transform for the current set of violations.
     * @return count of versioned models
     */
    public int getVersionedApplicableModelCount() {
        scan();
        return versionedApplicableDocuments.size();
    }

    /**
     * Get the number of models currently open in an editor that would be
     * modified by the current transform for the current set of violations.
     * @return count of open models
     */
    public int getOpenApplicableModelCount() {
        scan();
        return openApplicableDocuments.size();
    }

    /**
     * Get collection of models that may be modified by the current
     * transform for the current set of violations.
     * @return collection of models
     */
    public Collection/*<ModelAdapter>*/ getApplicableModels() {
        scan();
        // The view wraps the set built by the latest scan. A later set call makes scan build new
        // sets, leaving earlier views on the old contents.
        return Collections.unmodifiableSet(applicableDocuments);
    }

    /**
     * Get models for applicable violations which may be unmodifiable.
     * This list is empty if all models are modifiable.
     * @return collection of models
     */
    public Collection/*<ModelAdapter>*/ getUnmodifiableApplicableDocuments() {
        scan();
        return Collections.unmodifiableSet(unmodifiableApplicableDocuments);
    }

    /**
     * Get the models of applicable violations that are versioned documents.
     * @return collection of document nodes
     */
    public Collection/*<ModelAdapter>*/ getVersionedApplicableDocuments() {
        scan();
        return Collections.unmodifiableSet(versionedApplicableDocuments);
    }

    /**
     * Get the models of applicable violations that are open in the editor.
     * @return collection of document nodes
     */
    public Collection/*<ModelAdapter>*/ getOpenApplicableDocuments() {
        scan();
        return Collections.unmodifiableSet(openApplicableDocuments);
    }

    /**
     * Get the number of transforms applied for the current set of violations.
     * @return count of actually applied transforms
     */

    public int getAppliedTransformCount() {
        // One per violation whose contexts all applied, however many contexts it had.
        return appliedTransformCount;
    }

    /**
     * Get number of (modified) models modified by a transform apply operation.
     * @return count of modified models
     */
    public int getModifiedModelCount() {
        // Counts the distinct models touched by successfully applied violations in the last apply.
        return modifiedDocuments.size();
    }

    /**
     * Get number of (modified) models saved by a transform apply operation.
     * @return count of saved models
     */
    public int getSavedModelCount() {
        // Only modified models that are not open in an editor are saved, so this can be lower than
        // the modified count.
        return savedDocumentCount;
    }

    /**
     * Get number of (modified) models unlocked by a transform apply operation.
     * @return count of unlocked models
     */
    public int getUnlockedModelCount() {
        // Counts successful version control checkouts of read-only models, made before fixes are
        // applied.
        return unlockedDocumentCount;
    }

    /**
     * Get the collection of models modified by a transform apply operation.
     * @return models of transformed violations
     */
    public Collection/*<ModelAdapter>*/ getModifiedModels() {
        // The set built by apply, in the order models were first modified.
        return modifiedDocuments;
    }

  // Implementation details --------------------------------------------------

    private void clear() {
        // Only per-selection state is reset; the method caches, the interceptors and the query
        // flag survive.
        violations = null;
        transform = null;
        applicableTransformCount = 0;
        applicableDescriptions = null;
        applicableDocuments = null;
        openApplicableDocuments = null;
        unmodifiableApplicableDocuments = null;
        versionedApplicableDocuments = null;
        violationsByDocument = null;
        modifiedDocuments = null;
        appliedTransformCount = 0;
        savedDocumentCount = 0;
        unlockedDocumentCount = 0;
    }

    private void scan() {
        // Calling any scan-based getter, or apply, before a set call fails here.
        if (violations == null)
            throw new IllegalStateException("no violations set");
        // A non-null grouping means the results for the current violations are already built.
        if (violationsByDocument != null)
            return;
        applicableTransformCount = 0;
        applicableDescriptions = new LinkedHashMap/*<String, String>*/();
        applicableDocuments = new LinkedHashSet/*<ModelAdapter>*/();
        openApplicableDocuments = new LinkedHashSet/*<ModelAdapter>*/();
        unmodifiableApplicableDocuments = new LinkedHashSet/*<ModelAdapter>*/();
        versionedApplicableDocuments = new LinkedHashSet/*<ModelAdapter>*/();
        violationsByDocument =
            new LinkedHashMap/*<ModelAdapter, List<Violation>>*/();
        Set/*<ModelAdapter>*/ openNodes = new LinkedHashSet/*<ModelAdapter>*/();
        // Open documents are identified by the node in each editor's context; with no editor
        // manager, nothing counts as open.
        EditorManager manager = EditorManager.getEditorManager();
        if (manager != null) {
            List/*<Editor>*/ editors = manager.getAllEditors();
            for (int i = 0; i < editors.size(); i++)
                openNodes.add(((Editor)editors.get(i)).getContext().getNode());
        }
        LOG.trace("loaded open nodes {0}", openNodes);
        for (Iterator/*<Violation>*/ i = violations.iterator(); i.hasNext(); ) {
            Violation violation = (Violation)i.next();
            Transform transform = this.transform;
            if (transform == null)
                transform = violation.getDefaultTransform();
            if (transform == null)
                continue;
            // Unlike isApplicable, no reflective checks run here: any violation whose transform
            // yields contexts is counted and grouped.
            TransformContext[] contexts = transform.createContexts(violation);
            if (contexts == null || contexts.length == 0)
                continue;
            applicableTransformCount++;
            String name = transform.name();
            if (!applicableDescriptions.containsKey(name))
                applicableDescriptions.put(name, transform.label());
            // Grouping uses only the first context's model. Example: a violation with contexts in
            // documents A and B is listed under A alone, while both A and B enter the applicable
            // set.
            ModelAdapter model = contexts[0].getModelAdapter();
            assert (model != null);
            List/*<Violation>*/ documentViolations =
                (List/*<Violation>*/)violationsByDocument.get(model);
            if (documentViolations == null)
                violationsByDocument.put(model, documentViolations =
                    new ArrayList/*<Violation>*/());
            documentViolations.add(violation);
            for (int j = 0; j < contexts.length; j++) {
                model = contexts[j].getModelAdapter();
                // Modifiability, versioning and open state are recorded for the model of each
                // context, not only the first.
                applicableDocuments.add(model);
                if (!model.isModifiable())
                    unmodifiableApplicableDocuments.add(model);
                VCSManager manager2 = VCSManager.getVCSManager();
                if (manager2 != null &&
                    manager2.isVersioned(model.getURL()))
                    versionedApplicableDocuments.add(model);
                if (openNodes.contains(model.getNode()))
                    openApplicableDocuments.add(model);
            }
        }
    }

    /**
     * Introspects on first use of a transform or interceptor object, then looks up the entry for
     * the construct class. A single method is returned as it is; several overloads are narrowed to
     * the one whose first parameter accepts the context class. Example: apply(TransformContext, X)
     * and apply(SubContext, X) both accept a SubContext, so the lookup is ambiguous and returns
     * null; no match also returns null.
     */
    private Method method(Map/*<Object, TypeMap<Class, Method or Method[]>>*/ methodsByTransform, Object transform, Class constructType, Class contextType) {
        TypeMap/*<Class, Method or Method[]>*/ methodByConstruct =
            (TypeMap/*<Class, Method or Method[]>*/)
                methodsByTransform.get(transform);
        if (methodByConstruct == null) {
            introspect(transform);
            methodByConstruct =
                (TypeMap/*<Class, Method or Method[]>*/)
                    methodsByTransform.get(transform);
        }
        Object method = methodByConstruct.get(constructType);
        if (method instanceof Method[]) {
            Method[] methods = (Method[])method;
            Method match = null;
            for (int i = 0; i < methods.length; i++) {
                Method otherMethod = methods[i];
                Class argClass = otherMethod.getParameterTypes()[0];
                if (argClass.isAssignableFrom(contextType)) {
                    if (match != null) {
                        Log.error("Methods {0} and {1}" +
                                  " ambiguous relative to context type {2}",
                                  otherMethod, match, contextType);
                        return null;
                    }
                    match = otherMethod;
                }
            }
            method = match;
        }
        return (Method)method;
    }

    /**
     * All four maps are registered before the methods are examined, so a class with no matching
     * methods still gets empty maps and is not introspected again.
     */
    private void introspect(Object transform) {
        TypeMap/*<Class, Method or Method[]>*/ applicableMethods =
            new TypeMap/*<Class, Method or Method[]>*/();
        TypeMap/*<Class, Method>*/ queryRequiredMethods =
            new TypeMap/*<Class, Method>*/();
        TypeMap/*<Class, Method or Method[]>*/ queryMethods =
            new TypeMap/*<Class, Method or Method[]>*/();
        TypeMap/*<Class, Method or Method[]>*/ applyMethods =
            new TypeMap/*<Class, Method or Method[]>*/();
        applicableMethodsByTransform.put(transform, applicableMethods);
        queryRequiredMethodsByTransform.put(transform, queryRequiredMethods);
        queryMethodsByTransform.put(transform, queryMethods);
        applyMethodsByTransform.put(transform, applyMethods);
        // getMethods covers only public methods, including inherited ones.
        Method[] methods = transform.getClass().getMethods();
        for (int i = 0; i < methods.length; i++) {
            Method method = methods[i];
            String name = method.getName();
            TypeMap/*<Class, Method or Method[]>*/ methodMap = null;
            if (name.equals("isApplicable"))
                methodMap = applicableMethods;
            else if (name.equals("isQueryRequired"))
                methodMap = queryRequiredMethods;
            else if (name.equals("query"))
                methodMap = queryMethods;
            else if (name.equals("apply"))
                methodMap = applyMethods;
            if (methodMap != null) {
                LOG.trace("introspecting {0}", method);
                Class[] signature = method.getParameterTypes();
                // A method is accepted only with exactly two parameters, the first a
                // TransformContext or a subclass of it; the second parameter's type becomes the
                // construct type used as the key.
                if (signature.length != 2) {
                    Log.error("Method {0} ignored because it does not" +
                               " have exactly 2 parameters", method);
                } else if (!TransformContext.class.isAssignableFrom(signature[0])) {
                    Log.error("Method {0} ignored because type of first parameter" +
                               " is not a subclass of TransformContext", method);
                } else {
                    Class returnType = method.getReturnType();
                    // isApplicable and query must return primitive boolean. isQueryRequired and
                    // apply are not checked, and an apply method's return value is handed to the
                    // next context as predecessor data.
                    if (name.equals("isApplicable") &&
                        !returnType.equals(Boolean.TYPE)) {
                        Log.error("Method {0} ignored because" +
                                   " return type is not boolean", method);
                    } else if (name.equals("query") &&
                        !returnType.equals(Boolean.TYPE)) {
                        Log.error("Method {0} ignored because" +
                                   " return type is not boolean", method);
                    } else {
                        LOG.trace("accepted {0}", method);
                        // Example: three apply methods for the same construct type are stored
                        // first as one Method, then as an array of two, then as an array of three.
                        Object overload = methodMap.put(signature[1], method);
                        if (overload != null) {
                            // several methods for the same construct type are kept as an array
                            Method[] newMethods;
                            if (overload instanceof Method[]) {
                                Method[] currentMethods = (Method[])overload;
                                int length = currentMethods.length;
                                newMethods = new Method[length + 1];
                                System.arraycopy(currentMethods, 0, newMethods,
                                                 0, length);
                                newMethods[length] = method;
                            } else {
                                newMethods = new Method[]{(Method)overload, method};
                            }
                            methodMap.put(signature[1], newMethods);
                        }
                    }
                }
            }
        }
    }

    /**
     * Apply transform to violations.
     * @param label transform apply label
     * @param listener exception listener
     */
    public Throwable apply(String label, TransformerListener listener) {
        // Scans first so that violations are grouped by document. The loops stop once an unhandled
        // failure is stored in throwable.
        scan();
        Throwable throwable = null;
        // all fixes are applied within a single transaction
        CommandProcessor processor = CommandProcessor.getInstance();
        // The end command collects each applied transform and violation, so the audit model can
        // mark them done, and undone when the command is undone.
        TransformEndCommand endCommand = new TransformEndCommand(model);
        processor.beginTrans(label);
        try {
            // Reset at the start of each apply, so they describe this run only.
            modifiedDocuments = new LinkedHashSet/*<ModelAdapter>*/();
            appliedTransformCount = 0;
            savedDocumentCount = 0;
            for (Iterator/*<List<Violation>>*/ i =
                     violationsByDocument.values().iterator();
                 throwable == null && i.hasNext(); ) {
                List/*<Violation>*/ violations =
                    (List/*<Violation>*/)i.next();
                // Tracks the model whose read lock is held, so the lock is switched only when the
                // next context lives in a different model. The finally block releases whatever
                // lock is held when the document's group ends.
                ModelAdapter readModel = null;
                try {
                  // A document's violations are processed from the last in the group to the first.
                  // The label lets any failed check move on to the next violation without applying
                  // or counting the current one.
                  nextViolation:
                    for (int j = violations.size();
                         throwable == null && j-- > 0; ) {
                        Violation violation =
                            (Violation)violations.get(j);
                        Transform transform = this.transform;
                        if (transform == null) {
                            transform = violation.getDefaultTransform();
                            if (transform == null)
                                continue nextViolation;
                        }
                        TransformContext[] contexts =
                            transform.createContexts(violation);
                        if (contexts == null || contexts.length == 0)
                            continue nextViolation;
                        // Methods and constructs are resolved for all contexts before anything
                        // changes, then reused by the query pass and the apply pass.
                        Method[][] contextMethods = new Method[contexts.length][];
                        Object[] constructs = new Object[contexts.length];
                        try {
                            for (int k = 0;
                                 k < contexts.length;
                                 k++) {
                                TransformContext context = contexts[k];
                                Location location = context.getLocation();
                                ModelAdapter model = location.getModel();
                                if (model != readModel) {
                                    if (readModel != null)
                                        readModel.endRead(false);
                                    model.beginRead(false);
                                    readModel = model;
                                }
                                Object construct = model.getConstruct(location);
                                constructs[k] = construct;
                                Method[] methods = methods(context, construct);
                                contextMethods[k] = methods;
                                // If any context lacks usable methods or its isApplicable returns
                                // false, no context of this violation is queried or changed.
                                if (methods == null)
                                    continue nextViolation;
                                Method applicableMethod = methods[0];
                                if (applicableMethod != null) {
                                    boolean applicable =
                                        invokeBoolean(context.getTransform(), applicableMethod, context, construct);
                                    LOG.trace("isApplicable: {1} returned {0}", applicable, applicableMethod);
                                    if (!applicable)
                                        continue nextViolation;
                                }
                            }
                            // check out all unmodifiable models
                            for (int k = 0; k < contexts.length; k++) {
                                ModelAdapter model = contexts[k].getModelAdapter();
                                boolean modifiable = model.isModifiable();
                                // A failed checkout does not skip the violation; the result is
                                // only logged, and counted when it succeeds.
                                if (!modifiable) {
                                    VCSManager manager = VCSManager.getVCSManager();
                                    modifiable =
                                        manager != null && manager.checkOutNode(model.getNode());
                                    LOG.trace("checked out {1}: {0}", modifiable, model);
                                    if (modifiable) {
                                        unlockedDocumentCount++;
                                    }
                                }
                            }
                            for (int k = 0;
                                 k < contexts.length;
                                 k++) {
                                TransformContext context = contexts[k];
                                Location location = context.getLocation();
                                ModelAdapter model = location.getModel();
                                Method queryMethod = contextMethods[k][2];
                                // Contexts without a query method need no query.
                                if (queryMethod != null) {
                                    Object queryTarget = context.getTransform();
                                    // An interceptor registered for the resolved transform
                                    // replaces both the query method and the object it is invoked
                                    // on, provided it has a query method matching this construct
                                    // and context type.
                                    if (interceptors != null) {
                                        Object interceptor =
                                            interceptors.get(transform);
                                        if (interceptor != null) {
                                            Method interceptorMethod =
                                                method(queryMethodsByTransform,
                                                       interceptor,
                                                       constructs[k].getClass(),
                                                       context.getClass());
                                            if (interceptorMethod != null) {
                                                queryMethod = interceptorMethod;
                                                queryTarget = interceptor;
                                            }
                                        }
                                    }
                                    Method queryRequiredMethod = contextMethods[k][1];
                                    // Without an isQueryRequired method, the query is treated as
                                    // required.
                                    boolean queryRequired =
                                            queryRequiredMethod == null ||
                                            invokeBoolean(context.getTransform(), queryRequiredMethod, context, constructs[k]);
                                    LOG.trace("isQueryRequired: {1} returned {0}", queryRequired, queryRequiredMethod);
                                    if (queryRequired) {
                                        if (!queryAllowed)
                                            continue nextViolation;
                                        // The query runs under the read lock of its own context's
                                        // model.
                                        if (model != readModel) {
                                            if (readModel != null)
                                                readModel.endRead(false);
                                            model.beginRead(false);
                                            readModel = model;
                                        }
                                        boolean ok =
                                            invokeBoolean(queryTarget, queryMethod, context, constructs[k]);
                                        LOG.trace("query: {1} ok {0}", ok, queryMethod);
                                        // A query returning false skips the whole violation before
                                        // any context is applied.
                                        if (!ok)
                                            continue nextViolation;
                                    }
                                }
                            }
                            // each apply receives the result of the previous one
                            Object predecessorData = null;
                            for (int k = 0; k < contexts.length; k++) {
                                TransformContext context = contexts[k];
                                TransformAdapter adapter = context.getAdapter();
                                ModelAdapter model = context.getModelAdapter();
                                // Each context's apply also runs while its model's read lock is
                                // held.
                                if (model != readModel) {
                                    if (readModel != null)
                                        readModel.endRead(false);
                                    model.beginRead(false);
                                    readModel = model;
                                }
                                // The adapter receives the previous context's apply result (null
                                // for the first context), then brackets the call with
                                // beginTransform and endTransform.
                                adapter.setPredecessorApplyData(context, predecessorData);
                                adapter.beginTransform(context);
                                try {
                                    Method applyMethod = contextMethods[k][3];
                                    LOG.trace("apply: {0}", applyMethod);
                                    predecessorData =
                                        invoke(context.getTransform(), applyMethod, context, constructs[k]);
                                    adapter.endTransform(context);
                                } catch (Throwable e) {
                                    LOG.trace("exception applying {0} to {1}: {2}", transform, violation, e);
                                    try {
                                        adapter.cancelTransform(context);
                                    } catch (Throwable f) {
                                        Log.error("cancelling because of {0} failed: {1}", e, f);
                                    }
                                    throw e;
                                }
                                // Commands the adapter deferred for this context run right after
                                // it, inside the same transaction.
                                List/*<Command>*/ commands =
                                  adapter.getDeferredCommands(context);
                                for (int m = 0; m < commands.size(); m++)
                                    CommandProcessor.getInstance().invoke((Command)commands.get(m));
                            }
                        } catch (Throwable e) {
                            // The listener may accept the failure, but either way the break
                            // abandons the remaining violations of this document. An accepted
                            // failure lets the next document proceed; an unaccepted one is stored
                            // and stops all loops.
                            LOG.trace("exception applying {0} to {1}: {2}", transform, violation, e);
                            boolean ok = false;
                            if (listener != null)
                                ok = listener.transformFailed(e, violation, transform, label);
                            if (!ok && throwable == null)
                                throwable = e;
                            break;
                        }
                        // Reached only when every context of the violation applied, so all of its
                        // models count as modified.
                        appliedTransformCount++;
                        for (int k = 0; k < contexts.length; k++) {
                            TransformContext context = contexts[k];
                            ModelAdapter model = context.getModelAdapter();
                            modifiedDocuments.add(model);
                        }
                        endCommand.setTransformApplied(transform, violation);
                    }
                } finally {
                    if (readModel != null)
                        readModel.endRead(false);
                }
            }
            if (throwable == null && !modifiedDocuments.isEmpty()) {
                try {
                    // The end command runs in a context built from the first modified model. A
                    // failure inside it is logged and does not fail the apply.
                    endCommand.setContext((ModelAdapter)modifiedDocuments.iterator().next());
                    processor.invoke(endCommand);
                } catch (Throwable e) {
                    Log.error("exception invoking transform end command: {0}", e);
                }
            }
        } finally {
            // Commits only when no failure went unhandled and something changed; otherwise the
            // transaction is aborted, which also covers a run that changed nothing.
            if (throwable == null && !modifiedDocuments.isEmpty())
                processor.endTrans();
            else
                processor.abortTrans();
        }
        // Saving happens after the transaction is closed, and models open in an editor are left
        // unsaved. A save failure goes to the listener, and an unaccepted one becomes the result
        // if no failure was stored before.
        for (Iterator/*<ModelAdapter>*/ i = modifiedDocuments.iterator(); i.hasNext(); ) {
            ModelAdapter model = (ModelAdapter)i.next();
            try {
                if (!openApplicableDocuments.contains(model)) {
                    LOG.trace("saving {0}", model);
                    model.getNode().save();
                    savedDocumentCount++;
                    if (listener != null)
                        listener.modelSaved(model);
                } else {
                    LOG.trace("not saving {0}", model);
                }
            } catch (IOException e) {
                boolean ok = false;
                if (listener != null)
                    ok = listener.saveFailed(e, model, label);
                if (!ok && throwable == null)
                    throwable = e;
            }
        }
        // Returns the first unaccepted failure, or null.
        return throwable;
    }

    /**
     * Command recorded in the fix transaction: doit marks every recorded fix as done in the audit
     * model, and undo marks each one undone.
     */
    private static class TransformEndCommand extends Command {
        private static final String NAME =
            "audit-transform-end";
        /**
         * Command id derived from the command name.
         */
        private static final int CID =
            Ide.createCmdID(NAME);

        /**
         * Held weakly so that a command kept for undo does not keep the audit model alive; once
         * the model is collected, doit and undo do nothing.
         */
        private WeakReference model;
        /**
         * Flat list of alternating transform and violation entries. Example: two fixes give [t1,
         * v1, t2, v2], which doit and undo read two entries at a time.
         */
        private List/*<Object>*/ appliedTransforms;

        public TransformEndCommand(AuditModel model) {
            super(CID, 0, NAME);
            this.model = new WeakReference/*<AuditModel>*/(model);
            appliedTransforms = new ArrayList/*<Object>*/();
        }

        public void setTransformApplied(Transform transform, Violation violation) {
            appliedTransforms.add(transform);
            appliedTransforms.add(violation);
        }

        public void setContext(ModelAdapter model) {
            // Builds the command context from the model's workspace, project and node.
            setContext(new Context(null,
                                   model.getWorkspace(),
                                   model.getProject(),
                                   model.getNode()));
        }

        public int doit() throws Exception {
            // Each pass consumes one transform and violation pair; the audit model is looked up
            // again for every pair.
            for (int i = 0; i < appliedTransforms.size(); ) {
                Transform transform = (Transform)appliedTransforms.get(i++);
                Violation violation = (Violation)appliedTransforms.get(i++);
                AuditModel model = (AuditModel)this.model.get();
                if (model != null)
                    model.setTransformDone(transform, violation);
            }
            return 0;
        }

        public int undo() throws Exception {
            for (int i = 0; i < appliedTransforms.size(); ) {
                Transform transform = (Transform)appliedTransforms.get(i++);
                Violation violation = (Violation)appliedTransforms.get(i++);
                AuditModel model = (AuditModel)this.model.get();
                if (model != null)
                    model.setTransformUndone(transform, violation);
            }
            return 0;
        }
    }
}
