/*
 * Wraps one global name element as a handle whose scoper is either a global name domain or a
 * metadata type. The scoper is worked out lazily from the element: a non-null DOMAIN_IRID property
 * gives a domain handle, and otherwise TYPE_ID gives a type handle. Setting either handle also
 * records the scoper kind. fillInScoper runs once and makes this handle a child of its scoper,
 * which sets the scoper as its parent. Cloning copies a scoper that is already known and links the
 * copy to the clone, and tree conversion reuses cached GlobalNameTreeNodeAdapter nodes.
 */
package oracle.repos.tools.dependency.manager.model;

import oracle.repos.services.GID;
import oracle.repos.services.RID;
import oracle.repos.services.connection.RIDList;
import oracle.repos.services.data.DataElement;
import oracle.repos.services.data.MetaDataElement;
import oracle.repos.services.jol.RepositoryCacheUser;
import oracle.repos.services.workarea.IdentifiedItem;
import oracle.repos.tools.cws.alert.CWException;
import oracle.repos.tools.dependency.manager.framework.AppController;

public class GlobalNameHandle extends DataElementHandle implements Cloneable 
{
  public GlobalNameHandle( RepositoryCacheUser anUser
                         , IdentifiedItem      aWorkArea
                         , GID                 aTypeID
                         , GID                 anIRID
                         , GID                 anIVID
                         )
  {
    super(anUser, aWorkArea, aTypeID, anIRID, anIVID);
  }

  /**
   * The dependency variants pass single or listed supplier and client dependency ids straight to
   * the superclass.
   */
  public GlobalNameHandle( RepositoryCacheUser anUser
                         , IdentifiedItem      aWorkArea
                         , GID                 aTypeID
                         , GID                 anIRID
                         , GID                 anIVID
                         , RID                 aSupplierDependency
                         , RID                 aClientDependency
                         )
  {
    super(anUser, aWorkArea, aTypeID, anIRID, anIVID, aSupplierDependency, aClientDependency);
  }

  public GlobalNameHandle( RepositoryCacheUser anUser
                         , IdentifiedItem      aWorkArea
                         , GID                 aTypeID
                         , GID                 anIRID
                         , GID                 anIVID
                         , RIDList             someSupplierDependencies
                         , RIDList             someClientDependencies
                         )
  {
    super( anUser
         , aWorkArea
         , aTypeID
         , anIRID
         , anIVID
         , someSupplierDependencies
         , someClientDependencies
         );
  }

  /**
   * Starts from the superclass clone, then gives it its own copy of the scoper. If getScoperHandle
   * throws CWException, the clone is returned without a new scoper. If the scoper's clone fails,
   * the clone is returned without being linked to it.
   */
  public Object clone()
              throws CloneNotSupportedException
  {
    GlobalNameHandle nameHandle = null;
    
    try 
    {
      nameHandle = (GlobalNameHandle) super.clone();
      
      // Passing false skips loading, so only a scoper that is already known gets copied.
      Handle scoperHandle = getScoperHandle(false);
      
      if(scoperHandle != null)
      {
        try
        {
          Handle newScoperHandle = (Handle) scoperHandle.clone();
          nameHandle.setScoperHandle(newScoperHandle);
          // setChild replaces the copied scoper's child list with just the clone and makes the
          // scoper the clone's parent.
          newScoperHandle.setChild(nameHandle);
        }
        catch(CloneNotSupportedException e)
        {
          
        }
      }
    }
    catch(CWException e)
    {
      // Do not add Scoper Handle
    }
    
    return nameHandle;
  }
  
  /**
   * With loading disallowed, this can return SCOPER_UNKNOWN when the scoper has not been worked
   * out yet.
   */
  public int getScoperType(boolean anAllowLoadFlag)
              throws CWException
  {
    if(m_scoperType == SCOPER_UNKNOWN && anAllowLoadFlag)
    {
      loadNameScoper();
    }
    
    return m_scoperType;
  }
  
  /**
   * Returns null without loading when the name is type-scoped. When the scoper is unknown and
   * loading is disallowed, it also returns null.
   */
  public GlobalNameDomainHandle getDomainHandle(boolean anAllowLoadFlag)
                      throws CWException
  {
    if(m_domainHandle == null && m_scoperType != SCOPER_TYPE)
    {
      if(anAllowLoadFlag)
      {
        loadNameScoper();
      }
      
      return m_domainHandle;
    }
    
    return m_domainHandle;
  }
  
  /**
   * Mirrors getDomainHandle: null without loading for a domain-scoped name.
   */
  public MetaDataElementHandle getTypeHandle(boolean anAllowLoadFlag)
                    throws CWException
  {
    if(m_typeHandle == null && m_scoperType != SCOPER_DOMAIN)
    {
      if(anAllowLoadFlag)
      {
        loadNameScoper();
      }
      
      return m_typeHandle;
    }

    return m_typeHandle;
  }

  public Handle getOutOfReposView(boolean anAllowLoad)
                throws CWException
  {
    return getScoperHandle(anAllowLoad);
  }

  /**
   * When loading is allowed, fillInScoper first works out the scoper and registers this handle
   * under it. The result is then chosen by scoper kind, and it is null while the kind is still
   * unknown.
   */
  public Handle getScoperHandle(boolean anAllowLoad)
                    throws CWException
  {
    if(anAllowLoad)
    {
      fillInScoper();
    }
    
    if(getScoperType(false) == SCOPER_TYPE)
    {
      return getTypeHandle(false);
    }
    else if(getScoperType(false) == SCOPER_DOMAIN)
    {
      return getDomainHandle(false);
    }
    return null;
  }
  
  /**
   * Handles that are neither domain nor metadata element handles are ignored, leaving the scoper
   * unchanged.
   */
  public synchronized void setScoperHandle(Handle aScoperHandle)
  {
    if(aScoperHandle instanceof GlobalNameDomainHandle)
    {
      setDomainHandle((GlobalNameDomainHandle)aScoperHandle);
    }
    else if(aScoperHandle instanceof MetaDataElementHandle)
    {
      setTypeHandle((MetaDataElementHandle)aScoperHandle);
    }
  }
  
  /**
   * Looks up the node by its element, so one element maps to one adapter per cache. On a miss it
   * creates and registers a node, and it merges this handle's properties into the node in both
   * cases.
   */
  public TreeNodeAdapter toTreeNodeAdapterWithoutChildren(TreeNodeAdapterCache aCache) 
                          throws CWException
  {
    DataElement element = getDataElement();
    TreeNodeAdapter node = aCache.getNode(element);

    if (node == null) 
    {
      node = new GlobalNameTreeNodeAdapter(getCacheUser(), element);
      aCache.addNode(element, node);
    }
    
    node.consolidateHandleProperties(this);
    return node;
  }
  
  /**
   * Setting the handle also fixes the scoper kind, so later getters do not reload it.
   */
  protected synchronized void setDomainHandle(GlobalNameDomainHandle aHandle)
  {
    m_domainHandle = aHandle;
    setScoperType(SCOPER_DOMAIN);
  }
  
  protected synchronized void setTypeHandle(MetaDataElementHandle aHandle)
  {
    m_typeHandle = aHandle;
    setScoperType(SCOPER_TYPE);
  }
  
  /**
   * Rebuilds the scoper from the element's properties each time it is called. The domain handle is
   * given a null IVID.
   */
  protected synchronized void loadNameScoper()
                            throws CWException
  {
    DataElement         globalName    = getDataElement();
    RepositoryCacheUser cacheUser     = getCacheUser();
    GID                 domainIRID    = globalName.getPropertyGID("DOMAIN_IRID");
    TypeDescriber       typer         = AppController.getTypeDescriber();
    
    if(domainIRID != null)
    {
      // The type id of the domain handle comes from the type describer, not from the element.
      GID domainTypeID = typer.getGlobalNameDomainMetaDataElement().getId();
      setDomainHandle(new GlobalNameDomainHandle( cacheUser
                                                , getWorkAreaOfOrigin()
                                                , domainTypeID
                                                , domainIRID
                                                , null));
    }
    else
    {
      GID typeId = globalName.getPropertyGID("TYPE_ID");
      MetaDataElement mde = cacheUser.getMetaDataElement(typeId);
      setTypeHandle(new MetaDataElementHandle(cacheUser, getWorkAreaOfOrigin(), mde));
    }
  }

  protected synchronized void setScoperType(int aType)
  {
    m_scoperType = aType;
  }
  
  /**
   * The flag is set before loading, so later calls do nothing even if this call throws. addChild
   * also sets this handle's parent to the scoper.
   */
  protected synchronized void fillInScoper()
              throws CWException
  {
    if(!m_filledInScoper)
    {
      m_filledInScoper = true;
      
      if(getScoperType(true) == SCOPER_DOMAIN)
        getDomainHandle(true).addChild(this);
      else
        getTypeHandle(true).addChild(this);
    }
  }

  /**
   * Starts unknown; setDomainHandle or setTypeHandle replace it.
   */
  private int m_scoperType = SCOPER_UNKNOWN;
  private boolean m_filledInScoper = false;
  private GlobalNameDomainHandle m_domainHandle;
  private MetaDataElementHandle  m_typeHandle;

  /**
   * Distinct marker values that are only compared with each other.
   */
  private static final int SCOPER_UNKNOWN = 7;
  private static final int SCOPER_TYPE    = 14;
  private static final int SCOPER_DOMAIN  = 15;
}
