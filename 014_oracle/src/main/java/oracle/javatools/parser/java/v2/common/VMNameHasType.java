/*
 * Holds a class VM name and resolves it on demand. It uses the provider it was given or, when none
 * was given, the provider of a source file, read at resolve time. Each constructor sets exactly
 * one of provider and file, and QuickHasType's factories reject null for either. Display names
 * come straight from the VM name, with no resolution.
 */
package oracle.javatools.parser.java.v2.common;

import oracle.javatools.parser.java.v2.JavaProvider;
import oracle.javatools.parser.java.v2.model.JavaType;
import oracle.javatools.parser.java.v2.model.SourceFile;
import oracle.javatools.parser.java.v2.model.UnresolvedType;

class VMNameHasType extends QuickHasType implements UnresolvedType {

    private final JavaProvider provider;

    private final SourceFile file;

    private final String vmName;

    @Override
    public JavaType getResolvedType() {
        JavaProvider p;
        if (provider != null) {
            p = provider;
        } else {
            p = file.getProvider();
        }
        // If the file has no provider, resolution yields null.
        if (p != null) {
            return p.getClassByVMName(vmName);
        }
        return null;
    }

    VMNameHasType(JavaProvider provider, String vmName) {
        this.provider = provider;
        this.file = null;
        this.vmName = vmName;
    }

    VMNameHasType(SourceFile file, String vmName) {
        this.provider = null;
        this.file = file;
        this.vmName = vmName;
    }

    @Override
    public UnresolvedType getUnresolvedType() {
        return this;
    }

    public String getSimplifiedName() {
        int lastSlash = vmName.lastIndexOf('/');
        int lastDollar = vmName.lastIndexOf('$');
        // For "java/util/Map$Entry" this returns "Entry". With no '/' or '$', both indexes are -1
        // and the whole name is returned.
        if (lastSlash <= lastDollar) {
            return vmName.substring(lastDollar + 1);
        } else {
            return vmName.substring(lastSlash + 1);
        }
    }

    public String toString() {
        String tmp = vmName.replace('/', '.');
        return tmp.replace('$', '.');
    }
}
