/*
 * Keeps the registered audit providers and builds, on first request, the model types and bean
 * customizers those providers declare as classes. It also creates the default auditor,
 * transformer, profile and model type factory objects. getModelTypes and getBeanCustomizers read
 * providers from AuditManager.getAuditManager(), not from this instance directly, and cache their
 * first result. A provider registered after the first call therefore does not change them.
 * modelTypes is static, so that cache is shared by every instance.
 */
package oracle.jdevimpl.audit.core;

import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import oracle.javatools.util.Log;
import oracle.jdeveloper.audit.AuditManager;
import oracle.jdeveloper.audit.AuditPreferences;
import oracle.jdeveloper.audit.AuditProvider;
import oracle.jdeveloper.audit.analyzer.Analyzer;
import oracle.jdeveloper.audit.bean.BeanCustomizer;
import oracle.jdeveloper.audit.model.ModelType;
import oracle.jdeveloper.audit.model.ModelTypeFactory;
import oracle.jdeveloper.audit.service.AuditModel;
import oracle.jdeveloper.audit.service.Auditor;
import oracle.jdeveloper.audit.service.DefaultProfile;
import oracle.jdeveloper.audit.service.Profile;
import oracle.jdeveloper.audit.service.Transformer;
import oracle.jdevimpl.audit.model.DefaultModelTypeFactory;

public class DefaultAuditManager extends AuditManager {

    private static final Log LOG = new Log("main");

    public DefaultAuditManager() {
    }


    /**
     * Appends with no check for a duplicate provider.
     */
    public void register(AuditProvider provider) {
	LOG.trace("registering {0}", provider);
	providers.add(provider);
    }


    /**
     * Returns the live list, not a copy.
     */
    public List getProviders() {
	return providers;
    }

    /**
     * Classes are merged in first-seen order without repeats: providers declaring [A,B] and [B,C]
     * give [A,B,C]. If B cannot be instantiated, the error is logged and slot 1 stays null.
     */
    public synchronized ModelType[] getModelTypes() {
	if (modelTypes != null)
	    return modelTypes;
	List providers =
	    AuditManager.getAuditManager().getProviders();
	Set set = new LinkedHashSet();
	for (int i = 0; i < providers.size(); i++) {
	    AuditProvider provider = (AuditProvider)providers.get(i);
	    Class[] models = provider.getModels();
	    if (models != null)
		set.addAll(Arrays.asList(models));
	}
	int size = set.size();
	modelTypes = new ModelType[size];
	Iterator iterator = set.iterator();
	for (int i = 0; i < size; i++) {
	    Class typeClass = (Class)iterator.next();
	    try {
		modelTypes[i] = (ModelType)typeClass.newInstance();
	    } catch (Exception e) {
		Log.error("Model type {0} not created : {1}", typeClass, e);
	    }
	}
	return modelTypes;
    }


    /**
     * Keeps one customizer per type; the first provider's wins and later ones are logged. Any
     * Throwable from instantiation or the cast is logged, and that class is skipped.
     */
    public synchronized Map getBeanCustomizers() {
	if (beanCustomizers == null) {
	    beanCustomizers = new HashMap();
	    Iterator i = AuditManager.getAuditManager().getProviders().iterator();
	    while (i.hasNext()) {
		AuditProvider provider = (AuditProvider)i.next();
		Class[] classes = provider.getBeanCustomizers();
		if (classes != null)
		    for (int j = 0; j < classes.length; j++) {
			Class clas = classes[j];
			try {
			    BeanCustomizer object = (BeanCustomizer)clas.newInstance();
			    Class type = object.getType();
			    if (!beanCustomizers.containsKey(type))
				beanCustomizers.put(type, object);
			    else
				Log.error("duplicate customizer {0} for type {1}", object, type);
			} catch (Throwable e) {
			    Log.error("exception instantiating customizer {0}: {1}", clas, e);
			}
		    }
	    }
	    // Callers get a read-only view of the map.
	    beanCustomizers = Collections.unmodifiableMap(beanCustomizers);
	}
	return beanCustomizers;
    }


    public AuditPreferences getPreferences() {
        return oracle.jdevimpl.audit.preferences.AuditPreferences.getPreferences();
    }


    /**
     * Created on the first call and reused afterwards.
     */
    public ModelTypeFactory getDefaultModelTypeFactory() {
	if (defaultModelTypeFactory == null)
	    defaultModelTypeFactory = new DefaultModelTypeFactory();
	return defaultModelTypeFactory;
    }


    public Auditor createAuditor(ModelTypeFactory factory) {
	return new DefaultAuditor(factory);
    }

    public Transformer createTransformer(AuditModel model) {
	return new DefaultTransformer(model);
    }

    public Profile createProfile(String id, String resource, URL baseURL) {
	return new DefaultProfile(id, resource, baseURL);
    }

    public Profile createProfile(String name, Analyzer analyzer) {
	return new DefaultProfile(name, analyzer);
    }


    private List<AuditProvider> providers = new ArrayList<AuditProvider>();

    private static ModelType[] modelTypes;

    private Map beanCustomizers;

    private volatile DefaultModelTypeFactory defaultModelTypeFactory;

}
