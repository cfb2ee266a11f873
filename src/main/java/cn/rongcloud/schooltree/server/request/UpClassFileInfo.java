/*
 * Describes one file to upload for a class by class id, file name and size. It has only the
 * implicit no-argument constructor, so every value comes in through the setters.
 */
package cn.rongcloud.schooltree.server.request;

public class UpClassFileInfo {
    /**
     * ClassId : string
     * FileName : string
     * Size : 0
     */
    
    private String ClassId;
    private String FileName;
    /**
     * An int, so it cannot hold a size above 2147483647.
     */
    private int Size;
    
    public void setClassId(String ClassId) {
        this.ClassId = ClassId;
    }
    
    public String getClassId() {
        return ClassId;
    }
    
    public void setFileName(String FileName) {
        this.FileName = FileName;
    }
    
    public String getFileName() {
        return FileName;
    }
    
    public void setSize(int Size) {
        this.Size = Size;
    }
    
    public int getSize() {
        return Size;
    }
}
