package cn.rongcloud.schooltree.ui.student;

/**
 * 学生提交作业时选中的一个本地文件
 */
public class FilesParam {

    private String Path;

    public FilesParam(String path) {
        Path = path;
    }

    public String getPath() {
        return Path;
    }
}
