package oracle.jdeveloper.audit.service;

import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import oracle.ide.ExtensionRegistry;
import oracle.ide.net.URLFactory;
import oracle.ide.net.URLFileSystem;
import oracle.ideri.util.Product;
import oracle.javatools.util.Log;
import oracle.javatools.util.UnexpectedExceptionError;
import oracle.jdeveloper.audit.AuditManager;
import oracle.jdeveloper.audit.AuditProvider;

/**
 * The profile repository manages the persistence of profiles.
 * <p>
 * Profiles maintained by the repository are stored as XML files in the audit/profiles
 * subdirectory of the system directory. Profiles supplied by the audit providers are
 * saved there when no file exists for them yet.
 * <p>
 * The repository contains one entry per profile, the name of which must be unique in the repository,
 * names being compared ignoring case and whitespace.
 */
public class ProfileRepository {
    public static final String ALL_RULES = "all-rules";
    public static final String ALL_METRICS = "all-metrics";
    public static final String AUDIT_RULES = "audit-rules";
    public static final String CODE_ASSIST_RULES = "code-assist-rules";
    public static final String STATUS_RULES = "status-rules";
    public static final String COMPILE_RULES = "compile-rules";

    private static final Log LOG = new Log("profilerepository");
    /**
     * Shared instance, created on the first call to getRepository.
     */
    private static ProfileRepository auditRepository;

    private boolean scanning;

    /**
     * Stays null until the first scan. Once set, it also marks the scan as done, so scan reads the
     * disk only once per repository.
     */
    private URL directory;
    /**
     * Keyed by the normalized name, so names that differ only in case or whitespace share one
     * entry.
     */
    private Map<String,Profile> profilesByName;
    /**
     * Keyed by creation key, in provider order. The first provided profile for a key wins.
     */
    private Map<String,Profile> defaultProfilesByKey;

    private void init() {
        directory = null;
        scanning = false;
    }

    public static ProfileRepository getRepository() {
        if (auditRepository == null) {
            auditRepository = new ProfileRepository();
        }
        return auditRepository;
    }

    private ProfileRepository() {
        super();
        init();
        LOG.trace("creating profile repository");
    }

    /**
     * Returns all profiles maintained by the repository
     * @return all profiles
     */
    public List<Profile> getProfiles() {
        // Scan first so the map exists. Callers get a copy in scan order.
        scan();
        return new ArrayList<Profile>(profilesByName.values());
    }

    /**
     * Checks if the supplied name has been mapped to a profile.
     * @param name A profile name
     * @return True if the name has been mapped to a profile
     */
    public boolean exists(String name) {
        scan();
        return profilesByName.containsKey(normalize(name));
    }

    /**
     * Returns the profile mapped to the supplied name
     * @param name A profile name
     * @return The profile mapped to the supplied name
     */
    public Profile getProfile(String name) {
        if (name == null) {
            return null;
        }
        scan();
        return profilesByName.get(normalize(name));
    }

    /**
     * Returns the profile mapped to the supplied name
     * or, if none, mapped to the supplied creation key.
     * @param name A profile name
     * @param key A creation key
     * @return The profile mapped to the supplied name, or
     *      the profile mapped to the supplied creation key
     */
    public Profile getProfile(String name, String key) {
        // A name match wins. Otherwise the first profile in scan order with the same creation key
        // is returned.
        scan();
        if (name != null) {
            Profile profile = profilesByName.get(normalize(name));
            if (profile != null) {
                return profile;
            }
        }
        if (key != null) {
            Collection profiles = profilesByName.values();
            for (Iterator i=profiles.iterator(); i.hasNext();) {
                Profile profile = (Profile)i.next();
                if (key.equals(profile.getKey())) {
                    return profile;
                }
            }
        }
        return null;
    }

    /**
     * Returns the default profile for the supplied creation key, or
     * null if the creation key is not mapped to an default Profile.
     * @param key A creation key
     * @return The default profile for the supplied creation key
     */
    public Profile getDefaultProfile(String key) {
        if (key == null) {
            return null;
        }
        scan();
        return defaultProfilesByKey.get(key);
    }

    /**
     * Saves the supplied profile, replacing if necessary any existing
     * profile.
     * @param profile A profile
     */
    public void save(Profile profile) throws IOException {
        // Uses directory and profilesByName without scanning, so a scan must already have run.
        String name = profile.getName();
        URL oldUrl = profile.getURL();
        // A profile without a URL takes over the file of the stored profile with the same name, so
        // the save replaces that file instead of adding a numbered one.
        if (oldUrl == null) {
            Profile oldProfile = profilesByName.get(normalize(name));
            if (oldProfile != null) {
                oldUrl = oldProfile.getURL();
            }
        }
        URL url = getURL(directory, name, oldUrl);
        LOG.trace("saving profile {0} to {1}", profile, url);
        profile.save(url);
        profile.setModified(false);
        profilesByName.put(normalize(name), profile);
    }

    /**
     * Deletes the supplied profile
     * @param profile A profile
     */
    public void delete(Profile profile) {
        LOG.trace("deleting {0}", profile);
        // The file is removed before the scan. After the first scan this only drops the map entry.
        URLFileSystem.delete(profile.getURL());
        scan();
        String name = profile.getName();
        profilesByName.remove(normalize(name));
    }

    /**
     * Frees all the resources used by this repository.
     */
    public void close() {
    }

    /**
     * Does the full work only once: later calls return as soon as directory is set.
     */
    private synchronized void scan() {
        LOG.trace("********** scan {0}", scanning);
        if (directory != null) {
            return;
        }
        scanning = true;
        AuditManager manager = AuditManager.getAuditManager();

        // the first provided profile for a given key or name is kept, later duplicates are reported
        Map<String, Profile> defaultProfilesByName = new HashMap<String, Profile>();
        defaultProfilesByKey = new LinkedHashMap<String, Profile>();
        LOG.trace("scanning predefined profiles");
        for (Iterator i = manager.getProviders().iterator(); i.hasNext();) {
            AuditProvider provider = (AuditProvider)i.next();
            Profile predefinedProfiles[] = provider.getProfiles();
            LOG.trace("{0} provided profiles {1}", provider, predefinedProfiles);
            if (predefinedProfiles == null) {
                continue;
            }
            // get profiles defined in this provider
            for (int j = 0; j < predefinedProfiles.length; j++) {
                Profile profile = predefinedProfiles[j];
                if (profile == null) {
                    continue;
                }
                String key = profile.getKey();
                // A profile with a null key is never registered as a default, so it is never
                // written to disk.
                if (key == null) {
                    Log.error("profile {0} provided by {1} created with null creation key", profile, provider);
                }
                else if (defaultProfilesByKey.containsKey(key)) {
                    Log.error("profile {0} provided by {1} duplicates profile {0}", profile, provider, defaultProfilesByKey.get(key));
                }
                else {
                    String name = profile.getName();
                    String normalizedName = normalize(name);
                    if (defaultProfilesByName.containsKey(normalizedName)) {
                        Log.error("profile {0} provided by {1} duplicates profile", profile, provider);
                    }
                    else {
                        defaultProfilesByKey.put(key, profile);
                        defaultProfilesByName.put(normalizedName, profile);
                    }
                }
            }
        }

        ExtensionRegistry registry = ExtensionRegistry.getOracleRegistry();
        URL system = registry.getSystemDirectory(Product.getProductID());
        // Set before the profiles are loaded, so a failure further down is not retried by later
        // calls.
        directory = profileDirectory(system);
        profilesByName = new LinkedHashMap<String, Profile>();
        LOG.trace("scanning {0}", directory);
        if (!URLFileSystem.mkdirs(directory)) {
            throw new UnexpectedExceptionError(new IOException(URLFileSystem.getPlatformPathName(directory) + " not created"));
        }

        // keep track of default profiles not saved
        Set<String> missingDefaultProfiles = new HashSet<String>(defaultProfilesByKey.keySet());
        
        URL urls[] = URLFileSystem.list(directory);
        if (urls != null) {
            // create one profile per profile file
            DefaultProfile.NameScanner scanner = new DefaultProfile.NameScanner();
            for (int i = 0; i < urls.length; i++) {
                URL url = urls[i];
                String fileName = URLFileSystem.getFileName(url);
                // only .xml files hold profiles
                if (fileName.endsWith(".xml")) {
                    scanner.scan(url);
                    String name = scanner.getName();
                    String normalizedName = normalize(name);
                    String key = scanner.getKey();
                    Profile profile;
                    // A file with a key takes the current name of the provided profile for that
                    // key. A file whose key no provider supplies any more is ignored.
                    if (key != null) {
                        Profile defaultProfile = defaultProfilesByKey.get(key);
                        if (defaultProfile == null) {
                            // no predefined profile for this key any more
                            continue;
                        }
                        name = defaultProfile.getName();
                        profile = manager.createProfile(key, name, url);
                        // clear missing state
                        missingDefaultProfiles.remove(key);
                    }
                    else {
                        // A keyless file whose name matches a provided profile is bound to that
                        // profile's key.
                        Profile defaultProfile = defaultProfilesByName.get(normalizedName);
                        if (defaultProfile != null) {
                        	key = defaultProfile.getKey();
                            profile = manager.createProfile(key, name, url);
                            missingDefaultProfiles.remove(key);
                        }
                        else {
                            profile = new DefaultProfile(name, url);
                        }
                    }
                    // A later file with the same normalized name replaces the earlier one but
                    // keeps its place in the order.
                    profilesByName.put(normalizedName, profile);
                }
            }
        }

        // save any missing default profiles
        for (Iterator i = missingDefaultProfiles.iterator(); i.hasNext();) {
            String key = (String)i.next();
            Profile profile = defaultProfilesByKey.get(key);
            LOG.trace("scanning predefined profile {0}", profile);
            String name = profile.getName();
            String normalizedName = normalize(name);
            // A user file already holds this name, so the default profile is not written.
            if (profilesByName.containsKey(normalizedName)) {
                continue;
            }
            try {
                URL url = getURL(directory, name);
                LOG.trace("saving profile {0} to {1}", profile, url);
            	// A reverted copy is saved and listed. The provider's own instance stays in
            	// defaultProfilesByKey.
            	profile = profile.createCopyAndRevert(key, name);
                profile.save(url);
                profile.setModified(false);
                profilesByName.put(normalizedName, profile);
            }
            catch (Throwable e) {
                Log.error("unexpected exception saving profile {0}: {1}", name, e);
            }
        }

        // fallback if all other efforts failed
        if (profilesByName.isEmpty()) {
            String name = "All";
            Log.error("creating fallback profile {0}", name);
            Profile profile = new DefaultProfile(name);
            URL url = getURL(directory, name);
            try {
                profile.save(url);
                profile.setModified(false);
                profilesByName.put(normalize(name), profile);
            }
            catch (Throwable e) {
                Log.error("unexpected exception saving profile {0}: {1}", name, e);
            }
        }

        LOG.trace("loaded {0}", profilesByName);
        scanning = false;
    }

    /**
     * For example, system directory S gives S/audit/profiles/.
     */
    public static URL profileDirectory(URL system) {
        return URLFactory.newDirURL(URLFactory.newDirURL(system, "audit"), "profiles");
    }

    /**
     * The old file is reused only if it lies in the repository directory. Otherwise a new name is
     * chosen there.
     */
    private URL getURL(URL directory, String name, URL oldURL) {
        if (oldURL != null) {
            URL oldDirectory = URLFileSystem.getParent(oldURL);
            if (URLFileSystem.equals(directory, oldDirectory)) {
                return oldURL;
            }
        }
        return getURL(directory, name);
    }

    /**
     * For example, "My Rules" gives my-rules.xml. If that is taken, my-rules-1.xml, then
     * my-rules-2.xml, and so on. Only the first candidate is checked with canCreate.
     */
    private URL getURL(URL directory, String name) {
        String sanitizedName = sanitizeFileName(name);
        URL url = URLFactory.newURL(directory, sanitizedName + ".xml");
        // if the file exists or cannot be created, pick a numbered name that is available
        if (URLFileSystem.exists(url) || !URLFileSystem.canCreate(url)) {
            url = URLFactory.newURL(directory, sanitizedName + "-1.xml");
            int i = 2;
            while (URLFileSystem.exists(url)) {
                url = URLFactory.newURL(directory, sanitizedName + "-" + i + ".xml");
                i++;
            }
        }
        return url;
    }

    /**
     * Removes whitespace and upper-cases, so "All rules" and "allRules" both give ALLRULES. A null
     * name throws NullPointerException.
     */
    private String normalize(String name) {
        int length = name.length();
        StringBuffer buffer = new StringBuffer(length);
        for (int i = 0; i < length; i++) {
            char c = name.charAt(i);
            if (!Character.isWhitespace(c)) {
                buffer.append(Character.toUpperCase(c));
            }
        }
        return buffer.toString();
    }

    /**
     * Trims first, then keeps ASCII digits, lower-cases ASCII letters, turns spaces into '-' and
     * other symbols into '_'. For example, " My Rules! " gives my-rules_.
     */
    public static String sanitizeFileName(String name) {
        name = name.trim();
        StringBuffer buffer = new StringBuffer(name.length());
        for (int i = 0; i < name.length(); i++) {
            char c = name.charAt(i);
            if (Character.isLetterOrDigit(c)) {
                // ASCII digits are kept as is
                if ((c >= '0') && (c <= '9')) {
                    buffer.append(c);
                }
                // assumes ASCII encoding
                else if ((c >= 'A') && (c <= 'Z')) {
                    buffer.append((char)(c - 'A' + 'a'));
                }
                else if ((c >= 'a') && (c <= 'z')) {
                    buffer.append(c);
                }
                else {
                    // the rest of the characters...
                    buffer.append((char)('a' + c % 25));
                }
            }
            else if (Character.isSpaceChar(c)) {
                buffer.append('-');
            }
            else {
                buffer.append('_');
            }
        }
        return buffer.toString();
    }
}
