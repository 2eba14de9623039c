package oracle.repos.tools.dependency.manager.model;

import java.util.Enumeration;
import java.util.Vector;

import oracle.repos.services.data.AssociationDescription;
import oracle.repos.services.data.DataElement;
import oracle.repos.services.data.MetaDataElement;
import oracle.repos.services.jol.RepositoryCacheUser;
import oracle.repos.tools.cws.alert.CWException;

/**
 * A list that holds a bunch of TreeNodeAdapter objects and includes methods 
 * working on the list.
 */
public class TreeNodeAdapterList {

	/**
	 * The Vector itself is created on first use, not here.
	 */
	public TreeNodeAdapterList(RepositoryCacheUser aCacheUser) {
		setCacheUser(aCacheUser);
	}

	public synchronized void addElements(Vector someMembers) {
		addElements(someMembers.elements());
	}
	
	public int size() {
		return getList().size();
	}
	
	public void removeElementAt(int anIndex) {
		getList().removeElementAt(anIndex);
	}
	
	public TreeNodeAdapter elementAt(int anIndex) {
		return (TreeNodeAdapter) getList().elementAt(anIndex);
	}
	
	public Enumeration elements() {
		return getList().elements();
	}
	
	public void removeAllElements() {
		getList().removeAllElements();
	}
	
	public synchronized void setCacheUser(RepositoryCacheUser aCacheUser) {
		m_cacheUser = aCacheUser;
	}
	
	public RepositoryCacheUser getCacheUser() {
		return m_cacheUser;
	}

	public synchronized void addElements(TreeNodeAdapterList someMembers) {
		addElements(someMembers.elements());
	}
	
	protected synchronized void addElements(Enumeration someMembers) {
		/* Defensive programming: */
		try { 
			// A null enumeration adds nothing. Members added before a failed cast stay in the
			// list.
			if (someMembers != null) {
				while (someMembers.hasMoreElements()) {
					/* The enumeration is untyped; a member that is not a
					   TreeNodeAdapter silently stops the adding.
					 */
					TreeNodeAdapter newMember = (TreeNodeAdapter)someMembers.nextElement();
					addElement(newMember);
				}
			}
		}
		catch (java.lang.ClassCastException e) {

		}
	}
	
	public synchronized void addElement(TreeNodeAdapter aNode) {
		// Null nodes are dropped, which also drops null leaves and roots in the map methods.
		if (aNode != null) {
			Vector list = getList();
			list.addElement(aNode);
		}
	}

	public void removeElement(TreeNodeAdapter aNode) {
		getList().removeElement(aNode);
	}

	public void setElementAt(TreeNodeAdapter aNode, int anIndex) {
		getList().setElementAt(aNode, anIndex);
	}

	public int indexOf(TreeNodeAdapter aNode) {
		return getList().indexOf(aNode);
	}
	
	public boolean contains(TreeNodeAdapter aNode) {
		return getList().contains(aNode);
	}

	
	/**
	 * Each node fills in its parents from the given cache. Accumulated timing details are dumped
	 * only here, after the step stops.
	 */
	public synchronized void fillInParents(TreeNodeAdapterCache anAdapterCache) throws CWException {
		String stepName = "TreeNodeAdapterList.fillInParents";
		TimedStep.instance().startTimedStep(stepName);
		if (m_list != null) {
			int s = m_list.size();
			for (int ix=0; ix<s; ix++) {
				TreeNodeAdapter node = (TreeNodeAdapter) m_list.elementAt(ix);
				node.fillInParentage(anAdapterCache);
			}
		}
		TimedStep.instance().stopTimedStep(stepName, null);
		TimedStep.instance().dumpAccumulatedDetails();
	}

	
	/**
	 * Processes the TreeNodeAdapters in the list and replaces them
	 * with the distinct leaf nodes/adapters connected to them.
	 * @throws CWException 
	 */
	public synchronized void mapMembersToLeaves() throws CWException {
		String stepName = "TreeNodeAdapterList.mapMembersToLeaves";
		TimedStep.instance().startTimedStep(stepName);
		// An empty or missing list is left as it is.
		if (m_list != null && m_list.size() > 0) {
			Vector leafNodes = new Vector();
			// First get the leaf nodes on all parents
			int sList = m_list.size();
			for (int iList=0; iList < sList; iList++) {
				TreeNodeAdapter node = (TreeNodeAdapter) m_list.elementAt(iList);
				Vector leaves = node.getLeafAdapters();
				int sLeaves = leaves.size();
				for (int iLeaves = 0; iLeaves < sLeaves; iLeaves++) {
					TreeNodeAdapter leaf = (TreeNodeAdapter) leaves.elementAt(iLeaves);
					// Duplicates are removed with equals, in first-seen order. For example, A with
					// leaves [x, y] and B with leaves [y, z] become [x, y, z].
					if (!leafNodes.contains(leaf)) {
						leafNodes.addElement(leaf);
					}
				}
			}
			// Now replace the parents with their leaves
			removeAllElements();
			addElements(leafNodes);
		}
		TimedStep.instance().stopTimedStep(stepName, null);
	}	
	
	/**
	 * Processes the TreeNodeAdapters in the list and tries to find
	 * root nodes/adapters connected to the adapters.
	 * @throws CWException 
	 */
	public synchronized void mapMembersToRoot() throws CWException {
		String stepName = "TreeNodeAdapterList.mapMembersToRoot";
		TimedStep.instance().startTimedStep(stepName);
		Vector rootNodes = new Vector();
		if (m_list != null && m_list.size() > 0) {
			// Process each of the members 
			// an add their roots
			int s = m_list.size();
			for (int ix=0; ix < s; ix++) {
				TreeNodeAdapter node = (TreeNodeAdapter) m_list.elementAt(ix);
				// Process the node and collect its root
				TreeNodeAdapter rootNode = node.getRootAdapter();
				// Members sharing a root collapse to one entry, so three members under root r
				// become [r].
				if (!rootNodes.contains(rootNode)) {
					rootNodes.addElement(rootNode);
				}
			}
			// Replace m_list with the found root nodes
			removeAllElements();
			addElements(rootNodes);
		}
		TimedStep.instance().stopTimedStep(stepName, null);
	}

	
	/**
	 * Returns the first TreeNodeAdapter in the list for the given DataElement.
	 * Returns null if there is no adapter for the given DataElement
	 * 
	 * @param anElement
	 * @return an TreeNodeAdapter pointing to anElement or null
	 */
	public TreeNodeAdapter getAdapterFor(DataElement anElement) {
		TreeNodeAdapter adapterFor = null;
		if (m_list != null && m_list.size() > 0) {
			int s = m_list.size();
			for (int ix=0; ix<s; ix++) {
				Object adapter = m_list.elementAt(ix);
				// Only DataElement adapters are compared; other adapter types are skipped.
				if (m_list.elementAt(ix) instanceof DataElementTreeNodeAdapter) {
					DataElement compareToDE = ((DataElementTreeNodeAdapter)adapter).getElement();
					// Matches by identity, not equals, so an equal but distinct DataElement is not
					// found.
					if (compareToDE == anElement) {
						adapterFor = (TreeNodeAdapter) adapter;
						break;
					}
				}
			}
		}
		return adapterFor;
	}	
	
	/**
	 * Returns the first TreeNodeAdapter in the list for the given MetaDataElement.
	 * Returns null if there is no adapter for the given MetaDataElement
	 */
	public TreeNodeAdapter getAdapterFor(MetaDataElement anMDE) {
		TreeNodeAdapter adapterFor = null;
		if (m_list != null && m_list.size() > 0) {
			int s = m_list.size();
			for (int ix=0; ix<s; ix++) {
				Object adapter = m_list.elementAt(ix);
				if (adapter instanceof MetaDataElementTreeNodeAdapter) {
					// Matches by identity, like the DataElement lookup.
					if (anMDE == ((MetaDataElementTreeNodeAdapter)adapter).getMetaDataElement())
					{
						adapterFor = (TreeNodeAdapter) adapter;
						break;
					}
				}
			}
		}
		return adapterFor;
	}	


	/**
	 * Returns the first TreeNodeAdapter in the list for the given AssociationDescription.
	 * Returns null if there is no adapter for the given AssociationDescription
	 */
	public TreeNodeAdapter getAdapterFor(AssociationDescription anAssocDesc) {
		TreeNodeAdapter adapterFor = null;
		if (m_list != null && m_list.size() > 0) {
			int s = m_list.size();
			for (int ix=0; ix<s; ix++) {
				Object adapter = m_list.elementAt(ix);
				if (adapter instanceof MetaDataElementTreeNodeAdapter) {
					// Compared with equals, so anAssocDesc must not be null once a MetaDataElement
					// adapter is in the list.
					if (anAssocDesc.equals(((MetaDataElementTreeNodeAdapter)adapter).getAssociationDescription()))
					{
						adapterFor = (TreeNodeAdapter) adapter;
						break;
					}
				}
			}
		}
		return adapterFor;
	}	
	public TreeNodeAdapter[] toArray() {
		// Returns a new array, so later changes to the list do not show in it.
		TreeNodeAdapter[] list = new TreeNodeAdapter[getList().size()];
		getList().copyInto(list);
		return list;
	}

	public String toString() {
		StringBuffer flat = new StringBuffer();
		Enumeration nodes = elements();
		while (nodes.hasMoreElements()) {
			TreeNodeAdapter node = (TreeNodeAdapter) nodes.nextElement();
			// Entries are joined with no separator, so two nodes a and b give "+ a+ b".
			flat.append("+ ").append(node.toString());
		}
		return flat.toString();
	}
	
	protected Vector getList() {
		// initList checks again under the lock, so racing first calls share one Vector.
		if (m_list == null) {
			initList();
		}
		return m_list;
	}
	
	protected synchronized void initList() {
		if (m_list == null) {
			m_list = new Vector();
		}
	}
	
	/**
	 * A null list is replaced by a new empty Vector on the next getList.
	 */
	protected synchronized void setList(Vector aList) {
		m_list = aList;
	}

	private RepositoryCacheUser m_cacheUser;
	private Vector m_list;

}
