/*
 * Gives a running Java transform lazy access to its project's JavaManager, its SourceFile, that
 * file's factory and provider-based class lookup, and adds import declarations. addImport does not
 * add an import for null, void or primitive names, for java.lang types, for types in the file's
 * own package, or for types already covered by a single-type or on-demand import. Otherwise it
 * creates an import and inserts it among the non-static imports in name order.
 * ensureImportRetained also hands the resulting or existing import to the JavaTransformAdapter, so
 * endTransform keeps it even if it ends up unused.
 */
package oracle.jdeveloper.audit.java;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import oracle.javatools.parser.java.v2.JavaProvider;
import oracle.javatools.parser.java.v2.SourceFactory;
import oracle.javatools.parser.java.v2.model.JavaClass;
import oracle.javatools.parser.java.v2.model.JavaType;
import oracle.javatools.parser.java.v2.model.JavaTypeVariable;
import oracle.javatools.parser.java.v2.model.JavaWildcardType;
import oracle.javatools.parser.java.v2.model.SourceFile;
import oracle.javatools.parser.java.v2.model.SourceImport;
import oracle.jdeveloper.audit.model.Location;
import oracle.jdeveloper.audit.service.Violation;
import oracle.jdeveloper.audit.transform.Transform;
import oracle.jdeveloper.audit.transform.TransformContext;
import oracle.jdeveloper.java.JavaManager;

/**
 * JavaTransformContext is intended to be the interface to source
 * objects available during a transformation.
 */
public class JavaTransformContext extends TransformContext {
    private JavaManager manager;
    private SourceFile file;

    /**
     * @see TransformContext#TransformContext(TransformAdapter,
     * Transform, Violation, Location)
     */
    public JavaTransformContext(JavaTransformAdapter adapter,
                                Transform transform,
                                Violation violation,
                                Location selection) {
        super(adapter, transform, violation, selection);
    }

    /**
     * The manager is looked up once per context for the context's project and then cached.
     */
    public JavaManager getJavaManager() {
        if (this.manager == null) {
            this.manager = JavaManager.getJavaManager(getProject());
        }
        return this.manager;
    }

    /**
     * The root is cast and cached on first use; later calls return the same object.
     */
    public SourceFile getSourceFile() {
        if (this.file != null) {
            return this.file;
        }
        this.file =
            (SourceFile)getModelAdapter().getRoot();
        return this.file;
    }

    public SourceFactory getSourceFactory() {
        return getSourceFile().getFactory();
    }

    /**
     * Return the JavaClass for the given type, as found by the
     * source file's provider.
     *
     * @param qualifiedName
     * @return the JavaClass
     */
    public JavaClass getType(String qualifiedName) {
        return getSourceFile().getProvider().getClass(qualifiedName);
    }

    /**
     * Returns an array of the same length and order as the input, with each entry whatever the
     * provider returns for that name.
     */
    public JavaClass[] getTypes(String[] qualifiedNames) {
        JavaProvider provider = getSourceFile().getProvider();
        JavaClass[] types = new JavaClass[qualifiedNames.length];
        for (int i = 0; i < qualifiedNames.length; ++i) {
            types[i] = provider.getClass(qualifiedNames[i]);
        }
        return types;
    }

    /**
     * Type variables and wildcard types are skipped, as are nulls; every other type is imported by
     * its qualified name.
     */
    public void ensureImport(JavaType type) {
        if (type == null) {
            return;
        } else if (type instanceof JavaTypeVariable) {
            return;
        } else if (type instanceof JavaWildcardType) {
            return;
        } else {
            ensureImport(type.getQualifiedName());
        }
    }

    public void ensureImport(String typeName) {
        addImport(getSourceFile(), typeName);
    }

    /**
     * This asks addImport to return an existing matching import as well, so an import already
     * present, including a covering on-demand one, is also marked retained. Names that need no
     * import yield null and register nothing.
     */
    public void ensureImportRetained(String typeName) {
        SourceImport impor = addImport(getSourceFile(), typeName, true);
        if (impor != null) {
            ((JavaTransformAdapter)getAdapter()).retainImport(impor);
        }
    }

    /**
     * Each element is cast to JavaType, so the collection must hold only JavaType objects or
     * nulls.
     */
    public void ensureImports(Collection types) {
        if (types == null) {
            return;
        }
        for (Iterator i = types.iterator(); i.hasNext(); ) {
            ensureImport((JavaType)i.next());
        }
    }

    public void ensureImports(String[] typeNames) {
        if (typeNames == null) {
            return;
        }
        for (int i = 0; i < typeNames.length; ++i) {
            ensureImport(typeNames[i]);
        }
    }

    /**
     * Static so it can be used without a context; it returns the new import, or null when none was
     * added.
     */
    public static SourceImport addImport(SourceFile file,
                                         String typeName) {
        return addImport(file, typeName, false);
    }

    private static SourceImport addImport(SourceFile file,
                                          String typeName,
                                          boolean returnExistingImport) {
        if (typeName == null) {
            return null;
        } else if (typeName.equals("void")) {
            return null;
        } else if (typeName.equals("int")) {
            return null;
        } else if (typeName.equals("short")) {
            return null;
        } else if (typeName.equals("long")) {
            return null;
        } else if (typeName.equals("boolean")) {
            return null;
        } else if (typeName.equals("float")) {
            return null;
        } else if (typeName.equals("char")) {
            return null;
        } else if (typeName.equals("byte")) {
            return null;
        } else if (typeName.equals("double")) {
            return null;
        }

        // Array suffixes are stripped, so "java.util.List[][]" becomes "java.util.List".
        while (typeName.endsWith("[]")) {
            typeName = typeName.substring(0, typeName.length() - 2);
        }

        // A name with no dot keeps an empty package name. For example, "java.lang.String" yields
        // "java.lang" and returns at once.
        String packageName = "";
        int dot = typeName.lastIndexOf('.');
        if (dot > 0) {
            packageName = typeName.substring(0, dot);
            if (packageName.equals("java.lang")) {
                return null;
            }
        }

        // A type in the file's own package needs no import.
        if (packageName.equals(file.getPackageName())) {
            return null;
        }

        // index ends one past the last non-static import whose name sorts before typeName. For
        // example, with imports java.io.File and java.util.List, adding java.net.URL sorts after
        // File but before List, so index becomes 1.
        int index = 0;
        List imports = file.getSourceImports();
        if (!imports.isEmpty()) {
            for (int i = 0, n = imports.size(); i < n; ++i) {
                SourceImport impor = (SourceImport)imports.get(i);
                // Static imports are ignored for both the match checks and the ordering.
                if (impor.isStatic()) {
                    continue;
                }
                String existingName = impor.getName();
                // An on-demand import is compared by its package, so "java.util.*" covers
                // "java.util.Map".
                if (existingName.endsWith(".*")) {
                    existingName = existingName.substring(0,
                                                          existingName.length()-2);
                    if (existingName.equals(packageName)) {
                        return returnExistingImport ? impor : null;
                    }
                } else if (existingName.equals(typeName)) {
                    return returnExistingImport ? impor : null;
                }
                if (typeName.compareTo(existingName) > 0) {
                    index = i+1;
                }
            }
        }
        // The import takes effect by being inserted into the file's import list, the same list
        // that JavaTransformAdapter prunes with removeAll.
        SourceImport impor =
            file.getFactory().createImportDeclaration(typeName);
        imports.add(index, impor);
        return impor;
    }
}
