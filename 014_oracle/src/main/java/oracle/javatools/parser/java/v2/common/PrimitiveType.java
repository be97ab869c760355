package oracle.javatools.parser.java.v2.common;

import java.util.HashMap;

import oracle.javatools.parser.java.v2.JavaConstants;
import oracle.javatools.parser.java.v2.JavaTokens;
import oracle.javatools.parser.java.v2.model.JavaType;

/**
 * This class represents a Java primitive type, together with the
 * conversions that the language allows between primitive types.
 */
public final class PrimitiveType extends AbstractClass implements JavaConstants {


	public static final PrimitiveType[] PRIMITIVE_objects;
	public static final PrimitiveType[] PRIMITIVE_lookup;
	public static final PrimitiveType[] PRIMITIVE_alpha;
	
    static {
        // Codes 0–9 map one-to-one onto the PRIMITIVE_tokens, PRIMITIVE_descriptors and
        // PRIMITIVE_autoboxes entries; code i is stored at PRIMITIVE_objects[i].
        PRIMITIVE_objects = new PrimitiveType[10];
        // Keyword tokens 96–145 index this array as tk - 96, so token 100 lands in slot 4. Other
        // tokens, such as the null type's 15, get no entry.
        PRIMITIVE_lookup  = new PrimitiveType[146 - 96];
        PRIMITIVE_alpha   = new PrimitiveType[26];

        for (byte i = 0; i < 10; i++) {
            PrimitiveType primitive = new PrimitiveType(i);
            PRIMITIVE_objects[i] = primitive;
            short tk = PRIMITIVE_tokens[i];
            if (96 <= tk && tk < 146) {
                PRIMITIVE_lookup[tk - 96] = primitive;
            }
            String desc = PRIMITIVE_descriptors[i];
            char ch = desc.charAt(0);
            // Only descriptors starting with 'A'–'Z' are indexed, by letter minus 'A'. Signature
            // parsing resolves a single descriptor character through this array.
            if ('A' <= ch && ch <= 'Z') {
            	PRIMITIVE_alpha[ch - 'A'] = primitive;
        }
    }
}
        
    private static final HashMap PRIMITIVE_hashtable;

    static {
        // This block reads PRIMITIVE_objects, so it must stay textually after the block that fills
        // it; static initializers run in source order.
        PRIMITIVE_hashtable = new HashMap();
        for (byte i = 0; i < 10; i++) {
            short tk = PRIMITIVE_tokens[i];
            if (96 <= tk && tk < 146) {
                // The key is the keyword spelling, so lookupPrimitive matches source names only,
                // and the null type is never found.
                String kw = JavaTokens.KW_words[tk - 96];
                PRIMITIVE_hashtable.put(kw, PRIMITIVE_objects[i]);  
            }         
        } 
    }

    private static final HashMap PRIMITIVE_unboxing;

    static {
        // Keys are compared with getVMName() in applyUnboxingConversion, so they must be in VM
        // form. Codes with no autobox name cannot be unboxed to.
        PRIMITIVE_unboxing = new HashMap();
        for (byte i = 0; i < 10; i++) {
            String autobox = PRIMITIVE_autoboxes[i];
            if (autobox != null) {
                PRIMITIVE_unboxing.put(autobox, PRIMITIVE_objects[i]);
            }
        }       
    }

    /**
     * Return the primitive type that corresponds to the specified 
     * element name
     * @param name - the value to match
     * @return The primitive that matches, or null
     */
    public static PrimitiveType lookupPrimitive(String name) {
        Object found = PRIMITIVE_hashtable.get(name);
        if (found == null) {
            return null;
        }
        return (PrimitiveType) found;
    }

    /**
     * Return the primitive type that the specified type unboxes to.
     * @param input
     * @return <code>null</code> if no conversion is possible. 
     */
    public static PrimitiveType applyUnboxingConversion(JavaType input) {
        // Names outside java/lang/ are rejected before the map lookup. Input must not be null.
        String name = input.getVMName();
        if (!name.startsWith("java/lang/")) {
            return null;
        }
        return (PrimitiveType) PRIMITIVE_unboxing.get(name);
    }
    
    /*
     * BEGIN - Static initializers for: PRIMITIVE_Conversions 
     */

    private static final int      NARROWING_BIT = 16;
    private static final int         WIDENING_BIT = 8;
    private static final int              MASK_ID = 0xf;

    private static final int        FL_INTEGER = (1 << 4);
    private static final int        FL_NUMERIC = (1 << 5);

    // Per primitive code: the code in the low bits, FL_INTEGER/FL_NUMERIC,
    // widening targets from WIDENING_BIT and narrowing targets from NARROWING_BIT.
    private static int[] PRIMITIVE_flags = {0, 64049, 717874, 456755, 978996, 2023477, 4112422, 8290343, 0, 0};

    /**
     * Check if the subject is a numeric value
     * @param subject primitive code
     * @return <code> true </code> if subject is numeric
     */
    public static boolean isNumeric(PrimitiveType subject) {
        // This reads the FL_NUMERIC flag bit, whereas the instance isNumeric() tests the code
        // range.
        int flags = PRIMITIVE_flags[subject.primCode];
        return (flags & FL_NUMERIC) != 0;  
    }

    /**
     * Check if the subject is assignable to the target
     * @param subject
     * @param target
     * @return <code> true </code> if widening test passes
     */
    public static boolean applyWideningConversion(PrimitiveType subject,
        PrimitiveType target) {

        // A null subject converts to nothing. The target is dereferenced, so it must not be null.
        if (subject == null) {
            return false;
        }
        
        // Equal codes pass even for non-numeric types, because this is identity conversion.
        if (subject.primCode == target.primCode) {
            return true;  // Spec 5.1.1
        }
        
        if (isNumeric(subject) && isNumeric(target)) {
            // Spec 5.1.2 
            int subjectFlags = PRIMITIVE_flags[subject.primCode];
            // The bit for target code t is 1 << (8 + t); for example, t = 5 gives 1 << 13 = 8192.
            int assignableBit = 1 << (WIDENING_BIT + target.primCode);
            return ((subjectFlags & assignableBit) != 0);  
        }
        return false;
        // No additional rule applies
    }

    /**
     * Check if the subject can be narrowed to the target
     * @param subject
     * @param target
     * @return <code> true </code> if narrowing test passes
     */
    public static boolean applyNarrowingConversion(PrimitiveType subject,
        PrimitiveType target) {

        if (subject == null) {
            return false;
        }
        
        if (subject.primCode == target.primCode) {
            return true;  // Spec 5.1.1
        }
        
        if (isNumeric(subject) && isNumeric(target)) {
            int subjectFlags = PRIMITIVE_flags[subject.primCode];
            // Narrowing targets sit 8 bits above the widening ones; for t = 5 the bit is 1 << 21 =
            // 2097152.
            int assignableBit = 1 << (NARROWING_BIT + target.primCode);
            return ((subjectFlags & assignableBit) != 0);  
        }
        return false;
        // No additional rule applies
    }

    /**
     * Return <code>true</code> if this is one of the numeric types.
     * @return <code>true</code> if this is one of the numeric types.
     */
    public boolean isNumeric() {
        // Codes 1–7 are numeric. Codes 1–5 are integral and codes 6 and 7 are floating point.
        return (1 <= primCode && primCode <= 7);
    }

    /**
     * Return <code>true</code> if this is one of the integer types.
     * @return <code>true</code> if this is one of the integer types.
     */
    public boolean isIntegral() {
        return (1 <= primCode && primCode <= 5);
    }

    /**
     * Return <code>true</code> if this is one of the floating point types.
     * @return <code>true</code> if this is one of the floating point types.
     */
    public boolean isFloatingPoint() {
        return primCode == 6 || primCode == 7;
    }

    /**
     * The primitive type code. This can be used to locate constants, and 
     * select a primitive type code. 
     */

    public final byte primCode;

    @Override
    public String getQualifiedName() {
        return getName();
    }
    
    @Override
    public String getVMName() {
        return getName();
    }

    @Override
    public String getName() {
        short tk = PRIMITIVE_tokens[primCode];
        // Allow special processing for the null type
        if (tk != 15) {
            return JavaTokens.KW_words[tk - 96];
        }
        return "null";
    }

    @Override
    public String getDescriptor() {
        return PRIMITIVE_descriptors[primCode];
    }

    @Override
    public String getTypeSignature() {
        return getDescriptor();
    }

    @Override
    public String getSignature() {
        return getDescriptor();
    }

    @Override
    public int getModifiers() {
        return 17;
    }

    @Override
    public boolean isPrimitive() {
        return true;
    }

    protected PrimitiveType(byte code) {
        primCode = code;
    }

}
