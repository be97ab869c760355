/*
 * Maps database-browser URLs to navigator node classes and attaches a database object instance to
 * the nodes it creates. recognize asks the connection's ObjectFactory for the descriptor of the
 * URL's base type, and create lets the superclass build the node before filling it from the same
 * factory. Both go through getFactory, so the connection must already be open; otherwise recognize
 * returns null and create leaves the node without an instance.
 */
package oracle.dbtools.raptor.navigator.net;

import java.net.URL;

import oracle.dbtools.raptor.navigator.ObjectFactory;
import oracle.dbtools.raptor.navigator.impl.DatabaseNode;
import oracle.dbtools.raptor.navigator.impl.ObjectNode;
import oracle.dbtools.raptor.navigator.model.DBObjectInstance;
import oracle.dbtools.raptor.navigator.model.DatabaseObject;
import oracle.dbtools.raptor.utils.Connections;
import oracle.ide.model.Node;
import oracle.ide.model.Recognizer;

public class DBRecognizer extends Recognizer {

	public Class recognize(URL resource) {
		Class cls = null;

		if (DBURLFormatHelper.isDBURL(resource)) {
			try {
				ObjectFactory fact = getFactory(resource);

				if (fact != null) {
					String type = DBURLFormatHelper.getBaseType(resource);
					String name = DBURLFormatHelper.getName(resource);
					if (type != null && name != null) {
						DatabaseObject dbo = fact.getObjectDescriptor(type);
						cls = dbo.getImplementationClass();
					}

					// cls is still null here when the URL has no type or name, such as a
					// schema-level URL, or when the descriptor gives no class; an exception above
					// skips this fallback and leaves null.
					if (cls == null) {
						// fall back to a generic object node
						cls = ObjectNode.class;
					}
				}
			} catch (Exception ex) {
				// not recognized
			}
		}

		return cls;
	}
	
	@Override
	public Node create(URL resource, Class nodeType) throws IllegalAccessException, InstantiationException {
		Node node = super.create(resource, nodeType);
		
		if (node instanceof DatabaseNode) {
			DatabaseNode dbon = (DatabaseNode)node;
			ObjectFactory fact = getFactory(resource);
			if (fact != null) {
				// The instance is keyed by the URL's base type, which is null for editor-protocol
				// URLs.
				DBObjectInstance inst = fact.createNodeInstance(DBURLFormatHelper.getBaseType(resource));
				dbon.setNodeInstance(inst);
			}
		}
		
		return node;
	}

	
	private ObjectFactory getFactory(URL resource) {
		ObjectFactory fact = null;

		if (DBURLFormatHelper.isDBURL(resource)) {
			try {
				String cName = DBURLFormatHelper.getConnectionName(resource);
				Connections conns = Connections.getInstance();
				// No factory is made for a closed connection, so callers treat the URL as unknown
				// rather than opening it.
				if (conns.isConnectionOpen(cName)) {
					fact = ObjectFactory.getFactory(cName, conns.getConnection(cName));
				}
			} catch (Exception ex) {
				// no factory available
			}
		}

		return fact;
	}

}
