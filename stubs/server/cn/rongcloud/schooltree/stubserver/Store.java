// Stand-in for the app's HTTP server (tests only): the shared in-memory state (users, classes), loaded from seed.json.
package cn.rongcloud.schooltree.stubserver;

import java.util.ArrayList;
import java.util.List;

public class Store {
    public List<User> Users = new ArrayList<User>();
    public List<SchoolClass> Classes = new ArrayList<SchoolClass>();
    /** Seeded files: paths under the file base, read from the resource files/<path> beside AppServer. */
    public List<String> Files = new ArrayList<String>();

    /** The user with this Id or account, or null. */
    public User user(String idOrAccount) {
        if (idOrAccount == null) return null;
        for (User u : Users) if (idOrAccount.equals(u.Id)) return u;
        for (User u : Users) if (idOrAccount.equals(u.Account)) return u;
        return null;
    }

    /** The user's RealName, "" for an unknown id. */
    public String userName(String id) {
        User u = user(id);
        return u == null ? "" : u.RealName;
    }

    public SchoolClass clazz(String id) {
        for (SchoolClass c : Classes) if (c.Id.equals(id)) return c;
        return null;
    }

    public boolean isMember(User u, String classId) {
        for (SchoolClass k : classesOf(u)) if (k.Id.equals(classId)) return true;
        return false;
    }

    /** A class's album, photo or file may be deleted by its creator or by the class's head teacher. */
    public boolean mayDelete(User u, String creatorId, String classId) {
        SchoolClass k = clazz(classId);
        return u.Id.equals(creatorId) || k != null && u.Id.equals(k.MasterTeacherId);
    }

    /** Teacher: the classes taught or headed; student: own classes; parent: the children's classes. */
    public List<SchoolClass> classesOf(User u) {
        List<SchoolClass> out = new ArrayList<SchoolClass>();
        for (SchoolClass c : Classes) {
            boolean in;
            if (u.isParent()) {
                in = false;
                for (String child : u.Children) in |= c.StudentIds.contains(child);
            } else {
                in = u.Id.equals(c.MasterTeacherId) || c.TeacherIds.contains(u.Id) || c.StudentIds.contains(u.Id);
            }
            if (in) out.add(c);
        }
        return out;
    }

    public List<User> students(SchoolClass c) { return users(c.StudentIds); }

    /** The head teacher first, then the other teachers. */
    public List<User> teachers(SchoolClass c) {
        List<String> ids = new ArrayList<String>();
        if (c.MasterTeacherId != null) ids.add(c.MasterTeacherId);
        for (String id : c.TeacherIds) if (!ids.contains(id)) ids.add(id);
        return users(ids);
    }

    public List<User> children(User parent) { return users(parent.Children); }

    public List<User> parentsOf(User student) {
        List<User> out = new ArrayList<User>();
        for (User u : Users) if (u.isParent() && u.Children.contains(student.Id)) out.add(u);
        return out;
    }

    public List<User> users(List<String> ids) {
        List<User> out = new ArrayList<User>();
        for (String id : ids) {
            User u = user(id);
            if (u != null) out.add(u);
        }
        return out;
    }
}
