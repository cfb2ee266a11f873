/*
 * Exercises the class photo album screens under Robolectric: album listing and class switching,
 * album creation, and album and photo deletion by permission. It also covers photo paging and
 * viewing, and photo upload from gallery and camera, checking the grid and the server's "album"
 * area. Tests log in through TestApp, build TeacherClassPhotoListActivity directly, and move on to
 * PhotosListActivity and the add screens by building them from the intents each tap starts. grid,
 * tile and shown read the GridView cells actually laid out, waitForTiles and idleUntil poll the
 * looper for asynchronous loads, and popup and confirmDialog drive the + menu and its confirmation
 * dialog. Each test gets a fresh server; failures are forced by dropping tokens or changing system
 * properties, and those properties are restored afterwards.
 */
package cn.rongcloud.schooltree.ui.photo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cjj.MaterialRefreshLayout;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.rongcloud.schooltree.R;
import cn.rongcloud.schooltree.TestApp;
import cn.rongcloud.schooltree.stubserver.AlbumApi;
import cn.rongcloud.schooltree.stubserver.AppServer;
import cn.rongcloud.schooltree.ui.photo.morephoto.AddMorePhotosActivity;

/** Class photo albums, each job from the login against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class ClassPhotoAlbumTest {
    /**
     * Created fresh before each test and stopped after it, so albums created or deleted in one
     * test do not affect another.
     */
    private AppServer server;
    /**
     * Live view of the server's albums and photos, read to confirm what creation, upload and
     * deletion stored.
     */
    private AlbumApi.State albums;

    @Before
    public void setUp() {
        server = TestApp.startServer();
        // Must run after startServer so it binds to this test's server; the area is looked up by
        // the name "album".
        albums = server.area("album", AlbumApi.State.class);
    }

    @After
    public void tearDown() {
        TestApp.stopServer(server);
    }

    /** Logs in and opens the album list the way the Mine tab's entry does (no extras). */
    private TeacherClassPhotoListActivity openAlbums(String account) {
        TestApp.logInToMain(account);
        // The list is built without an intent or extras and relies on the login that logInToMain
        // stored.
        TeacherClassPhotoListActivity list = Robolectric.buildActivity(TeacherClassPhotoListActivity.class).setup().get();
        waitForTiles(list, 1);
        return list;
    }

    private static GridView grid(Activity a) {
        return (GridView) a.findViewById(R.id.photoGirdView);
    }

    private static void waitForTiles(final Activity a, final int atLeast) {
        // The failure message includes the last toast, so an error the screen reported shows up in
        // the test output.
        assertTrue("grid of " + a.getClass().getSimpleName() + " not loaded; toast: " + TestApp.lastToast(),
                TestApp.idleUntil(10000, () -> grid(a).getAdapter() != null && grid(a).getAdapter().getCount() >= atLeast));
        TestApp.idle(50);
    }

    /** The grid's cell at position (laid out on screen). */
    private static View tile(Activity a, int position) {
        GridView g = grid(a);
        // Idling first lets the grid lay out its children; getChildAt takes an index relative to
        // the first visible position, so after scrolling, position 15 maps to a small child index.
        TestApp.idle(50);
        View v = g.getChildAt(position - g.getFirstVisiblePosition());
        assertNotNull("no cell at " + position, v);
        return v;
    }

    /** The text shown in the cell at position, or null while it is not laid out. */
    private static String shown(Activity a, int position, int id) {
        // Returns null instead of failing, so it can be polled inside idleUntil while the cell is
        // not yet on screen.
        View v = grid(a).getChildAt(position - grid(a).getFirstVisiblePosition());
        return v == null ? null : text(v, id);
    }

    private static String text(View tile, int id) {
        return ((TextView) tile.findViewById(id)).getText().toString();
    }

    private static View popup(int id) {
        // The + menus are PopupWindows, found as the latest one the application showed.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(id);
    }

    private static void confirmDialog() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    /**
     * Triggers load-more on the refresh layout and requires exactly count tiles, for example 16
     * before and 18 after page 2 adds 2 albums.
     */
    private void loadMore(Activity a, int count) {
        ((MaterialRefreshLayout) a.findViewById(R.id.refresh)).autoRefreshLoadMore();
        waitForTiles(a, count);
        assertEquals(count, grid(a).getAdapter().getCount());
    }

    private boolean hasAlbum(String id) {
        for (AlbumApi.Album x : albums.Albums) if (x.Id.equals(id)) return true;
        return false;
    }

    private boolean hasPhoto(String id) {
        for (AlbumApi.Photo x : albums.Photos) if (x.Id.equals(id)) return true;
        return false;
    }

    private static byte[] jpeg() throws Exception {
        // ImageIO on the JVM yields real JPEG bytes (a 64x48 image) that the upload screens can
        // decode and send.
        BufferedImage img = new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "jpg", out);
        return out.toByteArray();
    }

    @Test
    public void teacherListsAlbumsLoadsMoreAndSwitchesClass() {
        TeacherClassPhotoListActivity list = openAlbums("teacher1");
        GridView g = grid(list);
        // 16 tiles are the add placeholder at position 0 plus a first page of 15 albums.
        assertEquals(16, g.getAdapter().getCount());
        assertEquals("新增相册", text(tile(list, 0), R.id.TxtName));
        View first = tile(list, 1);
        assertEquals("元旦晚会", text(first, R.id.TxtName));
        assertEquals("王芳", text(first, R.id.TxtClass));
        // Each album tile shows the name, the creator's name, the photo count and the time.
        assertEquals("共17张", text(first, R.id.TxtSumPhoto));
        assertEquals("2024-12-17 08:00", text(first, R.id.TxtTime));
        // Page 2 adds 2 more albums, for 18 tiles.
        loadMore(list, 18);

        list.findViewById(R.id.TxtCurrentClassFile).performClick();
        ListView classes = (ListView) popup(R.id.menu_listView2);
        // The class popup lists the teacher's classes, and item 1 is another class whose grid
        // holds 3 tiles: the placeholder plus two albums.
        classes.performItemClick(classes.getAdapter().getView(1, null, classes), 1, 1);
        assertTrue(TestApp.idleUntil(10000, () -> grid(list).getAdapter().getCount() == 3));
        assertEquals("二班运动会", text(tile(list, 1), R.id.TxtName));
    }

    @Test
    public void studentAndParentSeeTheirClassAlbums() {
        for (String account : new String[]{"student1", "parent1"}) {
            TeacherClassPhotoListActivity list = openAlbums(account);
            // Students and parents get a fixed class label instead of the class switcher, and they
            // see the same 16 tiles.
            assertEquals(View.VISIBLE, list.findViewById(R.id.TxtStudentCurrentClassFile).getVisibility());
            assertEquals(View.GONE, list.findViewById(R.id.TxtCurrentClassFile).getVisibility());
            assertEquals(16, grid(list).getAdapter().getCount());
            assertEquals("元旦晚会", text(tile(list, 1), R.id.TxtName));
        }
    }

    @Test
    public void createAlbumShowsItInTheList() {
        TeacherClassPhotoListActivity list = openAlbums("teacher2");
        list.findViewById(R.id.classphtot_more_add).performClick();
        // The + button opens a popup, and its re_add_photo entry starts the create screen.
        popup(R.id.re_add_photo).performClick();
        Intent open = shadowOf(list).getNextStartedActivity();
        assertEquals(TeacherAddClassPhotoActivity.class.getName(), open.getComponent().getClassName());
        TeacherAddClassPhotoActivity add = Robolectric.buildActivity(TeacherAddClassPhotoActivity.class, open).setup().get();

        int before = albums.Albums.size();
        // An empty name is rejected with a toast, and no album is stored.
        add.findViewById(R.id.update_photo_confirm).performClick();
        TestApp.idle(300);
        assertEquals("请输入相册名称", TestApp.lastToast());
        assertEquals(before, albums.Albums.size());

        TestApp.type(add, R.id.EditPhotoName, "六一儿童节");
        TestApp.type(add, R.id.EditDescribe, "节目表演");
        add.findViewById(R.id.update_photo_confirm).performClick();
        assertTrue(TestApp.idleUntil(10000, add::isFinishing));
        assertEquals("创建相册成功", TestApp.lastToast());
        // The new album is appended last on the server, tied to teacher2's class and user id.
        AlbumApi.Album made = albums.Albums.get(albums.Albums.size() - 1);
        assertEquals("class1", made.ClassId);
        assertEquals("teacher2", made.UserId);

        // Handing the create screen's result back to the list must reload it, showing the new
        // album right after the placeholder with the creator's name and 0 photos.
        shadowOf(list).receiveResult(open, shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
        assertTrue(TestApp.idleUntil(10000, () -> "六一儿童节".equals(shown(list, 1, R.id.TxtName))));
        View tile = tile(list, 1);
        assertEquals("六一儿童节", text(tile, R.id.TxtName));
        assertEquals("李明", text(tile, R.id.TxtClass));
        assertEquals("共0张", text(tile, R.id.TxtSumPhoto));
    }

    @Test
    public void creatorDeletesOwnAlbumHeadTeacherAnyOthersAreRefused() {
        // teacher2 teaches class1 but is not its head teacher: own album "冬至包饺子" (al15) goes.
        TeacherClassPhotoListActivity list = openAlbums("teacher2");
        // Loading page 2 first checks that a delete reloads page 1 instead of keeping the appended
        // albums.
        loadMore(list, 18);
        deleteAlbumAt(list, 3);
        assertEquals("删除相册成功", TestApp.lastToast());
        assertTrue(!hasAlbum("al15"));
        // Page 1 replaces the grid (placeholder + 15), also after a load-more.
        assertTrue(TestApp.idleUntil(10000, () -> "家长开放日".equals(shown(list, 3, R.id.TxtName))));
        assertEquals(16, grid(list).getAdapter().getCount());

        // ... but teacher1's "家长开放日" (al14) is refused and stays.
        deleteAlbumAt(list, 3);
        assertEquals("删除相册失败", TestApp.lastToast());
        assertTrue(hasAlbum("al14"));

        // The head teacher deletes a student's album ("小小科学家", al16) with its photo.
        TeacherClassPhotoListActivity master = openAlbums("teacher1");
        deleteAlbumAt(master, 2);
        assertEquals("删除相册成功", TestApp.lastToast());
        assertTrue(!hasAlbum("al16") && !hasPhoto("p20"));
    }

    private void deleteAlbumAt(Activity list, int position) {
        list.findViewById(R.id.classphtot_more_add).performClick();
        popup(R.id.re_delete_class_photo).performClick();
        // Delete mode shows the delete bar; tapping a tile then selects it instead of opening it,
        // and the delete button plus the dialog send the request.
        assertEquals(View.VISIBLE, list.findViewById(R.id.LinearLayoutDeletePhotos).getVisibility());
        tile(list, position).performClick();
        list.findViewById(R.id.ButDeletePhotots).performClick();
        confirmDialog();
        // The bar hides once the request is answered, whether it was accepted or refused; the
        // extra idle lets the reload and the toast settle.
        assertTrue(TestApp.idleUntil(10000, () -> list.findViewById(R.id.LinearLayoutDeletePhotos).getVisibility() == View.GONE));
        TestApp.idle(300);
    }

    /** From the album list, taps the album at position and opens the PhotosListActivity it starts. */
    private PhotosListActivity openAlbum(Activity list, int position) {
        tile(list, position).performClick();
        Intent open = shadowOf(list).getNextStartedActivity();
        assertEquals(PhotosListActivity.class.getName(), open.getComponent().getClassName());
        PhotosListActivity photos = Robolectric.buildActivity(PhotosListActivity.class, open).setup().get();
        // Waits until the album's photo grid has at least one tile.
        waitForTiles(photos, 1);
        return photos;
    }

    @Test
    public void albumPhotosLoadMoreAndOpenInAViewer() {
        PhotosListActivity photos = openAlbum(openAlbums("teacher1"), 1);
        assertEquals("元旦晚会", ((TextView) photos.findViewById(R.id.TxtCurrentClassPhoto)).getText().toString());
        // The first page holds 15 photos, newest first, and load more brings the total to 17.
        assertEquals(15, grid(photos).getAdapter().getCount());
        assertEquals("元旦晚会17", text(tile(photos, 0), R.id.TxtName));
        assertEquals("2024-12-17 09:17", text(tile(photos, 0), R.id.TxtTime));
        loadMore(photos, 17);

        tile(photos, 0).performClick();
        Intent view = shadowOf(photos).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("image/*", view.getType());
        assertEquals(server.fileBase() + "album/class.png", view.getData().toString());
        assertNotNull(server.file("album/class.png"));
    }

    @Test
    public void addPhotosFromGalleryAndCameraUploadsThemToTheAlbum() throws Exception {
        TeacherClassPhotoListActivity list = openAlbums("student1");
        // student1's album at position 2 (al16) holds a single photo, p20.
        PhotosListActivity photos = openAlbum(list, 2);
        assertEquals(1, grid(photos).getAdapter().getCount());
        photos.findViewById(R.id.photo_more_add).performClick();
        popup(R.id.re_add_photo).performClick();
        Intent open = shadowOf(photos).getNextStartedActivity();
        assertEquals(AddMorePhotosActivity.class.getName(), open.getComponent().getClassName());
        AddMorePhotosActivity add = Robolectric.buildActivity(AddMorePhotosActivity.class, open).setup().get();

        // Sending with nothing picked only shows a toast.
        add.findViewById(R.id.activity_selectimg_send).performClick();
        assertEquals("请至少选择一张图片", TestApp.lastToast());

        GridView cells = (GridView) add.findViewById(R.id.noScrollgridview);
        // Gallery
        cells.performItemClick(null, 0, 0);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        Intent pick = shadowOf(add).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        Uri uri = Uri.parse("content://media/external/images/media/7");
        shadowOf(add.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(jpeg()));
        shadowOf(add).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));
        // Camera
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        cells.performItemClick(null, 1, 1);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Intent capture = shadowOf(add).getNextStartedActivityForResult().intent;
        // The camera result carries no data, so the picture is read from image.jpg in external
        // storage, and the file is written before the result is delivered.
        FileOutputStream shot = new FileOutputStream(new File(Environment.getExternalStorageDirectory(), "image.jpg"));
        shot.write(jpeg());
        shot.close();
        shadowOf(add).receiveResult(capture, Activity.RESULT_OK, null);
        // Two photos plus the add cell make 3 cells.
        assertEquals(3, cells.getAdapter().getCount());

        add.findViewById(R.id.activity_selectimg_send).performClick();
        assertTrue(TestApp.idleUntil(10000, add::isFinishing));
        assertEquals("上传图片成功", TestApp.lastToast());
        List<AlbumApi.Photo> added = new ArrayList<AlbumApi.Photo>();
        // Photos from this upload are student1's in al16 other than the existing p20; there must
        // be exactly 2, and the first one's file must be stored.
        for (AlbumApi.Photo p : albums.Photos) if (p.ClassAlbumId.equals("al16") && "student1".equals(p.UserId) && !p.Id.equals("p20")) added.add(p);
        assertEquals(2, added.size());
        assertNotNull(server.file(added.get(0).ImgUrl));

        // Returning the result reloads the album to 3 photos, and refreshing the album list then
        // shows the new count on al16's tile.
        shadowOf(photos).receiveResult(open, shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
        assertTrue(TestApp.idleUntil(10000, () -> grid(photos).getAdapter().getCount() == 3));
        ((MaterialRefreshLayout) list.findViewById(R.id.refresh)).autoRefresh();
        assertTrue(TestApp.idleUntil(10000, () -> "共3张".equals(shown(list, 2, R.id.TxtSumPhoto))));
        assertEquals("共3张", text(tile(list, 2), R.id.TxtSumPhoto));
    }

    @Test
    public void aFailedSendIsReportedAndSendingAgainAddsEachPhotoOnce() throws Exception {
        PhotosListActivity photos = openAlbum(openAlbums("student1"), 2);
        photos.findViewById(R.id.photo_more_add).performClick();
        popup(R.id.re_add_photo).performClick();
        AddMorePhotosActivity add = Robolectric.buildActivity(AddMorePhotosActivity.class, shadowOf(photos).getNextStartedActivity()).setup().get();
        ((GridView) add.findViewById(R.id.noScrollgridview)).performItemClick(null, 0, 0);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        Intent pick = shadowOf(add).getNextStartedActivityForResult().intent;
        Uri uri = Uri.parse("content://media/external/images/media/7");
        shadowOf(add.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(jpeg()));
        shadowOf(add).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));
        // The original server and file URLs are saved so finally can restore them even if an
        // assertion fails midway.
        String api = System.getProperty("schooltree.server");
        String files = System.getProperty("schooltree.files");
        try {
            // The upload fails (no file server): the dialog closes and says so.
            System.setProperty("schooltree.files", "http://127.0.0.1:1/");
            add.findViewById(R.id.activity_selectimg_send).performClick();
            assertTrue(TestApp.idleUntil(10000, () -> "上传图片失败".equals(TestApp.lastToast())));
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
            // The upload succeeds, the album request fails.
            System.setProperty("schooltree.files", files);
            // Appending /none breaks the album request while uploads still work, and this failure
            // must also be reported with the dialog closed.
            System.setProperty("schooltree.server", api + "/none");
            // Resetting toasts keeps the second wait from matching the toast left by the first
            // failure.
            ShadowToast.reset();
            add.findViewById(R.id.activity_selectimg_send).performClick();
            assertTrue(TestApp.idleUntil(10000, () -> "上传图片失败".equals(TestApp.lastToast()) && !ShadowDialog.getLatestDialog().isShowing()));
        } finally {
            System.setProperty("schooltree.server", api);
            System.setProperty("schooltree.files", files);
        }
        // A third send with the real URLs succeeds, and exactly one new photo in al16 shows that
        // neither failed attempt left a photo behind.
        add.findViewById(R.id.activity_selectimg_send).performClick();
        assertTrue(TestApp.idleUntil(10000, add::isFinishing));
        int added = 0;
        for (AlbumApi.Photo p : albums.Photos) if (p.ClassAlbumId.equals("al16") && !p.Id.equals("p20")) added++;
        assertEquals(1, added);
    }

    @Test
    public void uploaderDeletesOwnPhotoHeadTeacherAnyOthersAreRefused() {
        // teacher2 uploaded the two newest photos of teacher1's album "元旦晚会".
        PhotosListActivity photos = openAlbum(openAlbums("teacher2"), 1);
        // Loading page 2 first checks that a delete reloads page 1: 15 photos, with the next
        // newest at position 0.
        loadMore(photos, 17);
        deletePhotoAt(photos, 0);
        assertEquals("删除相片成功", TestApp.lastToast());
        assertTrue(!hasPhoto("p17"));
        assertTrue(TestApp.idleUntil(10000, () -> "元旦晚会16".equals(shown(photos, 0, R.id.TxtName))));
        assertEquals(15, grid(photos).getAdapter().getCount());

        // Position 1 now holds p15, which teacher1 uploaded, so teacher2's delete is refused and
        // the photo stays.
        deletePhotoAt(photos, 1);
        assertEquals("删除相片失败", TestApp.lastToast());
        assertTrue(hasPhoto("p15"));

        // The head teacher teacher1 may delete p16 even though teacher2 uploaded it.
        PhotosListActivity master = openAlbum(openAlbums("teacher1"), 1);
        deletePhotoAt(master, 0);
        assertEquals("删除相片成功", TestApp.lastToast());
        assertTrue(!hasPhoto("p16"));
    }

    private void deletePhotoAt(Activity photos, int position) {
        photos.findViewById(R.id.photo_more_add).performClick();
        popup(R.id.re_delete_class_photo).performClick();
        assertEquals(View.VISIBLE, photos.findViewById(R.id.LinearLayoutDeletePhotos).getVisibility());
        tile(photos, position).performClick();
        photos.findViewById(R.id.ButDeletePhotots).performClick();
        confirmDialog();
        assertTrue(TestApp.idleUntil(10000, () -> photos.findViewById(R.id.LinearLayoutDeletePhotos).getVisibility() == View.GONE));
        TestApp.idle(300);
    }

    @Test
    public void scrolledTilesOpenTheirOwnAlbumAndThePlaceholderShowsNoLogo() {
        TeacherClassPhotoListActivity list = openAlbums("teacher1");
        // Scrolled by steps, so cells that leave the screen are reused for the rows below.
        for (int i = 0; i < 20; i++) grid(list).scrollListBy(100);
        tile(list, 15).performClick();
        // Position p holds album al(18 - p), so position 15 must open al03.
        assertEquals("al03", shadowOf(list).getNextStartedActivity().getStringExtra("ClassPhotoId"));
        // Back at the top, the add tile's recycled cell keeps no other album's picture.
        for (int i = 0; i < 20; i++) grid(list).scrollListBy(-100);
        Drawable logo = ((ImageView) tile(list, 0).findViewById(R.id.img_my_portrait)).getDrawable();
        // A null drawable and a BitmapDrawable without a bitmap both count as showing no picture.
        assertTrue(logo == null || logo instanceof BitmapDrawable && ((BitmapDrawable) logo).getBitmap() == null);
    }

    @Test
    public void afterARefusedDeleteTapsOpenAlbumsAndPhotosAgain() {
        // teacher2 may delete neither teacher1's album "元旦晚会" (al17) nor its photo "元旦晚会15".
        TeacherClassPhotoListActivity list = openAlbums("teacher2");
        // Both refusals must leave delete mode, so later taps open the album and view the photo
        // again.
        deleteAlbumAt(list, 1);
        assertEquals("删除相册失败", TestApp.lastToast());
        PhotosListActivity photos = openAlbum(list, 1);
        deletePhotoAt(photos, 2);
        assertEquals("删除相片失败", TestApp.lastToast());
        tile(photos, 2).performClick();
        Intent view = shadowOf(photos).getNextStartedActivity();
        assertNotNull("tap after a refused delete opened nothing", view);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
    }

    @Test
    public void aRefusedAlbumListIsReportedOnceNotRequestedAgainAndAgain() {
        TeacherClassPhotoListActivity list = openAlbums("teacher1");
        // With tokens dropped the refresh is refused; exactly one toast within 2 s shows the list
        // does not keep requesting and reporting.
        server.dropTokens();
        int before = ShadowToast.shownToastCount();
        ((MaterialRefreshLayout) list.findViewById(R.id.refresh)).autoRefresh();
        TestApp.idle(2000);
        assertEquals(1, ShadowToast.shownToastCount() - before);
    }

    @Test
    public void createAlbumWithNoStoredClassSaysSoInsteadOfCrashing() {
        TestApp.logInToMain("teacher2");
        // An empty classBeanList in the "loaddatalist" preferences leaves the create screen with
        // no class, and confirming must show a toast instead of throwing.
        RuntimeEnvironment.getApplication().getSharedPreferences("loaddatalist", 0).edit().putString("classBeanList", "").commit();
        TeacherAddClassPhotoActivity add = Robolectric.buildActivity(TeacherAddClassPhotoActivity.class).setup().get();
        TestApp.type(add, R.id.EditPhotoName, "六一儿童节");
        add.findViewById(R.id.update_photo_confirm).performClick();
        assertEquals("请先安排班级", TestApp.lastToast());
    }
}
