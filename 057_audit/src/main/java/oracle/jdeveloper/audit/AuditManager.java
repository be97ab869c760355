package oracle.jdeveloper.audit;

import java.net.URL;
import java.util.List;
import java.util.Map;

import oracle.jdeveloper.audit.analyzer.Analyzer;
import oracle.jdeveloper.audit.model.ModelType;
import oracle.jdeveloper.audit.model.ModelTypeFactory;
import oracle.jdeveloper.audit.service.AuditModel;
import oracle.jdeveloper.audit.service.Auditor;
import oracle.jdeveloper.audit.service.Profile;
import oracle.jdeveloper.audit.service.Transformer;

/**
 * Entry point of the audit framework. Audit providers register here; the
 * manager makes the auditors, transformers and profiles.
 */
public abstract class AuditManager {
    /**
     * Returns the audit manager installed by {@link #setAuditManager}.
     */
    public static AuditManager getAuditManager() {
        return auditManager;
    }

    public static void setAuditManager(AuditManager manager) {
        auditManager = manager;
    }

    /** register a provider of analyzers, model types, customizers and profiles */
    public abstract void register(AuditProvider provider);

    /** return the registered providers, in registration order */
    public abstract List getProviders();

    /** return the model types of the registered providers */
    public abstract ModelType[] getModelTypes();

    /** return the bean customizers of the registered providers, by bean type */
    public abstract Map getBeanCustomizers();

    public abstract AuditPreferences getPreferences();

    public abstract ModelTypeFactory getDefaultModelTypeFactory();

    public abstract Auditor createAuditor(ModelTypeFactory factory);

    public abstract Transformer createTransformer(AuditModel model);

    /** create a profile with the key and name given, stored at the URL */
    public abstract Profile createProfile(String key, String name, URL url);

    /** create a profile of the analyzer given */
    public abstract Profile createProfile(String name, Analyzer analyzer);

    private static AuditManager auditManager;
}
