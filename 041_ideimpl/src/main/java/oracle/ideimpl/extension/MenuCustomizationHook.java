/*
 * Reads the structure gathered for a menu-customizations element and returns the idref of each
 * "hide" entry as the IDs of menu components to hide.
 */
package oracle.ideimpl.extension;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.ide.extension.ElementName;

import oracle.ide.extension.HashStructureHook;
import oracle.javatools.data.HashStructure;

public final class MenuCustomizationHook extends HashStructureHook {
    public static final ElementName NAME = new ElementName(
            "http://xmlns.oracle.com/ide/customization",
            "menu-customizations");

    private static final String IDREF = "idref";

    public List<String> getHiddenMenuComponents() {

        List<HashStructure> data = getHashStructure().getAsList("hide");
        // No hide entries yields an empty immutable list.
        if (data == null)
            return Collections.emptyList();

        List<String> ids = new ArrayList<String>(data.size());
        for (HashStructure hs: data) {
            String idref = hs.getString(IDREF);
            // Blank idrefs are skipped; kept values are added untrimmed.
            if (idref != null && idref.trim().length() > 0)
                ids.add(idref);
        }
        return Collections.unmodifiableList(ids);
    }
}
