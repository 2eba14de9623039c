package oracle.repos.tools.dependency.manager.model;

import java.awt.Image;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.ImageIcon;

import oracle.repos.services.GID;
import oracle.repos.services.RID;
import oracle.repos.services.ReposServiceException;
import oracle.repos.services.connection.DataElementList;
import oracle.repos.services.connection.MetaDataElementDescriptor;
import oracle.repos.services.connection.MetaDataElementDescriptorList;
import oracle.repos.services.connection.PropertyDefinitionList;
import oracle.repos.services.connection.RepositoryCursor;
import oracle.repos.services.connection.RepositoryQueryObject;
import oracle.repos.services.data.DataElement;
import oracle.repos.services.data.MetaDataElement;
import oracle.repos.services.data.PropertyDefinition;
import oracle.repos.services.jol.RepositoryCacheUser;
import oracle.repos.tools.cws.alert.CWException;
import oracle.repos.tools.cws.icon.CWIconSpec;
import oracle.repos.tools.cws.log.CWLog;
import oracle.repos.tools.cws.log.CWLogCategory;
import oracle.repos.tools.dependency.manager.framework.AppController;
import oracle.repos.tools.dependency.manager.framework.Constant;

public class ContainerTreeNodeAdapter extends DataElementTreeNodeAdapter {
	private String m_name;

	public ContainerTreeNodeAdapter(RepositoryCacheUser aCacheUser,
			boolean aChildFinderIndicator, boolean aRootNodeIndicator,
			DataElement anElement, int aLocation) {
		super(aCacheUser, aChildFinderIndicator, aRootNodeIndicator, anElement,
				aLocation);
	}

	public ContainerTreeNodeAdapter(RepositoryCacheUser aCacheUser,
			boolean aChildFinderIndicator, DataElement anElement,
			TreeNodeAdapter aParent, int aLocation) {
		super(aCacheUser, aChildFinderIndicator, anElement, aParent, aLocation);
	}

	public boolean allowsBuildDependenciesForContents() {
		return true;
	}

	/**
	 * Return an ImageIcon representing this element based on the open state,
	 * as supplied by the repository cache.
	 */
	public ImageIcon makeImageIcon(boolean anOpenPreference) {
		CWIconSpec iconSpec = new CWIconSpec();
		if (anOpenPreference) {
			iconSpec.setOpened(true);
		} else {
			iconSpec.setClosed(true);
		}

		RepositoryCacheUser cacheUser = getCacheUser();
		try {
			Image image = cacheUser.gimmage(getElement(), iconSpec);
			return new ImageIcon(image);
		} catch (ReposServiceException e) {
			AppController.handleCWException(e);
			// The error is reported, and callers get null instead of an icon.
			return null;
		}
	}

	/**
	 * Fill in the container so that it has a parent that's a container unless
	 * it's the root.
	 * 
	 * @param anAdapterCache
	 */
	public void fillInParentage(TreeNodeAdapterCache anAdapterCache)
			throws CWException {
		if (!isParentageFilledIn()) {
			String stepName = "CntTNA.fillInParentage";
			TimedStep.instance().startTimedStep(stepName, true);
			RepositoryCacheUser cacheUser = getCacheUser();
			DataElement container = null;
			switch (getLocation()) {
			case Constant.IN_WORKAREA:
				// get the original container
				container = cacheUser.getContainer(getElement());
				break;
			case Constant.OUT_OF_WORKAREA:
				container = cacheUser.getBestFitContainer(getElement());
				break;
			// Any other location finds no container, so the node is treated as a root and only the
			// flag is set.
			default:
				break;
			}
			if (container != null) {
				// The cache must hold a ContainerTreeNodeAdapter for a container element, or this
				// cast throws ClassCastException. Reusing the cached node keeps one adapter per
				// container, so siblings attach to the same parent.
				ContainerTreeNodeAdapter parent = (ContainerTreeNodeAdapter) anAdapterCache
						.getNode(container);
				if (parent == null) {
					parent = new ContainerTreeNodeAdapter(cacheUser, false,
							false, container, getLocation());
					anAdapterCache.addNode(container, parent);
				}
				// Make sure that the child is correct
				parent.addChildAdapter(this);
				if (CWLog.TRACE_LEVEL_5) {
					CWLog.trace(5, this,
							CWLogCategory.MEM_INTERNAL, "fillInParentage for\n"
									+ this.getElement() + "\n" + "container is"
									+ parent.getElement() + "\n\n");
				}
				// The timed step is stopped before recursing because the parent's call starts a
				// step with the same name. Stopping here keeps only one such step open at a time.
				TimedStep.instance().stopTimedStep(stepName, "", false);
				parent.fillInParentage(anAdapterCache);
			} else {
				TimedStep.instance().stopTimedStep(stepName, "", false);
			}
			// This is set only after the whole chain of ancestors has been filled in. If an
			// exception escapes, the node stays unfilled and a later call retries.
			setParentageFilledIn(true);
		}
	} // fillInParentage

	/**
	 * Get "real" descendants recursing into folder members of the container.
	 * This traverses depth first, using the existing children that have been
	 * found already.
	 */
	public TreeNodeAdapterList getChildrenRecursingThroughContainers(
			TreeNodeAdapterList aTNAList) {
		try {
			// The container itself is never added, only what its children contribute. With no
			// child adapters, the list is returned unchanged.
			if (getChildAdapters() != null) {
				Enumeration children = getChildAdapters().elements();
				while (children.hasMoreElements()) {
					TreeNodeAdapter child = (TreeNodeAdapter) children
							.nextElement();
					aTNAList = child
							.getChildrenRecursingThroughContainers(aTNAList);
				}
				return aTNAList;
			}
		} catch (CWException e) {
			// After an error, the list built so far by the earlier children is returned.
			handleCWException(e);
		}
		return aTNAList;
	} // getChildrenRecursingThroughContainers

	/**
	 * Find the children of this container. I'm viewing content here, so I want
	 * the child data elements, not the actual folder members or any of their
	 * parents.
	 */
	protected synchronized void loadModeledChildren() throws CWException {
		// Children are cleared first so a reload replaces them. With no types, the children stay
		// null.
		setChildAdapters(null);
		MetaDataElementDescriptorList typesMetaDataElementDescriptorList = getElementTypes();
		RepositoryCacheUser cacheUser = getCacheUser();
		if (typesMetaDataElementDescriptorList == null
				|| typesMetaDataElementDescriptorList.size() == 0) {
			return;
		}

		// get ready to get the Meta data elements en masse
		cacheUser.getMetaDataElements(typesMetaDataElementDescriptorList);
		// whether it's a container or not
		TypeDescriber typer = AppController.getTypeDescriber();
		// loop through all the types
		MetaDataElementDescriptor type = null;
		for (int nCount = 0; nCount < typesMetaDataElementDescriptorList.size(); nCount++) {
			type = (MetaDataElementDescriptor) typesMetaDataElementDescriptorList
					.elementAt(nCount);
			// Container types expand into one child per element. Any other type collapses into a
			// single metadata node for the whole type.
			if (typer.isContainer(type.getId().getIRID())) {
				DataElementList elementList = getElementsOfType(type);
				boolean childFinder = true;
				TreeNodeAdapterList children = createFromDataElementList(
						elementList, childFinder, getLocation());
				addChildAdapters(children);
			} else {
				MetaDataElement mde = cacheUser.getMetaDataElement(type);
				boolean childFinder = true;
				MetaDataElementTreeNodeAdapter mdeNode = new MetaDataElementTreeNodeAdapter(
						cacheUser, this, mde, null, childFinder);
				addChildAdapter(mdeNode);
			}
		} // for
	} // loadModeledChildren

	/**
	 * Finds all the unique types contained in this container, and return a list
	 * of the descriptors for these types.
	 */
	protected MetaDataElementDescriptorList getElementTypes()
			throws CWException {
		// With DISTINCT, the ORDER BY column has to be in the select list, which is why
		// nls_plural_name is selected. Only column 1 is read.
		String query = "select distinct o.logical_type_id, ext.nls_plural_name \n"
				+ "-- Source: ContainerTreeNodeAdapter.getElementTypes \n"
				+ "from  rm_element_type_extensions ext, \n"
				+ "      sdd_object_versions        o, \n"
				+ "      i$sdd_folder_members       f \n"
				+ "where ext.for_type  = o.logical_type_id \n"
				+ // join to types
				"and   o.irid        = f.member_object \n"
				+ // join members to objects
				"and   f.parent_ivid = ? \n"
				+ // container ivid
				"order by ext.nls_plural_name";
		MetaDataElementDescriptorList types = new MetaDataElementDescriptorList();
		RepositoryCursor cursor = null;
		try {
			cursor = new RepositoryCursor(getCacheUser().getConnection());

			// Set up the bind variables
			Vector binds = new Vector(1);
			// This query binds the container's IVID against parent_ivid, while getElementsOfType
			// binds its IRID against FOLDER_REFERENCE.
			binds.addElement(getElement().getPropertyGID("IVID"));

			// Set the query
			cursor.doQuery(query, binds, true);
			while (cursor.fetch()) {
				types.addElement(new MetaDataElementDescriptor(cursor
						.getQueryGID(1)));
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		return types;
	} // getElementTypes

	/**
	 * Find all the children of the given type contained in this container. I'm
	 * treating this as a data element list so as to get data caching. It's
	 * objects, not content, but they're acting as containers for content in my
	 * implementation
	 */
	protected DataElementList getElementsOfType(MetaDataElementDescriptor aType)
			throws CWException {
		DataElementList list = null;
		RepositoryQueryObject query = null;
		try {
			query = new RepositoryQueryObject(getCacheUser().getConnection());

			/*
			 * Use the OWNERSHIP FLAG. We're working with content, and the
			 * children found are associated with this container. When returning
			 * the values, we want to know if a child belongs physically in the
			 * container we're looking at.
			 */
			MetaDataElement mde = getCacheUser().getMetaDataElement(aType);
			// This prefix must match the "a" alias given to the type view in the from clause.
			String fromPrefix = "a";
			StringBuffer from = new StringBuffer(
					"-- Source: oracle.repos.tools.");
			from.append("dependency.manager.model.\n");
			from.append("-- ContainerTreeNodeAdapter.getElementOfType \n");
			from.append("from ");
			String typeViewName = mde.buildViewName();
			from.append(typeViewName).append(" a, \n");
			from.append("sdd_folder_members b\n");
			// extra property from the folder member folder
			String OWNERSHIP_FLAG = "OWNERSHIP_FLAG";
			// extraFromVars and extraFromVarClasses are parallel arrays and must keep the same
			// length and order.
			String[] extraFromVars = new String[] { "b." + OWNERSHIP_FLAG };
			Class[] extraFromVarClasses = new Class[] { String.class };
			// join with the sdd_folder_members view to get the information
			// about
			// folders and members
			StringBuffer condition = new StringBuffer(
					"where a.IRID = b.MEMBER_OBJECT \n");
			condition.append("and b.FOLDER_REFERENCE = ? \n");
			// set the sort order
			PropertyDefinitionList descriptorDefs = mde
					.getDescriptorDefinitions();
			// Rows are sorted by the first descriptor property. If the type has no descriptors,
			// the order is left to the database.
			if (descriptorDefs != null && descriptorDefs.size() > 0) {
				PropertyDefinition propDef = descriptorDefs.elementAt(0);
				if (propDef != null) {
					condition.append(" order by ")
							.append(propDef.getName());
				}
			}
			Vector binds = new Vector();
			GID container_irid = getElement().getPropertyGID("IRID");
			binds.addElement(container_irid);

			query.addListener(getCacheUser());
			// Caching on create is switched on only around createFromQuery. The finally block
			// switches it off again even if the query fails.
			getCacheUser().setCachingOnCreateNotify(true);
			list = query.createFromQuery(mde, from.toString(), fromPrefix,
					condition.toString(), binds, extraFromVars,
					extraFromVarClasses);

			// check the ownership: we may have gotten raw folder appearance
			RID containerID = getElement().getId();
			for (int ix = 0; ix < list.size(); ix++) {
				DataElement element = list.elementAt(ix);
				// Only rows flagged "Y" are set to this container. Other rows keep whatever
				// container they already had.
				if ("Y"
						.equals(element.getExtensionProperty(OWNERSHIP_FLAG))) {
					element.setContainer(containerID);
				}
			}
		} finally {
			if (query != null) {
				query.close();
			}
			getCacheUser().setCachingOnCreateNotify(false);
		}
		return list;
	} // getElementsOfType
}
