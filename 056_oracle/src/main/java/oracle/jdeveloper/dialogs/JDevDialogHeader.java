/*
 * Gives dialog headers a default image, loaded once from JDevIcons when the class initializes and
 * returned on every call.
 */
package oracle.jdeveloper.dialogs;

import java.awt.Image;

import oracle.javatools.dialogs.DialogHeader;
import oracle.jdeveloper.icons.JDevIcons;

public final class JDevDialogHeader extends DialogHeader {

    private static final Image HEADER_DEFAULT_IMAGE =
            JDevIcons.getImage( 3 );

    protected final Image getDefaultHeaderImage() {
        return HEADER_DEFAULT_IMAGE ;
    }

}
