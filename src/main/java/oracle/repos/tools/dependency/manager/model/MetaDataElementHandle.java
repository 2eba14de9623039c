/*
 * Models a Handle to a metadata element, meaning a repository type. It can be built from the
 * type's GID or from an element that is already loaded, and each side fills in the other on
 * demand. The element is loaded through the cache user only when asked with loading allowed; the
 * GID is read from the element's id. Equality needs both Handle equality and equal elements. The
 * handle converts into tree node adapters in two ways: nested under a parent adapter together with
 * its child handles, or as a single adapter reused through a TreeNodeAdapterCache.
 */
package oracle.repos.tools.dependency.manager.model;

import java.util.Enumeration;

import oracle.repos.services.GID;
import oracle.repos.services.data.MetaDataElement;
import oracle.repos.services.jol.RepositoryCacheUser;
import oracle.repos.services.workarea.IdentifiedItem;
import oracle.repos.tools.cws.alert.CWException;

//------------------------------------------------------------------------------
public class MetaDataElementHandle extends Handle
//------------------------------------------------------------------------------
{
    //--------------------------------------------------------------------------
    public MetaDataElementHandle(RepositoryCacheUser aUser,
                                 IdentifiedItem      aWorkArea,
                                 GID                 aTypeID)
    //--------------------------------------------------------------------------
    {
        super(aUser, aWorkArea);
        // Only the GID is stored here; the element is loaded on the first
        // getMetaDataElement(true).
        setLogicalTypeID(aTypeID);
    }
    
    //--------------------------------------------------------------------------
    public MetaDataElementHandle(RepositoryCacheUser aUser,
                                 IdentifiedItem      aWorkArea,
                                 MetaDataElement     anMDE)
    //--------------------------------------------------------------------------
    {
        super(aUser, aWorkArea);
        // Only the element is stored here; getLogicalTypeID copies the GID from the element's id
        // the first time it is asked.
        setMetaDataElement(anMDE);
    }
    
    //--------------------------------------------------------------------------
    public synchronized void setLogicalTypeID(GID anID)
    //--------------------------------------------------------------------------
    {
        m_logicalTypeID = anID;
    }
    
    //--------------------------------------------------------------------------
    public GID getLogicalTypeID()
    //--------------------------------------------------------------------------
    {
        // If the GID is missing but the element is present, the element's id becomes the GID and
        // is stored, so later calls skip this step. If both are missing, null is returned.
        if ((m_logicalTypeID == null) && (m_metaDataElement != null))
        {
            setLogicalTypeID(m_metaDataElement.getId());
        }
        return m_logicalTypeID;
    }
    
    //--------------------------------------------------------------------------
    public boolean equals(Object anObject)
    //--------------------------------------------------------------------------
    {
        boolean              equal       = false;
        MetaDataElementHandle otherHandle = null;
        if (anObject instanceof MetaDataElementHandle)
        {
            // The base Handle comparison runs first, so elements are loaded only for handles that
            // already pass it.
            equal = super.equals(anObject);
            if (equal)
            {
                otherHandle = (MetaDataElementHandle)anObject;
                
                try
                {
                    // Loading is allowed on both sides, so comparing can query the repository for
                    // handles that were built from a GID.
                    MetaDataElement mde      = getMetaDataElement(true);
                    MetaDataElement otherMde = otherHandle.getMetaDataElement(true);
                    
                    equal = mde.equals(otherMde);
                }
                catch (CWException e)
                {
                    // If either element fails to load, the handles are treated as unequal instead
                    // of passing the error on.
                    equal = false;
                }
            }
        }
        return equal;
    }
    
    //--------------------------------------------------------------------------
    public String toString()
    //--------------------------------------------------------------------------
    {
        StringBuffer flat = new StringBuffer();

        flat.append("MetaDataElementHandle\n");

        flat.append(super.toString());
        try 
        {
            // When loading fails, the element text is omitted and the base description is still
            // returned.
            MetaDataElement mde = getMetaDataElement(true);
            flat.append(mde.toString()).append("\n");
        } 
        catch (CWException cwE) 
        {
        }
        return flat.toString();
    }
    
    //--------------------------------------------------------------------------
    public MetaDataElement getMetaDataElement(boolean anAllowLoadFlag)
        throws CWException
    //--------------------------------------------------------------------------
    {
        // With loading disallowed, this returns whatever is held, possibly null, without touching
        // the repository.
        if ((m_metaDataElement == null) && (anAllowLoadFlag))
        {
            loadMetaDataElement();
        }
        return m_metaDataElement;
    }
    
    //--------------------------------------------------------------------------
    public synchronized void setMetaDataElement(MetaDataElement anMDE)
    //--------------------------------------------------------------------------
    {
        m_metaDataElement = anMDE;
    }

    //--------------------------------------------------------------------------
    public TreeNodeAdapter 
        toTreeNodeAdapterWithChildren(TreeNodeAdapter aParent)
            throws CWException
    //--------------------------------------------------------------------------
    {
        MetaDataElement mde    = getMetaDataElement(true);
        // The adapter the parent returns for this element becomes the parent for each child
        // handle, so the handle tree is copied into adapters depth first.
        TreeNodeAdapter node   = aParent.getChildAdapterFor(true, mde);
        Handle          child  = null;
        Enumeration     children = getChildren().elements();
        while (children.hasMoreElements())
        {
            child = (Handle)children.nextElement();
            child.toTreeNodeAdapterWithChildren(node);
        }
        
        return node;
    }

    //--------------------------------------------------------------------------
    public TreeNodeAdapter 
        toTreeNodeAdapterWithoutChildren(TreeNodeAdapterCache aCache)
            throws CWException
    //--------------------------------------------------------------------------
    {
        MetaDataElement mde  = getMetaDataElement(true);
        // The cache is keyed by element, so every handle for the same element gets one shared
        // adapter; a new one is created and registered only on a miss.
        TreeNodeAdapter node = aCache.getNode(mde);
        if (node == null)
        {
            node = new MetaDataElementTreeNodeAdapter(getCacheUser(), mde);
            aCache.addNode(mde, node);
        }
        return node;
    }

    //--------------------------------------------------------------------------
    protected synchronized void loadMetaDataElement()
         throws CWException
     //--------------------------------------------------------------------------
     {
         // Runs only when a GID is set; a handle with neither GID nor element keeps a null
         // element.
         if (m_logicalTypeID != null)
         {
            RepositoryCacheUser cacheUser = getCacheUser();
            MetaDataElement     mde       = 
                cacheUser.getMetaDataElement(getLogicalTypeID());
            setMetaDataElement(mde);
         }
     }
    
    private GID             m_logicalTypeID;
    private MetaDataElement m_metaDataElement;
}
