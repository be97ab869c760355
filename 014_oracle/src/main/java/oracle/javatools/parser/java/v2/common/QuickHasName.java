package oracle.javatools.parser.java.v2.common;

import oracle.javatools.parser.java.v2.model.JavaElement;
import oracle.javatools.parser.java.v2.model.JavaHasName;

/**
 * Simple implementation of JavaHasName. 
 */
public class QuickHasName extends AbstractElement implements JavaHasName {

    /**
     * Create a name holder for the given name; null becomes the empty name.
     * @param name
     */
    public static QuickHasName createHasName(String name) {
        // A null name becomes "", so getName() never returns null.
        if (name == null) {
            name = "";
        }
        return new QuickHasName(name);
    }

    @Override
    public int getElementKind() {
        return 1;
    }

    @Override
    public int getModifiers() {
        return 4096;
    }

    @Override
    public JavaElement getOwner() {
        return null;
    }
    
    @Override
    public String getName() {
        return name;
    }
    
    private final String name;
    
    QuickHasName(String name) {
        this.name = name;
    }    

}
