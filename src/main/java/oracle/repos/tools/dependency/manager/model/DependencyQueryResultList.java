package oracle.repos.tools.dependency.manager.model;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import oracle.repos.services.RID;
import oracle.repos.services.connection.DataElementList;
import oracle.repos.services.data.DataElement;
import oracle.repos.tools.cws.alert.CWException;

/**
 * A container for DependencyQueryResult objects.
 */
public class DependencyQueryResultList {

    /**
     * Constructor
     */
    public DependencyQueryResultList() {}

    /**
     * Constructor
     * @param aList a list of DataElement objects representing Dependencies
     */
    public DependencyQueryResultList (
                DataElementList aList,
                boolean aPrincipalDependencyQuery) {

        // Null rows in the list are skipped.
        for (int ix = 0; ix < aList.size(); ix++) {
            DataElement element = aList.elementAt(ix);
            if (element != null) {
                addElement(
                        new DependencyQueryResult(element, aPrincipalDependencyQuery));
            }
        }
    }

    /**
     * Add a single member
     * @param aMember the DependencyQueryResult object to add
     */
    public synchronized void addElement(
                DependencyQueryResult aMember) {

        Vector list = getList();
        list.addElement(aMember);
     }

    /**
     * Add a bunch of members
     * @param someMembers an Enumeration of DependencyQueryResult objects to add
     */
    public void addElements(Enumeration someMembers) {

        while (someMembers.hasMoreElements()) {
            addElement((DependencyQueryResult) someMembers.nextElement());
        }
    }

    /**
     * Add a bunch of members
     * @param someMembers a Vector of DependencyQueryResult objects to add
     */
    public void addElements(Vector someMembers) {
        addElements(someMembers.elements());
    }

    /**
     * Add a bunch of members
     * @param someMembers a DependencyQueryResultList
     */
    public void addElements(DependencyQueryResultList someMembers) {
        addElements(someMembers.elements());
    }

    /**
     * Return the members
     * @return Enumeration
     */
    public Enumeration elements() {
        return getList().elements();
    }

    /**
     * Return the size of the list
     * @return int the size
     */
    public int size() {
        return getList().size();
    }

    /**
     * Get the list sorted by client RID, as in getListSortedByClientRID()
     * but combine with the supplied sorted list.  If there are lists that
     * share the same client RID the lists will be combined into one.
     *
     * @return Hashtable the list sorted
     */
    public Hashtable getListSortedByClientRIDCombinedWith(
                Hashtable aSortedResultList)
            throws CWException {

        // A fresh table is built on each call. Lists taken from the argument are stored by
        // reference, and for shared keys the argument's entries are appended to this call's list.
        Hashtable current = getListSortedByClientRID();

        if (aSortedResultList != null) {

            Enumeration keys = aSortedResultList.keys();

            while (keys.hasMoreElements()) {

                RID key = (RID) keys.nextElement();
                DependencyQueryResultList otherList = 
                        (DependencyQueryResultList) 
                                aSortedResultList.get(key);

                if (current.containsKey(key)) {
                    DependencyQueryResultList list = 
                            (DependencyQueryResultList) current.get(key);
                    list.addElements(otherList);
                } else {
                    current.put(key, otherList);
                }
            }
            return current;
        } else {
            return current;
        }
    }

    /**
     * Get the list sorted by client RID
     * 
     * @return Hashtable the list sorted
     */
    public Hashtable getListSortedByClientRID()
            throws CWException {

        // Groups runs of equal client RID into lists keyed by that RID. A client that appears
        // again after another client is merged back into its earlier list. For example, clients A,
        // A, B, A give A three entries and B one.
        Hashtable result = new Hashtable();

        RID currentClient = null;
        DependencyQueryResult entry = null;
        DependencyQueryResultList currentClientList = null;

        Enumeration list = elements();

        while(list.hasMoreElements()) {
            entry = (DependencyQueryResult) list.nextElement();
            if (!entry.getClientRID().equals(currentClient)) {
                if ((currentClient != null) && (currentClientList != null)) {
                    result.put(currentClient, currentClientList);
                }
                currentClient = entry.getClientRID();
                // It may already be there from an earlier run of this client
                currentClientList = (DependencyQueryResultList)
                        result.get(currentClient);
                if (currentClientList == null) {
                    currentClientList = new DependencyQueryResultList();
                }
            }
            currentClientList.addElement(entry);
        }

        // Stores the final run, which the loop only stores when the client changes.
        if ((currentClient != null) && (currentClientList != null)) {
            result.put(currentClient, currentClientList);
        }

        return result;
    }

    /**
     * Get the internal Vector list.
     */
    protected Vector getList() {

        // Created lazily, so an empty list still returns size 0 and an empty enumeration.
        if (m_list == null) {
            setList(new Vector());
        }
        return m_list;
    }

    /**
     * Set the internal Vector list.
     */
    protected synchronized void setList(Vector aList) {
        m_list = aList;
    }

    // The member list
    Vector m_list;

}
