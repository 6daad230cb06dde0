/*
 * Launches the manifest's launcher activity under Robolectric with native drawing while StubServer
 * runs. It renders the resulting window into a bitmap, then walks the same view tree to gather its
 * texts. The start method drives the steps in order, and collectTexts fills the list that start
 * hands it.
 */
package main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import server.StubServer;
import support.Await;

/**
 * The start command (README): runs the manifest's launcher with its Application under Robolectric,
 * with the server stand-in running, saves a picture of the first screen to target/start.png and
 * prints the texts it shows. Run it with: mvn -q test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        StubServer server = StubServer.start();
        Context context = RuntimeEnvironment.getApplication();
        // The launcher class comes from the manifest's launch intent, not from a fixed name, so
        // the command follows whatever activity is marked as launcher. A package with none gives a
        // null intent, and the next line then throws NullPointerException.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> launcher =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() carries the activity through create, start, post-create, resume and visible
        // before it is returned.
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        Await.settle();

        View root = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size, so a view with zero width or height
        // makes createBitmap throw IllegalArgumentException.
        Bitmap picture = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(picture));
        File file = new File("target/start.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        List<String> texts = new ArrayList<>();
        collectTexts(root, texts);
        System.out.println("Started " + context.getClass().getName() + " and " + launcher.getName()
                + " against the server stand-in at " + server.baseUrl());
        System.out.println("Picture of the first screen: " + file.getAbsolutePath());
        System.out.println("It shows: " + texts);
    }

    /**
     * Walks the tree depth-first in child index order. A view that is not VISIBLE is skipped
     * together with its whole subtree, so a visible TextView inside a GONE or INVISIBLE parent is
     * left out. A TextView with empty text adds nothing.
     */
    private static void collectTexts(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
