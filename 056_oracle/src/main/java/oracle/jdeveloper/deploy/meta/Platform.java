/*
 * Represents a platform as a type plus a version, with an optional long label, short label and
 * icon that fall back to values derived from the type. The shorter constructors chain to the
 * five-argument one, passing null for whatever they omit, and the String forms wrap the version in
 * a PlatformVersion. Equality and hashing use only type and version, so two platforms that differ
 * only in labels or icon are equal.
 */
package oracle.jdeveloper.deploy.meta;

import javax.swing.Icon;

import oracle.ide.model.Displayable;

/**
 * A specific platform: a platform type together with a version.
 */
public class Platform implements Displayable {
    private PlatformType type_;
    private PlatformVersion version_;
    // labels to use for display
    private String longLabel_;
    private String shortLabel_;
    private Icon icon_;

    /**
     * Arguments are stored unchecked; the label fallbacks, getIcon, equals and hashCode
     * dereference type and version, so those two need to be non-null.
     */
    public Platform(PlatformType type, PlatformVersion version, String longLabel,
                    String shortLabel, Icon icon) {
        this.type_ = type;
        this.version_ = version;
        this.longLabel_ = longLabel;
        this.shortLabel_ = shortLabel;
        this.icon_ = icon;
    }

    public Platform(PlatformType type, PlatformVersion version, String longLabel,
                    String shortLabel) {
        this(type, version, longLabel, shortLabel, null);
    }

    public Platform(PlatformType type, String version, String longLabel,
                    String shortLabel) {
        this(type, new PlatformVersion(version), longLabel, shortLabel);
    }

    public Platform(PlatformType type, PlatformVersion version) {
        this(type, version, null, null, null);
    }

    public Platform(PlatformType type, String version) {
        this(type, new PlatformVersion(version));
    }

    public PlatformVersion getVersion() {
        return this.version_;
    }

    public PlatformType getType() {
        return this.type_;
    }

    public String toString() {
      return this.getLongLabel();
    }

    /**
     * An explicit short label wins; otherwise the result is the type's short label, a space and
     * the canonical version, e.g. type label Tomcat with canonical version 6.0 gives "Tomcat 6.0".
     */
    public String getShortLabel() {
        return this.shortLabel_ != null ? this.shortLabel_ :
                (this.type_.getDisplayable().getShortLabel() + " " +
                 this.version_.toCanonicalString());
    }

    public String getLongLabel() {
        return this.longLabel_ != null ? this.longLabel_ :
                (this.type_.getDisplayable().getLongLabel() + " " +
                 this.version_.toCanonicalString());
    }

    /**
     * The type's icon is used only when no icon was given at construction.
     */
    public Icon getIcon() {
        return this.icon_ != null ? this.icon_ : this.type_.getDisplayable().getIcon();
    }

    public String getToolTipText() {
      return this.getLongLabel();
    }

    /**
     * Labels and icon take no part; the instanceof test also makes a null argument give false.
     */
    public boolean equals(Object other) {
        if (!(other instanceof Platform)) {
          return false;
        }
        Platform o = (Platform)other;
        return this.type_.equals(o.type_) &&
                this.version_.equals(o.version_);
    }

    /**
     * XOR of the same two fields that equals compares keeps equal platforms on equal hash codes.
     */
    public int hashCode() {
        return (this.type_.hashCode() ^ this.version_.hashCode());
    }
}
