/*
 * Shows one global name in the work area as a leaf tree node. Its label is read from the element's
 * NAME property. It allows used-by dependencies to be shown but not uses dependencies. It has no
 * children and no parentage, and it turns back into a GlobalNameHandle built from the element's
 * type id, IRID and IVID.
 */
package oracle.repos.tools.dependency.manager.model;

import oracle.repos.services.GID;
import oracle.repos.services.RID;
import oracle.repos.services.connection.RIDList;
import oracle.repos.services.data.DataElement;
import oracle.repos.services.jol.RepositoryCacheUser;
import oracle.repos.tools.cws.alert.CWException;
import oracle.repos.tools.dependency.manager.framework.Constant;

public class GlobalNameTreeNodeAdapter extends DataElementTreeNodeAdapter
{
  /**
   * Both constructors fix the location to Constant.IN_WORKAREA and pass false as the superclass's
   * first boolean.
   */
  public GlobalNameTreeNodeAdapter( RepositoryCacheUser aCacheUser
                                  , DataElement         anElement)
  {
    super(aCacheUser, false, false, anElement, Constant.IN_WORKAREA);
  }

  public GlobalNameTreeNodeAdapter( RepositoryCacheUser aCacheUser
                                  , DataElement         anElement
                                  , TreeNodeAdapter     aParent)
  {
    super(aCacheUser, false, anElement, aParent, Constant.IN_WORKAREA);
  }
  
  public boolean allowsShowDependencies()
  {
    return true;
  }
  
  public boolean allowsShowUsesDependencies()
  {
    return false;
  }
  
  public RIDList getUsedByDependencyList()
  {
    return super.getUsedByDependencyList();
  }
  
  public RIDList getUsesDependencyList()
  {
    return super.getUsesDependencyList();
  }
  
  /**
   * Reads NAME again on every call and stores it. On CWException the error is reported and the
   * previously stored label is returned.
   */
  public String getLabel()
  {
    try
    {
      DataElement de = getElement();
      setLabel(de.getPropertyString("NAME"));
    }
    catch(CWException e)
    {
      handleCWException(e);
    }
    return m_label;
  }
  
  public String getExtendedLabel()
  {
    return getLabel();
  }
  
  public void fillInParentage(TreeNodeAdapterCache anAdapterCache) 
                            throws CWException
  {
  }
  
  /**
   * The type id comes from the element's metadata element, and IRID and IVID come from its RID.
   */
  public Handle toHandle()
                    throws CWException
  {
    DataElement element = getElement();
    GID   typeID  = element.getMetaDataElement().getId();
    RID   rid     = element.getId();
    return new GlobalNameHandle(getCacheUser(), getWorkArea(), typeID, rid.getIRID(), rid.getIVID());
  }
  
  /**
   * Returns null rather than an empty list, so callers must test for null, as the domain adapter's
   * recursion does.
   */
  public synchronized TreeNodeAdapterList getChildAdapters() 
                                          throws CWException
  {
    return null;
  }
  
  protected synchronized void loadChildAdapters()
                                  throws CWException
  {
    // no children
  }
  
  protected void loadModeledChildren()
  {
    
  }
  
}
