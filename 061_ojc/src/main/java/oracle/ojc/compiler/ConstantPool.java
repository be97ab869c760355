package oracle.ojc.compiler;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The constant pool of the class file being generated. Each constant is entered once; the
 * returned index is the one the instructions refer to. Long and double constants take two slots.
 * Inner classes referred to from the class are collected for its InnerClasses attribute.
 */
final class ConstantPool {

    static final byte CONSTANT_Utf8 = 1, CONSTANT_Integer = 3, CONSTANT_Float = 4,
        CONSTANT_Long = 5, CONSTANT_Double = 6, CONSTANT_Class = 7, CONSTANT_String = 8,
        CONSTANT_Fieldref = 9, CONSTANT_Methodref = 10, CONSTANT_InterfaceMethodref = 11,
        CONSTANT_NameAndType = 12;

    /** entries by index; each is an Object[] { tag, value or referenced indexes } */
    private ArrayList entries = new ArrayList();
    private HashMap indexes = new HashMap();
    /** inner classes referred to, for the InnerClasses attribute */
    ArrayList innerClasses = new ArrayList();

    ConstantPool() {
        entries.add(null); // index 0 is not used
    }

    private short enter(byte tag, Object value, boolean twoSlots) {
        String key = tag + ":" + value;
        Short index = (Short)indexes.get(key);
        if (index == null) {
            index = new Short((short)entries.size());
            entries.add(new Object[] { new Byte(tag), value });
            if (twoSlots)
                entries.add(null);
            indexes.put(key, index);
        }
        return index.shortValue();
    }

    private short enterConstantPoolUtf8(char[] s) {
        return enter(CONSTANT_Utf8, new String(s), false);
    }

    short enterConstantPoolInteger(int i) {
        return enter(CONSTANT_Integer, new Integer(i), false);
    }

    short enterConstantPoolDouble(double d) {
        return enter(CONSTANT_Double, new Double(d), true);
    }

    short enterConstantPoolClass(char[] internalName) {
        short nameIndex = enterConstantPoolUtf8(internalName);
        return enter(CONSTANT_Class, new Short(nameIndex), false);
    }

    private short enterNameAndType(char[] name, char[] descriptor) {
        short nameIndex = enterConstantPoolUtf8(name);
        short descriptorIndex = enterConstantPoolUtf8(descriptor);
        return enter(CONSTANT_NameAndType, nameIndex + "," + descriptorIndex, false);
    }

    private short enterMemberRef(byte tag, char[] classInternalName, char[] name,
                                 char[] descriptor) {
        short classIndex = enterConstantPoolClass(classInternalName);
        short nameAndTypeIndex = enterNameAndType(name, descriptor);
        return enter(tag, classIndex + "," + nameAndTypeIndex, false);
    }

    short enterConstantPoolFieldRef(char[] classInternalName, char[] name, char[] descriptor) {
        return enterMemberRef(CONSTANT_Fieldref, classInternalName, name, descriptor);
    }

    short enterConstantPoolMethodRef(char[] classInternalName, char[] name, char[] descriptor) {
        return enterMemberRef(CONSTANT_Methodref, classInternalName, name, descriptor);
    }

    short enterConstantPoolInterfaceMethodRef(char[] classInternalName, char[] name,
                                              char[] descriptor) {
        return enterMemberRef(CONSTANT_InterfaceMethodref, classInternalName, name, descriptor);
    }

    /**
     * Records classSymbol, and the classes it is nested in, when it is an inner class, so the
     * class file names it in its InnerClasses attribute.
     */
    void checkForOutOfPackageInnerClass(RawClassSymbol outerClass, RawClassSymbol classSymbol) {
        for (RawClassSymbol c = classSymbol; c != null && c.isInnerClass(); c = c.getOuterClass()) {
            if (innerClasses.contains(c))
                break;
            innerClasses.add(c);
            enterConstantPoolClass(c.getInternalName());
        }
    }
}
