// Stand-in for the app's HTTP server (tests only): a class of the seed/state with its head teacher, teachers and students.
package cn.rongcloud.schooltree.stubserver;

import java.util.ArrayList;
import java.util.List;

public class SchoolClass {
    public String Id;
    public String Name;
    public String Abbreviation;
    public String Number;
    public String SchoolZoneId;
    public int JoinYear;
    public String ClassCategoryId;
    public String StudySectionId;
    public String StudySectionName;
    /** User Id of the head teacher. */
    public String MasterTeacherId;
    public List<String> TeacherIds = new ArrayList<String>();
    public List<String> StudentIds = new ArrayList<String>();
}
