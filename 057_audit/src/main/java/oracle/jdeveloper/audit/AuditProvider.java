package oracle.jdeveloper.audit;

import java.beans.PersistenceDelegate;

import oracle.jdeveloper.audit.service.Profile;

/**
 * Provides analyzers, model types, bean customizers, profiles and the
 * persistence delegates of the types its profiles save. Each method returns
 * null if the provider has none.
 */
public abstract class AuditProvider {
    /**
     * Binds a persistence delegate to the type it saves in profiles.
     */
    public static class PersistenceDelegateBinding {
        public PersistenceDelegateBinding(AuditProvider provider, Class type, PersistenceDelegate delegate) {
            this.type = type;
            this.delegate = delegate;
        }

        public Class getType() {
            return type;
        }

        public PersistenceDelegate getDelegate() {
            return delegate;
        }

        private final Class type;
        private final PersistenceDelegate delegate;
    }

    /** return Analyzer classes */
    public Class[] getAnalyzers() {
        return null;
    }

    /** return ModelType classes */
    public Class[] getModels() {
        return null;
    }

    /** return BeanCustomizer classes */
    public Class[] getBeanCustomizers() {
        return null;
    }

    public Profile[] getProfiles() {
        return null;
    }

    public PersistenceDelegateBinding[] getPersistenceDelegates() {
        return null;
    }
}
