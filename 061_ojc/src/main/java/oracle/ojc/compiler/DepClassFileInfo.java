package oracle.ojc.compiler;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

/**
 * Basic dependency information for a class file.
 *
 */
public class DepClassFileInfo {
    private String className; // both canonical and display name

    // referenced class files
    ArrayList depClasses;

    int index; // internal use
    long modDate; // internal use

    DepSourceFileInfo sfi;
    RawClassSymbol rcs; // internal use
    boolean invalidatedPrevNameRefs; // for output only
    Map nameReferencesTable; // for output only
    ArrayList nameRefs; // for input only
    Hashtable members; // internal use, maps Integer to DepMemberInfo

    boolean recompileClass;
    boolean existenceProven;


    DepClassFileInfo(String n, RawClassSymbol rcs, long modDate) {
        setClassName(n);
        this.modDate = modDate;
        depClasses = new ArrayList();

        index = 0;
        sfi = null;
        this.rcs = rcs;
        this.invalidatedPrevNameRefs = false;
        members = new Hashtable();

        // used only for output
        nameReferencesTable = null;

        // used only while doing the algorithm:
        recompileClass = false;
        existenceProven = true; // we know that it pre-exists
    }


    void addClassFileInfo(DepClassFileInfo cfi) {
        depClasses.add(cfi);
    }


    /**
     * For input, this returns the canonical name.
     * For output, this name is the specified display name.
     * If the display name was not specified, it returns the
     * canonical name.
     */
    public String getClassName() {
        return className;
    }

    /**
     * Sets the class name, interned.
     */
    public void setClassName(String className) {
        // Equal names share one interned instance. Null stays null because intern needs an object.
        if (className == null)
            this.className = null;
        else
            this.className = className.intern();
    }


    public DepClassFileInfo[] getDepClasses() {
        // Returns a fresh array, so later additions do not show in it.
        return (DepClassFileInfo[])depClasses.toArray(new DepClassFileInfo[depClasses.size()]);
    }


    void addNameReference(int memberIndex, int pos) {
       if (nameRefs == null)
           nameRefs = new ArrayList();
       // Each reference is stored as a two-element int array in the order memberIndex, pos.
       nameRefs.add(new int[] {memberIndex, pos});
    }


    DepMemberInfo getMember(Integer nameIndex) {
        return (DepMemberInfo)members.get(nameIndex);
    }

    void putMember(Integer nameIndex, DepMemberInfo dmi) {
        members.put(nameIndex, dmi);
    }

    /**
     * The order follows Hashtable iteration, so it is unspecified.
     */
    public DepMemberInfo[] getMembers() {
        ArrayList list = new ArrayList();
        list.addAll(members.values());
        return (DepMemberInfo[])list.toArray(new DepMemberInfo[list.size()]);
    }

    public List getNameReferences() {
       // This is a read-only view of the live list, so references added later show through it.
       if (nameRefs == null)
           nameRefs = new ArrayList();
       return Collections.unmodifiableList(nameRefs);
    }

    public int getIndex() {
        return index;
    }
}
