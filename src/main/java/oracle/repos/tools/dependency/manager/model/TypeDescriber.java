package oracle.repos.tools.dependency.manager.model;

import java.util.Enumeration;
import java.util.Vector;

import oracle.repos.services.GID;
import oracle.repos.services.ReposServiceException;
import oracle.repos.services.connection.MetaDataElementDescriptor;
import oracle.repos.services.connection.MetaDataElementDescriptorList;
import oracle.repos.services.connection.RepositoryCursor;
import oracle.repos.services.data.MetaDataElement;
import oracle.repos.services.jol.RepositoryCacheUser;
import oracle.repos.tools.cws.alert.CWException;
import oracle.repos.tools.dependency.manager.framework.AppController;

/**
 * Holds the metadata elements and view names of the SDD types that the dependency manager queries,
 * resolved once in init. The GID and MetaDataElement checks compare against those resolved
 * elements, so they depend on init having completed. A field whose lookup failed, or came after a
 * failed lookup, stays null.
 */
public class TypeDescriber
{

    // types 
    public static final String GLOBAL_NAME = "GLOBAL_NAME";
    public static final String GLOBAL_NAME_DOMAIN = "GLOBAL_NAME_DOMAIN";
    // columns 
    public static final String GND_NAME = "NAME";
    public static final String GND_SYSTEM_FLAG = "SYSTEM_FLAG";

    // types 
    public static final String NLS_GLOBAL_NAME_DOMAIN =
        "NLS_GLOBAL_NAME_DOMAIN";
    // columns 
    public static final String NLSGND_NLS_NAME = "NLS_NAME";
    public static final String NLSGND_NLS_PLURAL_NAME = "NLS_PLURAL_NAME";
    public static final String NLSGND_NLS_LANG = "NLS_LANG";
    public static final String NLSGND_GND_IRID = "GND_IRID";

    // types 
    public static final String BRANCH = "BRANCH";

    // types 
    public static final String CONFIGURATION = "CONFIGURATION";

    // types 
    public static final String DEPENDENCY = "DEPENDENCY";
    public static final String DEPENDENCY_TYPE = "DEPENDENCY_TYPE";
    // columns 
    public static final String DEPTYPE_TYPE = "TYPE";
    public static final String DEPTYPE_SUBTYPE = "SUBTYPE";
    public static final String DEPTYPE_SYSTEM_FLAG = "SYSTEM_FLAG";
    public static final String PURGING_BRANCH_POLICY = "DPND_PURGING_BR_POLICY";
    public static final String PURGING_CONFIG_POLICY =
        "DPND_PURGING_CFG_POLICY";
    public static final String PURGING_POLICY = "DPND_PURGING_POLICY";
    public static final String POLICY_NAME = "POLICY_NAME";
    public static final String OBJECT_VERSION = "OBJECT_VERSION";
    public static final String BASE_OBJECT_VERSIONS = "i$sdd_object_versions";

    // columns       
    public static final String DATE_CHANGED = "DATE_CHANGED";
    public static final String CHANGED_BY = "CHANGED_BY";
    public static final String DATE_CREATED = "DATE_CREATED";
    public static final String CREATED_BY = "CREATED_BY";
    public static final String NUMBER_OF_TIMES_MODIFIED =
        "NUMBER_OF_TIMES_MODIFIED";

    public static final String DEPENDENCY_TYPE_FK = "DEPENDENCY_TYPE_IRID";
    public static final String CONTAINER_ELEMENT = "CONTAINER_ELEMENT";
    public static final String PLSQL_MODULE = "PLSQL_MODULE";
    public static final String CI = "CI";


    // instance of the type describer.  
    private static TypeDescriber s_instance;

    // cacheUser supplies a cache the MDEs, providing improved performance.
    private RepositoryCacheUser m_cacheUser;

    // the MetaDataElement names of the container types
    private Vector m_containerTypeNames;
    // the MetaDataElements of the container types
    private Vector m_containerTypes;

    // MetaDataElement for the type
    private MetaDataElement m_mdeGlobalName;
    // view name for the type
    private String m_viewGlobalName;

    // MetaDataElement for the type
    private MetaDataElement m_mdeGlobalNameDomain;
    // view name for the type
    private String m_viewGlobalNameDomain;

    // MetaDataElement for the type
    private MetaDataElement m_mdeNlsGlobalNameDomain;
    // view name for the type
    private String m_viewNlsGlobalNameDomain;

    // MetaDataElement for the type
    private MetaDataElement m_mdeDependency;
    // view name for the type
    private String m_viewDependency;

    // MetaDataElement for the type
    private MetaDataElement m_mdeDependencyType;
    // view name for the type
    private String m_viewDependencyType;

    // MetaDataElement for the type DependencyPurgingPolicy
    private MetaDataElement m_mdeDependencyPurgingPolicy;
    // view name for the type DependencyPurgingPolicy
    private String m_viewDependencyPurgingPolicy;

    // MetaDataElement for the type DependencyPurgingBranchPolicy
    private MetaDataElement m_mdeDependencyPurgingBranchPolicy;
    // view name for the type DependencyPurgingBranchPolicy
    private String m_viewDependencyPurgingBranchPolicy;

    // MetaDataElement for the type DependencyPurgingConfigurationPolicy
    private MetaDataElement m_mdeDependencyPurgingConfigPolicy;
    // view name for the type DependencyPurgingConfigurationPolicy
    private String m_viewDependencyPurgingConfigPolicy;

    // MetaDataElement for the type ObjectVersion
    private MetaDataElement m_mdeObjectVersion;
    // view name for the type ObjectVersion
    private String m_viewObjectVersion;

    // MetaDataElement for the type Branch
    private MetaDataElement m_mdeBranch;
    // view name for the type Branch
    private String m_viewBranch;

    // MetaDataElement for the type Configuration
    private MetaDataElement m_mdeConfiguration;
    // view name for the type Configuration
    private String m_viewConfiguration;

    // NLS language of the repository, loaded on first use
    private String m_NLSLang;


    /**
     * Factory method to obtain an instance of the type describer.
     * @param aCacheUser an instance of RepositoryCacheUser supplying a cache
     *   of the metadata elements, proving performance benefits when accessing
     *   the descriptions of the types.
     * @return the singleton type describer.
     */
    public static synchronized TypeDescriber instance(RepositoryCacheUser aCacheUser)
    {
        // Once the instance exists, aCacheUser is ignored, so the first caller's cache user serves
        // every later caller.
        if (s_instance != null)
        {
            return s_instance;
        }

        // createInstance locks the same class monitor as this method, so no caller of instance()
        // can see s_instance before init has run.
        createInstance(aCacheUser);

        return s_instance;
    }


    /**
     * Answers true if the MetaDataElementDescriptor aType corresponds to
     * a metadata element descriptor for a type that is a container or a 
     * subtype of a container.
     * 
     * @param aType a metadata element descriptor of a type.
     * @return boolean indicating whether a container.
     */
    public boolean isContainer(MetaDataElementDescriptor aType)
    {
        // Stays false if the lookup fails. The exception is reported through AppController and not
        // thrown, so callers cannot tell a failed lookup from a non-container.
        boolean isContainerType = false;

        try
        {
            MetaDataElement mde = m_cacheUser.getMetaDataElement(aType);
            isContainerType = isContainer(mde);
        } catch (ReposServiceException e)
        {
            AppController.handleCWException(e);
        }

        return isContainerType;
    }


    /**
     * Answers true if the the meta data element, anMDE, corresponds to
     * a metadata element descriptor for a type that is a container or a 
     * subtype of a container.
     * 
     * @param anMDE a metadata element of a type.
     * @return boolean indicating whether a container.
     */
    public boolean isContainer(MetaDataElement anMDE)
    {
        try
        {
            // The element answers for itself, so subtypes of CONTAINER_ELEMENT count as containers
            // too.
            return anMDE.isContainerElement();
        } catch (ReposServiceException e)
        {
            AppController.handleCWException(e);
        }

        // Reached only when the element could not answer; a failure reads as "not a container".
        return false;
    }


    /**
     * Answers true if the the meta data element identified by aType corresponds
     * to a metadata element descriptor for a type that is a container or a 
     * subtype of a container.
     * 
     * @param aType the identifier of a metadata element of a type.
     * @return boolean indicating whether a container.
     */
    public boolean isContainer(GID aType)
    {
        // As with the descriptor overload, a failed lookup is reported and answers false.
        boolean isContainerType = false;

        try
        {
            MetaDataElement mde = m_cacheUser.getMetaDataElement(aType);
            isContainerType = isContainer(mde);
        } catch (ReposServiceException e)
        {
            AppController.handleCWException(e);
        }

        return isContainerType;
    }


    /**  
     * Answers whether the type name, aTypeName, matches GLOBAL_NAME.
     * @param aTypeName the name of a type.
     * @return boolean indicating whether GLOBAL_NAME is the type name.
     */
    public boolean isGlobalName(String aTypeName)
    {
        // Exact, case-sensitive match on the bare type name. aTypeName must not be null.
        return aTypeName.equals(GLOBAL_NAME);
    }


    /**  
     * Answers whether the type ID, anID, matches the metadata element id 
     * associated with GLOBAL_NAME.
     *                                
     * @param anID the ID of a type.
     * @return boolean indicating whether the ID matches the ID of GLOBAL_NAME.
     */
    public boolean isGlobalName(GID anID)
    {
        // Compares identifiers, not names, so a same-named type from another product does not
        // match.
        return anID.equals(m_mdeGlobalName.getId());
    }


    /**  
     * Answers whether the type metadata element, anMDE, matches metadata 
     * element associated with GLOBAL_NAME.
     * @param anMDE a metadata element to test.
     * @return boolean indicating whether the metadata element action matches
     * GLOBAL_NAME.
     */
    public boolean isGlobalName(MetaDataElement anMDE)
    {
        // Delegates to the GID check so both overloads agree.
        return isGlobalName(anMDE.getId());
    }


    /**  
     * Answers whether the type name, aTypeName, matches GLOBAL_NAME_DOMAIN.
     * @param aTypeName the name of a type.
     * @return boolean indicating whether GLOBAL_NAME_DOMAIN is the type name.
     */
    public boolean isGlobalNameDomain(String aTypeName)
    {
        return aTypeName.equals(GLOBAL_NAME_DOMAIN);
    }


    /**  
     * Answers whether the type ID, anID, matches the metadata element id 
     * associated with GLOBAL_NAME_DOMAIN.
     *                                
     * @param anID the ID of a type.
     * @return boolean indicating whether the ID matches the ID of GLOBAL_NAME_DOMAIN.
     */
    public boolean isGlobalNameDomain(GID anID)
    {
        // Requires init to have resolved GLOBAL_NAME_DOMAIN.
        return anID.equals(m_mdeGlobalNameDomain.getId());
    }


    /**  
     * Answers whether the type metadata element, anMDE, matches metadata 
     * element associated with GLOBAL_NAME_DOMAIN.
     * @param anMDE a metadata element to test.
     * @return boolean indicating whether the metadata element action matches
     * GLOBAL_NAME_DOMAIN.
     */
    public boolean isGlobalNameDomain(MetaDataElement anMDE)
    {
        return isGlobalNameDomain(anMDE.getId());
    }


    /**  
     * Answers whether the type name, aTypeName, matches DEPENDENCY.
     * @param aTypeName the name of a type.
     * @return boolean indicating whether DEPENDENCY is the type name.
     */
    public boolean isDependency(String aTypeName)
    {
        return aTypeName.equals(DEPENDENCY);
    }


    /**  
     * Answers whether the type ID, anID, matches the metadata element id 
     * associated with DEPENDENCY.
     * 
     * @param anID the ID of a type.
     * @return boolean indicating whether the ID matches the ID of DEPENDENCY.
     */
    public boolean isDependency(GID anID)
    {
        // Requires init to have resolved DEPENDENCY.
        return anID.equals(m_mdeDependency.getId());
    }


    /**  
     * Answers whether the type metadata element, anMDE, matches metadata 
     * element associated with DEPENDENCY.
     * 
     * @param anMDE a metadata element to test.
     * @return boolean indicating whether the metadata element action matches
     * DEPENDENCY.
     */
    public boolean isDependency(MetaDataElement anMDE)
    {
        return isDependency(anMDE.getId());
    }


    /**  
     * Answers whether the type name, aTypeName, matches DEPENDENCY_TYPE.
     * @param aTypeName the name of a type.
     * @return boolean indicating whether DEPENDENCY_TYPE is the type name.
     */
    public boolean isDependencyType(String aTypeName)
    {
        return aTypeName.equals(DEPENDENCY_TYPE);
    }


    /**  
     * Answers whether the type ID, anID, matches the metadata element id 
     * associated with DEPENDENCY_TYPE.
     * @param anID the ID of a type.
     * @return boolean indicating whether the ID matches the ID of DEPENDENCY_TYPE.
     */
    public boolean isDependencyType(GID anID)
    {
        // Requires init to have resolved DEPENDENCY_TYPE.
        return anID.equals(m_mdeDependencyType.getId());
    }


    /**  
     * Answers whether the type metadata element, anMDE, matches metadata 
     * element associated with DEPENDENCY_TYPE.
     * @param anMDE a metadata element to test.
     * @return boolean indicating whether the metadata element action matches
     * DEPENDENCY_TYPE.
     */
    public boolean isDependencyType(MetaDataElement anMDE)
    {
        return isDependencyType(anMDE.getId());
    }


    /**  
     * Answers whether the type metadata element, anMDE, matches the 
     * <code>CI</code> (product) + <code>PLSQL_MODULE</code> (name) metadata element.
     * @param anMDE a metadata element to test.
     * @return boolean indicating whether the metadata element action matches
     * CI + PLSQL_MODULE.
     */
    public boolean isPLSQLModule(MetaDataElement anMDE)
    {
        // Both product and name must match. Calling equals on the constants means a null product
        // or name gives false instead of an exception.
        return CI.equals(anMDE.getProduct()) &&
               PLSQL_MODULE.equals(anMDE.getName());
    }

    /**
     * Loaded lazily because it needs a query against the repository. Exceptions from that query
     * propagate to the caller.
     */
    public String getNLSLang() throws CWException
    {
        // If the repository query returned no row, the value stays null and every later call
        // queries again.
        if (m_NLSLang == null)
        {
            loadNLSLang();
        }

        return m_NLSLang;
    }


    public MetaDataElement getGlobalNameMetaDataElement()
    {
        return m_mdeGlobalName;
    }


    public MetaDataElement getGlobalNameDomainMetaDataElement()
    {
        return m_mdeGlobalNameDomain;
    }


    public MetaDataElement getNlsGlobalNameDomainMetaDataElement()
    {
        return m_mdeNlsGlobalNameDomain;
    }


    public MetaDataElement getDependencyMetaDataElement()
    {
        return m_mdeDependency;
    }


    public MetaDataElement getDependencyTypeMetaDataElement()
    {
        return m_mdeDependencyType;
    }


    public MetaDataElement getDependencyPurgingPolicyMetaDataElement()
    {
        return m_mdeDependencyPurgingPolicy;
    }

    public MetaDataElement getDependencyPurgingBranchPolicyMetaDataElement()
    {
        return m_mdeDependencyPurgingBranchPolicy;
    }

    public MetaDataElement getDependencyPurgingConfigurationPolicyMetaDataElement()
    {
        return m_mdeDependencyPurgingConfigPolicy;
    }


    public MetaDataElement getObjectVersionMetaDataElement()
    {
        return m_mdeObjectVersion;
    }


    public MetaDataElement getBranchMetaDataElement()
    {
        return m_mdeBranch;
    }


    public MetaDataElement getConfigurationMetaDataElement()
    {
        return m_mdeConfiguration;
    }


    public String getGlobalNameViewName()
    {
        return m_viewGlobalName;
    }


    public String getGlobalNameDomainViewName()
    {
        return m_viewGlobalNameDomain;
    }


    public String getNlsGlobalNameDomainViewName()
    {
        return m_viewNlsGlobalNameDomain;
    }


    public String getDependencyViewName()
    {
        return m_viewDependency;
    }


    public String getDependencyTypeViewName()
    {
        return m_viewDependencyType;
    }


    public String getDependencyPurgingPolicyViewName()
    {
        return m_viewDependencyPurgingPolicy;
    }

    public String getDependencyPurgingBranchPolicyViewName()
    {
        return m_viewDependencyPurgingBranchPolicy;
    }
    
    public String getDependencyPurgingConfigurationPolicyViewName()
    {
        return m_viewDependencyPurgingConfigPolicy;
    }

    public String getObjectVersionViewName()
    {
        return m_viewObjectVersion;
    }


    public String getBranchViewName()
    {
        return m_viewBranch;
    }


    public String getConfigurationViewName()
    {
        return m_viewConfiguration;
    }

    /**
     * Constructor used by the factory method.
     * @param aCacheUser an instance of RepositoryCacheUser supplying a cache
     *   of the metadata elements, proving performance benefits when accessing
     *   the descriptions of the types.
     */
    protected TypeDescriber(RepositoryCacheUser aCacheUser)
    {
        // Only stores the cache user. Lookups happen in init, which createInstance calls after
        // construction.
        setCacheUser(aCacheUser);
    }


    /**
     * Creates the instance of the type describer.
     * @param aCacheUser an instance of RepositoryCacheUser supplying a cache
     *   of the metadata elements, proving performance benefits when accessing
     *   the descriptions of the types.
     */
    protected static synchronized void createInstance(RepositoryCacheUser aCacheUser)
    {
        // Assigned before init runs; the class lock held here keeps other instance() callers
        // waiting until init returns.
        s_instance = new TypeDescriber(aCacheUser);
        s_instance.init();
    }


    /**
     * Initializes the instance of TypeDescriber.
     */
    protected synchronized void init()
    {
        // All lookups share one try block. The first failure skips every remaining assignment and
        // is reported rather than thrown, so the instance is still published.
        try
        {
            // get the type "CONTAINER_ELEMENT" - row for rm_element_types
            MetaDataElement containerType =
                m_cacheUser.getMetaDataElement(CONTAINER_ELEMENT);

            // grab all the subtypes (aside from CONTAINER_ELEMENT the root
            // in the subtype hierarchy) of the subtype hierachy
            m_containerTypeNames = containerType.getAllSubtypes();
            // getAllSubtypes leaves out the root, so the root's name is appended to make the name
            // list complete.
            m_containerTypeNames.addElement(TypeDescriber.CONTAINER_ELEMENT);

            // now go get the MetaDataElements for each of the container types
            m_containerTypes = new Vector();
            Enumeration containerNames =
                m_containerTypeNames.elements();

            // add all the subtypes' MetaDataElements 
            while (containerNames.hasMoreElements())
            {
                MetaDataElement type =
                    m_cacheUser.getMetaDataElement((String)containerNames.nextElement());

                m_containerTypes.addElement(type);
            }

            // add the CONTAINER_ELEMENT MetaDatElement
            m_containerTypes.addElement(containerType);

            // we need a list of MetaDataElementDescriptor object to look up
            // the types we describe here
            MetaDataElementDescriptorList lisMDEDesc =
                new MetaDataElementDescriptorList();

            // Every type resolved below is listed here first so the single batch call can load
            // them together. Adding a type means adding both a descriptor here and a lookup below.
            // All of them live under product "SDD".
            MetaDataElementDescriptor descGlobalName =
                new MetaDataElementDescriptor("SDD", GLOBAL_NAME);
            lisMDEDesc.addElement(descGlobalName);

            MetaDataElementDescriptor descGlobalNameDomain =
                new MetaDataElementDescriptor("SDD", GLOBAL_NAME_DOMAIN);
            lisMDEDesc.addElement(descGlobalNameDomain);

            MetaDataElementDescriptor descNlsGlobalNameDomain =
                new MetaDataElementDescriptor("SDD", NLS_GLOBAL_NAME_DOMAIN);
            lisMDEDesc.addElement(descNlsGlobalNameDomain);

            MetaDataElementDescriptor descDependency =
                new MetaDataElementDescriptor("SDD", DEPENDENCY);
            lisMDEDesc.addElement(descDependency);

            MetaDataElementDescriptor descDependencyType =
                new MetaDataElementDescriptor("SDD", DEPENDENCY_TYPE);
            lisMDEDesc.addElement(descDependencyType);

            MetaDataElementDescriptor descPurgingPolicy =
                new MetaDataElementDescriptor("SDD", PURGING_POLICY);
            lisMDEDesc.addElement(descPurgingPolicy);
            
            // add the dependency purging policy elements

            MetaDataElementDescriptor descPurgingBranchPolicy =
                new MetaDataElementDescriptor("SDD", PURGING_BRANCH_POLICY);
            lisMDEDesc.addElement(descPurgingBranchPolicy);
            
            MetaDataElementDescriptor descPurgingConfigPolicy =
                new MetaDataElementDescriptor("SDD", PURGING_CONFIG_POLICY);
            lisMDEDesc.addElement(descPurgingConfigPolicy);
            

            MetaDataElementDescriptor descObjectVersion =
                new MetaDataElementDescriptor("SDD", OBJECT_VERSION);
            lisMDEDesc.addElement(descObjectVersion);

            MetaDataElementDescriptor descBranch =
                new MetaDataElementDescriptor("SDD", BRANCH);
            lisMDEDesc.addElement(descBranch);

            MetaDataElementDescriptor descConfiguration =
                new MetaDataElementDescriptor("SDD", CONFIGURATION);
            lisMDEDesc.addElement(descConfiguration);

            // the cache user loads these types when given the opportunity
            m_cacheUser.getMetaDataElements(lisMDEDesc);

            // use the cacher user to obtain metadata element for each type,
            // then build the view name of the type.
            m_mdeGlobalName = m_cacheUser.getMetaDataElement(descGlobalName);
            // Each view name is built from its element, so the element must be assigned first.
            m_viewGlobalName = m_mdeGlobalName.buildViewName();

            m_mdeGlobalNameDomain =
                    m_cacheUser.getMetaDataElement(descGlobalNameDomain);
            m_viewGlobalNameDomain = m_mdeGlobalNameDomain.buildViewName();

            m_mdeNlsGlobalNameDomain =
                    m_cacheUser.getMetaDataElement(descNlsGlobalNameDomain);
            m_viewNlsGlobalNameDomain = m_mdeNlsGlobalNameDomain.buildViewName();

            m_mdeDependency = m_cacheUser.getMetaDataElement(descDependency);
            m_viewDependency = m_mdeDependency.buildViewName();

            m_mdeDependencyType =
                    m_cacheUser.getMetaDataElement(descDependencyType);
            m_viewDependencyType = m_mdeDependencyType.buildViewName();

            m_mdeDependencyPurgingPolicy =
                    m_cacheUser.getMetaDataElement(descPurgingPolicy);
            m_viewDependencyPurgingPolicy =
                    m_mdeDependencyPurgingPolicy.buildViewName();

            // add the dependency purging policy view name elements
            m_mdeDependencyPurgingBranchPolicy =
                    m_cacheUser.getMetaDataElement(descPurgingBranchPolicy);
            m_viewDependencyPurgingBranchPolicy =
                    m_mdeDependencyPurgingBranchPolicy.buildViewName();

            m_mdeDependencyPurgingConfigPolicy =
                    m_cacheUser.getMetaDataElement(descPurgingConfigPolicy);
            m_viewDependencyPurgingConfigPolicy =
                    m_mdeDependencyPurgingConfigPolicy.buildViewName();
            
            m_mdeObjectVersion = m_cacheUser.getMetaDataElement(descObjectVersion);
            m_viewObjectVersion = m_mdeObjectVersion.buildViewName();
            
            m_mdeBranch = m_cacheUser.getMetaDataElement(descBranch);
            m_viewBranch = m_mdeBranch.buildViewName();

            m_mdeConfiguration =
                    m_cacheUser.getMetaDataElement(descConfiguration);
            m_viewConfiguration = m_mdeConfiguration.buildViewName();
        }
        catch (CWException e)
        {
            AppController.handleCWException(e);
        }
    }


    /**
     * Sets the cache user.
     * @param aCacheUser supplies a cache of the metadata elements of certain
     *   types.
     */
    protected synchronized void setCacheUser(RepositoryCacheUser aCacheUser)
    {
        m_cacheUser = aCacheUser;
    }


    /**
     * Loads the NLS language of the repository.
     */
    protected void loadNLSLang() throws CWException
    {
        // Only the first row fetched is used; the query has no filter on rm_repositories.
        String query =
            "select nls_language " + "\n-- Source: oracle.repos.tools.dependency.manager.model." +
            "\n-- GlobalNameDomainTreeNodeAdapter.loadNLSLang " +
            "\nfrom  rm_repositories r";

        RepositoryCursor cursor = null;

        try
        {
            // The cursor is closed in the finally block even when the query fails; the CWException
            // still reaches the caller.
            cursor = new RepositoryCursor(m_cacheUser.getConnection());
            cursor.doQuery(query);

            // With no row, m_NLSLang is left unchanged (null on first load).
            if (cursor.fetch() == true)
            {
                setNLSLang(cursor.getQueryString(1));
            }
        } finally
        {
            if (cursor != null)
            {
                cursor.close();
            }
        }

    }


    /**
     * Sets the NLS_LANG of the database.
     * @param aLanguage the language of the database.
     */
    protected synchronized void setNLSLang(String aLanguage)
    {
        // Synchronized so the value written here is visible to threads that later call getNLSLang.
        m_NLSLang = aLanguage;
    }

}
