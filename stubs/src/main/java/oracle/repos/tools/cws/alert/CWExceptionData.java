/*
 Stand-in for the CWS toolkit's CWExceptionData: an alert as it is reported, with its
 code, message, cause and action texts.
*/
package oracle.repos.tools.cws.alert;

public interface CWExceptionData
{
    String getCode();
    String getMessage();
    String getCause();
    String getAction();
}
