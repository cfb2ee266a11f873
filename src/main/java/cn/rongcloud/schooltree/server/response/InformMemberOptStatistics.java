/*
 * Declares an empty class in the response package with no members.
 */
package cn.rongcloud.schooltree.server.response;

public class InformMemberOptStatistics {
}
