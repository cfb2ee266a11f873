package cn.rongcloud.schooltree.server.response;

/**
 * 用户的名字、头像等
 */
public class UserInfoByIdDataResponse extends BaseResponse<UserInfoByIdDataEntity> {
}
