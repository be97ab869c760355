package oracle.dbtools.raptor.navigator.net;

import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

import javax.swing.Icon;

import oracle.dbtools.raptor.navigator.ObjectFactory;
import oracle.dbtools.raptor.navigator.model.DatabaseObject;
import oracle.dbtools.raptor.utils.Connections;
import oracle.ide.net.URLFactory;
import oracle.ide.net.URLFileSystem;
import oracle.javatools.util.ModelUtil;
import oracle.jdeveloper.cm.CMException;

/**
 * The URL format helper supports building and parsing URLs in the DB Browser URL Protocol.
 * Each protocol registers its own helper, which knows how the parts of the URL
 * (connection, catalog, schema, type, name and child) are laid out.
 */
public abstract class DBURLFormatHelper {
	
	// protocol to format helper map
	private static final Map<String, DBURLFormatHelper> s_helpers = new HashMap<String, DBURLFormatHelper>();
	
	private String m_protocol;

	private static DBURLFormatHelper getHelper(String protocol) {
		DBURLFormatHelper helper = s_helpers.get(protocol);
		assert helper != null;
		
		return helper;
	}

	private static DBURLFormatHelper getHelper(URL url) {
		assert url != null;
		
		return getHelper(url.getProtocol());
	}

	/**
	 * Registering a protocol again replaces its earlier helper.
	 */
	public static void registerFormatHelper(String protocol, DBURLFormatHelper helper) {
		s_helpers.put(protocol, helper);
	}

	static {
		// Both built-in protocols are registered when the class loads, so isDBURL accepts them
		// with no further setup.
		registerFormatHelper(DBURLFileSystemHelper.DB_PROTOCOL, new NavigatorFormatHelper());
		registerFormatHelper(DBURLFileSystemHelper.EDITOR_PROTOCOL, new EditorFormatHelper());
	}

	/**
	 * Create a URL for the connection node (the root).  The connection name is the
	 * only property passed in.
	 * 
	 * @param protocol
	 * @param cName
	 * 
	 * @return the URL, or null if no helper is registered for the protocol
	 */
	public static URL getURL(String protocol, String cName) {
		DBURLFormatHelper helper = getHelper(protocol);
		return helper != null ? helper.getURLImpl(cName) : null;
	}

	/**
	 * Create a URL for a schema in a connection, with the type appended if set.
	 * 
	 * @param protocol
	 * @param cName
	 * @param catalog
	 * @param schema
	 * @param type
	 * 
	 * @return the URL
	 */
	public static URL getURL(String protocol, String cName, String catalog, String schema, String type) {
		DBURLFormatHelper helper = getHelper(protocol);
		return helper.getURLImpl(cName, catalog, schema, type);
	}

	/**
	 * Create a URL by appending the name to the path of the base URL.
	 * 
	 * @param base
	 * @param name
	 * 
	 * @return the URL
	 */
	public static URL getURL(URL base, String name) {
		DBURLFormatHelper helper = getHelper(base);
		return helper.getURLImpl(base, name);
	}

	/**
	 * Create a URL for a child of an object.  The child type, and the child name
	 * if given, are stored in the reference part of the URL.
	 * 
	 * @param base
	 * @param childType
	 * @param childName
	 * @return the URL
	 */
	public static URL getChildURL(URL base, String childType, String childName) {
		DBURLFormatHelper helper = getHelper(base);
		return helper.getChildURLImpl(base, childType, childName);
	}
	
	/**
	 * Test whether the URL uses a protocol with a registered format helper.
	 * 
	 * @return boolean
	 */
	public static boolean isDBURL(URL url) {
		// Also false for null. The other static getters assert that a helper is registered, so
		// this is the test to use first.
		return url != null && s_helpers.containsKey(url.getProtocol());
	}

	/**
	 * Get the connection name:
	 * <ul>
	 * <li>Browser nodes ("sqldev.nav:") return the connection name part.
	 * <li>Editor nodes ("ide.sqlEditorNode:") return the decoded connection name part.
	 * <li>Else null.
	 * </ul>
	 * 
	 * @param url
	 * 
	 * @return -- String
	 */
	public static String getConnectionName(URL url) {
		DBURLFormatHelper helper = getHelper(url);
		return helper != null ? helper.getConnectionNameImpl(url) : null;
	}

	/**
	 * Get the catalog:
	 * <ul>
	 * <li>Browser nodes ("sqldev.nav:") return the catalog part.
	 * <li>Editor nodes return null
	 * <li>Else null.
	 * </ul>
	 * 
	 * @param url
	 * 
	 * @return -- String
	 */
	public static String getCatalog(URL url) {
		DBURLFormatHelper helper = getHelper(url);
		return helper != null ? helper.getCatalogImpl(url) : null;
	}

	/**
	 * Get the schema:
	 * <ul>
	 * <li>Browser nodes ("sqldev.nav:") return the schema part.
	 * <li>Editor nodes return null
	 * <li>Else null.
	 * </ul>
	 * 
	 * @param url
	 * 
	 * @return -- String
	 */
	public static String getSchema(URL url) {
		DBURLFormatHelper helper = getHelper(url);
		return helper != null ? helper.getSchemaImpl(url) : null;
	}

	/**
	 * Get the base node type:
	 * <ul>
	 * <li>Browser nodes ("sqldev.nav:") return the base type part.
	 * <li>Editor nodes return null
	 * <li>Else null.
	 * </ul>
	 * 
	 * @param url
	 * 
	 * @return -- String
	 */
	public static String getBaseType(URL url) {
		DBURLFormatHelper helper = getHelper(url);
		return helper != null ? helper.getBaseTypeImpl(url) : null;
	}

	public static String getName(URL url) {
		DBURLFormatHelper helper = getHelper(url);
		return helper != null ? helper.getNameImpl(url) : null;
	}

	/**
	 * Get the icon for the node denoted by the URL, or null if none is known.
	 * 
	 * @param url
	 * @return -- Icon
	 */
	public static Icon getIcon(URL url) {
		DBURLFormatHelper helper = getHelper(url);
		return helper != null ? helper.getIconImpl(url) : null;
	}

	/**
	 * Get the child type of the node denoted by the URL.
	 * 
	 * @param url
	 * @return -- String
	 */
	public static String getChildType(URL url) {
		DBURLFormatHelper helper = getHelper(url);
		return helper != null ? helper.getChildTypeImpl(url) : null;
	}

	/**
	 * Get the child name of the node denoted by the URL.
	 * 
	 * @param url
	 * @return -- String
	 */
	public static String getChildName(URL url) {
		DBURLFormatHelper helper = getHelper(url);
		return helper != null ? helper.getChildNameImpl(url) : null;
	}

	protected DBURLFormatHelper(String protocol) {
		m_protocol = protocol;
	}
	
	protected abstract String getConnectionNameImpl(URL url);
	protected abstract String getCatalogImpl(URL url);
	protected abstract String getSchemaImpl(URL url);
	protected abstract String getBaseTypeImpl(URL url);
	protected abstract String getNameImpl(URL url);
	protected abstract Icon getIconImpl(URL url);
	protected abstract String getChildTypeImpl(URL url);
	protected abstract String getChildNameImpl(URL url);

	/**
	 * Create a URL for the connection node (the root).  The connection name is the
	 * only property passed in.
	 * 
	 * @param cName
	 * 
	 * @return the URL
	 */
	protected URL getURLImpl(String cName) {
		return URLFactory.newURL(m_protocol, encode(cName));
	}

	/**
	 * Create a URL for a schema in a connection, with the type appended if set.
	 * 
	 * @param cName
	 * @param catalog
	 * @param schema
	 * @param type
	 * 
	 * @return the URL
	 */
	protected URL getURLImpl(String cName, String catalog, String schema, String type) {
		// A null catalog or schema becomes an empty segment, so every part keeps its position. For
		// example, cName dev, schema HR and type TABLE give dev//HR/TABLE.
		String path = encode(cName) + "/" + encode(catalog != null ? catalog : "") + "/" + encode(schema != null ? schema : "");

		// If this is a type node, add the type
		if (type != null) {
			path += "/" + encode(type);
		}

		return URLFactory.newURL(m_protocol, path);
	}

	/**
	 * Create a URL by appending the name to the path of the base URL.
	 * 
	 * @param base
	 * @param name
	 * 
	 * @return the URL
	 */
	protected URL getURLImpl(URL base, String name) {
		// A slash is added only when missing, so the name always becomes one new segment. For
		// example, dev//HR/TABLE plus EMP gives dev//HR/TABLE/EMP.
		assert base != null;
		assert base.getPath() != null;
		String path = base.getPath();
		if (!path.endsWith("/"))
			path += "/";
		path += encode(name);
		return URLFactory.replacePathPart(base, path);
	}

	/**
	 * Create a URL for a child of an object by replacing the reference part
	 * with "childType" or "childType/childName".
	 * 
	 * @param base
	 * @param childType
	 * @param childName
	 * @return the URL
	 */
	protected URL getChildURLImpl(URL base, String childType, String childName) {
		assert base != null;
		assert childType != null;
        // Without a child name only the type is stored, e.g. "COLUMN" versus "COLUMN/ID". Each
        // piece is encoded separately so the separator slash stays literal.
        String ref = !ModelUtil.hasLength(childName) ? encode(childType) : encode(childType) + '/' + encode(childName);
		return URLFactory.replaceRefPart(base, ref);
	}
	
	/**
	 * URLEncoder turns spaces into '+' and slashes into %2F, so a part never adds segments. The
	 * catch only satisfies the checked exception, and there the input is returned unchanged.
	 */
	protected static String encode(String s) {
		String encoded = s;
		try {
			encoded = URLEncoder.encode(s, "utf-8");
		} catch (UnsupportedEncodingException e) {
		}

		return encoded;
	}

	protected static String decode(String s) {
		String decoded = s;
		try {
			decoded = URLDecoder.decode(s, "utf-8");
		} catch (UnsupportedEncodingException e) {
		}

		return decoded;
	}

	/**
	 * Editor URLs carry only a connection name, at index 1 of the slash-split path. Every other
	 * part is always null.
	 */
	private static class EditorFormatHelper extends DBURLFormatHelper {
		// Index of the connection name in the slash separated path
		private static final int CNAME_PART = 1;
		
		private EditorFormatHelper() {
			super(DBURLFileSystemHelper.EDITOR_PROTOCOL);
		}

		@Override
		protected String getBaseTypeImpl(URL url) {
			return null;
		}

		@Override
		protected String getCatalogImpl(URL url) {
			return null;
		}

		@Override
		protected String getChildNameImpl(URL url) {
			return null;
		}

		@Override
		protected String getChildTypeImpl(URL url) {
			return null;
		}

		@Override
		protected String getConnectionNameImpl(URL url) {
			assert url != null;
			assert DBURLFileSystemHelper.EDITOR_PROTOCOL.equals(url.getProtocol());
			return getPart(url, CNAME_PART);
		}

		@Override
		protected Icon getIconImpl(URL url) {
			return null;
		}

		@Override
		protected String getNameImpl(URL url) {
			return null;
		}

		@Override
		protected String getSchemaImpl(URL url) {
			return null;
		}

		/**
		 * Returns null for other protocols or paths with too few segments. The chosen segment is
		 * decoded.
		 */
		private String getPart(URL url, int partNum) {
			if (url == null || !url.getProtocol().equals(DBURLFileSystemHelper.EDITOR_PROTOCOL)) return null;
			
			String path = URLFileSystem.getPath(url);
			String[] parts = path.split("/");
			
			if (parts == null || parts.length < partNum + 1) return null;
			
			return decode(parts[partNum]);
		}

	}

	// Parts of the DB browser URL
	// 0) Connection name
	// 1) Catalog
	// 2) Schema
	// 3) Base type, e.g. "PACKAGE"/"TABLE"
	// 4) Object name
	// 5) Child type (from the reference part)
	// 6) Child name (from the reference part)
	private static class NavigatorFormatHelper extends DBURLFormatHelper {
		/**
		 * Indices into the parsed parts. Slots 0-4 come from the path, and 5-6 come from the
		 * reference part.
		 */
		private static int CNAME_PART = 0;
		private static int CATALOG_PART = 1;
		private static int SCHEMA_PART = 2;
		private static int BASETYPE_PART = 3;
		private static int NAME_PART = 4;
		private static int CHILDTYPE_PART = 5;
		private static int CHILDNAME_PART = 6;

		/**
		 * Keys are held weakly, so a parsed entry goes away once its URL is no longer referenced
		 * elsewhere.
		 */
		private static Map<URL, String[]> s_parsedURLs = new WeakHashMap<URL, String[]>();

		private NavigatorFormatHelper() {
			super(DBURLFileSystemHelper.DB_PROTOCOL);
		}

		@Override
		protected String getConnectionNameImpl(URL url) {
			assert url != null;
			assert DBURLFileSystemHelper.DB_PROTOCOL.equals(url.getProtocol());
			return getPart(url, CNAME_PART);
		}

		@Override
		protected String getCatalogImpl(URL url) {
			assert url != null;
			assert DBURLFileSystemHelper.DB_PROTOCOL.equals(url.getProtocol());
			return getPart(url, CATALOG_PART);
		}

		@Override
		protected String getSchemaImpl(URL url) {
			assert url != null;
			assert DBURLFileSystemHelper.DB_PROTOCOL.equals(url.getProtocol());
			return getPart(url, SCHEMA_PART);
		}

		@Override
		protected String getBaseTypeImpl(URL url) {
			assert url != null;
			assert DBURLFileSystemHelper.DB_PROTOCOL.equals(url.getProtocol());
			return getPart(url, BASETYPE_PART);
		}

		@Override
		protected String getNameImpl(URL url) {
			assert url != null;
			assert DBURLFileSystemHelper.DB_PROTOCOL.equals(url.getProtocol());
			return getPart(url, NAME_PART);
		}

		/**
		 * The icon comes from the base type's descriptor in the connection's object factory. A
		 * CMException or an unknown type leaves it null.
		 */
		@Override
		protected Icon getIconImpl(URL url) {
			Icon icon = null;

			try {
				String connName = getConnectionNameImpl(url);
				ObjectFactory factory =ObjectFactory.getFactory(connName, Connections.getInstance().getConnection(connName));
				DatabaseObject desc = factory.getObjectDescriptor(getBaseTypeImpl(url));
				if (desc != null) {
					icon = desc.getIcon();
				}
			} catch (CMException e) {
				e.printStackTrace();
			}

			return icon;
		}

		@Override
		protected String getChildTypeImpl(URL url) {
			assert url != null;
			assert DBURLFileSystemHelper.DB_PROTOCOL.equals(url.getProtocol());
			return getPart(url, CHILDTYPE_PART);
		}

		@Override
		protected String getChildNameImpl(URL url) {
			assert url != null;
			assert DBURLFileSystemHelper.DB_PROTOCOL.equals(url.getProtocol());
			return getPart(url, CHILDNAME_PART);
		}

		/**
		 * Empty strings are reported as null, so an empty catalog segment reads as no catalog.
		 */
		private String getPart(URL url, int part) {
			if (url == null || !DBURLFileSystemHelper.DB_PROTOCOL.equals(url.getProtocol())) return null;

			// Cache the parsed parts so each URL is only split once
			String[] parts = s_parsedURLs.get(url);
			if (parts == null) {
				// Seven slots, one per part. Parts the path or reference does not supply stay
				// null.
				parts = new String[CHILDNAME_PART + 1];
				String path = URLFileSystem.getPath(url);
				for (int i = 0; i < parts.length; i++) {
					// The text after the last slash becomes the final part. Path segments beyond
					// the name fill the child slots unless the reference sets them, and anything
					// past the seventh segment is dropped.
					int idx = path.indexOf('/');
					if (idx < 0) {
						parts[i] = decode(path);
						break;
					} else {
						parts[i] = decode(path.substring(0, idx));
						path = path.substring(idx + 1);
					}
				}

				String ref = url.getRef();
				if (ModelUtil.hasLength(ref)) {
					// Only the first slash splits the reference into child type and child name.
					// Without a slash the whole reference is the child type.
					int idx = ref.indexOf('/');
					if (idx >= 0) {
						parts[CHILDTYPE_PART] = decode(ref.substring(0, idx));
						parts[CHILDNAME_PART] = decode(ref.substring(idx + 1));
					} else {
						parts[CHILDTYPE_PART] = decode(ref);
					}
				}
				
				s_parsedURLs.put(url, parts);
			}

			String s = parts[part];
			return ModelUtil.hasLength(s) ? s : null;
		}

	}

}
