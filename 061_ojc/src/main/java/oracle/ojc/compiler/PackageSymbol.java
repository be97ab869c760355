package oracle.ojc.compiler;

import java.util.HashMap;

import oracle.ojc.interfaces.Storage;

/**
 * A package. identifier is its last name part; the enclosing package is outerPackage.
 * classStorage and sourceStorage are the directories on the class and source paths that hold
 * it, or null where none does.
 */
final class PackageSymbol extends Symbol {

    private static HashMap packages = new HashMap();

    PackageSymbol outerPackage;
    Storage[] classStorage;
    Storage[] sourceStorage;

    private PackageSymbol(Identifier identifier, PackageSymbol outerPackage) {
        super(0, identifier, (byte)1, (short)1);
        this.outerPackage = outerPackage;
    }

    PackageSymbol getOuterPackage() {
        return outerPackage;
    }

    /**
     * The package of the given dotted name, made on first use together with its enclosing
     * packages; its storages are looked up through the parser's options.
     */
    static PackageSymbol getPackageSymbol(Parser parser, String packageName) {
        PackageSymbol packageSymbol = null;
        String fullName = "";
        String[] names = Options.stringToArray(packageName, ".");
        for (int i = 0; i < names.length; i++) {
            fullName = (i == 0) ? names[i] : fullName + "." + names[i];
            PackageSymbol p = (PackageSymbol)packages.get(fullName);
            if (p == null) {
                p = new PackageSymbol(Identifier.getIdentifier(names[i]), packageSymbol);
                parser.options.findClassStorageForPackage(p);
                parser.options.findSourceStorageForPackage(p);
                packages.put(fullName, p);
            }
            packageSymbol = p;
        }
        return packageSymbol;
    }

    static void releaseStatics() {
        packages = new HashMap();
    }
}
