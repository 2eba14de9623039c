/*
 * Adapts a repository metadata element, a type, as a tree node whose children are data elements of
 * that type. The element is either set directly or worked out from the owner end of an association
 * description, and labels likewise prefer the owned end's name from that association. When the
 * node is a child finder, loadChildAdapters queries the repository and chooses between two
 * queries. The first returns only the names of elements that depend on the parent data element
 * through "Provides" dependencies. The second returns full elements of this type, limited to a
 * parent container's folder members when the parent is a container. Both queries route created
 * elements into the cache user's cache by registering it as a listener and switching
 * caching-on-create on for the duration of the query.
 */
package oracle.repos.tools.dependency.manager.model;

import java.awt.Image;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.ImageIcon;

import oracle.repos.services.RID;
import oracle.repos.services.connection.DataElementList;
import oracle.repos.services.connection.MetaDataElementDescriptor;
import oracle.repos.services.connection.PropertyDefinitionList;
import oracle.repos.services.connection.RepositoryQueryObject;
import oracle.repos.services.data.AssociationDescription;
import oracle.repos.services.data.DataElement;
import oracle.repos.services.data.MetaDataElement;
import oracle.repos.services.data.PropertyDefinition;
import oracle.repos.services.jol.RepositoryCacheUser;
import oracle.repos.tools.cws.alert.CWException;
import oracle.repos.tools.dependency.manager.framework.AppController;
import oracle.repos.tools.dependency.manager.framework.Constant;

//------------------------------------------------------------------------------
public class MetaDataElementTreeNodeAdapter extends TreeNodeAdapter
//------------------------------------------------------------------------------
{
    /**
     * Names the extra column fetched from the folder-members join; a value of "Y" makes
     * getChildDEList set the container on the returned element.
     */
    private static final String OWNERSHIP_FLAG = "OWNERSHIP_FLAG";

    //--------------------------------------------------------------------------
    public MetaDataElementTreeNodeAdapter(RepositoryCacheUser aCacheUser,
                                          MetaDataElement     anMDE)
    //--------------------------------------------------------------------------
    {
        // Defaults to no parent adapter.
        this(aCacheUser, null, anMDE);
    }
    
    //--------------------------------------------------------------------------
    public MetaDataElementTreeNodeAdapter(RepositoryCacheUser aCacheUser,
                                          TreeNodeAdapter     aParent, 
                                          MetaDataElement     anMDE)
    //--------------------------------------------------------------------------
    {
        // Defaults to no association description, so the label and element come only from anMDE.
        this(aCacheUser, aParent, anMDE, null);
    }

    //--------------------------------------------------------------------------
    public MetaDataElementTreeNodeAdapter(RepositoryCacheUser    aCacheUser,
                                          TreeNodeAdapter        aParent, 
                                          MetaDataElement        anMDE,
                                          AssociationDescription anAssociationDescription)
    //--------------------------------------------------------------------------
    {
        // Defaults to not being a child finder, so loadChildAdapters does nothing for such nodes.
        this(aCacheUser, aParent, anMDE, anAssociationDescription, false);
    }
    
    //--------------------------------------------------------------------------
    public MetaDataElementTreeNodeAdapter(RepositoryCacheUser    aCacheUser,
                                          TreeNodeAdapter        aParent, 
                                          MetaDataElement        anMDE,
                                          AssociationDescription anAssociationDescription,
                                          boolean                aChildFinder)
    //--------------------------------------------------------------------------
    {
        // Every constructor passes Constant.IN_WORKAREA as the location, which loadChildAdapters
        // later hands to createFromDataElementList.
        super(aCacheUser, aParent, aChildFinder, Constant.IN_WORKAREA);
        setMDE(anMDE);
        setAssociationDescription(anAssociationDescription);
    }

    //--------------------------------------------------------------------------
    public boolean allowsBuildDependenciesForContents()
    //--------------------------------------------------------------------------
    {
        // Always true for type nodes.
        return true;
    }

    //--------------------------------------------------------------------------
    public void setOnlyNameChildren(boolean aPreference)
    //--------------------------------------------------------------------------
    {
        // When true, loadChildAdapters uses the name-only dependency query instead of fetching
        // full elements.
        m_onlyNameChildren = aPreference;
    }

    //--------------------------------------------------------------------------
    public boolean getOnlyNameChildren()
    //--------------------------------------------------------------------------
    {
        return m_onlyNameChildren;
    }

    //--------------------------------------------------------------------------
    public void fillInParentage(TreeNodeAdapterCache anAdapterCache)
          throws CWException
    //--------------------------------------------------------------------------
    {
    }    

    //--------------------------------------------------------------------------
    public boolean equivalentTo(Object anObject)
    //--------------------------------------------------------------------------
    {
        // Checks run from cheapest to most specific: plain equality, then the base class rule,
        // then the type, then the element comparison.
        if (equals(anObject))
        {
            return true;
        }
        if (!super.equivalentTo(anObject))
        {
            return false;
        }
        if (!(anObject instanceof MetaDataElementTreeNodeAdapter))
        {
            return false;
        }

        try
        {
            MetaDataElementTreeNodeAdapter other = 
                (MetaDataElementTreeNodeAdapter)anObject;
            MetaDataElement mde = other.getMetaDataElement();
            // If the other node has no element, the nodes are not equivalent even when this node
            // also has none.
            return mde != null && mde.equals(getMetaDataElement());
        }
        catch (CWException cwE)
        {
            handleCWException(cwE);
            return false;
        }
    }

    //--------------------------------------------------------------------------
    public String getLabel()
    //--------------------------------------------------------------------------
    {
        // The association name wins over the element's plural name. The helper returns the
        // association end's NLS name, so this label and getSingularLabel give the same text
        // whenever an association supplies one.
        String label = getPluralLabelFromAssociation();
        if (label == null)
        {
            label = getMetaDataElement().getNlsPluralName();
        }
        return label;
    }

    //--------------------------------------------------------------------------
    public String getSingularLabel()
    //--------------------------------------------------------------------------
    {
        String label = getPluralLabelFromAssociation();
        if (label == null)
        {
            label = getMetaDataElement().getNlsName();
        }
        return label;
    }

    //--------------------------------------------------------------------------
    private String getPluralLabelFromAssociation()
    //--------------------------------------------------------------------------
    {
        String label = null;
        if (m_assocDesc != null)
        {
            try
            {
                // "That" end is checked before "this" end, so if both are owned, that end's name
                // is used; if neither is owned or the lookup fails, null tells the callers to fall
                // back to the element.
                if (m_assocDesc.getDetails().getLogical().getThatEnd().isOwned())
                {
                    label = m_assocDesc.getDetails().getLogical().getThatEnd().getNlsName();
                }
                else  if (m_assocDesc.getDetails().getLogical().getThisEnd().isOwned())
                {
                    label = m_assocDesc.getDetails().getLogical().getThisEnd().getNlsName();
                }
            }
            catch (CWException cwE)
            {
                AppController.handleCWException(cwE);
            }
        }
        return label;
    }
    
    //--------------------------------------------------------------------------
    public MetaDataElement getMetaDataElement()
    //--------------------------------------------------------------------------
    {
        // An element set directly always wins; otherwise the element is worked out from the
        // association on every call and is not stored.
        MetaDataElement mde = m_MDE; 
        if ((mde == null) && (m_assocDesc != null))
        {
            try
            {
                // "This" end is preferred over "that" end when both are owners; if neither is an
                // owner or lookup fails, null is returned after the error is passed to the
                // application handler.
                if (m_assocDesc.getDetails().getLogical().getThisEnd().isOwner())
                {
                    MetaDataElementDescriptor d = 
                        m_assocDesc.getDetails().getLogical().getThisEnd().getMetaDataElement();
                    mde = getCacheUser().getMetaDataElement(d);
                }
                else if  (m_assocDesc.getDetails().getLogical().getThatEnd().isOwner())
                {
                    MetaDataElementDescriptor d =
                        m_assocDesc.getDetails().getLogical().getThatEnd().getMetaDataElement();
                    mde = getCacheUser().getMetaDataElement(d);
                }
            }
            catch (CWException cwE)
            {
                AppController.handleCWException(cwE);
            }
        }
        return mde;
    }
    
    //--------------------------------------------------------------------------
    public synchronized void setMDE(MetaDataElement anMDE)
    //--------------------------------------------------------------------------
    {
        m_MDE = anMDE;
    }

    //--------------------------------------------------------------------------
    public AssociationDescription getAssociationDescription()
    //--------------------------------------------------------------------------
    {
        return m_assocDesc;
    }
    
    //--------------------------------------------------------------------------
    public void setAssociationDescription(AssociationDescription anAssocDesc)
    //--------------------------------------------------------------------------
    {
        m_assocDesc = anAssocDesc;
    }
    
    //-------------------------------------------------------------------------
    public boolean isAdapterFor(MetaDataElement anMDE) throws CWException
    //-------------------------------------------------------------------------
    {
        if (anMDE == null)
        {
            return false;
        }
            
        // Uses the element that may come from the association, so a node built only from an
        // association can still match.
        MetaDataElement mde   = getMetaDataElement();
        if (mde == null)
        {
            return false;
        }
        return mde.equals(anMDE);
    }
    
    //-------------------------------------------------------------------------
    public boolean isAdapterFor(AssociationDescription anAssocDesc) 
        throws CWException
    //-------------------------------------------------------------------------
    {
        // Matches only when both sides actually hold an association description; two nulls do not
        // match.
        if ((anAssocDesc == null) || (m_assocDesc == null))
        {
            return false;
        }
        
        return m_assocDesc.equals(anAssocDesc);
    }

    //--------------------------------------------------------------------------
    public Handle toHandle()
         throws CWException
     //--------------------------------------------------------------------------
     {
         // Type nodes have no handle, so callers get null.
         return null;
     }    

     //--------------------------------------------------------------------------
     public void createHandleForTreeNodeAdapter()
          throws CWException
      //--------------------------------------------------------------------------
      {
      }    

    //--------------------------------------------------------------------------
    public ImageIcon makeImageIcon(boolean anOpenPreference)
    //--------------------------------------------------------------------------
    {
        // The icon comes from the element's gimmage image; this needs an element, either set
        // directly or taken from the association.
        Image     image = getMetaDataElement().gimmage();
        return new ImageIcon(image);
    }

    //--------------------------------------------------------------------------
    public TreeNodeAdapterList 
        getChildrenRecursingThroughContainers(TreeNodeAdapterList aTNAList) 
    //--------------------------------------------------------------------------
    {
        try
        {
            // The child list is read through getChildAdapters, whose loading is outside this
            // class; a null result leaves aTNAList unchanged.
            if (getChildAdapters() == null)
            {
                return aTNAList;
            }
            Enumeration         children = getChildAdapters().elements();
            TreeNodeAdapter     tna      = null;
            while (children.hasMoreElements())
            {
                tna = (TreeNodeAdapter)children.nextElement();
                // Each child adds its results to the same list and passes it back, so the list is
                // threaded through the whole subtree; this node itself is never added.
                aTNAList = tna.getChildrenRecursingThroughContainers(aTNAList);
            }
        }
        catch (CWException cwE)
        {
            // On a repository error, the list gathered so far is returned after the error is
            // handled.
            handleCWException(cwE);
        }
        return aTNAList;
    }

    //--------------------------------------------------------------------------
    protected synchronized void loadChildAdapters()
        throws CWException
    //--------------------------------------------------------------------------
    {
        // Only child finders query the repository; for other nodes this method does nothing.
        if (isChildFinder())
        {
            // The label is part of the step name, so each type's load is timed separately.
            final String stepName = 
                new StringBuffer().append("MDETNA.loadChildAdapters ")
                                  .append(getLabel()).toString();
            TimedStep.instance().startTimedStep(stepName);
            
            TreeNodeAdapter parent   = getParentAdapter();
            DataElement     parentDE = null;
            
            // parentDE is non-null only under a DataElementTreeNodeAdapter parent; under any other
            // parent it stays null.
            if (parent instanceof DataElementTreeNodeAdapter)
            {
                parentDE = ((DataElementTreeNodeAdapter) parent).getElement();
            }

            DataElementList list = null;
            
            // Three cases. Name-only nodes ask for dependents of parentDE. Nodes under a
            // ContainerTreeNodeAdapter pass parentDE to limit the query to folder members. Any
            // other node gets every element of this type.
            if (m_onlyNameChildren)
            {
                list = getChildNameList(parentDE);
            }
            else
            {
                if (parent instanceof ContainerTreeNodeAdapter)
                {
                    list = getChildDEList(parentDE);
                }
                else
                {
                    list = getChildDEList(null);
                }
            }
            // The fetched elements become child adapters at this node's location; the meaning of
            // the boolean argument is left to createFromDataElementList.
            addChildAdapters(createFromDataElementList(list, true, getLocation()));
           
            TimedStep.instance().stopTimedStep(stepName, null);
        }
    }

    //--------------------------------------------------------------------------
    protected synchronized DataElementList 
                            getChildNameList(DataElement aSupplier)
                                throws CWException
    //--------------------------------------------------------------------------
    {
        DataElementList result = null;
        RepositoryQueryObject query = null;
        
        try
        {
            RepositoryCacheUser cacheUser = getCacheUser();
            query = new RepositoryQueryObject(cacheUser.getConnection());
            
            // The alias must match the "g." columns in the condition below and the prefix handed
            // to createFromQuery.
            final String fromPrefix = "g";
            StringBuffer from        = 
                new StringBuffer(
                "-- Source: oracle.repos.tools.dependency.manager.model.MetaDataElementTreeNodeAdapter.getChildNameList \n");
                from.append("from ");

            // The view and element describing global names come from the application's type
            // describer, so the query returns name records rather than full elements of this type.
            TypeDescriber typer = AppController.getTypeDescriber();
            MetaDataElement mdeGlobalName = typer.getGlobalNameMetaDataElement();
            String typeViewName = typer.getGlobalNameViewName();
            
            // from gdc2010 g,
            from.append(typeViewName)
                .append(" ")
                .append(fromPrefix);
            
            // sdd_dependencies         d,
            // sdd_dependency_types     t
            from.append(", \nsdd_dependencies         d, \n")
                .append    ("sdd_dependency_types     t \n");
                
            // Selects clients that depend on the bound supplier through a "Provides" dependency
            // whose subtype is not "Principal" or is null. Dependencies with status 'E' are
            // skipped, the client must be of this node's type, and rows are sorted by name.
            String condition =
                "where d.supplier_ivid        = ? \n" + 
                "and   d.client_irid          = g.irid \n" +
                "and   d.status              != 'E' \n" +
                "and   d.dependency_type_irid = t.irid \n" +
                "and   t.type                 = 'Provides' \n" + 
                "and  (t.subtype != 'Principal' \n" +
                "      or t.subtype is null) \n" +
                "and   g.type_id      = ? \n" +
                "order by g.name";
             
            Vector binds = new Vector();
            // The binds are positional: the first ? takes the supplier's IVID and the second takes
            // this type's id, so the order of these two lines must match the condition.
            binds.addElement(aSupplier.getId().getIVID());
            binds.addElement(getMetaDataElement().getId());                
                      
            // Registering the cache user as a listener and turning caching-on-create on makes the
            // created elements go into its cache.
            query.addListener(cacheUser);
            getCacheUser().setCachingOnCreateNotify(true);
                      
            result = query.createFromQuery(mdeGlobalName,
                                           from.toString(), 
                                           fromPrefix, 
                                           condition,
                                           binds,
                                           false);
        }
        finally
        {
            if (query != null)
            {
                // Runs whether or not the query throws, so the query is always closed once it was
                // opened.
                query.close();
            }
            // The flag is reset to false, not to any earlier value, even when the query fails.
            getCacheUser().setCachingOnCreateNotify(false);
        }
        return result;
    }


    //--------------------------------------------------------------------------
    protected synchronized DataElementList 
                              getChildDEList(DataElement aCoDE)
                                  throws CWException
    //--------------------------------------------------------------------------
    {
        RepositoryQueryObject  query   = null;
        DataElementList        list    = null;
        
        try
        {
            query = new RepositoryQueryObject(getCacheUser().getConnection());

            Vector binds = new Vector();

            // The alias must match the " d " written after the view name, the "d.IRID" in the
            // condition, and the prefix passed to createFromQuery.
            final String fromPrefix = "d";
            StringBuffer from = 
                new StringBuffer("-- Source: oracle.repos.tools.");
                from.append("dependency.manager.model.\n");
                from.append("-- MetaDataElementTreeNodeAdapter.getChildDEList \n");
                from.append("from ");

            // The query reads from this type's own view, so each row is a full element of the
            // type.
            String typeViewName = getMetaDataElement().buildViewName();
            
            // from <type view name> d 
            from.append(typeViewName)
                .append(" d \n");
            
            StringBuffer condition = new StringBuffer();

            String[]   extraFromVars         = null;
            Class[]    extraFromVarClasses   = null;

            // With a container, a join to the folder-members table limits rows to its members, and
            // the ownership flag is fetched as an extra String column.
            if (aCoDE != null)
            {
                // , i$sdd_folder_members f
                from.append(", i$sdd_folder_members f\n");
                extraFromVars       = new String[1];
                extraFromVars[0]    = new StringBuffer().append("f").append(".").append(OWNERSHIP_FLAG).toString();
                extraFromVarClasses = new Class[1];
                extraFromVarClasses[0] = String.class;

                // where d.IRID = f.MEMBER_OBJECT 
                // and f.PARENT_IVID = ? 
                condition.append("where d.IRID = f.MEMBER_OBJECT \n");
                condition.append("and   f.PARENT_IVID = ? \n");
            
                // The container's IVID property fills the single ? placeholder; without a
                // container there are no binds and no where clause.
                binds.addElement(aCoDE.getPropertyGID("IVID"));
            }
                
            // appended to the query created
            PropertyDefinitionList 
                descriptorDefs = getMetaDataElement().getDescriptorDefinitions();
            PropertyDefinition propDef = null;
            // Rows are sorted by the type's first descriptor property when one exists; with no
            // container and no descriptor, the condition stays empty.
            if ((descriptorDefs != null) && (descriptorDefs.size() > 0))
            {
                propDef = descriptorDefs.elementAt(0);
                if (propDef != null)
                {
                    condition.append(" order by ")
                             .append(propDef.getName());
                }
            }
            query.addListener(getCacheUser());
            getCacheUser().setCachingOnCreateNotify(true);
            list = query.createFromQuery(getMetaDataElement(), 
                                         from.toString(), 
                                         fromPrefix, condition.toString(),
                                         binds,
                                         extraFromVars,
                                         extraFromVarClasses);
            // Only folder-member rows whose ownership flag is exactly "Y" have the container's RID
            // set on them; other members are left as they are.
            if (aCoDE != null)
            {
                RID          containerRID = aCoDE.getId();
                DataElement  element      = null;
                for (int ix = 0; ix < list.size(); ix++)
                {
                    element = list.elementAt(ix);
                    if ("Y".equals
                        (element.getExtensionProperty(OWNERSHIP_FLAG)))
                    {
                        element.setContainer(containerRID);
                    }
                }
            }
        }
        finally
        {
            if (query != null)
            {
                query.close();
            }
            // As in getChildNameList, caching-on-create is switched off afterwards even on
            // failure, and the query is closed.
            getCacheUser().setCachingOnCreateNotify(false);
        }
        return list;
    }

    /**
     * The element set directly; when it is null, getMetaDataElement works the element out from the
     * association.
     */
    private  MetaDataElement     m_MDE;
    private  AssociationDescription m_assocDesc;
    /**
     * Off by default, so child finders fetch full elements unless told otherwise.
     */
    private  boolean               m_onlyNameChildren = false;
}
