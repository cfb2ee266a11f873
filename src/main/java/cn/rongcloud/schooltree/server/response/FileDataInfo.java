package cn.rongcloud.schooltree.server.response;

/**
 * 班级文件分页
 */
public class FileDataInfo extends PagedData<PagedRowsInfo> {
}
