// Stand-in for the app's HTTP server (tests only): class photo albums and their photos (ClassAlbum/*),
// state from seed-album.json; a delete is allowed to the creator (uploader) or the head teacher of the class.
package cn.rongcloud.schooltree.stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public class AlbumApi {

    public static class Album {
        public String Id, ClassId, Name, Describe, UserId, CreateTime;
    }

    public static class Photo {
        public String Id, ClassAlbumId, ImgUrl, Title, Describe, UserId, CreateTime;
    }

    /** Per-server state of this area (seed-album.json); Files are images under files/ beside AppServer. */
    public static class State {
        public List<String> Files = new ArrayList<String>();
        public List<Album> Albums = new ArrayList<Album>();
        public List<Photo> Photos = new ArrayList<Photo>();
        public int NextId = 1;
    }

    private static final Comparator<Object> NEWEST_FIRST = new Comparator<Object>() {
        @Override
        public int compare(Object a, Object b) {
            return time(b).compareTo(time(a));
        }
    };

    private static String time(Object o) {
        return o instanceof Album ? ((Album) o).CreateTime : ((Photo) o).CreateTime;
    }

    public static void register(final AppServer s) {
        final State st = s.area("album", State.class);
        final Store db = s.store();
        for (String f : st.Files) s.putFile(f, AppServer.resource("files/" + f));

        s.on("ClassAlbum/GetPaged", new Handler() {
            @Override
            public Object handle(Call c) throws ApiError {
                c.user();
                List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
                synchronized (st) {
                    List<Album> list = new ArrayList<Album>();
                    for (Album a : st.Albums) if (a.ClassId.equals(c.str("ClassId"))) list.add(a);
                    Collections.sort(list, NEWEST_FIRST);
                    for (Album a : list) {
                        List<Photo> photos = photosOf(st, a.Id);
                        rows.add(AppServer.map("Id", a.Id, "ClassId", a.ClassId, "Name", a.Name, "Describe", a.Describe,
                                "Logo", photos.isEmpty() ? "" : photos.get(0).ImgUrl,
                                "UserId", a.UserId, "UserName", db.userName(a.UserId), "CreateTime", a.CreateTime,
                                "Total", photos.size()));
                    }
                }
                return c.paged(rows);
            }
        });

        s.on("ClassAlbum/Save", new Handler() {
            @Override
            public Object handle(Call c) throws ApiError {
                User u = c.user();
                JsonObject dto = c.obj("Dto");
                String classId = dto == null ? null : str(dto, "ClassId");
                String name = dto == null ? null : str(dto, "Name");
                if (name == null || name.trim().isEmpty()) throw new ApiError("1", "相册名称不能为空");
                if (!db.isMember(u, classId)) throw new ApiError("2", "不是该班级的成员");
                Album a = new Album();
                synchronized (st) {
                    a.Id = "album" + st.NextId++;
                    a.ClassId = classId;
                    a.Name = name.trim();
                    a.Describe = str(dto, "Describe") == null ? "" : str(dto, "Describe");
                    a.UserId = u.Id;
                    a.CreateTime = AppServer.now();
                    st.Albums.add(a);
                }
                return a.Id;
            }
        });

        s.on("ClassAlbum/Remove", new Handler() {
            @Override
            public Object handle(Call c) throws ApiError {
                User u = c.user();
                synchronized (st) {
                    List<Album> found = new ArrayList<Album>();
                    for (String id : c.strs("Ids")) {
                        Album a = album(st, id);
                        if (a == null) continue;
                        if (!db.mayDelete(u, a.UserId, a.ClassId)) {
                            throw new ApiError("3", "只能删除自己创建的相册");
                        }
                        found.add(a);
                    }
                    for (Album a : found) {
                        st.Albums.remove(a);
                        st.Photos.removeAll(photosOf(st, a.Id));
                    }
                }
                return null;
            }
        });

        s.on("ClassAlbum/Photo/GetPaged", new Handler() {
            @Override
            public Object handle(Call c) throws ApiError {
                c.user();
                List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
                synchronized (st) {
                    List<Photo> list = photosOf(st, c.str("ClassAlbumId"));
                    Collections.sort(list, NEWEST_FIRST);
                    for (Photo p : list) {
                        rows.add(AppServer.map("Id", p.Id, "ClassAlbumId", p.ClassAlbumId, "ImgUrl", p.ImgUrl, "Title", p.Title,
                                "Describe", p.Describe, "UserId", p.UserId, "UserName", db.userName(p.UserId),
                                "CreateTime", p.CreateTime));
                    }
                }
                return c.paged(rows);
            }
        });

        s.on("ClassAlbum/Photo/AddBatch", new Handler() {
            @Override
            public Object handle(Call c) throws ApiError {
                User u = c.user();
                synchronized (st) {
                    Album a = album(st, c.str("ClassAlbumId"));
                    if (a == null) throw new ApiError("4", "相册不存在");
                    if (!db.isMember(u, a.ClassId)) throw new ApiError("2", "不是该班级的成员");
                    if (c.arr("Photos").size() == 0) throw new ApiError("5", "没有要上传的图片");
                    List<Photo> added = new ArrayList<Photo>();
                    for (JsonElement e : c.arr("Photos")) {
                        JsonObject o = e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
                        String url = str(o, "ImgUrl");
                        if (url == null || s.file(url) == null) throw new ApiError("6", "图片未上传：" + url);
                        Photo p = new Photo();
                        p.Id = "photo" + st.NextId++;
                        p.ClassAlbumId = a.Id;
                        p.ImgUrl = url;
                        p.Title = str(o, "Title") == null ? "" : str(o, "Title");
                        p.Describe = str(o, "Describe") == null ? "" : str(o, "Describe");
                        p.UserId = u.Id;
                        p.CreateTime = AppServer.now();
                        added.add(p);
                    }
                    st.Photos.addAll(added);
                }
                return null;
            }
        });

        s.on("ClassAlbum/Photo/Remove", new Handler() {
            @Override
            public Object handle(Call c) throws ApiError {
                User u = c.user();
                synchronized (st) {
                    List<Photo> found = new ArrayList<Photo>();
                    for (String id : c.strs("Ids")) {
                        Photo p = null;
                        for (Photo x : st.Photos) if (x.Id.equals(id)) p = x;
                        if (p == null) continue;
                        Album a = album(st, p.ClassAlbumId);
                        if (!db.mayDelete(u, p.UserId, a == null ? null : a.ClassId)) {
                            throw new ApiError("3", "只能删除自己上传的相片");
                        }
                        found.add(p);
                    }
                    st.Photos.removeAll(found);
                }
                return null;
            }
        });
    }

    /** The album's photos in upload order (the first one is the album's logo). */
    private static List<Photo> photosOf(State st, String albumId) {
        List<Photo> out = new ArrayList<Photo>();
        for (Photo p : st.Photos) if (p.ClassAlbumId.equals(albumId)) out.add(p);
        return out;
    }

    private static Album album(State st, String id) {
        for (Album a : st.Albums) if (a.Id.equals(id)) return a;
        return null;
    }

    private static String str(JsonObject o, String name) {
        return o.has(name) && !o.get(name).isJsonNull() ? o.get(name).getAsString() : null;
    }
}
