package oracle.jdeveloper.audit.service;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import oracle.javatools.util.NullResourceBundle;
import oracle.javatools.util.UnexpectedExceptionError;

/**
 * Factory class to help with type-safe enumeration implementation.
 * <p>
 * Class must contains enumeration value fields declaration:<pre>
 * public class MyEnumeration implements TypeSafeEnumeration {
 *   private MyEnumeration() {
 *   }
 *   public static final MyEnumeration ENUM1 = new MyEnumeration();
 *   public static final MyEnumeration ENUM2 = new MyEnumeration();
 * }
 * </pre>
 * <p>
 * One factory is cached per enumeration class. Tags and values are paired by index, the tag
 * of a value being its <tt>toString()</tt> value. Labels are looked up by tag in the resource
 * bundle named after the enumeration class with a <tt>Bundle</tt> suffix.
 */
public class TypeSafeEnumerationFactory {
    /**
     * tags and values are parallel lists: the same index pairs a tag with its value.
     */
    private Class type;
    private List tags;
    private List values;
    private ResourceBundle bundle;

    private void init() {
        this.tags = new ArrayList();
        this.values = new ArrayList();
    }

    /**
     * One factory per enumeration class, created on first use and never removed.
     */
    private static final Map instances = new HashMap();
    /**
     * Per class, maps an old tag to its new tag, so stored old tags still resolve. The lookup is
     * one step only: with a to b and b to c, "a" gives b's value.
     */
    private static final Map substitutions = new HashMap();
    /**
     * Modifiers must match exactly, so a field with any extra modifier is not read as a value.
     */
    private static final int PSF = Modifier.PUBLIC | Modifier.STATIC | Modifier.FINAL;

    private TypeSafeEnumerationFactory(Class type) {
        super();
        init();

        // the type must be a type-safe enumeration with private constructors only
        assert TypeSafeEnumeration.class.isAssignableFrom(type);
        this.type = type;
        // getConstructors returns only public constructors, so with assertions enabled any public
        // constructor fails this check.
        Constructor constructors[] = type.getConstructors();
        for (int i = 0; i < constructors.length; i++) {
            assert Modifier.isPrivate(constructors[i].getModifiers());
        }

        // getFields gives no guaranteed order, so tag order need not match declaration order.
        Field fields[] = type.getFields();
        for (int i = 0; i < fields.length; i++) {
            try {
                if (fields[i].getModifiers() == PSF && type.isAssignableFrom(fields[i].getType())) {
                    Object value = fields[i].get((Object)null);
                    assert value != null;
                    // filter out duplicate values for we just want one instance per value
                    if (values.indexOf(value) < 0) {
                        // store into encapsulated enumeration
                        values.add(value);
                        // The tag is the value's toString. If two values share a tag, value(tag)
                        // always returns the first.
                        tags.add(String.valueOf(value));
                    }
                }
            }
            catch (IllegalAccessException e) {
                throw new UnexpectedExceptionError(e);
            }
        }
    }

    public static TypeSafeEnumerationFactory factory(Class enumeration) {
        TypeSafeEnumerationFactory factory = (TypeSafeEnumerationFactory)instances.get(enumeration);
        if (factory == null) {
            factory = new TypeSafeEnumerationFactory(enumeration);
            instances.put(enumeration, factory);
        }
        return factory;
    }

    public static void addSubstitution(Class type, String oldTag, String newTag) {
        Map tags = (Map)substitutions.get(type);
        if (tags == null) {
            tags = new HashMap();
            substitutions.put(type, tags);
        }
        tags.put(oldTag, newTag);
    }

    public static Object value(Class type, String tag) {
        TypeSafeEnumerationFactory factory = factory(type);
        if (factory == null) {
            return null;
        }
        return factory.value(tag);
    }

    /**
     * A null tag gives null. An unknown tag, after substitution, throws IllegalArgumentException.
     */
    public Object value(String tag) {
        if (tag == null) {
            return null;
        }
        Map map = (Map)substitutions.get(type);
        if (map != null) {
            String substitution = (String)map.get(tag);
            if (substitution != null) {
                tag = substitution;
            }
        }
        int index = tags.indexOf(tag);
        if (index < 0) {
            throw new IllegalArgumentException("unrecognized tag " + tag);
        }
        return values.get(index);
    }

    /** return the tag associated with the provided enumeration value */
    public String tag(Object value) {
        if (value == null) {
            return null;
        }
        // A value not of this enumeration gives a null tag.
        int index = values.indexOf(value);
        if (index < 0) {
            return null;
        }
        return (String)tags.get(index);
    }

    /** return the label for given value, use the tag if a label cannot be found */
    public String label(Object value) {
        String tag = tag(value);
        if (tag == null) {
            return null;
        }
        try {
            return getBundle().getString(tag);
        }
        catch (MissingResourceException e) {
            // replace dashes by spaces then capitalize and separate case change, eg: this-tag is displayed This Tag
            return capitalizeAndSeparateAll(tag.replace('-', ' '));
        }
    }

    /**
     * For example, "this tag" gives This Tag, "fooBar" gives Foo Bar and "ABC" stays ABC.
     */
    private static String capitalizeAndSeparateAll(String string) {
        int count = string.length();
        // Sized for the worst case of one inserted space per character.
        StringBuffer buffer = new StringBuffer(count << 1);
        boolean wasWhiteSpace = true;
        // Starts as true so a leading capital gets no space before it.
        boolean wasUpperCase = true;
        for (int i = 0; i < count; i++) {
            char c = string.charAt(i);
            if (Character.isUpperCase(c)) {
                // upper case letter after another upper case letter or white space, do not separate
                if (!wasUpperCase && !wasWhiteSpace) {
                    buffer.append(' ');
                }
                wasUpperCase = true;
            }
            else {
                // upper case first letter of every word
                if (wasWhiteSpace) {
                    c = Character.toUpperCase(c);
                }
                wasUpperCase = false;
            }
            wasWhiteSpace = Character.isWhitespace(c);
            buffer.append(c);
        }
        return buffer.toString();
    }

    public String[] getTags() {
        return (String[])tags.toArray(new String[tags.size()]);
    }

    public String[] getLabels() {
        // Labels are in the same order as getTags.
        String labels[] = new String[tags.size()];
        for (int i = 0; i < values.size(); i++) {
            labels[i] = label(values.get(i));
        }
        return labels;
    }

    public Object[] getValues() {
        return values.toArray();
    }

    /**
     * Looked up once, with the default locale at first use. A missing bundle is replaced so the
     * lookup is not repeated.
     */
    protected ResourceBundle getBundle() {
        if (bundle == null) {
            String name = type.getName() + "Bundle";
            try {
                Locale locale = Locale.getDefault();
                bundle = ResourceBundle.getBundle(name, locale);
            }
            catch (MissingResourceException e) {
                bundle = NullResourceBundle.instance();
            }
        }
        return bundle;
    }
}
