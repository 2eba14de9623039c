/*
 * Defines the shared string keys and integer codes for the dependency manager framework as
 * interface fields, which are implicitly public, static and final. Any class can refer to them, or
 * implement the interface to use them unqualified. The integer codes run from 1 to 18 without
 * repeats, so a code alone tells which group it came from. The nested DAState keeps its own
 * separate scale.
 */
package oracle.repos.tools.dependency.manager.framework;

/*
  General constants across UDOA.  Everything in here should be an integer, or calculate-able
  at compile time.
*/

/**
 * Interface for define the global constants that may be used
 * across the application.
 *
 * Effective Java's Interface constant pattern implemented.
 **/

public interface Constant
{
  public static final String CLIENT_IRID              = "CLIENT_IRID";
  public static final String CLIENT_IVID              = "CLIENT_IVID";
  public static final String CLIENT_TYPE_ID           = "CLIENT_TYPE_ID";
  public static final String SUPPLIER_IRID            = "SUPPLIER_IRID";
  public static final String SUPPLIER_IVID            = "SUPPLIER_IVID";
  public static final String SUPPLIER_TYPE_ID         = "SUPPLIER_TYPE_ID";
  public static final String DEPENDENCY_IRID          = "DEPENDENCY_IRID";
  public static final String DEPENDENCY_IVID          = "DEPENDENCY_IVID";
  public static final String IRID                     = "IRID";
  public static final String IVID                     = "IVID";
  public static final String LOGICAL_TYPE_ID          = "LOGICAL_TYPE_ID";
  public static final String DOMAIN_IRID              = "DOMAIN_IRID";
  public static final String TYPE_ID                  = "TYPE_ID";
  /**
   * The three PROVIDER keys hold the same strings as the SUPPLIER keys, so either name reads the
   * same entry.
   */
  public static final String PROVIDER_IRID            = "SUPPLIER_IRID";
  public static final String PROVIDER_IVID            = "SUPPLIER_IVID";
  public static final String PROVIDER_TYPE_ID         = "SUPPLIER_TYPE_ID";

  public static final int    CLIENT               =  1;
  public static final int    SUPPLIER             =  2;

  public static final int    IN_WORKAREA          =  3;
  public static final int    OUT_OF_WORKAREA      =  4;
  public static final int    OUT_OF_REPOS         =  5;
  public static final int    INACCESSIBLE         =  6;
  public static final int    UNKNOWN              =  7;

  public static final int    SINGLE_VERSION       =  8;
  public static final int    MULTIPLE_VERSIONS    =  9;

  public static final int    PRINCIPAL_NAME       = 10;
  public static final int    NON_PRINCIPAL_NAME   = 11;

  public static final int    DIRECT               = 12;
  public static final int    INDIRECT             = 13;

  public static final int    LOGICAL_TYPE         = 14;
  public static final int    NAME_DOMAIN          = 15;

  public static final int    NULL_TYPE            = 16;

  // main shadow cache table id
  public static final int    SHADOW_CACHE         = 17;
  public static final int    NON_SHADOW_CACHE     = 18;

  public static final String TREE_NODE = "TreeNode";


  /**
   * DAState's UNKNOWN is -1 while the outer UNKNOWN is 7. A class implementing Constant that names
   * UNKNOWN unqualified gets 7 unless it writes DAState.UNKNOWN.
   */
  interface DAState
  { /* Possible values for Dependency Analysis State */
    /**
     * Negative so it cannot collide with the three known states, which count up from 0.
     */
    public static final int    UNKNOWN             = -1;
    public static final int    DA_UP_TO_DATE       = 0;
    public static final int    DA_OUT_OF_DATE      = 1;
    public static final int    NEVER_HAD_DA        = 2;
  }
}
