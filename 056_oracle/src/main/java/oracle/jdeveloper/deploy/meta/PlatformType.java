package oracle.jdeveloper.deploy.meta;

import javax.swing.Icon;

import oracle.ide.model.Displayable;

/**
 * A kind of platform that profiles are deployed to. Types are compared by identity.
 */
public final class PlatformType {
    /** The Java Standard Edition. */
    public static final PlatformType JSE =
        new PlatformType(DeployMetaArb.PLATFORMTYPE_LONG_JSE, DeployMetaArb.PLATFORMTYPE_SHORT_JSE);

    private final Displayable displayable_;

    private PlatformType(final int longLabel, final int shortLabel) {
        this.displayable_ = new Displayable() {
            public String getShortLabel() {
                return DeployMetaArb.getString(shortLabel);
            }

            public String getLongLabel() {
                return DeployMetaArb.getString(longLabel);
            }

            public Icon getIcon() {
                return null;
            }

            public String getToolTipText() {
                return getLongLabel();
            }

            public String toString() {
                return getLongLabel();
            }
        };
    }

    /**
     * Gets the labels of this type.
     */
    public Displayable getDisplayable() {
        return this.displayable_;
    }

    public String toString() {
        return this.displayable_.getLongLabel();
    }
}
