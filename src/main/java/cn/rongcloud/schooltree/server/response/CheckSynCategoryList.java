/*
 * Groups four category lists (sections, subjects, versions and grades), all typed as
 * WeekSubjectInfoDto, so one item type serves every list. Each list is stored and returned by
 * reference and may be null until its setter runs.
 */
package cn.rongcloud.schooltree.server.response;

import java.io.Serializable;
import java.util.List;

/**
 * Has no explicit serialVersionUID, so the JVM derives one from the class structure.
 */
public class CheckSynCategoryList implements Serializable{
    /**
     * SectionList : []
     * SubjectList : []
     * VersionList : []
     * GradeList : []
     */

    private List<WeekSubjectInfoDto> SectionList;
    /**
     * The four setters are independent, so setting one list leaves the others unchanged.
     */
    private List<WeekSubjectInfoDto> SubjectList;
    private List<WeekSubjectInfoDto> VersionList;
    private List<WeekSubjectInfoDto> GradeList;

    public List<WeekSubjectInfoDto> getSectionList() {
        return SectionList;
    }

    public void setSectionList(List<WeekSubjectInfoDto> SectionList) {
        this.SectionList = SectionList;
    }

    public List<WeekSubjectInfoDto> getSubjectList() {
        return SubjectList;
    }

    public void setSubjectList(List<WeekSubjectInfoDto> SubjectList) {
        this.SubjectList = SubjectList;
    }

    public List<WeekSubjectInfoDto> getVersionList() {
        return VersionList;
    }

    public void setVersionList(List<WeekSubjectInfoDto> VersionList) {
        this.VersionList = VersionList;
    }

    public List<WeekSubjectInfoDto> getGradeList() {
        return GradeList;
    }

    public void setGradeList(List<WeekSubjectInfoDto> GradeList) {
        this.GradeList = GradeList;
    }
}
