/*
 * Interns names: getIdentifier returns the one Identifier kept for each string, so names can be
 * compared with ==. initializeIdentifiers fills the shared static names and signatures through the
 * same table. releaseIdentifiers drops the table; later lookups then make fresh objects that are
 * not identical to earlier ones, so the statics must be set up again before use. compare and
 * lastIndexOf are helpers over raw char arrays such as name.
 */
package oracle.ojc.compiler;

import java.util.HashMap;

/**
 * A name, held once: equal names give the same Identifier, so identifiers are compared by
 * identity. The characters are kept in <code>name</code>.
 */
final class Identifier {

    /** Separator of generated member names. */
    static final String dollarString = "$";

    /**
     * Maps each string to its Identifier; it is created on the first lookup and set to null by
     * releaseIdentifiers.
     */
    private static HashMap table;

    static Identifier initializerIdentifier;
    static Identifier cloneIdentifier;
    static Identifier finalizeIdentifier;
    static Identifier getClassIdentifier;
    static Identifier valueOfIdentifier;
    static Identifier cloneNotSupportedExceptionIdentifier;
    static Identifier assertionsDisabledInternal;
    static Identifier classObjectInternal;
    static Identifier javaLangAssertionErrorInternal;
    static Identifier javaLangObjectSignature;
    static Identifier booleanSignature;
    static Identifier voidMethodSignature;
    static Identifier voidMethodBooleanSignature;
    static Identifier voidMethodCharSignature;
    static Identifier voidMethodIntSignature;
    static Identifier voidMethodLongSignature;
    static Identifier voidMethodFloatSignature;
    static Identifier voidMethodDoubleSignature;
    static Identifier voidMethodObjectSignature;
    static Identifier javaLangBooleanMethodBooleanSignature;
    static Identifier javaLangByteMethodByteSignature;
    static Identifier javaLangCharacterMethodCharSignature;
    static Identifier javaLangShortMethodShortSignature;
    static Identifier javaLangIntegerMethodIntSignature;
    static Identifier javaLangLongMethodLongSignature;
    static Identifier javaLangFloatMethodFloatSignature;
    static Identifier javaLangDoubleMethodDoubleSignature;

    /**
     * The array is handed out as it is, so writing into it would change the name for every holder
     * of this Identifier.
     */
    final char[] name;

    private Identifier(String s) {
        name = s.toCharArray();
    }

    /**
     * Synchronized, so two threads that look up the same string while the table is created or
     * filled still get one object.
     */
    static synchronized Identifier getIdentifier(String s) {
        if (table == null)
            table = new HashMap();
        Identifier id = (Identifier)table.get(s);
        if (id == null) {
            id = new Identifier(s);
            table.put(s, id);
        }
        return id;
    }

    /**
     * Sets up the shared identifiers. Before 1.5 targets the generated names use "class$" and
     * "$assertionsDisabled"; AssertStatement renames the latter for 1.5 and later.
     */
    static void initializeIdentifiers(int targetJDKVersion) {
        initializerIdentifier = getIdentifier("<init>");
        cloneIdentifier = getIdentifier("clone");
        finalizeIdentifier = getIdentifier("finalize");
        getClassIdentifier = getIdentifier("getClass");
        valueOfIdentifier = getIdentifier("valueOf");
        cloneNotSupportedExceptionIdentifier = getIdentifier("CloneNotSupportedException");
        // Only this name depends on the target version; every other shared identifier is the same
        // for all targets.
        assertionsDisabledInternal = getIdentifier(targetJDKVersion >= Options.JDK_1_5_0 ?
                                                   "assertionsDisabled" : "$assertionsDisabled");
        classObjectInternal = getIdentifier("class$");
        javaLangAssertionErrorInternal = getIdentifier("java/lang/AssertionError");
        javaLangObjectSignature = getIdentifier("Ljava/lang/Object;");
        booleanSignature = getIdentifier("Z");
        voidMethodSignature = getIdentifier("()V");
        voidMethodBooleanSignature = getIdentifier("(Z)V");
        voidMethodCharSignature = getIdentifier("(C)V");
        voidMethodIntSignature = getIdentifier("(I)V");
        voidMethodLongSignature = getIdentifier("(J)V");
        voidMethodFloatSignature = getIdentifier("(F)V");
        voidMethodDoubleSignature = getIdentifier("(D)V");
        voidMethodObjectSignature = getIdentifier("(Ljava/lang/Object;)V");
        javaLangBooleanMethodBooleanSignature = getIdentifier("(Z)Ljava/lang/Boolean;");
        javaLangByteMethodByteSignature = getIdentifier("(B)Ljava/lang/Byte;");
        javaLangCharacterMethodCharSignature = getIdentifier("(C)Ljava/lang/Character;");
        javaLangShortMethodShortSignature = getIdentifier("(S)Ljava/lang/Short;");
        javaLangIntegerMethodIntSignature = getIdentifier("(I)Ljava/lang/Integer;");
        javaLangLongMethodLongSignature = getIdentifier("(J)Ljava/lang/Long;");
        javaLangFloatMethodFloatSignature = getIdentifier("(F)Ljava/lang/Float;");
        javaLangDoubleMethodDoubleSignature = getIdentifier("(D)Ljava/lang/Double;");
    }

    static synchronized void releaseIdentifiers() {
        table = null;
    }

    /**
     * Compares len characters of a from aOffset with b from bOffset.
     */
    static boolean compare(char[] a, int aOffset, char[] b, int bOffset, int len) {
        // If either range overruns its array, the result is false, not an exception; with len 0
        // and both offsets in range, the result is true.
        if (aOffset + len > a.length || bOffset + len > b.length)
            return false;
        // Example: "java/lang" from 0 against "java" from 0 with len 4 matches all four characters
        // and returns true; with len 5 it returns false, because 0 + 5 exceeds the length 4.
        for (int i = 0; i < len; i++)
            if (a[aOffset + i] != b[bOffset + i])
                return false;
        return true;
    }

    static int lastIndexOf(char[] a, char c) {
        // Scans from the end, so the last match wins; for "java/lang/Object" and '/' it returns 9,
        // and it returns -1 when c is absent.
        for (int i = a.length; --i >= 0; )
            if (a[i] == c)
                return i;
        return -1;
    }

    public String toString() {
        return new String(name);
    }
}
