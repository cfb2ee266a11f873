/*
 * Describes one member as a flat record of identity, contact and class fields. Each field has a
 * plain accessor pair, and none is computed from another.
 */
package cn.rongcloud.schooltree.server.response;

import java.io.Serializable;

public class MemberDtoInfo implements Serializable{


    private String Id;
    private String Name;
    private String HeadImgUrl;
    private int Type;
    /**
     * Exposed through isMaster and setMaster rather than through a name containing Is.
     */
    private boolean IsMaster;
    /**
     * The explicit 0 equals the int default, so an unset Status reads as 0.
     */
    private int Status = 0 ;
    private String Phone;
    private String Email;
    private String SchoolNumber;
    private String HeadmasterClassId;
    /**
     * Held as a single String rather than a collection.
     */
    private String StudyClassNames;

    public int getStatus() {
        return Status;
    }

    public void setStatus(int status) {
        Status = status;
    }

    public String getId() {
        return Id;
    }

    /**
     * The setters here name the parameter after the field, so this. is needed. Without it, the
     * field would stay unchanged.
     */
    public void setId(String Id) {
        this.Id = Id;
    }

    public String getName() {
        return Name;
    }

    public void setName(String Name) {
        this.Name = Name;
    }

    public String getHeadImgUrl() {
        return HeadImgUrl;
    }

    public void setHeadImgUrl(String HeadImgUrl) {
        this.HeadImgUrl = HeadImgUrl;
    }

    public int getType() {
        return Type;
    }

    /**
     * Type is an int, so an unset value reads as 0 rather than null.
     */
    public void setType(int Type) {
        this.Type = Type;
    }

    public boolean isMaster() {
        return IsMaster;
    }

    public void setMaster(boolean IsMaster) {
        this.IsMaster = IsMaster;
    }

    public String getPhone() {
        return Phone;
    }

    public void setPhone(String Phone) {
        this.Phone = Phone;
    }

    public String getEmail() {
        return Email;
    }

    public void setEmail(String Email) {
        this.Email = Email;
    }

    public String getSchoolNumber() {
        return SchoolNumber;
    }

    public void setSchoolNumber(String SchoolNumber) {
        this.SchoolNumber = SchoolNumber;
    }

    public String getHeadmasterClassId() {
        return HeadmasterClassId;
    }

    public void setHeadmasterClassId(String HeadmasterClassId) {
        this.HeadmasterClassId = HeadmasterClassId;
    }

    public String getStudyClassNames() {
        return StudyClassNames;
    }

    public void setStudyClassNames(String StudyClassNames) {
        this.StudyClassNames = StudyClassNames;
    }
}
