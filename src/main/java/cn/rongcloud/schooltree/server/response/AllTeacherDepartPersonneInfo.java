/*
 * One staff member record inside a department, made of sixteen String fields: ids, names, several
 * category ids, two times, a status, a flag and an icon. Every field, including CreateTime, Status
 * and IsMarried, is kept as raw text, and no date, number or boolean parsing happens here.
 */
package cn.rongcloud.schooltree.server.response;

import java.io.Serializable;

public class AllTeacherDepartPersonneInfo implements Serializable{
    /**
     * Fixed at 1L, the same value used by the department and response classes, so serialized
     * objects stay readable only while this class stays compatible.
     */
    private static final long serialVersionUID= 1L;
    /**
     * Id : string
     * SchoolId : string
     * Name : string
     * NamePy : string
     * Code : string
     * GenderCateId : string
     * IsMarried : string
     * PoliticalCateId : string
     * NationalCateId : string
     * NativePlaceId : string
     * CreateTime : string
     * Status : string
     * TransferPostCateId : string
     * UpdateTime : string
     * Flag : string
     * Icon : string
     */
    
    private String Id;
    private String SchoolId;
    private String Name;
    private String NamePy;
    /**
     * This Code belongs to the person record and is separate from the Code of the response
     * envelopes.
     */
    private String Code;
    /**
     * The fields ending in CateId hold ids as strings, and nothing here resolves them to names.
     */
    private String GenderCateId;
    /**
     * A String rather than a boolean; whatever text arrives is kept as it is.
     */
    private String IsMarried;
    private String PoliticalCateId;
    private String NationalCateId;
    private String NativePlaceId;
    /**
     * CreateTime and UpdateTime are plain Strings, so the caller must parse them before ordering
     * or comparing them.
     */
    private String CreateTime;
    /**
     * A String here, unlike the int Status of AllGroupFriendInfo.
     */
    private String Status;
    private String TransferPostCateId;
    private String UpdateTime;
    private String Flag;
    /**
     * Held as given; nothing here builds or checks a URL from it.
     */
    private String Icon;

    /**
     * Each accessor below reads or writes one field directly, with no validation, and the setters
     * accept null.
     */
    public String getId() {
        return Id;
    }

    public void setId(String Id) {
        this.Id = Id;
    }

    public String getSchoolId() {
        return SchoolId;
    }

    public void setSchoolId(String SchoolId) {
        this.SchoolId = SchoolId;
    }

    public String getName() {
        return Name;
    }

    public void setName(String Name) {
        this.Name = Name;
    }

    public String getNamePy() {
        return NamePy;
    }

    public void setNamePy(String NamePy) {
        this.NamePy = NamePy;
    }

    public String getCode() {
        return Code;
    }

    public void setCode(String Code) {
        this.Code = Code;
    }

    public String getGenderCateId() {
        return GenderCateId;
    }

    public void setGenderCateId(String GenderCateId) {
        this.GenderCateId = GenderCateId;
    }

    public String getIsMarried() {
        return IsMarried;
    }

    public void setIsMarried(String IsMarried) {
        this.IsMarried = IsMarried;
    }

    public String getPoliticalCateId() {
        return PoliticalCateId;
    }

    public void setPoliticalCateId(String PoliticalCateId) {
        this.PoliticalCateId = PoliticalCateId;
    }

    public String getNationalCateId() {
        return NationalCateId;
    }

    public void setNationalCateId(String NationalCateId) {
        this.NationalCateId = NationalCateId;
    }

    public String getNativePlaceId() {
        return NativePlaceId;
    }

    public void setNativePlaceId(String NativePlaceId) {
        this.NativePlaceId = NativePlaceId;
    }

    public String getCreateTime() {
        return CreateTime;
    }

    public void setCreateTime(String CreateTime) {
        this.CreateTime = CreateTime;
    }

    public String getStatus() {
        return Status;
    }

    public void setStatus(String Status) {
        this.Status = Status;
    }

    public String getTransferPostCateId() {
        return TransferPostCateId;
    }

    public void setTransferPostCateId(String TransferPostCateId) {
        this.TransferPostCateId = TransferPostCateId;
    }

    public String getUpdateTime() {
        return UpdateTime;
    }

    public void setUpdateTime(String UpdateTime) {
        this.UpdateTime = UpdateTime;
    }

    public String getFlag() {
        return Flag;
    }

    public void setFlag(String Flag) {
        this.Flag = Flag;
    }

    public String getIcon() {
        return Icon;
    }

    public void setIcon(String Icon) {
        this.Icon = Icon;
    }
}
