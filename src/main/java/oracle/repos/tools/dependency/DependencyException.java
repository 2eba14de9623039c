package oracle.repos.tools.dependency;

import oracle.repos.tools.cws.alert.CWAlertData;
import oracle.repos.tools.cws.alert.CWException;

//--------------------------------------------------------------------------------
//--------------------------------------------------------------------------------

public class DependencyException extends CWException
{
    /**
     * Stamped on every CWAlertData built by makeAlertData.
     */
    public static final String UTILITY_CODE   = "CDR";
    /**
     * Errors use codes 6000 to 6499 and warnings use 6500 to 6999. Message IDs are these numbers
     * as decimal strings; for example, ERROR_BASE + 13 gives "6013". Each ID is a key in the
     * message resource file, so it must stay unique and inside its range.
     */
    public static final int    ERROR_BASE     = 6000;
    public static final int    ERROR_MAX      = 6499;
    public static final int    WARNING_BASE   = 6500;
    public static final int    WARNING_MAX    = 6999;

    public DependencyException(CWAlertData anAlertData) {
        super(anAlertData);
    }
    
    //--------------------------------------------------------------------------------
    //--------------------------------------------------------------------------------
    //--- Message IDs that need to reside in a message resource file
    //--------------------------------------------------------------------------------
    //--------------------------------------------------------------------------------

    /** Too many objects to change ownership */
    public static final String TOO_MANY_OWNER_OBJECTS = Integer.toString(ERROR_BASE + 0);

    /** No objects to change ownership */
    public static final String NO_OWNING_OBJECT       = Integer.toString(ERROR_BASE + 1);

    /** No container for see-also */
    public static final String NO_CONTAINER_FOR_PAC       = Integer.toString(ERROR_BASE + 2);

   /** invalid handle type (item, req etc) */
    public static final String INCORRECT_HANDLE_TYPE       = Integer.toString(ERROR_BASE + 3);

    /** failed to set look & feel */
    public static final String LOOK_AND_FEEL       = Integer.toString(ERROR_BASE + 4);

    /** failed to set default application area size */
    public static final String DEFAULT_SCREEN_SIZE       = Integer.toString(ERROR_BASE + 5);

    /** failed to access internationalised label */
    public static final String INVALID_UI_COMP       = Integer.toString(ERROR_BASE + 6);

    /** failed to access internationalised label */
    public static final String MISSING_FIELD         = Integer.toString(ERROR_BASE + 7);
    
    /** invalid workarea specified at startup */
    public static final String INVALID_WORKAREA   = Integer.toString(ERROR_BASE + 8);
    
    /** no purging policy exists */
    public static final String MISSING_PURGING_POLICY
        = Integer.toString(ERROR_BASE + 9);
    
    /** memory manager could not be created */
    public static final String MEMORY_MANAGER_CREATE
        = Integer.toString(ERROR_BASE + 10);

    /** exception wrapper used for exceptions raised in threads etc. */
    public static final String EXCEPTION_WRAPPER
        = Integer.toString(ERROR_BASE + 11);
    
    /** file not found */
    public static final String FILE_NOT_FOUND
        = Integer.toString(ERROR_BASE + 12);
    
    /** No impact analysis mapping for object type */
    public static final String NO_IA_MAPPING
        = Integer.toString(ERROR_BASE + 13);
    
    /** Extensions not implements interface IUHandlerExt */
    public static final String NO_EXTENSION
        = Integer.toString(ERROR_BASE + 14);
    
    /** Item version is locked */
    public static final String VERSION_LOCKED
        = Integer.toString(ERROR_BASE + 57);

    /**
     * IDs need not be contiguous. This one is 6070, while the previous one is 6057.
     */
    public static final String  MISSING_SETTING = Integer.toString(ERROR_BASE + 70);
    
    //--------------------------------------------------------------------------------
    //--- Warnings
    //--------------------------------------------------------------------------------
    
    /** Memory running low */
    public static final String LOW_MEMORY
        = Integer.toString(WARNING_BASE + 0);

    //--------------------------------------------------------------------------------
    //--------------------------------------------------------------------------------
    //--- Static methods to make exceptions easy - caution, will raise them!
    //--------------------------------------------------------------------------------
    //--------------------------------------------------------------------------------
    
    /** Creates and throws an exception for the class of the given object */

    public static void raise(
        Object anObjectReference,
        String aMessageNumber)
        throws DependencyException 
    {
        // Always throws and never returns normally. The class of the given object, not
        // DependencyException, selects the alert's class. A null reference throws
        // NullPointerException instead.
        throw new DependencyException(makeAlertData(anObjectReference.getClass(), 
            aMessageNumber));
    }

    //--------------------------------------------------------------------------------

    /** Creates and throws an exception for the given class */

    public static void raise(
        Class  aClassReference,
        String aMessageNumber)
        throws DependencyException 
    {
        // Same as the object form, but the class is given directly, so it works where no instance
        // is at hand.
        throw new DependencyException(makeAlertData(aClassReference, 
            aMessageNumber));
    }

    //--------------------------------------------------------------------------------
    
    /** Creates and throws an exception for the class of the given object */

    public static void raise(
        Object    anObjectReference,
        String  aMessageNumber,
        String[]  someActionParams,
        String[]  someCauseParams,
        String[]  someMsgParams)
        throws DependencyException 
    {
        // The three arrays fill the action, cause and message parameters respectively. The order
        // of the arrays matters because they share one type.
        throw new DependencyException(makeAlertData(
            anObjectReference.getClass(), 
            aMessageNumber,
                someActionParams, someCauseParams, someMsgParams));
    }

    /** make a data instance to pass to object constructor */

    public static CWAlertData makeAlertData(Class aClassReference, 
        String aMessageNumber, 
        String[] someActionParams, 
        String[] someCauseParams, 
        String[] someMsgParams)
    {
        // The base data is built first, so class, key and utility code are set before the
        // parameter arrays are attached. The arrays are handed over as given.
        final CWAlertData alertData = 
            makeAlertData(aClassReference, aMessageNumber);
        alertData.setActionParams(someActionParams);
        alertData.setCauseParams(someCauseParams);
        alertData.setMsgParams(someMsgParams);
        return alertData;
    }

    //--------------------------------------------------------------------------------
    
    /** make a data instance to pass to object constructor */

    public static CWAlertData makeAlertData(
        Class aClassReference,
        String aMessageNumber) {
    
        // Each call returns a fresh instance carrying the class, the message key and the CDR
        // utility code.
        final CWAlertData alertData = 
            new CWAlertData();
        
        alertData.setClass(aClassReference);
        alertData.setKey(aMessageNumber);
        alertData.setUtilityCode(UTILITY_CODE);
        return alertData;
    }

    //--------------------------------------------------------------------------------

    /** Helper method for invoking addAlert on this exception */

    public void addAlert(Object anObjectReference, String aMessageNumber) 
    {
        // Adds a further alert to this exception instead of throwing. The class comes from the
        // given object, not from this exception.
        super.addAlert(makeAlertData(anObjectReference.getClass(), aMessageNumber));
    }

    //--------------------------------------------------------------------------------

    /** Helper method for invoking addAlert on this exception */

    public void addAlert(
        Object anObjectReference,
        String aMessageNumber,
        String[] someActionParams, 
        String[] someCauseParams, 
        String[] someMsgParams)
    {
        // Parameter order matches makeAlertData: action, cause, then message.
        super.addAlert(makeAlertData(anObjectReference.getClass(), aMessageNumber, 
            someActionParams, someCauseParams, someMsgParams));
    }
}
