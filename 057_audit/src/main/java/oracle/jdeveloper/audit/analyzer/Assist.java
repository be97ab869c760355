package oracle.jdeveloper.audit.analyzer;

import oracle.jdeveloper.audit.service.Localizer;
import oracle.jdeveloper.audit.transform.Transform;

/**
 * A rule that offers transforms at constructs rather than reporting problems.
 */
public class Assist extends Rule {
    public Assist(String name, Category category, Localizer localizer, Transform[] transforms) {
        super(name, null, category, Severity.ASSIST, localizer, transforms, null);
    }
}
