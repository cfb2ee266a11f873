// Stand-in for the app's HTTP server (tests only): micro classes: the catalogue, courses, micro classes, comments
// and view counts (MicroClass/*), state loaded from seed-micro.json beside this class.
package cn.rongcloud.schooltree.stubserver;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MicroClassApi {

    /** One entry of the catalogue (section, subject, version or grade); ids from 1 (0 = all). */
    public static class Item {
        public int Id;
        public String Name;
    }

    public static class Course {
        public String Id;
        public String Name;
        public String Description;
        public String CoverImgUrl;
        public int SectionId;
        public int SubjectId;
        public int VersionId;
        public int GradeId;
        public String CreatorId;
    }

    public static class MicroClass {
        public String Id;
        public String CourseId;
        public String CreatorId;
        public String Name;
        public String Description;
        public String CoverImgUrl;
        /** Path relative to the file base. */
        public String ClassUrl;
        /** Seconds. */
        public int Duration;
        public int Size;
        public String CreateTime;
        public int BowerCount;
        public boolean StudentVisible = true;
    }

    public static class Comment {
        public String Id;
        public String MicroClassId;
        public String CreatorId;
        public String CommentContent;
        /** User id of the user replied to, or null. */
        public String ReplyId;
        public String CreateTime;
    }

    /** Per-server state of this area (seed-micro.json). */
    public static class State {
        public List<Item> Sections = new ArrayList<Item>();
        public List<Item> Subjects = new ArrayList<Item>();
        public List<Item> Versions = new ArrayList<Item>();
        public List<Item> Grades = new ArrayList<Item>();
        /** Grade id of each class (class id → grade id). */
        public Map<String, Integer> ClassGrades = new LinkedHashMap<String, Integer>();
        public List<Course> Courses = new ArrayList<Course>();
        public List<MicroClass> MicroClasses = new ArrayList<MicroClass>();
        public List<Comment> Comments = new ArrayList<Comment>();
        /** Seeded files: paths under the file base, read from the resource files/<path> beside AppServer. */
        public List<String> Files = new ArrayList<String>();
        public int Seq = 100;
    }

    public static void register(final AppServer s) {
        final State st = s.area("micro", State.class);
        final Store db = s.store();
        for (String f : st.Files) s.putFile(f, AppServer.resource("files/" + f));

        s.on("MicroClass/GetSynCategoryList", new Handler() {
            @Override
            public Object handle(Call c) throws ApiError {
                c.user();
                return AppServer.map("SectionList", new ArrayList<Item>(st.Sections), "SubjectList", new ArrayList<Item>(st.Subjects),
                        "VersionList", new ArrayList<Item>(st.Versions), "GradeList", new ArrayList<Item>(st.Grades));
            }
        });

        // isall false: the teacher's own courses; true: all courses.
        s.on("MicroClass/GetMyCoursePaged", new Handler() {
            @Override
            public Object handle(Call c) throws ApiError {
                User u = c.user();
                List<Object> rows = new ArrayList<Object>();
                for (Course k : st.Courses) {
                    if (matches(c, k) && (c.bool("isall") || u.Id.equals(k.CreatorId))) rows.add(courseRow(st, k, u));
                }
                return c.paged(rows);
            }
        });

        // isall false: the courses of the grades of the user's (or the children's) classes; true: all courses.
        s.on("MicroClass/GetStudentCoursePaged", new Handler() {
            @Override
            public Object handle(Call c) throws ApiError {
                User u = c.user();
                Set<Integer> grades = grades(st, db, u);
                List<Object> rows = new ArrayList<Object>();
                for (Course k : st.Courses) {
                    if (matches(c, k) && (c.bool("isall") || grades.contains(k.GradeId))) rows.add(courseRow(st, k, u));
                }
                return c.paged(rows);
            }
        });

        // The courses a teacher may add to: own courses and those of the grades the teacher teaches.
        s.on("MicroClass/GetCoursePagedForCreateMicroClass", new Handler() {
            @Override
            public Object handle(Call c) throws ApiError {
                User u = c.user();
                Set<Integer> grades = grades(st, db, u);
                List<Object> rows = new ArrayList<Object>();
                for (Course k : st.Courses) {
                    if (u.isTeacher() && matches(c, k) && (u.Id.equals(k.CreatorId) || grades.contains(k.GradeId))) {
                        rows.add(courseRow(st, k, u));
                    }
                }
                return c.paged(rows);
            }
        });

        s.on("MicroClass/GetMicroClassListByCourse", new Handler() {
            @Override
            public Object handle(Call c) throws ApiError {
                User u = c.user();
                Course k = course(st, c.str("Id"));
                List<Object> rows = new ArrayList<Object>();
                for (int i = st.MicroClasses.size() - 1; i >= 0; i--) {
                    MicroClass m = st.MicroClasses.get(i);
                    if (m.CourseId.equals(k.Id) && visible(m, u)) rows.add(microRow(st, db, m));
                }
                return rows;
            }
        });

        s.on("MicroClass/DeleteMicroClass", new Handler() {
            @Override
            public Object handle(Call c) throws ApiError {
                User u = c.user();
                MicroClass m = micro(st, c.str("Id"));
                if (!u.Id.equals(m.CreatorId)) throw new ApiError("1", "只能删除自己上传的微课");
                st.MicroClasses.remove(m);
                for (int i = st.Comments.size() - 1; i >= 0; i--) {
                    if (st.Comments.get(i).MicroClassId.equals(m.Id)) st.Comments.remove(i);
                }
                return null;
            }
        });

        s.on("MicroClass/CreateMicroClass", new Handler() {
            @Override
            public Object handle(Call c) throws ApiError {
                User u = c.user();
                if (!u.isTeacher()) throw new ApiError("1", "只有老师可以上传微课");
                Course k = course(st, c.str("CourseId"));
                String url = c.str("ClassUrl");
                if (url == null || s.file(url) == null) throw new ApiError("1", "微课文件不存在");
                String name = c.str("Name");
                if (name == null || name.trim().isEmpty()) throw new ApiError("1", "微课名称不能为空");
                MicroClass m = new MicroClass();
                m.Id = "mc" + (++st.Seq);
                m.CourseId = k.Id;
                m.CreatorId = u.Id;
                m.Name = name.trim();
                m.Description = c.str("Description");
                m.CoverImgUrl = c.str("CoverImgUrl");
                m.ClassUrl = AppServer.normalize(url);
                m.Duration = c.num("Duration");
                m.Size = c.num("Size");
                m.CreateTime = AppServer.now();
                m.StudentVisible = !c.has("isstudentvisible") || c.bool("isstudentvisible");
                st.MicroClasses.add(m);
                return AppServer.map("Id", m.Id);
            }
        });

        s.on("MicroClass/BrowseMicroClass", new Handler() {
            @Override
            public Object handle(Call c) throws ApiError {
                c.user();
                micro(st, c.str("Id")).BowerCount++;
                return null;
            }
        });

        s.on("MicroClass/GetCommentList", new Handler() {
            @Override
            public Object handle(Call c) throws ApiError {
                c.user();
                MicroClass m = micro(st, c.str("Id"));
                List<Object> rows = new ArrayList<Object>();
                for (int i = st.Comments.size() - 1; i >= 0; i--) {
                    Comment x = st.Comments.get(i);
                    if (!x.MicroClassId.equals(m.Id)) continue;
                    User w = db.user(x.CreatorId);
                    User r = x.ReplyId == null ? null : db.user(x.ReplyId);
                    rows.add(AppServer.map("Id", x.Id, "CreateTime", x.CreateTime, "CreatorId", x.CreatorId,
                            "CreatorName", w == null ? "" : w.RealName, "CreatorHeadImg", w == null ? null : w.HeadImgUrl,
                            "CommentContent", x.CommentContent, "ReplyId", x.ReplyId, "ReplyName", r == null ? "" : r.RealName,
                            "MicroClassId", x.MicroClassId, "IsRelpy", r != null));
                }
                return rows;
            }
        });

        // ReplyUserId names the user replied to ("" for a plain comment).
        s.on("MicroClass/Comment", new Handler() {
            @Override
            public Object handle(Call c) throws ApiError {
                User u = c.user();
                MicroClass m = micro(st, c.str("MicroClassId"));
                String text = c.str("CommentContent");
                if (text == null || text.trim().isEmpty()) throw new ApiError("1", "评论内容不能为空");
                String reply = c.str("ReplyUserId");
                if (reply != null && !reply.isEmpty() && db.user(reply) == null) throw new ApiError("1", "回复的用户不存在");
                Comment x = new Comment();
                x.Id = "cm" + (++st.Seq);
                x.MicroClassId = m.Id;
                x.CreatorId = u.Id;
                x.CommentContent = text.trim();
                x.ReplyId = reply == null || reply.isEmpty() ? null : db.user(reply).Id;
                x.CreateTime = AppServer.now();
                st.Comments.add(x);
                return null;
            }
        });

        s.on("MicroClass/DeleteComment", new Handler() {
            @Override
            public Object handle(Call c) throws ApiError {
                User u = c.user();
                for (Comment x : st.Comments) {
                    if (x.Id.equals(c.str("Id"))) {
                        if (!u.Id.equals(x.CreatorId)) throw new ApiError("1", "只能删除自己的评论");
                        st.Comments.remove(x);
                        return null;
                    }
                }
                throw new ApiError("1", "评论不存在");
            }
        });
    }

    /** The filters of the request (0 = any). */
    private static boolean matches(Call c, Course k) {
        return (c.num("SectionId") == 0 || c.num("SectionId") == k.SectionId)
                && (c.num("SubjectId") == 0 || c.num("SubjectId") == k.SubjectId)
                && (c.num("VersionId") == 0 || c.num("VersionId") == k.VersionId)
                && (c.num("GradeId") == 0 || c.num("GradeId") == k.GradeId);
    }

    private static boolean visible(MicroClass m, User u) {
        return m.StudentVisible || u.isTeacher();
    }

    /** The grades of the user's classes (a parent's: the children's). */
    private static Set<Integer> grades(State st, Store db, User u) {
        Set<Integer> out = new HashSet<Integer>();
        for (SchoolClass k : db.classesOf(u)) {
            Integer g = st.ClassGrades.get(k.Id);
            if (g != null) out.add(g);
        }
        return out;
    }

    private static Map<String, Object> courseRow(State st, Course k, User u) {
        int count = 0;
        for (MicroClass m : st.MicroClasses) if (m.CourseId.equals(k.Id) && visible(m, u)) count++;
        return AppServer.map("Id", k.Id, "Name", k.Name, "Description", k.Description, "SubjectName", name(st.Subjects, k.SubjectId),
                "CoverImgUrl", k.CoverImgUrl == null ? "" : k.CoverImgUrl, "ListCount", count);
    }

    private static Map<String, Object> microRow(State st, Store db, MicroClass m) {
        int comments = 0;
        for (Comment x : st.Comments) if (x.MicroClassId.equals(m.Id)) comments++;
        return AppServer.map("Id", m.Id, "CreatorId", m.CreatorId, "CreatorName", db.userName(m.CreatorId),
                "Description", m.Description, "Name", m.Name, "CoverImgUrl", m.CoverImgUrl, "ClassUrl", m.ClassUrl,
                "CreateTime", m.CreateTime, "CommentCount", comments, "BowerCount", m.BowerCount, "Duration", m.Duration, "Size", m.Size);
    }

    private static String name(List<Item> items, int id) {
        for (Item i : items) if (i.Id == id) return i.Name;
        return "";
    }

    private static Course course(State st, String id) throws ApiError {
        for (Course k : st.Courses) if (k.Id.equals(id)) return k;
        throw new ApiError("1", "课程不存在");
    }

    private static MicroClass micro(State st, String id) throws ApiError {
        for (MicroClass m : st.MicroClasses) if (m.Id.equals(id)) return m;
        throw new ApiError("1", "微课不存在");
    }
}
