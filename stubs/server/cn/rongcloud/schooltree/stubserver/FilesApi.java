// Stand-in for the app's HTTP server (tests only): class files (ClassFile/GetPaged, ClassFile/Save, ClassFile/Remove),
// seeded from seed-files.json, each seeded file's bytes read from files/<FileName> beside AppServer.
package cn.rongcloud.schooltree.stubserver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class FilesApi {

    /** A class file: FileName is its path under the file base. */
    public static class Row {
        public String Id;
        public String ClassId;
        public String FileName;
        public String CreateTime;
        public long Size;
        public String UserId;
        public String UserName;
    }

    /** Per-server state of this area (seed-files.json). */
    public static class State {
        public List<Row> Rows = new ArrayList<Row>();
        int seq;

        /** Adds a row now, by this user; the bytes are what the file base holds (or none). */
        public synchronized Row add(Store db, String classId, String userId, String fileName, long size) {
            Row r = new Row();
            r.Id = "file" + (++seq);
            r.ClassId = classId;
            r.FileName = fileName;
            r.Size = size;
            r.UserId = userId;
            r.UserName = db.userName(userId);
            r.CreateTime = AppServer.now();
            Rows.add(r);
            return r;
        }

        synchronized Row find(String id) {
            for (Row r : Rows) if (r.Id.equals(id)) return r;
            return null;
        }
    }

    public static void register(final AppServer s) {
        final State st = s.area("files", State.class);
        final Store db = s.store();
        for (Row r : st.Rows) {
            byte[] b = AppServer.resource("files/" + r.FileName);
            s.putFile(r.FileName, b);
            r.Size = b.length;
            r.UserName = db.userName(r.UserId);
            st.seq = Math.max(st.seq, Integer.parseInt(r.Id.replaceAll("\\D", "")));
        }

        s.on("ClassFile/GetPaged", new Handler() {
            @Override
            public Object handle(Call c) throws ApiError {
                User u = c.user();
                SchoolClass k = memberClass(db, u, c.str("ClassId"));
                boolean self = c.bool("IsSelf");
                List<Row> rows = new ArrayList<Row>();
                synchronized (st) {
                    for (Row r : st.Rows) {
                        if (r.ClassId.equals(k.Id) && (!self || r.UserId.equals(u.Id))) rows.add(r);
                    }
                }
                // Newest first; rows of the same second keep the later one first.
                Collections.reverse(rows);
                Collections.sort(rows, new Comparator<Row>() {
                    @Override
                    public int compare(Row a, Row b) {
                        return b.CreateTime.compareTo(a.CreateTime);
                    }
                });
                return c.paged(rows);
            }
        });

        s.on("ClassFile/Save", new Handler() {
            @Override
            public Object handle(Call c) throws ApiError {
                User u = c.user();
                com.google.gson.JsonObject dto = c.obj("Dto");
                if (dto == null) throw new ApiError("1", "参数错误");
                SchoolClass k = memberClass(db, u, dto.has("ClassId") && !dto.get("ClassId").isJsonNull() ? dto.get("ClassId").getAsString() : null);
                String name = dto.has("FileName") && !dto.get("FileName").isJsonNull() ? dto.get("FileName").getAsString() : "";
                if (name.isEmpty() || s.file(name) == null) throw new ApiError("4", "文件不存在，请重新上传");
                long size = dto.has("Size") ? dto.get("Size").getAsLong() : 0;
                Row r = st.add(db, k.Id, u.Id, AppServer.normalize(name), size);
                return AppServer.map("Id", r.Id);
            }
        });

        // Unknown ids are ignored; a known file is removed only by its uploader or the head teacher of its class.
        s.on("ClassFile/Remove", new Handler() {
            @Override
            public Object handle(Call c) throws ApiError {
                User u = c.user();
                List<Row> gone = new ArrayList<Row>();
                synchronized (st) {
                    for (String id : c.strs("Ids")) {
                        Row r = st.find(id);
                        if (r == null) continue;
                        if (!db.mayDelete(u, r.UserId, r.ClassId)) {
                            throw new ApiError("6", "只能删除自己上传的文件");
                        }
                        gone.add(r);
                    }
                    st.Rows.removeAll(gone);
                }
                return null;
            }
        });
    }

    private static SchoolClass memberClass(Store db, User u, String classId) throws ApiError {
        SchoolClass k = db.clazz(classId);
        if (k == null) throw new ApiError("2", "班级不存在");
        if (!db.isMember(u, k.Id)) throw new ApiError("3", "不是该班级的成员");
        return k;
    }
}
