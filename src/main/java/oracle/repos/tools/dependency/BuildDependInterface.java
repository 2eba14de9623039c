/*
 * Declares one method that returns a String, implemented by BuildDependTarget.
 */
package oracle.repos.tools.dependency;

interface BuildDependInterface 
{
    public String getTestString();
}
