/*
 * Base of the handle tree: each handle holds a cache user, a work area of origin, a parent and a
 * child list that is created lazily. The child setters keep links both ways by making this handle
 * each child's parent. Tree conversion asks the subclass for this handle's node and then has each
 * child attach its own subtree under that node. Handles compare equal by their parent chain and
 * work area.
 */
package oracle.repos.tools.dependency.manager.model;

import java.io.PrintWriter;
import java.util.Hashtable;

import oracle.repos.services.jol.RepositoryCacheUser;
import oracle.repos.services.workarea.IdentifiedItem;
import oracle.repos.tools.cws.alert.CWException;

public abstract class Handle implements Cloneable
{
  /**
   * Goes through the synchronized setters, so the fields are assigned under this handle's lock.
   */
  public Handle(RepositoryCacheUser aUser, IdentifiedItem aWorkArea)
  {
    setCacheUser(aUser);
    setWorkAreaOfOrigin(aWorkArea);
  }
  
  /**
   * Subclasses attach a child's subtree under the given parent node.
   */
  public abstract TreeNodeAdapter toTreeNodeAdapterWithChildren 
                                        ( TreeNodeAdapter aParent)
                                    throws CWException;
  
  public abstract TreeNodeAdapter toTreeNodeAdapterWithoutChildren(TreeNodeAdapterCache aCache) 
                                    throws CWException;
  
  
  public Object clone()
              throws CloneNotSupportedException 
  {
		return super.clone();
	}
  
  public synchronized void setCacheUser(RepositoryCacheUser aCacheUser)
  {
    m_cacheUser = aCacheUser;
  }
  
  public RepositoryCacheUser getCacheUser() 
  { 
    return m_cacheUser; 
  }
  
  public synchronized void setWorkAreaOfOrigin(IdentifiedItem aWorkArea)
  {
    m_workAreaOfOrigin = aWorkArea;
  }
  
  public IdentifiedItem getWorkAreaOfOrigin()
  {
    return m_workAreaOfOrigin;
  }
  
  public Handle getParentHandle()
  {
    return m_parentHandle;
  }

  public synchronized void setParentHandle(Handle aHandle)
  {
    m_parentHandle = aHandle;
  }
  
  /**
   * Creates an empty list on first use with this handle's cache user and work area; toString also
   * triggers this.
   */
  public HandleList getChildren()
  {
    if(m_children == null)
    {
      HandleList children = new HandleList(getCacheUser(), getWorkAreaOfOrigin());
      setChildren(children);
    }
    
    return m_children;
  }
  
  /**
   * A null list is accepted and simply clears the children.
   */
  public synchronized void setChildren(HandleList someChildren)
  {    
    //-----------------------------------------------------------
    // make sure each child has its parent set appropriately
    //-----------------------------------------------------------
    
    m_children = someChildren;

    if(m_children != null)
    {
      int s = m_children.size();
      
      for(int ix = 0; ix < s; ix++)
      {
        Handle child = m_children.elementAt(ix);
        child.setParentHandle(this);
      }
    }
  }
  
  /**
   * Discards any earlier children and keeps only aChild. A null argument leaves the list
   * unchanged.
   */
  public synchronized void setChild(Handle aChild)
  {
    if(aChild != null)
    {
      m_children = new HandleList(getCacheUser(), getWorkAreaOfOrigin());
      m_children.addElement(aChild);
      aChild.setParentHandle(this);
    }
  }
  
  /**
   * Appends without checking for duplicates, creating the list if needed.
   */
  public synchronized void addChild(Handle aChild)
  {
    HandleList children = getChildren();
    children.addElement(aChild);
    aChild.setParentHandle(this);
  }
  
  /**
   * Comparing parents calls equals on each parent in turn, so the whole ancestor chain is
   * compared. For example, two root handles from equal work areas are equal.
   */
  public boolean equals(Object anObject)
  {
    boolean equal = false;
    
    //----------------------------------------------------------
    // Handles are equal if:
    //  1. parents are equal, or both handles have null parents
    //  2. and their work areas of origin are equal
    //----------------------------------------------------------
    
    if(anObject instanceof Handle)
    {
      Handle handle = (Handle)anObject;
      
      if(m_parentHandle != null)
      {
        equal = m_parentHandle.equals(handle.getParentHandle());
      }
      else if(m_parentHandle == null && handle.getParentHandle() == null)
      {
        equal = true;
      }
      
      if(equal)
      {
        equal = getWorkAreaOfOrigin().equals(handle.getWorkAreaOfOrigin());
      }
    }
    
    return equal;
  }
  
  /**
   * Children are converted only when a child list already exists. Each child gets the new node as
   * its parent through the abstract overload.
   */
  public TreeNodeAdapter 
    toTreeNodeAdapterWithChildren(TreeNodeAdapterCache aCache) 
              throws CWException
  {
    TreeNodeAdapter node = toTreeNodeAdapterWithoutChildren(aCache);
    
    if(m_children != null)
    {
      int s = m_children.size();
      
      for(int ix = 0; ix < s; ix++)
      {
        Handle child = m_children.elementAt(ix);
        child.toTreeNodeAdapterWithChildren(node);
      }
    }
    
    return node;
  }
  
  public void dump(PrintWriter aWriter)
  {
    aWriter.println(toString());
  }
  
  /**
   * Each child's own toString is nested in, so the output covers the whole subtree.
   */
  public String toString()
  {
    StringBuffer flat = new StringBuffer("Handle\n");
    flat.append("this: ").append(super.toString()).append("\n");
    
    if(getChildren().size() > 0)
    {
      HandleList children = getChildren();
      
      for(int i = 0; i < children.size(); i++)
      {
        flat.append("--> ")
            .append(children.elementAt(i).toString())
            .append("\n");
      }
    }
    
    return flat.toString();
  }
  
  /**
   * Adds nothing for the base handle itself; it only recurses into existing children.
   */
  public void addToRidListByType(Hashtable aTable)
  {
    if(m_children != null)
    {
      int s = m_children.size();
      
      for(int ix = 0; ix < s; ix++)
      {
        Handle child = m_children.elementAt(ix);
        child.addToRidListByType(aTable);
      }
    }
  }
  
  /**
   * Only prints the stack trace and does not rethrow.
   */
  protected void handleCWException(CWException anException)
  {
    anException.printStackTrace();
  }

  /**
   * Protected, so subclasses can read and assign these without the synchronized setters.
   */
  protected RepositoryCacheUser m_cacheUser;
  protected Handle m_parentHandle;
  protected HandleList m_children;
  protected IdentifiedItem m_workAreaOfOrigin;
}
