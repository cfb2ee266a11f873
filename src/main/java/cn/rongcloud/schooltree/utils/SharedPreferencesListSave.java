/*
 * Turns lists into text and back so they can be stored as strings. write serializes the object
 * with Java serialization and Base64-encodes the bytes, and read reverses both steps. The public
 * pairs differ only in their declared types, and each String2 method must receive what the
 * matching write produced.
 */
package cn.rongcloud.schooltree.utils;

import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.List;

import cn.rongcloud.schooltree.model.StudentParentGroupChildInfo;
import cn.rongcloud.schooltree.server.response.AllTeacherDepartPersonneInfo;
import cn.rongcloud.schooltree.server.response.MyStudentMemberInfo;

/**
 * 列表与字符串的转换（Java序列化再Base64），用于把列表存进SharedPreferences。
 * 列表里的元素必须实现Serializable。
 */
public class SharedPreferencesListSave {

    public static String SceneList2String(List sceneList) throws IOException {
        return write(sceneList);
    }

    /**
     * Raw List, so that callers may assign it to a List of their row type or cast it.
     */
    public static List String2SceneList(String sceneListString) throws IOException, ClassNotFoundException {
        // No element type is checked here, so a wrong row type shows up as ClassCastException
        // where the caller reads the elements.
        return (List) read(sceneListString);
    }

    public static String SceneList2StringDepartList(List<List<AllTeacherDepartPersonneInfo>> sceneList) throws IOException {
        return write(sceneList);
    }

    public static List<List<AllTeacherDepartPersonneInfo>> String2SceneListDepartList(String sceneListString) throws IOException, ClassNotFoundException {
        return read(sceneListString);
    }

    public static String SceneList2StringStudentParentList(List<List<StudentParentGroupChildInfo>> sceneList) throws IOException {
        return write(sceneList);
    }

    public static List<List<StudentParentGroupChildInfo>> String2SceneListStudentParentList(String sceneListString) throws IOException, ClassNotFoundException {
        return read(sceneListString);
    }

    public static String SceneList2StringMyAllStudentList(List<List<MyStudentMemberInfo>> sceneList) throws IOException {
        return write(sceneList);
    }

    public static List<List<MyStudentMemberInfo>> String2SceneListMyAllStudentList(String sceneListString) throws IOException, ClassNotFoundException {
        return read(sceneListString);
    }

    public static String SceneList2StringList(List<List<MyStudentMemberInfo>> sceneList) throws IOException {
        return write(sceneList);
    }

    public static List<List<MyStudentMemberInfo>> String2SceneListList(String sceneListString) throws IOException, ClassNotFoundException {
        return read(sceneListString);
    }

    private static String write(Object list) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ObjectOutputStream out = new ObjectOutputStream(bytes);
        // Every reachable element must be Serializable, or this throws NotSerializableException.
        out.writeObject(list);
        // Closing first flushes the stream's buffered bytes, so toByteArray sees the whole object.
        out.close();
        // Base64.DEFAULT wraps lines, and read decodes with the same flag.
        return Base64.encodeToString(bytes.toByteArray(), Base64.DEFAULT);
    }

    @SuppressWarnings("unchecked")
    private static <T> T read(String text) throws IOException, ClassNotFoundException {
        // Text that is not valid Base64 makes decode throw IllegalArgumentException, which is not
        // one of the declared exceptions.
        byte[] data = Base64.decode(text, Base64.DEFAULT);
        ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(data));
        try {
            // The cast is unchecked because of erasure, so nothing is verified until the caller
            // uses the result.
            return (T) in.readObject();
        } finally {
            in.close();
        }
    }
}
