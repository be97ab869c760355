/*
 * Gives one shared category with the id "internal", localized through CoreBundle, created on the
 * first synchronized call to instance().
 */
package oracle.jdevimpl.audit.core;

import oracle.jdeveloper.audit.analyzer.Category;
import oracle.jdeveloper.audit.service.Localizer;

public class InternalCategory extends Category {

    synchronized public static InternalCategory instance() {
	if (instance == null)
	    instance = new InternalCategory();
	return instance;
    }

    private static InternalCategory instance;

    private InternalCategory() {
        super("internal", Localizer.instance(CoreBundle.class));
    }

}
