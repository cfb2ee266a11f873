/*
 * Declares an empty class with no fields or methods.
 */
package cn.rongcloud.schooltree.server.response;

public class StudentParentRequest
{

}
