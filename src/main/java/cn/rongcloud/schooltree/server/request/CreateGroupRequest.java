/*
 * Request body with a group name and the memberIds to include, both fixed by the constructor.
 */
package cn.rongcloud.schooltree.server.request;

import java.util.List;

/**
 * 创建群组
 */
public class CreateGroupRequest {
    private String name;
    private List<String> memberIds;

    public CreateGroupRequest(String name, List<String> memberIds) {
        this.name = name;
        this.memberIds = memberIds;
    }
}
