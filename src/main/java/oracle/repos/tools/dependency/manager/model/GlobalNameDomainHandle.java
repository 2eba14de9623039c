/*
 * Wraps a global name domain repository element as a DataElementHandle and turns it into a tree
 * node. The constructors only pass their ids and dependency RIDs to the superclass. Equality adds
 * a type check before the superclass comparison, and the tree conversion reuses a node from a
 * TreeNodeAdapterCache keyed by the handle's DataElement.
 */
package oracle.repos.tools.dependency.manager.model;

import oracle.repos.services.GID;
import oracle.repos.services.RID;
import oracle.repos.services.connection.RIDList;
import oracle.repos.services.data.DataElement;
import oracle.repos.services.jol.RepositoryCacheUser;
import oracle.repos.services.workarea.IdentifiedItem;
import oracle.repos.tools.cws.alert.CWException;
import oracle.repos.tools.dependency.manager.framework.Constant;

/**
 * Represents an instance of a GLOBAL_NAME_DOMAIN object and provides
 * accessor methods that make the handling of the primitive repository
 * objects easier.
 */
public class GlobalNameDomainHandle 
	extends DataElementHandle {

	public GlobalNameDomainHandle(
		RepositoryCacheUser aUser,
		IdentifiedItem aWorkArea,
		GID aTypeID,
		GID anIRID,
		GID anIVID) {

		super(aUser, aWorkArea, aTypeID, anIRID, anIVID);
	}

	public GlobalNameDomainHandle(
		RepositoryCacheUser aUser,
		IdentifiedItem aWorkArea,
		GID aTypeID,
		GID anIRID,
		GID anIVID,
		RID aSupplierDependency,
		RID aClientDependency) {

		super(
			aUser,
			aWorkArea,
			aTypeID,
			anIRID,
			anIVID,
			aSupplierDependency,
			aClientDependency);
	}

	public GlobalNameDomainHandle(
		RepositoryCacheUser aUser,
		IdentifiedItem aWorkArea,
		GID aTypeID,
		GID anIRID,
		GID anIVID,
		RIDList someSupplierDependencies,
		RIDList someClientDependencies) {

		super(
			aUser,
			aWorkArea,
			aTypeID,
			anIRID,
			anIVID,
			someSupplierDependencies,
			someClientDependencies);
	}

	/**
	 * Only another GlobalNameDomainHandle can be equal, so from this side a plain
	 * DataElementHandle with the same ids compares false.
	 */
	public boolean equals(Object anObject) {
		if (anObject instanceof GlobalNameDomainHandle) {
			return super.equals(anObject);
		}

		return false;
	}

	public TreeNodeAdapter toTreeNodeAdapterWithoutChildren(TreeNodeAdapterCache aCache)
			throws CWException {

		DataElement element = getDataElement();
		// When the cache already holds a node for this element it is reused, and this handle's
		// properties are merged into that node on every call.
		TreeNodeAdapter node = aCache.getNode(element);
		if (node == null) {
			// The node should exist even though we haven't necessarily picked
			// up the children yet.
			node =
				new GlobalNameDomainTreeNodeAdapter(
					getCacheUser(), element, Constant.UNKNOWN);
			// Registering the node before returning lets later handles for the same element find
			// it.
			aCache.addNode(element, node);
		}
		node.consolidateHandleProperties(this);

		return node;
	}

	public String toString() {
		StringBuffer flat = new StringBuffer("ContainerHandle\n");
		flat.append(super.toString());

		return flat.toString();
	}

}
