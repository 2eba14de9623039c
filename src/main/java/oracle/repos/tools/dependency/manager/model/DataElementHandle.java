package oracle.repos.tools.dependency.manager.model;

import java.util.Hashtable;

import oracle.repos.services.GID;
import oracle.repos.services.RID;
import oracle.repos.services.connection.AccessControlSelectException;
import oracle.repos.services.connection.DanglingReferenceException;
import oracle.repos.services.connection.DataElementDeletedException;
import oracle.repos.services.connection.RIDList;
import oracle.repos.services.data.DataElement;
import oracle.repos.services.data.MetaDataElement;
import oracle.repos.services.jol.RepositoryCacheUser;
import oracle.repos.services.workarea.IdentifiedItem;
import oracle.repos.tools.cws.alert.CWException;
import oracle.repos.tools.dependency.manager.framework.AppController;
import oracle.repos.tools.dependency.manager.framework.Constant;

/**
 * A handle for one repository data element, identified by logical type, IRID and IVID. The
 * element, its meta data element, RID and location are looked up on first use and cached.
 */
public class DataElementHandle extends Handle {
	// Static MDEs used to build transient DataElements.
	protected static MetaDataElement s_dependencyMDE = null;
	protected static MetaDataElement s_globalNameMDE = null;
    protected static MetaDataElement s_dependencyTypeMDE = null;
    protected static String s_dependencyViewName = null;
    protected static String s_dependencyTypeViewName = null;
	// Members
	private GID m_logicalTypeID;
	private GID m_IRID;
	private GID m_IVID;
	private GID m_parentIVID;
	private RID m_RID;
	private RIDList m_nominatedClientDependencies;
	private RIDList m_nominatedSupplierDependencies;
	private DataElementHandleList m_handleVersions;
	private MetaDataElement m_metaDataElement;
	private DataElement m_dataElement;
	// 7 means the location has not been determined yet
	private int m_location = Constant.UNKNOWN;
	private GlobalNameHandle m_principalNameHandle;

	/**
	 * Location is left at UNKNOWN here and worked out by getLocation on first call.
	 */
	public DataElementHandle(RepositoryCacheUser aUser
	                         ,IdentifiedItem     aWorkArea
	                         ,GID                aTypeID
	                         ,GID                anIRID
	                         ,GID                anIVID
	                         ,GID                aParentIVID) {
		super(aUser, aWorkArea);
		// Item Location is established in a demand-driven fashion.
		setLogicalTypeID(aTypeID);
		setIRID(anIRID);
		setIVID(anIVID);
		setParentIVID(aParentIVID);
	}

	public DataElementHandle(RepositoryCacheUser aUser
	                         ,IdentifiedItem     aWorkArea
	                         ,GID                aTypeID
	                         ,GID                anIRID
	                         ,GID                anIVID) {
		// A handle built without a parent IVID gets GID.referenceGIDNull(), which isPACHandle
		// treats as marking a PAC handle.
		this(aUser, aWorkArea, aTypeID, anIRID, anIVID, GID.referenceGIDNull());
	}

	public DataElementHandle(RepositoryCacheUser aUser
	                         ,IdentifiedItem     aWorkArea
	                         ,GID                aTypeID
	                         ,GID                anIRID
	                         ,GID                anIVID
	                         ,RID aSupplierDependency
	                         ,RID aClientDependency) {
		// This item has a dependency on aSupplierDependency and is the client
		// of aClientDependency.
		this(aUser, aWorkArea, aTypeID, anIRID, anIVID);
		// Null RIDs are ignored by addNominatedDependency, so either argument may be null.
		addNominatedDependency(Constant.SUPPLIER, aSupplierDependency);
		addNominatedDependency(Constant.CLIENT, aClientDependency);
	}

	public DataElementHandle(RepositoryCacheUser aUser
	                         ,IdentifiedItem     aWorkArea
	                         ,GID                aTypeID
	                         ,GID                anIRID
	                         ,GID                anIVID
	                         ,RIDList aSupplierDependencies
	                         ,RIDList aClientDependencies) {
		this(aUser, aWorkArea, aTypeID, anIRID, anIVID);
		addNominatedDependencies(Constant.SUPPLIER, aSupplierDependencies);
		addNominatedDependencies(Constant.CLIENT, aClientDependencies);
	}

	public DataElementHandle(RepositoryCacheUser aUser
	                         ,IdentifiedItem     aWorkArea
	                         ,GID                aTypeID
	                         ,GID                anIRID
	                         ,GID                anIVID
	                         ,DataElement        anElement) {
		this(aUser, aWorkArea, aTypeID, anIRID, anIVID);
		// The element is only cached here. Location is still worked out on demand, from this
		// element.
		setDataElement(anElement);
	}

	/*** Accessors/Mutators ***/
	public synchronized void setLogicalTypeID(GID anID) {
		m_logicalTypeID = anID;
	}

	public GID getLogicalTypeID() {
		return m_logicalTypeID;
	}

	public synchronized void setIRID(GID anID) {
		m_IRID = anID;
	}

	public GID getIRID() {
		return m_IRID;
	}

	public synchronized void setIVID(GID anID) {
		m_IVID = anID;
	}

	public GID getIVID() {
		return m_IVID;
	}

	public synchronized void setParentIVID(GID anID) {
		m_parentIVID = anID;
	}

	public GID getParentIVID() {
		return m_parentIVID;
	}

	/**
	 * The RID is built from IRID and IVID on the first call and kept. Calling setIRID or setIVID
	 * later does not change a RID that was already built.
	 */
	public RID getRID() {
		if (m_RID != null) {
			return m_RID;
		}
		RID rid = new RID(getIRID(), getIVID());
		setRID(rid);
		return m_RID;
	}

	/**
	 * Lists are created empty on demand. Any aType other than CLIENT or SUPPLIER returns null.
	 */
	public RIDList getNominatedDependencies(int aType) {
	    // Client dependencies
		if (aType == Constant.CLIENT) {
			if (m_nominatedClientDependencies == null) {
				setNominatedDependencies(Constant.CLIENT, new RIDList());
			}
			return m_nominatedClientDependencies;
		}

		// Supplier dependencies
		if (aType == Constant.SUPPLIER) {
			if (m_nominatedSupplierDependencies == null) {
				setNominatedDependencies(Constant.SUPPLIER, new RIDList());
			}
			return m_nominatedSupplierDependencies;

		}
		return null;
	}

	public synchronized void setNominatedDependencies(int aType, RIDList aList) {
		if (aType == Constant.CLIENT) {
			m_nominatedClientDependencies = aList;
		} else if (aType == Constant.SUPPLIER) {
			m_nominatedSupplierDependencies = aList;
		}
	}

	/**
	 * aType must be CLIENT or SUPPLIER, or dependencies is null.
	 */
	public synchronized void addNominatedDependency(int aType, RID aDependency) {
		if (aDependency != null) {
			RIDList dependencies = getNominatedDependencies(aType);
			dependencies.addElement(aDependency);
		}
	}

	public synchronized void addNominatedDependencies(int aType, RIDList someDependencies) {
		if (someDependencies != null) {
			int s = someDependencies.size();
			for (int ix = 0; ix < s; ix++) {
				RID dependency = someDependencies.elementAt(ix);
				addNominatedDependency(aType, dependency);
			}
		}
	}

	/**
	 * Created with the default policy of DataElementHandleList, MULTIPLE_VERSIONS. Versions added
	 * here are appended as they come and are not merged with each other.
	 */
	public DataElementHandleList getHandleVersions() {
		if (m_handleVersions == null) {
			setHandleVersions(new DataElementHandleList(getCacheUser()
                                                        ,getWorkAreaOfOrigin()));
		}
		return m_handleVersions;
	}

	public synchronized void addHandleVersion(DataElementHandle aHandle) {
		DataElementHandleList handleVersions = getHandleVersions();
		// The list takes care of adding handles if necessary.
		handleVersions.addElement(aHandle);
	}

	/**
	 * Equality between DataElementHandles is based upon their contained Handle
	 * properties (equality between Handle and their subclasses means source
	 * composite and logical equality), their IVID, their IRID and their work
	 * area of origin.
	 */
	public boolean equals(Object anObject) {
		boolean equal = false;
		if (anObject instanceof DataElementHandle) {
			// Test the core Handle attributes first
			equal = super.equals(anObject);
			// Now assess the vital import of the IVIDs
			if (equal) {
				DataElementHandle handle = (DataElementHandle) anObject;
				// If the other handle has a null IVID, the IVID test is skipped and only IRID and
				// work area decide.
				if (handle.getIVID() != null) {
					equal = handle.getIVID().equals(m_IVID);
				}
				if (equal) {
					equal = handle.getIRID().equals(m_IRID)
					        && handle.getWorkAreaOfOrigin().equals(getWorkAreaOfOrigin());
				}
			}
		}
		return equal;
	}

	/**
	 * Will test whether the data element represented by the incoming handle is
	 * a version of the data element represented by this. This assumes the two
	 * handles originate in the same workarea and represent the same data type.
	 * 
	 * @param aDEHandle
	 *            A handle that might represent a different version of the same
	 *            data element represented by this Handle.
	 * @param aTreatIdenticalAsVersionsPreference
	 *            The preference as to whether or not a handle logically
	 *            identical to this should be treated as a different version of
	 *            the data element represented by this. This is perhaps really
	 *            only relevant in the case of the handles whose version is not
	 *            resident in the workarea.
	 * @return If the two handles in fact represent different versions of the
	 *         same repository entity.
	 */
	public boolean isVersionOf(DataElementHandle aDEHandle, boolean aTreatIdenticalAsVersionsPreference) {
		// Handles with the same IRID are the same repository entity. A different IVID makes them
		// different versions. For example, IRID 5/IVID 1 against IRID 5/IVID 2 is a version
		// whatever the preference. IRID 5/IVID 1 against itself is a version only when the
		// preference is true.
		boolean versionOf = aDEHandle != null && getIRID().equals(aDEHandle.getIRID());
		if (versionOf && !aTreatIdenticalAsVersionsPreference) {
			versionOf = !getIVID().equals(aDEHandle.getIVID());
		}
		return versionOf;
	}

	/**
	 * Records the candidate as a version of this handle; a handle with the
	 * same IVID is not treated as a different version.
	 */
	public synchronized boolean consolidateVersion(DataElementHandle aCandidateHandle) {
		// false here means a candidate with this handle's IVID is not recorded as a version.
		return consolidateVersion(aCandidateHandle, false);
	}

	public synchronized boolean consolidateVersion(DataElementHandle aCandidateHandle
	                                               ,boolean aConsolidateSameVersions) {
		// This just records the version masquerading as if it were a version
		// of this DEHandle.
		if (aCandidateHandle != null && isVersionOf(aCandidateHandle, aConsolidateSameVersions)) {
			DataElementHandleList handleVersions = getHandleVersions();
			// The list takes care of filtering out identical entries.
			handleVersions.addElement(aCandidateHandle);
			return true;
		}
		return false;
	}

	/**
	 * The version of this handle presenting itself in the context of the
	 * compound object represented by the supplied IVID.
	 */
	public DataElementHandle getHandleForCompoundObject(GID anIVID) {
		// anIVID must not be null. The result is this handle or the first matching entry in its
		// handle versions, in list order.
		DataElementHandle matchingHandle = null;
		// If this handle is for the PAC, then it might have a different IVID.
		boolean pacHandle = isPACHandle();
		// A PAC handle stands for the compound object itself, so it matches on its own IVID. A
		// member handle matches on its parent IVID.
		if (pacHandle && anIVID.equals(getIVID())) { return this; }

		// If not, the incoming IVID must match the parent IVID
		if (anIVID.equals(getParentIVID())) return this;

		/* When considering the IVIDs of handleVersions, we have to discriminate
		 * based on the type of this handle. If it is for the PAC, then the
		 * handleVersions' IVIDs might not match because they masquerade as
		 * the earlier version being part of the compound object. If this
		 * DataElementHandle is not for the PAC, then its Parent IVID must match
		 * the incoming value. 
		 */
		if (m_handleVersions != null) {
			int s = m_handleVersions.size();
			for (int ix = 0; ix < s; ix++) {
				matchingHandle = (DataElementHandle) m_handleVersions.elementAt(ix);
				if (pacHandle && anIVID.equals(matchingHandle.getIVID())) return matchingHandle;
				if (anIVID.equals(matchingHandle.getParentIVID())) return matchingHandle;
			}
		}

		// No version presents itself in the compound object
		return null;
	}

	public boolean isPACHandle() {
		// Identity comparison: a parent IVID that equals the null reference GID but is a different
		// object does not mark a PAC handle.
		if (getParentIVID() == GID.referenceGIDNull()) return true;
		return false;
	}

	/**
	 * TODO: Move to child class? That would require discrimination upstream.
	 */
	public int getLocation() throws CWException {
		// Do lazy location discovery
		if (m_location != Constant.UNKNOWN) {
			return m_location;
		} else {
			DataElement anElement = getDataElement();
			// Deleted, inaccessible and dangling elements all leave getDataElement returning null,
			// so they all end up as OUT_OF_REPOS.
			if (anElement != null && anElement.wasQueriedFromCurrentWorkArea()) {
				setLocation(Constant.IN_WORKAREA);
			} else {
				if (anElement != null) {
					setLocation(Constant.OUT_OF_WORKAREA);
				} else {
					setLocation(Constant.OUT_OF_REPOS);
				}
			}
			return m_location;
		}
	}

	// Cacheable resources
	public MetaDataElement getMetaDataElement() throws CWException {
		if (m_metaDataElement != null) {
			return m_metaDataElement;
		}
		MetaDataElement mde = getCacheUser().getMetaDataElement(getLogicalTypeID());
		setMetaDataElement(mde);
		return m_metaDataElement;
	}

	// This may be a compound object. Leave it to sublcasses to handle.
	public DataElement getDataElement() throws CWException {
		// Only a non-null result is cached. A failed lookup is tried again against the repository
		// on every call.
		if (m_dataElement != null) {
			return m_dataElement;
		}
		RID rid = getRID();
		DataElement element = null;
		try {
			MetaDataElement mde = getMetaDataElement();
			// The meta data element is resolved first, from the logical type ID, because the cache
			// lookup needs it together with the RID.
			element = getCacheUser().getElement(mde, rid, true);
			setDataElement(element);
		} catch (DanglingReferenceException de) {
			// A dangling reference is reported but not rethrown. The caller just sees a null
			// element.
			de.printStackTrace();
		} catch (DataElementDeletedException del) {
			// Do nothing - a deleted element yields no data element
		} catch (AccessControlSelectException acse) {
			// Do nothing - an inaccessible element yields no data element
		}
		return m_dataElement;
	}


	// This is potentially lengthy
	public TreeNodeAdapter toTreeNodeAdapterWithChildren(TreeNodeAdapter aParentAdapter) throws CWException {
		// Returns null, and visits no children, when the data element cannot be found. Each child
		// is attached under the adapter made for this handle.
		TreeNodeAdapter answer = null;
		DataElement de = getDataElement();
		if (de != null) {
			answer = aParentAdapter.getChildAdapterFor(true, de);
			answer.consolidateHandleProperties(this);

			if (m_children != null) {
				int s = m_children.size();
				for (int ix = 0; ix < s; ix++) {
					Handle child = m_children.elementAt(ix);
					// Give the answer parent cred for the creation of children
					child.toTreeNodeAdapterWithChildren(answer);
				}
			}
		}
		return answer;
	}

	public TreeNodeAdapter toTreeNodeAdapterWithoutChildren(TreeNodeAdapterCache aCache) throws CWException {
		TreeNodeAdapter answer = null;
		DataElement de = getDataElement();
		if (de != null) {
			// Ensure non-equivalent but 'common' handle-derived nodes are
			// combined properly
			answer = aCache.getNode(de);

			if (answer == null) {
				// Location is read only when the node is first created. Later handles for the same
				// element do not change it.
				answer = new CompoundObjectTreeNodeAdapter(getCacheUser()
                                                           ,false
                                                           ,false
                                                           ,de
                                                           ,getLocation());
				aCache.addNode(de, answer);
			}
			answer.consolidateHandleProperties(this);
		}
		return answer;
	}

	public String toString() {
		// Besides building text, this triggers the repository lookup and location discovery. It
		// also creates empty version and dependency lists if they are still missing.
		StringBuffer flat = new StringBuffer(super.toString());
		DataElement de;
		try {
			de = getDataElement();
			if (de != null) {
				flat.append(de.getId().toString()).append("\n");
				flat.append(de.getPropertyString("NAME")).append("\n");
				int location = getLocation();
				if (location == Constant.IN_WORKAREA) {
					flat.append("In workarea\n");
				} else if (location == Constant.OUT_OF_WORKAREA) {
					flat.append("Out of workarea\n");
				} else if (location == Constant.OUT_OF_REPOS) {
					flat.append("Out of repos\n");
				} else if (location == Constant.INACCESSIBLE) {
					flat.append("Inaccessible\n");
				} else {
					flat.append("Unlocatable\n");
				}
			} else {
				flat.append("Null data element\n");
			}
		} catch (CWException e) {
			flat.append("Error getting element");
		}
		flat.append("Handle Versions:");
		flat.append(getHandleVersions().toString());
		flat.append("Nominated Supplier Dependencies");
		flat.append(getNominatedDependencies(Constant.SUPPLIER).toString());
		flat.append("\n");
		flat.append("Nominated Client Dependencies");
		flat.append(getNominatedDependencies(Constant.CLIENT).toString());
		flat.append("\n");

		return flat.toString();
	}

	/**
	 * This method groups the RIDs of the handles it finds by the type of data
	 * element they represent.
	 * 
	 * @param aTable
	 *            The table to fill. 'null' is not a meaningful table.
	 */
	public void addToRidListByType(Hashtable aTable) {
		// Keyed by logical type ID, for example two handles of type T give one entry T -> [rid1,
		// rid2]. This handle is added before its children, recursively. aTable must not be null.
		RIDList rids = (RIDList) aTable.get(getLogicalTypeID());
		if (rids == null) {
			rids = new RIDList();
		}
		rids.addElement(getRID());
		// Needed only when the list was just created. For an existing entry, put stores the same
		// list again.
		aTable.put(getLogicalTypeID(), rids);

		if (m_children != null) {
			int s = m_children.size();
			for (int ix = 0; ix < s; ix++) {
				Handle child = m_children.elementAt(ix);
				child.addToRidListByType(aTable);
			}
		}
	}


	protected synchronized void setRID(RID aRID) {
		m_RID = aRID;
	}

	protected synchronized void setHandleVersions(DataElementHandleList aList) {
		m_handleVersions = aList;
	}

	protected synchronized void setMetaDataElement(MetaDataElement aMetaDataElement) {
		m_metaDataElement = aMetaDataElement;
	}

	protected synchronized void setDataElement(DataElement aDataElement) {
		m_dataElement = aDataElement;
	}

	/**
	 * Values other than the five listed are ignored silently, leaving the current location
	 * unchanged.
	 */
	protected synchronized void setLocation(int aLocation) {
		// Only known location values are accepted
		switch (aLocation) {
			case Constant.IN_WORKAREA:
				// fall-through
			case Constant.OUT_OF_WORKAREA:
				// fall-through
			case Constant.OUT_OF_REPOS:
				// fall-through
			case Constant.INACCESSIBLE:
				// fall-through
			case Constant.UNKNOWN:
				m_location = aLocation;
				break;
		}
	}

	/**
	 * The work area and cache user arguments are implicit from the source of
	 * the disambiguation.
	 */
	protected DataElementHandle createDataElementHandle(GID aTypeID
	                                                    ,GID anIRID
	                                                    ,GID anIVID
	                                                    ,RID aSupplierDependency
	                                                    ,RID aClientDependency) throws CWException {
		// Passes a null DataElement, so a plain handle keeps the given dependencies.
		return createDataElementHandle(getCacheUser()
                                        ,getWorkAreaOfOrigin()
                                        ,aTypeID
                                        ,anIRID
                                        ,anIVID
                                        ,null
                                        ,aSupplierDependency
                                        ,aClientDependency);
	}

	protected DataElementHandle createDataElementHandle(GID aTypeID
	                                                    ,GID anIRID
	                                                    ,GID anIVID
	                                                    ,RIDList someSupplierDependencies
	                                                    ,RIDList someClientDependencies) throws CWException {
		return createDataElementHandle(getCacheUser()
                                        ,getWorkAreaOfOrigin()
                                        ,aTypeID
                                        ,anIRID
                                        ,anIVID
                                        ,someSupplierDependencies
                                        ,someClientDependencies);
	}

	// Associated factories for the building of typed (sub)DataElementHandles
	public static DataElementHandle createDataElementHandle(RepositoryCacheUser rcu
	                                                        ,IdentifiedItem     item
	                                                        ,GID                aTypeID
	                                                        ,GID                anIRID
	                                                        ,GID                anIVID
	                                                        ,DataElement        de
	                                                        ,RID                aSupplierDependency
	                                                        ,RID                aClientDependency) throws CWException {
		DataElementHandle newHandle = null;
		TypeDescriber typer = AppController.getTypeDescriber();
		if (typer.isContainer(aTypeID)) {
			newHandle = new ContainerHandle(rcu
                                            ,item
                                            ,aTypeID
                                            ,anIRID
                                            ,anIVID
                                            ,aSupplierDependency
                                            ,aClientDependency);
		} else if (typer.isGlobalName(aTypeID)) {
			newHandle = new GlobalNameHandle(rcu
                                            ,item
                                            ,aTypeID
                                            ,anIRID
                                            ,anIVID
                                            ,aSupplierDependency
                                            ,aClientDependency);
		} else if (typer.isGlobalNameDomain(aTypeID)) {
			newHandle = new GlobalNameDomainHandle(rcu
                                                   ,item
                                                   ,aTypeID
                                                   ,anIRID
                                                   ,anIVID
                                                   ,aSupplierDependency
                                                   ,aClientDependency);
		} else if (de == null) {
			newHandle = new DataElementHandle(rcu
                                              ,item
                                              ,aTypeID
                                              ,anIRID
                                              ,anIVID
                                              ,aSupplierDependency
                                              ,aClientDependency);
		} else {
			newHandle = new DataElementHandle(rcu
                                              ,item
                                              ,aTypeID
                                              ,anIRID
                                              ,anIVID
                                              ,de);
		}
		return newHandle;
	}

	/**
	 * Same type dispatch as above. This variant never takes a DataElement.
	 */
	public static DataElementHandle createDataElementHandle(RepositoryCacheUser rcu
	                                                        ,IdentifiedItem     item
	                                                        ,GID                aTypeID
	                                                        ,GID                anIRID
	                                                        ,GID                anIVID
	                                                        ,RIDList            someSupplierDependencies
	                                                        ,RIDList            someClientDependencies) throws CWException {
		DataElementHandle newHandle = null;
		TypeDescriber typer = AppController.getTypeDescriber();
		if (typer.isContainer(aTypeID)) {
			newHandle = new ContainerHandle(rcu
                                            ,item
                                            ,aTypeID
                                            ,anIRID
                                            ,anIVID
                                            ,someSupplierDependencies
                                            ,someClientDependencies);
		} else if (typer.isGlobalName(aTypeID)) {
			newHandle = new GlobalNameHandle(rcu
                                            ,item
                                            ,aTypeID
                                            ,anIRID
                                            ,anIVID
                                            ,someSupplierDependencies
                                            ,someClientDependencies);
		} else if (typer.isGlobalNameDomain(aTypeID)) {
			newHandle = new GlobalNameDomainHandle(rcu
                                                   ,item
                                                   ,aTypeID
                                                   ,anIRID
                                                   ,anIVID
                                                   ,someSupplierDependencies
                                                   ,someClientDependencies);
		} else {
			newHandle = new DataElementHandle(rcu
                                              ,item
                                              ,aTypeID
                                              ,anIRID
                                              ,anIVID
                                              ,someSupplierDependencies
                                              ,someClientDependencies);
		}
		return newHandle;
	}
}
