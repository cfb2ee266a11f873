// Stand-in for the app's HTTP server (tests only): a user of the seed/state (Type 1 teacher, 2 student, 4 parent).
package cn.rongcloud.schooltree.stubserver;

import java.util.ArrayList;
import java.util.List;

public class User {
    public String Id;
    public String Account;
    public String Password;
    public int Type;
    public String RealName;
    public String Phone;
    /** Path relative to the file base, or null. */
    public String HeadImgUrl;
    /** For a parent: the Ids of the children (students). */
    public List<String> Children = new ArrayList<String>();

    public boolean isTeacher() { return Type == 1; }
    public boolean isStudent() { return Type == 2; }
    public boolean isParent() { return Type == 4; }
}
