/*
 * Describes one course: an id, name, description, subject name, cover image URL, a ListCount and a
 * list of MediaPlayerInfo micro classes. Each field has a plain accessor pair.
 */
package cn.rongcloud.schooltree.server.response;

import cn.rongcloud.schooltree.model.MediaPlayerInfo;

import java.io.Serializable;
import java.util.List;

public class MyCoursePagedRowsInfo implements Serializable{






    /**
     * Id : 976316161332916449
     * Name : 课程太监
     * Description : 课程太监
     * SubjectName : 课程太监
     * ListCount : 2
     */

    private String Id;
    private String Name;
    private String Description;
    private String SubjectName;
    private String CoverImgUrl;
    /**
     * ListCount is set on its own and is never computed from MicroClassList, so the two can
     * disagree; for example, ListCount can be 2 while the list is null.
     */
    private int ListCount;

    /**
     * Because the class is Serializable, serializing an instance with a non-empty list requires
     * the MediaPlayerInfo elements to be serializable as well.
     */
    private List<MediaPlayerInfo> MicroClassList;

    public int getListCount() {
        return ListCount;
    }

    public String getCoverImgUrl() {
        return CoverImgUrl;
    }

    public void setCoverImgUrl(String coverImgUrl) {
        CoverImgUrl = coverImgUrl;
    }

    public void setListCount(int listCount) {
        ListCount = listCount;
    }

    public String getSubjectName() {
        return SubjectName;
    }

    public void setSubjectName(String subjectName) {
        SubjectName = subjectName;
    }

    public String getDescription() {
        return Description;
    }

    public void setDescription(String description) {
        Description = description;
    }

    public List<MediaPlayerInfo> getMicroClassList() {
        return MicroClassList;
    }

    public void setMicroClassList(List<MediaPlayerInfo> microClassList) {
        MicroClassList = microClassList;
    }

    public String getId() {
        return Id;
    }

    public void setId(String Id) {
        this.Id = Id;
    }

    public String getName() {
        return Name;
    }

    public void setName(String Name) {
        this.Name = Name;
    }


}
