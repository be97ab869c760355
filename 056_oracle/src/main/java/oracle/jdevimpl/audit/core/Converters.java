package oracle.jdevimpl.audit.core;

import java.awt.Color;
import java.util.regex.Pattern;

import oracle.ide.marshal.xml.Object2Dom;
import oracle.ide.marshal.xml.ObjectWrapper;
import oracle.ide.marshal.xml.ToDomConverter;
import oracle.javatools.marshal.ToStringManager;
import oracle.jdeveloper.audit.analyzer.Category;
import oracle.jdeveloper.audit.service.Localizer;
import oracle.jdeveloper.audit.service.TypeSafeEnumeration;
import oracle.jdeveloper.audit.service.TypeSafeEnumerationFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Registers converters with Object2Dom and ToStringManager.
 */
public class Converters {
    /**
     * Indicates if the converters have been registered.
     */
    private static boolean registered = false;

    /**
     * Default constructor.
     */
    public Converters() {
        super();
    }

    /**
     * Registers the converters with Object2Dom and ToStringManager.
     */
    public static void register() {
        // Repeated calls return at once. The flag is set before any registration, so a call made
        // while registration is under way also returns.
        if (registered)
            return;
        registered = true;

        // Initialize converters.
        ToStringManager.registerCustomConverter(CategoryConverter.class);
        // Classes are passed here, not instances, because every method of these converters is
        // static.
        ToStringManager.registerCustomConverter(LocalizerConverter.class);
        ToStringManager.registerCustomConverter(PatternConverter.class);
        Object2Dom.registerConverter(new TypeSafeEnumerationConverter());
        Object2Dom.registerConverter(new ColorConverter());
    }

    /**
     * Converts a category to/from its name.
     */
    public static class CategoryConverter {

        public static Class supportedClass() {
            return Category.class;
        }

        public static String toString(Category category) {
            // Only the name is written, so a round trip through fromString keeps the name alone.
            return category.name();
        }

        public static Category fromString(String id) {
            // Each call builds a new Category, with null for the second constructor argument,
            // rather than looking up an existing one.
            return new Category(id, null);
        }
    }

    /**
     * Converts a localizer to/from its bundle name.
     */
    public static class LocalizerConverter {
        public static Class supportedClass() {
            return Localizer.class;
        }

        public static String toString(Localizer object) {
            return object.getBundleName();
        }

        public static Localizer fromString(String bundleName) {
            return Localizer.instance(bundleName);
        }
    }

    /**
     * Converts a regular expression pattern to/from a string.
     */
    public static class PatternConverter {
        public static Class supportedClass() {
            return Pattern.class;
        }

        /**
         * Only the source text is kept, so flags given to Pattern.compile are lost and fromString
         * compiles with the default flags.
         */
        public static String toString(Pattern object) {
            return object.pattern();
        }

        public static Pattern fromString(String pattern) {
            return Pattern.compile(pattern);
        }
    }

    /**
     * Converts a type-safe enumeration to/from a DOM element.
     */
    public static class TypeSafeEnumerationConverter implements ToDomConverter {
        /**
         * Constructs a converter.
         */
        public TypeSafeEnumerationConverter() {
            super();
        }

        public boolean toElement(ObjectWrapper wrapper,
                                 Element element,
                                 Class type,
                                 Object2Dom mgr) {
            // The test uses the declared type passed in, not the runtime class of the wrapped
            // object.
            if (TypeSafeEnumeration.class.isAssignableFrom(type)) {
                TypeSafeEnumerationFactory factory = TypeSafeEnumerationFactory.factory(type);
                // The factory for the declared type maps the value to its text tag, which toObject
                // later turns back into a value with the same factory.
                String tag = factory.tag(wrapper.getObject());
                Document document = element.getOwnerDocument();
                Object parameter = document.createTextNode(tag);
                element.appendChild((Node) parameter);
                return true;
            }
            return false;
        }

        public boolean toObject(ObjectWrapper wrapper,
                                Element element,
                                Class type,
                                Object2Dom mgr) {
            if (TypeSafeEnumeration.class.isAssignableFrom(type)) {
                TypeSafeEnumerationFactory factory = TypeSafeEnumerationFactory.factory(type);
                // The element must hold the tag as its first child, as toElement writes it.
                Node node = element.getFirstChild();
                wrapper.setObject(factory.value(node.getNodeValue()));
                return true;
            }
            return false;
        }
    }

    /**
     * Converts a color to/from a DOM element.
     */
    public static class ColorConverter implements ToDomConverter {
        /**
         * Constructs a converter.
         */
        public ColorConverter() {
            super();
        }

        public boolean toElement(ObjectWrapper wrapper,
                                 Element element,
                                 Class type,
                                 Object2Dom mgr) {
            if (Color.class.isAssignableFrom(type)) {
                Color color = (Color) wrapper.getObject();
                // getRGB packs alpha into the top byte, so the text can be negative. For example,
                // opaque red 0xFFFF0000 is written as "-65536".
                String tag = String.valueOf(color.getRGB());
                Document document = element.getOwnerDocument();
                Object parameter = document.createTextNode(tag);
                element.appendChild((Node) parameter);
                return true;
            }
            return false;
        }

        public boolean toObject(ObjectWrapper wrapper,
                                Element element,
                                Class type,
                                Object2Dom mgr) {
            if (Color.class.isAssignableFrom(type)) {
                Node node = element.getFirstChild();
                String tag = node.getNodeValue();
                // Passing true keeps the alpha from the top byte, so "-65536" parses back to
                // opaque red.
                wrapper.setObject(new Color(Integer.parseInt(tag), true));
                return true;
            }
            return false;
        }
    }
}
