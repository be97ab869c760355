/*
 * Holds dependency data for one source file: its path, a modification date, the class-file infos
 * it defines, and the class-file infos that use it. The four-argument constructor reconciles the
 * defined classes against a shared table keyed by class name, so each name maps to one
 * DepClassFileInfo instance.
 */
package oracle.ojc.compiler;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Vector;

public class DepSourceFileInfo {
    String fullName;

    // defining class files
    // A java source could define several classes
    Vector classFiles;

    int index;   // internal use
    long modDate; // internal use. Source (input) or Class (output)
    HashSet usedBy;  // contains DepClassFileInfos, for output only

    DepSourceFileInfo(String sourceFile, long modDate) {
        this.fullName = sourceFile;

        index = 0;
        this.classFiles = new Vector();
        usedBy = new HashSet();
        this.modDate = modDate;
    }


    DepSourceFileInfo(String sourceFile, long modDate, ArrayList defs, Hashtable classes) {
        this(sourceFile, modDate);
        if (defs == null)
            return; // empty java file

        for (int i = 0; i < defs.size(); i++) {
            DepClassFileInfo cfi = (DepClassFileInfo)defs.get(i);
            // Entries whose rcs is not a class are skipped. A name missing from the table is added
            // with a warning. If the table holds a different instance, it receives this entry's
            // rcs, modDate and depClasses, and the table's instance is the one recorded.
            if (cfi.rcs.isClass()) {
                DepClassFileInfo tmp = (DepClassFileInfo)classes.get(cfi.getClassName());
                if (tmp == null) {
                    System.out.println("warning: SourceFileInfo(), shouldn't be null");
                    classes.put(cfi.getClassName(), cfi);
                } else {
                    if (tmp != cfi) {
                          tmp.rcs = cfi.rcs;
                          tmp.modDate = cfi.modDate;
                          tmp.depClasses = cfi.depClasses;
                          System.out.println("warning: SourceFileInfo(), shouldn't be different");
                    }
                    cfi = tmp;
                }
                classFiles.addElement(cfi);
            }
        }
    }


    public DepClassFileInfo[] getClassFiles() {
        return (DepClassFileInfo[])classFiles.toArray(new DepClassFileInfo[classFiles.size()]);
    }

    public DepClassFileInfo[] getUsedBy() {
        return (DepClassFileInfo[])usedBy.toArray(new DepClassFileInfo[usedBy.size()]);
    }
}
