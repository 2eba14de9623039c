/*
 * Keeps an ordered list of Handle objects together with the repository cache user and the work
 * area they came from. The backing Vector is created on first use, and most list operations simply
 * delegate to it. Bulk adds accept another HandleList, a Vector or an Enumeration, and every path
 * ends in addElement. Conversion to tree node adapters can first prime the cache user: handle ids
 * are grouped by type, and each type's elements are fetched in one request per type. The
 * intersection method pairs elements with equals and returns a new list tied to the same cache
 * user and work area.
 */
package oracle.repos.tools.dependency.manager.model;

import java.io.PrintWriter;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import oracle.repos.services.GID;
import oracle.repos.services.connection.RIDList;
import oracle.repos.services.data.MetaDataElement;
import oracle.repos.services.jol.RepositoryCacheUser;
import oracle.repos.services.workarea.IdentifiedItem;
import oracle.repos.tools.cws.alert.CWException;
import oracle.repos.tools.dependency.manager.framework.AppController;

//------------------------------------------------------------------------------
public class HandleList
//------------------------------------------------------------------------------
{
    //--------------------------------------------------------------------------
    public HandleList(RepositoryCacheUser aCacheUser, 
                      IdentifiedItem      aWorkArea)
    //--------------------------------------------------------------------------
    {
        // Both setters are synchronized, so they take this list's lock during construction; the
        // backing Vector is not created until the first call to getList.
        setCacheUser(aCacheUser);
        setWorkAreaOfOrigin(aWorkArea);
    }
    
    //--------------------------------------------------------------------------
    public HandleList(RepositoryCacheUser aCacheUser, 
                      IdentifiedItem      aWorkArea,
                      HandleList          someMembers)
    //--------------------------------------------------------------------------
    {
        this(aCacheUser, aWorkArea);
        // Adds through the HandleList overload, so passing null builds an empty list rather than
        // failing.
        addElements(someMembers);
    }
    
    //--------------------------------------------------------------------------
    public int size()
    //--------------------------------------------------------------------------
    {
        // Because getList creates the Vector on demand, a list that has never been filled reports
        // 0 here rather than failing on a null field.
        return getList().size();
    }

    //--------------------------------------------------------------------------
    public boolean contains(Handle aMember)
    //--------------------------------------------------------------------------
    {
        return getList().contains(aMember);
    }

    //--------------------------------------------------------------------------
    public void removeElementAt(int anIndex)
    //--------------------------------------------------------------------------
    {
        // Vector rules apply here: an index outside 0..size()-1 throws
        // ArrayIndexOutOfBoundsException, and later elements shift down by one.
        getList().removeElementAt(anIndex);
    }

    //--------------------------------------------------------------------------
    public Handle elementAt(int anIndex)
    //--------------------------------------------------------------------------
    {
        // The Vector is untyped, so the cast relies on only Handles having been stored;
        // addElements(Enumeration) stops at the first element that is not a Handle.
        return (Handle)(getList().elementAt(anIndex));
    }

    //--------------------------------------------------------------------------
    public Enumeration elements()
    //--------------------------------------------------------------------------
    {
        // The enumeration walks the backing Vector itself, not a snapshot, so adds or removes made
        // during iteration are visible to it.
        return getList().elements();
    }

    //--------------------------------------------------------------------------
    public void removeAllElements()
    //--------------------------------------------------------------------------
    {
        getList().removeAllElements();
    }

    //--------------------------------------------------------------------------
    public synchronized void setWorkAreaOfOrigin(IdentifiedItem aWorkArea)
    //--------------------------------------------------------------------------
    {
        m_workAreaOfOrigin = aWorkArea;
    }

    //--------------------------------------------------------------------------
    public IdentifiedItem getWorkAreaOfOrigin()
    //--------------------------------------------------------------------------
    {
        return m_workAreaOfOrigin;
    }

    //--------------------------------------------------------------------------
    public synchronized void setCacheUser(RepositoryCacheUser aCacheUser)
    //--------------------------------------------------------------------------
    {
        m_cacheUser = aCacheUser;
    }

    //--------------------------------------------------------------------------
    public RepositoryCacheUser getCacheUser()
    //--------------------------------------------------------------------------
    {
        return m_cacheUser;
    }
    
    //--------------------------------------------------------------------------
    public synchronized void addElement(Handle aMember)
    //--------------------------------------------------------------------------
    {
        // No duplicate check is made; adding the same handle twice stores it twice, and
        // intersection and indexOf will see both copies.
        Vector list = getList();
        list.addElement(aMember);
    }

    //--------------------------------------------------------------------------
    public synchronized void addElements(Vector someMembers)
    //--------------------------------------------------------------------------
    {
        // Casting and the stop-on-bad-element behaviour happen in the Enumeration overload.
        addElements(someMembers.elements());
    }

    //--------------------------------------------------------------------------
    public synchronized void addElements(HandleList someMembers)
    //--------------------------------------------------------------------------
    {
        // A null argument is a no-op.
        if (someMembers != null)
        {
            Enumeration handles = someMembers.elements();
            while (handles.hasMoreElements())
            {
                addElement((Handle)handles.nextElement());
            }
        }
    }

    //--------------------------------------------------------------------------
    public synchronized void addElements(Enumeration someMembers)
    //--------------------------------------------------------------------------
    {
        // If an element is not a Handle, the ClassCastException ends the loop silently. Handles
        // added before it stay in the list, and later elements are skipped.
        try
        {
            if (someMembers != null)
            {
                Handle newMember;
                while (someMembers.hasMoreElements())
                {
                    newMember = (Handle)someMembers.nextElement();
                    addElement(newMember);
                }
            }
        }
        catch (ClassCastException e)
        {
            // Should be a list of Handles, but wasn't.
        }
    }
    
    //--------------------------------------------------------------------------
    public void insertElementAt(Handle aHandle, int anIndex)
    //--------------------------------------------------------------------------
    {
        // Valid indexes run from 0 to size() inclusive; inserting at size() appends the handle.
        getList().insertElementAt(aHandle, anIndex);
    }
    
    //--------------------------------------------------------------------------
    public void removeElement(Handle aHandle)
    //--------------------------------------------------------------------------
    {
        // Removes only the first element that equals aHandle, using Handle.equals; if there is no
        // match, nothing changes.
        getList().removeElement(aHandle);
    }
    
    //--------------------------------------------------------------------------
    public void setElementAt(Handle aMember,
                             int    anIndex)
    //--------------------------------------------------------------------------
    {
        getList().setElementAt(aMember, anIndex);
    }

    //--------------------------------------------------------------------------
    public int indexOf(Handle aMember)
    //--------------------------------------------------------------------------
    {
        // Matches by equals and returns -1 when nothing matches; with duplicates, the first
        // position is returned.
        return getList().indexOf(aMember);
    }

    //--------------------------------------------------------------------------
    public TreeNodeAdapterList 
        toTreeNodeAdapterListWithPrime(TreeNodeAdapterCache anAdapterCache,
                                       boolean              aConstrainToInWorkarea)
        throws CWException
    //--------------------------------------------------------------------------
    {
        // Priming must come first so that each handle's conversion can find its element already in
        // the cache user's cache; the flag chooses in-work-area or outside-work-area fetches.
        primeCache(aConstrainToInWorkarea);
        return toTreeNodeAdapterList(anAdapterCache);
    }

    //--------------------------------------------------------------------------
    public TreeNodeAdapterList 
            toTreeNodeAdapterList(TreeNodeAdapterCache anAdapterCache)
        throws CWException
    //--------------------------------------------------------------------------
    {
        final String stepName = "HandleList.toTreeNodeAdapterList";
        // Timing is bracketed by the same step name; the stop at the end is reached only if no
        // handle's conversion throws.
        TimedStep.instance().startTimedStep(stepName);
        
        // The new adapter list shares this list's cache user, and its adapters come out in this
        // list's order.
        TreeNodeAdapterList tnaList = new TreeNodeAdapterList(m_cacheUser);
        TreeNodeAdapter     tna     = null;
        Handle              handle  = null;
        Enumeration         handles = elements();
        while (handles.hasMoreElements())
        {
            handle = (Handle)handles.nextElement();
            // Each handle builds its own adapter, including its children, from the shared adapter
            // cache.
            tna = handle.toTreeNodeAdapterWithChildren(anAdapterCache);
            tnaList.addElement(tna);
        }
        
        TimedStep.instance().stopTimedStep(stepName, null);
        return tnaList;
    }

    //--------------------------------------------------------------------------
    public void dump(PrintWriter aWriter,
                     String      someText)
    //--------------------------------------------------------------------------
    {
        Handle handle = null;
        // A null header skips the heading line; each handle then writes itself.
        if (someText != null) { aWriter.println(someText); }
        
        Enumeration handles = elements();
        while (handles.hasMoreElements())
        {
            handle = (Handle)handles.nextElement();
            handle.dump(aWriter);
        }
        // Flushes so the dump is visible even when the writer buffers.
        aWriter.flush();
    }
    
    //--------------------------------------------------------------------------
    public HandleList intersection(HandleList aHandleList)
    //--------------------------------------------------------------------------
    {
        // The result carries this list's cache user and work area, and it holds this list's
        // instances, not the argument's.
        HandleList result = new HandleList(getCacheUser(), getWorkAreaOfOrigin());
        if (aHandleList != null)
        {
            // The outer loop walks the argument, so the result follows its order, for example
            // this=[A,B] and other=[B,A] gives [B,A]. Each matching pair adds one entry, so
            // duplicates on either side multiply, and the cost is size times other size.
            for (int iOther = 0; iOther < aHandleList.size(); iOther++)
            {
                if (aHandleList.elementAt(iOther) != null)
                {
                    for (int iThis = 0; iThis < size(); iThis++)
                    {
                        // Null entries on either side are skipped and never match each other.
                        if ((    elementAt(iThis) != null)
                        &&  (elementAt(iThis).equals(aHandleList.elementAt(iOther))))
                        {
                            result.addElement(elementAt(iThis));
                        }
                    }
                }
            }
        }
        
        return result;
    }
    
    //--------------------------------------------------------------------------
    protected void primeCache(boolean aConstrainToInWorkArea)
    //--------------------------------------------------------------------------
    {
        final String stepName = "HandleList.primeCache";
        TimedStep.instance().startTimedStep(stepName);
        
        try
        {
            // Builds a map from type GID to the RIDList of this list's handles of that type, so
            // one fetch per type can fill the cache.
            Hashtable ridListsByTypeID = toRIDListsByType();
            
            GID                 typeID       = null;
            RIDList             ridList      = null;
            MetaDataElement     mde          = null;
            Enumeration         typeIDs      = ridListsByTypeID.keys();
            while (typeIDs.hasMoreElements())
            {
                typeID       = (GID)typeIDs.nextElement();
                ridList      = (RIDList)ridListsByTypeID.get(typeID);
                // The element for the type is looked up through the same cache user that receives
                // the fetched elements.
                mde          = getCacheUser().getMetaDataElement(typeID);
                if (aConstrainToInWorkArea)
                {
                    // The fetch result is discarded; the call exists only for its side effect on
                    // the cache user's cache.
                    getCacheUser().getElements(mde, ridList);
                }
                else
                {
                    getCacheUser().getElementsOutsideWorkArea(mde, ridList);
                }
                // ignore result - just trying to fill the cache
            }
        }
        catch (CWException cwE)
        {
            // The first repository error ends priming, so remaining types are not fetched. The
            // error goes to the application handler, and the timed step below is still stopped.
            AppController.handleCWException(cwE);
        }

        TimedStep.instance().stopTimedStep(stepName, null);
    }
    
    //--------------------------------------------------------------------------
    protected Hashtable toRIDListsByType()
    //--------------------------------------------------------------------------
    {
        // Keys are type GIDs and values are RIDLists, as the casts in primeCache expect; the shape
        // of each entry is left to Handle.addToRidListByType.
        Hashtable ridListsByTypeID = new Hashtable();
        Handle    handle           = null;
        
        Vector list = getList();
        for (int ix = 0; ix < list.size(); ix++)
        {
            handle = (Handle)list.elementAt(ix);
            // Each handle adds its own id under its own type, so the grouping logic stays in
            // Handle.
            handle.addToRidListByType(ridListsByTypeID);
        }
        return ridListsByTypeID;
    }
    
    //--------------------------------------------------------------------------
    protected Vector getList()
    //--------------------------------------------------------------------------
    {
        // The unlocked null check keeps the common path cheap; initList checks again under the
        // lock, so two first callers still share one Vector.
        if (m_list == null)
        {
            initList();
        }
        return m_list;
    }

    //--------------------------------------------------------------------------
    protected synchronized void initList()
    //--------------------------------------------------------------------------
    {
        if (m_list == null)
        {
            m_list = new Vector();
        }
    }

    //--------------------------------------------------------------------------
    protected synchronized void setList(Vector aList)
    //--------------------------------------------------------------------------
    {
        // Replaces the backing Vector outright, and later operations use it directly; a null value
        // makes the next getList create a fresh empty Vector.
        m_list = aList;
    }

    ///////
    //
    // Data
    //
    ///////
    private IdentifiedItem      m_workAreaOfOrigin;
    /**
     * The cache user is used for priming, for the adapter list, and for lists returned by
     * intersection.
     */
    private RepositoryCacheUser m_cacheUser;
    /**
     * Null until first use; it is read through getList so it is always created before use.
     */
    private Vector              m_list;
}
