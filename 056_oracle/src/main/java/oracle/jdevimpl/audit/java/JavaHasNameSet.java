package oracle.jdevimpl.audit.java;

import java.util.AbstractSet;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import oracle.javatools.parser.java.v2.model.JavaHasName;
import oracle.javatools.parser.java.v2.model.JavaType;

/**
 * A set of named Java elements in which elements are equal when their names are: the qualified
 * name for types, the simple name otherwise. The same type met through different models (source,
 * class file) is so held only once.
 */
public class JavaHasNameSet extends AbstractSet {
    private final Map elements = new LinkedHashMap();

    public JavaHasNameSet() {
    }

    /**
     * Creates a set holding the elements of a collection.
     */
    public JavaHasNameSet(Collection elements) {
        if (elements != null) {
            addAll(elements);
        }
    }

    private static Object key(Object element) {
        if (element instanceof JavaType) {
            return ((JavaType)element).getQualifiedName();
        }
        if (element instanceof JavaHasName) {
            return ((JavaHasName)element).getName();
        }
        return element;
    }

    public boolean add(Object element) {
        Object key = key(element);
        if (elements.containsKey(key)) {
            return false;
        }
        elements.put(key, element);
        return true;
    }

    public boolean contains(Object element) {
        return elements.containsKey(key(element));
    }

    public boolean remove(Object element) {
        return elements.remove(key(element)) != null;
    }

    public Iterator iterator() {
        return elements.values().iterator();
    }

    public int size() {
        return elements.size();
    }

    public void clear() {
        elements.clear();
    }
}
