package oracle.jdeveloper.deploy.meta;

import java.util.ArrayList;
import java.util.List;

/**
 * The platforms profiles can be deployed to, and the one used when a profile names none.
 */
public final class PlatformRegistry {
    private static final List<Platform> platforms_ = new ArrayList<Platform>();
    private static Platform defaultPlatform_;

    private PlatformRegistry() {
    }

    /**
     * Registers a platform; registering an equal platform again has no effect.
     */
    public static synchronized void registerPlatform(Platform platform) {
        if (!platforms_.contains(platform)) {
            platforms_.add(platform);
        }
    }

    /**
     * Sets the default platform, which must have been registered.
     * @throws MetadataException if the platform is not registered
     */
    public static synchronized void setDefaultPlatform(Platform platform)
        throws MetadataException {
        if (!platforms_.contains(platform)) {
            throw new MetadataException("Platform is not registered: " + platform); // NOI18N
        }
        defaultPlatform_ = platform;
    }

    /**
     * Gets the default platform, or null if none was set.
     */
    public static synchronized Platform getDefaultPlatform() {
        return defaultPlatform_;
    }
}
