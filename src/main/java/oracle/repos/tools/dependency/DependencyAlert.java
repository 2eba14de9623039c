package oracle.repos.tools.dependency;

import oracle.repos.tools.cws.alert.CWAlert;
import oracle.repos.tools.cws.international.CWResourcePicker;

//--------------------------------------------------------------------------------
//--------------------------------------------------------------------------------

public class DependencyAlert
{
    public static final String TESTING = "Testing";

    /**
     * The name of the Resource bundle for this utility.
     *
     * @element-type String
     */

    protected static final String RESOURCE_NAME = "MessageResource";
    
    
    //--------------------------------------------------------------------------------
    
    /**
     * Generates an Alert using the resource bundle for the class that defines 
     * the given key and the given parameter list.
     *
     * @param  anObjectReference  Object from whose class to load resource 
     * @param  aMessageKey        String message whose number to load from resources
     * @param  someMessageParameters  String[] of parameters to generate the message
     * 
     * @return  CWAlert
     */

    public static CWAlert makeAlert(
        Object      anObjectReference,
        String      aMessageKey,
        String[]    someMessageParameters)
    {
        // The bundle is picked from the runtime class of the object, so a subclass instance uses
        // its own class. A null reference throws NullPointerException here.
        Class               classRef        = 
            anObjectReference.getClass();
        CWResourcePicker    resourcePicker  = 
            new CWResourcePicker(classRef, RESOURCE_NAME);
        // The key and parameter array are passed on unchanged. No alert is raised; the caller
        // decides what to do with the result.
        return new CWAlert(resourcePicker, aMessageKey, someMessageParameters);
    }
}

//--------------------------------------------------------------------------------
