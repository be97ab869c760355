package oracle.jdeveloper.audit.service;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.stream.Collectors;

import oracle.jdeveloper.audit.transform.TransformContext;

/**
 * Looks up the strings of rules, categories, metrics and transforms in a
 * resource bundle, and fills in their <code>{name}</code> placeholders.<p>
 *
 * A placeholder is replaced by the parameter of that name when the target is a
 * violation (<code>{0}</code>, <code>{1}</code>... by its parameters in the order
 * they were added) or a transform context, by the entry of that name when it is a
 * map, and otherwise by the value of the target's <code>get</code> method for
 * that name; an array gives its items joined with ", ". A placeholder with no
 * value is left as it is. A missing key gives "?" followed by the key.
 */
public class Localizer {
    private Localizer(String bundleName) {
        this.bundleName = bundleName;
    }

    /**
     * Returns the localizer of the bundle class given, one per bundle.
     */
    public static Localizer instance(Class bundleClass) {
        return instance(bundleClass.getName());
    }

    public static synchronized Localizer instance(String bundleName) {
        Localizer localizer = instances.get(bundleName);
        if (localizer == null) {
            localizer = new Localizer(bundleName);
            instances.put(bundleName, localizer);
        }
        return localizer;
    }

    public String getBundleName() {
        return bundleName;
    }

    public ResourceBundle getBundle() {
        if (bundle == null)
            bundle = ResourceBundle.getBundle(bundleName);
        return bundle;
    }

    public String localize(String key, Object target) {
        String pattern = lookup(key);
        return pattern != null ? fill(pattern, target) : MISSING + key;
    }

    /**
     * Uses the first key if the bundle holds it, else the second.
     */
    public String localize(String key, String fallbackKey, Object target) {
        String pattern = lookup(key);
        if (pattern == null)
            return localize(fallbackKey, target);
        return fill(pattern, target);
    }

    private String lookup(String key) {
        try {
            return getBundle().getString(key);
        }
        catch (MissingResourceException e) {
            return null;
        }
    }

    private static String fill(String pattern, Object target) {
        int open = pattern.indexOf('{');
        if (open < 0)
            return pattern;
        StringBuilder buffer = new StringBuilder(pattern.length() + 16);
        int from = 0;
        while (open >= 0) {
            int close = pattern.indexOf('}', open + 1);
            if (close < 0)
                break;
            String name = pattern.substring(open + 1, close);
            buffer.append(pattern, from, open);
            Object value = value(target, name);
            // an array fills its placeholder as the whole list, separators included
            if (value instanceof Object[])
                value = Arrays.stream((Object[])value).map(String::valueOf).collect(Collectors.joining(", "));
            if (value != null)
                buffer.append(value);
            else
                buffer.append(pattern, open, close + 1);
            from = close + 1;
            open = pattern.indexOf('{', from);
        }
        buffer.append(pattern, from, pattern.length());
        return buffer.toString();
    }

    private static Object value(Object target, String name) {
        if (target == null || name.length() == 0)
            return null;
        if (target instanceof Map)
            return ((Map)target).get(name);
        if (target instanceof TransformContext)
            return ((TransformContext)target).getParameter(name);
        if (target instanceof Violation) {
            Violation violation = (Violation)target;
            // {0}, {1}... name the parameters in the order they were added
            if (name.chars().allMatch(Character::isDigit)) {
                int index = Integer.parseInt(name);
                return index < violation.getParameterCount() ? violation.getParameterValue(index) : null;
            }
            return violation.getParameterValue(name);
        }
        try {
            Method getter = target.getClass().getMethod(
                "get" + Character.toUpperCase(name.charAt(0)) + name.substring(1));
            return getter.invoke(target);
        }
        catch (Exception e) {
            return null;
        }
    }

    private static final String MISSING = "?";

    private static final Map<String,Localizer> instances = new HashMap<String,Localizer>();

    private final String bundleName;
    private ResourceBundle bundle;
}
