package cn.rongcloud.schooltree;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import cn.rongcloud.schooltree.stubserver.AppServer;
import cn.rongcloud.schooltree.ui.LoginActivity;

/**
 * The start command (mvn -B -q -Pstart test): the stand-in server with its seed on 127.0.0.1, the settings
 * pointing at it, LoginActivity opened under Robolectric and what it shows saved as a PNG
 * (-Dstart.png, default target/start/login.png). Not a test: the plain `mvn test` leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartScreen {

    @Test
    public void start() throws Exception {
        AppServer server = TestApp.startServer();
        try {
            System.out.println("stand-in server: " + server.apiBase());
            LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
            TestApp.idle(500);
            View decor = login.getWindow().getDecorView();
            Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
            decor.draw(new Canvas(bitmap));
            File png = new File(System.getProperty("start.png", "target/start/login.png")).getAbsoluteFile();
            png.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("login screen: " + png);
        } finally {
            server.stop();
        }
    }
}
