/*
 * Declares no members, so each instance carries no data of its own.
 */
package cn.rongcloud.schooltree.server.request;

public class MyAllClassRequest {
}
