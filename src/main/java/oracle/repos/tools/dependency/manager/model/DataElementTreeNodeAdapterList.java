/*
 * Holds tree node adapters for data elements and, when the single-object policy is on, keeps at
 * most one node per element IRID. The IRIDs seen are tracked in a hashtable that each add and
 * remove keeps in step with the list, so the policy only has to be set before nodes are added.
 */
package oracle.repos.tools.dependency.manager.model;

import java.util.Hashtable;

import oracle.repos.services.GID;
import oracle.repos.services.jol.RepositoryCacheUser;

public class DataElementTreeNodeAdapterList extends TreeNodeAdapterList {

  public DataElementTreeNodeAdapterList(RepositoryCacheUser aCacheUser) {
    this(aCacheUser, false);
  }


  public DataElementTreeNodeAdapterList(RepositoryCacheUser aCacheUser, boolean aSingleObjectPolicy) {
    super(aCacheUser);
    setSingleObjectPolicy(aSingleObjectPolicy);
  }


  /**
   * Copies only the DataElementTreeNodeAdapter members of aList, in order, into a list with the
   * policy on, so the first node for each IRID is kept and later ones are dropped.
   */
  public static DataElementTreeNodeAdapterList createUniqueList(TreeNodeAdapterList aList) {
     DataElementTreeNodeAdapterList list = new DataElementTreeNodeAdapterList(aList.getCacheUser(), true);

     for(int ix=0; ix < aList.size(); ix++) {
       TreeNodeAdapter node = aList.elementAt(ix);
       if (node instanceof DataElementTreeNodeAdapter) {
         list.addElement((DataElementTreeNodeAdapter)node);
       }
     }

     return list;
  }


  /**
   * If true, then each call to addElement assumes we only want one element from the element's Repos DTA, and so it does not matter which
   * location that node has
   * @param aSingleObjectPolicy
   */
  public void setSingleObjectPolicy(boolean aSingleObjectPolicy) {
    m_singleObjectPolicy = aSingleObjectPolicy;
  }


  public boolean getSingleObjectPolicy() {
    return m_singleObjectPolicy;
  }




  /**
   * A null node is never added; under the policy the IRID is recorded before the node is appended.
   */
  public synchronized void addElement(DataElementTreeNodeAdapter aNode) {
    // under the single object policy, do not add a second node for the same element IRID
    boolean okToAdd = aNode != null;

    if (aNode != null && m_singleObjectPolicy) {
      GID irid = aNode.getElement().getId().getIRID();
      okToAdd = m_hashMembersByIrid.get(irid) == null;
      if (okToAdd) m_hashMembersByIrid.put(irid, "");
    }

    if (okToAdd) {
      super.addElement(aNode);
    }
  }


  /**
   * Releasing the IRID lets a later node for the same element be added again.
   */
  public void removeElement(DataElementTreeNodeAdapter aNode) {
    if (m_singleObjectPolicy) {
      GID irid = aNode.getElement().getId().getIRID();
      m_hashMembersByIrid.remove(irid);
    }
    super.removeElement(aNode);
  }


  public void removeElementAt(int anIndex) {
    if (m_singleObjectPolicy) {
      DataElementTreeNodeAdapter node = (DataElementTreeNodeAdapter)elementAt(anIndex);
      GID irid = node.getElement().getId().getIRID();
      m_hashMembersByIrid.remove(irid);
    }
    super.removeElementAt(anIndex);
  }


  public void removeAllElements() {
    if (m_singleObjectPolicy) {
      m_hashMembersByIrid = new Hashtable();
    }
    super.removeAllElements();

  }



  /**
   * Keys are element IRIDs; the values are empty placeholders, since only the presence of a key is
   * checked.
   */
  private Hashtable m_hashMembersByIrid = new Hashtable();
  private boolean m_singleObjectPolicy;

}
