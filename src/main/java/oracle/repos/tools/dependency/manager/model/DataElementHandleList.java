package oracle.repos.tools.dependency.manager.model;

import java.util.Enumeration;
import java.util.Vector;

import oracle.repos.services.GID;
import oracle.repos.services.jol.RepositoryCacheUser;
import oracle.repos.services.workarea.IdentifiedItem;
import oracle.repos.tools.dependency.manager.framework.Constant;

/**
 * A list of DataElementHandles that either keeps every version of a data
 * element as its own entry or consolidates versions of the same data element
 * into a single entry, depending on its version policy.
 */
public class DataElementHandleList extends HandleList {

	// 9 replicates versions, 8 consolidates them
	private int m_versionPolicy = Constant.MULTIPLE_VERSIONS;
	private Poller m_poller;


	public DataElementHandleList(RepositoryCacheUser aCacheUser
	                             ,IdentifiedItem     aWorkArea) {
		super(aCacheUser, aWorkArea);
	}

	public DataElementHandleList(RepositoryCacheUser aCacheUser
	                             ,IdentifiedItem     aWorkArea
	                             ,int                aVersionPolicy) {
		this(aCacheUser, aWorkArea);
		setVersionPolicy(aVersionPolicy);
	}

	public DataElementHandleList(RepositoryCacheUser     aCacheUser
	                             ,IdentifiedItem         aWorkArea
	                             ,DataElementHandleList someMembers) {
		// secondary allows this to be constructed with the contents of another list
		this(aCacheUser, aWorkArea);
		// The default policy, MULTIPLE_VERSIONS, is in force here, so every member of someMembers
		// is appended.
		addElements(someMembers);
	}

	public DataElementHandleList(RepositoryCacheUser     aCacheUser
	                             ,IdentifiedItem         aWorkArea
	                             ,DataElementHandleList someMembers
	                             ,int                   aVersionPolicy) {
		// The policy is set before the members are added, so SINGLE_VERSION merges them as they
		// arrive.
		this(aCacheUser, aWorkArea, aVersionPolicy);
		addElements(someMembers);
	}


	// Mutators
	public synchronized void addElements(DataElementHandleList someMembers) {
		// Handles are shared with someMembers, not copied. Each one goes through addElement, so
		// this list's policy applies.
		if (someMembers != null) {
			int s = someMembers.size();
			for (int ix = 0; ix < s; ix++) {
				addElement((DataElementHandle) someMembers.elementAt(ix));
			}
		}
	}

	/* 
	 * Only DataElementHandles are accepted; any other handle is ignored.
	 */
	public synchronized void addElement(Handle aCandidateMember) {
		if (aCandidateMember instanceof DataElementHandle) {
			DataElementHandle candidateMember = (DataElementHandle) aCandidateMember;
			// Under MULTIPLE_VERSIONS, members are appended with no version check and cast no
			// vote.
			if (m_versionPolicy == Constant.MULTIPLE_VERSIONS) {
				super.addElement(candidateMember);
			}
			if (m_versionPolicy == Constant.SINGLE_VERSION) {
				boolean addCandidate = true;
				// Now we have to do the combinatorial bit and test for versions
				Vector members = getList();
				int s = members.size();
				for (int ix = 0; ix < s; ix++) {
					DataElementHandle handle = (DataElementHandle) members.elementAt(ix);
					// The first existing member that accepts the candidate as a different version
					// absorbs it. A handle identical to a member is not absorbed here.
					if (handle.consolidateVersion(candidateMember)) {
						// The candidate handle was effectively subsumed: it
						// was assimilated as a version of the existing member.
						addCandidate = false;
						break;
					}
				}
				if (addCandidate) {
					// Customary case / base case. Just treat the candidate as a an
					// element of the list and add it.
					super.addElement(candidateMember);
				}
				// The vote is cast for every candidate, whether it was absorbed or added.
				addVoteForParentIvid(candidateMember);
			}
		}
	}


	public boolean containsVersionOf(DataElementHandle aDEHandle) {
		boolean hasVersionOf = false;
		Vector members = getList();
		int s = members.size();
		for (int ix = 0; ix < s; ix++) {
			DataElementHandle handle = (DataElementHandle) members.elementAt(ix);
			// It seems that we ought to consider a handle identical to one
			// for which it is queried to be a version of that handle.
			if (handle.isVersionOf(aDEHandle, true)) {
				hasVersionOf = true;
				break;
			}
		}
		return hasVersionOf;
	}

	/**
	 * Removes members with the same IRID as aDEHandle, including an identical one.
	 */
	public synchronized void removeVersionsOf(DataElementHandle aDEHandle) {
		Vector members = getList();
		int s = members.size();
		for (int ix = 0; ix < s; ix++) {
			DataElementHandle handle = (DataElementHandle) members.elementAt(ix);
			// It seems that we ought to consider a handle identical to one
			// for which it is queried to be a version of that handle.
			if (handle.isVersionOf(aDEHandle, true)) {
				removeElement(handle);
			}
		}
	}

	// Direct methods of the super class we might not want to expose.
	public void insertElementAt(DataElementHandle aHandle, int anIndex) {
		super.insertElementAt(aHandle, anIndex);
	}

	public void removeElement(DataElementHandle aHandle) {
		super.removeElement(aHandle);
	}

	public void setElementAt(DataElementHandle aHandle, int anIndex) {
		super.setElementAt(aHandle, anIndex);
	}

	public int indexOf(DataElementHandle aHandle) {
		return super.indexOf(aHandle);
	}

	public boolean contains(DataElementHandle aHandle) {
		return super.contains(aHandle);
	}

	// Implementation specifics
	public synchronized void setVersionPolicy(int aPolicyChoice) {
		// Values other than the two policies are ignored. Entries already in the list are not
		// regrouped when the policy changes.
		switch (aPolicyChoice) {
			case Constant.SINGLE_VERSION:
				// fall-through
			case Constant.MULTIPLE_VERSIONS:
				m_versionPolicy = aPolicyChoice;
				break;
		}
	}

	public int getVersionPolicy() {
		return m_versionPolicy;
	}

	public String toString(){
		StringBuffer answer = new StringBuffer("start\n");
		for(Enumeration handles = elements(); handles.hasMoreElements();){
			answer.append(handles.nextElement().toString());
		}
		answer.append("end\n");
		return answer.toString();
	}
	
	/**
	 * This method will rewrite the entries in the list when a compound object
	 * is being composed if the DataElementHandles of the list represent members
	 * of the compound object AND the compound object's IVID is known. This is
	 * at a time that it is possible to select the right representation for the
	 * member entity. There can be two versions of the member entity in the
	 * compound object - the one contained from the start, and the new one from
	 * the work area.
	 * Ultimately, we want one GID PAC in an enclosing group. So while this
	 * operation blends together mulitple versions of the member entity into a
	 * single handle, a compound object filter method is required at the Handle
	 * Manager level to exclude entries for PACs other than the one belonging to
	 * the enclosing vertex.
	 */
	public synchronized void groupCompoundObjects() {
		// Do this only if version policy is consolidation
		if (getVersionPolicy() == Constant.SINGLE_VERSION) {
			// List is not ordered so we have to use the choose your own path
			// algorithm for rewriting the entries.
			Vector newList = new Vector();
			// Every entry contributes exactly one handle to the new list, either itself or one of
			// its versions, so the size is kept. For example, entries [A, B, C] with IVIDs [p1,
			// p2], where C matches p1 and A matches p2, become [C', A', B].
			boolean[] transferred = new boolean[this.size()];
			// Get the list of resolved compound object IVIDs
			GID[] parentIvid = getPoller().getResult();

			for (int ix = 0; ix < parentIvid.length; ix++) {
				for (int iy = 0; iy < this.size(); iy++) {
					// The flag keeps an entry from being moved twice when it matches more than one
					// parent IVID.
					if (!transferred[iy]) {
						DataElementHandle handle = (DataElementHandle) this.elementAt(iy);
						DataElementHandle newHandle = handle.getHandleForCompoundObject(parentIvid[ix]);
						if (newHandle != null) {
							newList.addElement(newHandle);
							transferred[iy] = true;
						}
					}
				}
			}
			// Now move all the untransferred ones over
			for (int iy = 0; iy < this.size(); iy++) {
				if (!transferred[iy]) {
					newList.addElement((DataElementHandle) this.elementAt(iy));
				}
			}
			replaceBy(newList);
		}
	}

	protected synchronized void replaceBy(Vector aReplacementList) {
		this.removeAllElements();
		for (int ix = 0; ix < aReplacementList.size(); ix++) {
			// super.addElement bypasses consolidation and voting. Going through this.addElement
			// would merge entries again and count their votes a second time.
			super.addElement((DataElementHandle) aReplacementList.elementAt(ix));
		}
	}

	protected void addVoteForParentIvid(DataElementHandle aDEHandle) {
		GID parentIVID = aDEHandle.getParentIVID();
		// Identity test against the null reference GID, so PAC handles built with that sentinel
		// cast no vote.
		if (parentIVID != null && parentIVID != GID.referenceGIDNull()) {
			getPoller().voteFor(parentIVID);
		}
	}

	protected Poller getPoller() {
		if (m_poller == null) {
			setPoller(new Poller());
		}
		return m_poller;
	}

	protected synchronized void setPoller(Poller aPoller) {
		m_poller = aPoller;
	}

}
