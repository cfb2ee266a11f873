package cn.rongcloud.schooltree.ui.student;

import java.io.Serializable;

/**
 * A file picked for upload: its local path (the attachment grids read it) and its name.
 */
public class FilesParam implements Serializable {
    private String Path;
    private String Name;

    public FilesParam(String path, String name) {
        Path = path;
        Name = name;
    }

    public String getPath() {
        return Path;
    }

    public String getName() {
        return Name;
    }
}
