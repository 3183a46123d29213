/*
 * Drives the app from system properties in one JUnit test. It points the socket at the server
 * AppRunner provides, optionally signs in and seeds pictures, launches an activity, replays a link
 * and taps, then reports through show. AppRunner.untilQuiet() follows every step that may post
 * work, so each later step sees a settled screen. All results go to standard output and to PNG
 * files.
 */
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.baidu.tbadk.BaseActivity;
import com.baidu.tbadk.TbConfig;
import com.baidu.tbadk.core.util.TbCommandRegistry;
import com.baidu.tieba.AppRunner;
import com.baidu.tieba.login.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * The start: boots the app under Robolectric with the stand-in server, opens -Dscreen with
 * -Dextras (name=type:value,...), signed in as -Daccount, hands it -Dlink (a link for the command
 * handlers; the screen it opens is shown instead), taps the views -Dclick names (id names,
 * in order; id:n taps row n of a list or grid), prints the screen's visible texts (and the last
 * toast) and saves its picture under target/screens/ (with -Dfollow=true, the screen the taps
 * opened as well).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Start {
    @Test
    public void start() throws Exception {
        // This is set before any screen opens, so requests made during launch already use the
        // socket address of AppRunner's server.
        TbConfig.SOCKET_ADDRESS = AppRunner.server().socketAddress();
        String account = System.getProperty("account");
        // An absent or empty account leaves the run signed out.
        if (account != null && !account.isEmpty()) {
            LoginActivity.signIn(account);
        }
        String pictures = System.getProperty("pictures");
        if (pictures != null && !pictures.isEmpty()) {
            // The device's album: that folder's pictures in the camera folder, which the app may read.
            File camera = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera");
            camera.mkdirs();
            // -Dpictures must name an existing folder. Every file in it is copied flat into
            // Camera, replacing any picture there with the same name.
            for (File picture : new File(pictures).listFiles()) {
                Files.copy(picture.toPath(), new File(camera, picture.getName()).toPath(), StandardCopyOption.REPLACE_EXISTING);
            }
            // The read permission is granted only when pictures were seeded.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        }
        String screen = System.getProperty("screen");
        // -Dscreen is required: if it is missing, Class.forName throws before anything opens.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Class.forName(screen));
        String extras = System.getProperty("extras", "");
        // Splitting an empty -Dextras gives one empty item, which the length check skips. Items
        // without '=' are skipped the same way, and values cannot contain commas.
        for (String extra : extras.split(",")) {
            String[] nameValue = extra.split("=", 2);
            if (nameValue.length < 2) {
                continue;
            }
            // The type prefix is optional. 'n=int:5' puts the int 5 under n, while 'n=5' puts the
            // string "5". 'u=url:a:b' splits only at the first colon, so the unknown type 'url'
            // falls to the string branch with the value 'a:b'.
            String[] typeValue = nameValue[1].split(":", 2);
            String type = typeValue.length == 2 ? typeValue[0] : "string";
            String value = typeValue[typeValue.length - 1];
            // A malformed int or long throws NumberFormatException and ends the run. Boolean
            // parsing never throws and gives false for anything but 'true' in any letter case.
            if (type.equals("int")) {
                intent.putExtra(nameValue[0], Integer.parseInt(value));
            } else if (type.equals("long")) {
                intent.putExtra(nameValue[0], Long.parseLong(value));
            } else if (type.equals("boolean")) {
                intent.putExtra(nameValue[0], Boolean.parseBoolean(value));
            } else {
                intent.putExtra(nameValue[0], value);
            }
        }
        @SuppressWarnings("unchecked")
        Activity activity = AppRunner.open((Class<Activity>) Class.forName(screen), intent).get();
        AppRunner.untilQuiet();
        String link = System.getProperty("link", "");
        // An empty -Dlink skips this step and leaves the launched screen in place.
        if (!link.isEmpty()) {
            // the link goes to the command handlers from this page; the screen it opens is the one shown
            TbCommandRegistry.getInstance().handleUrls(((BaseActivity<?>) activity).getPageContext(), new String[] {link});
            AppRunner.untilQuiet();
            // getNextStartedActivity also removes the intent, so the peek at the end sees only
            // activities started later, by the taps.
            Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (opened != null) {
                // The opened screen replaces the launched one for the taps and for show. If the
                // link started nothing, the launched screen stays.
                activity = AppRunner.open((Class<Activity>) Class.forName(opened.getComponent().getClassName()), opened).get();
                AppRunner.untilQuiet();
            }
        }
        // Taps run in the given order, each followed by untilQuiet, so a tap can rely on what the
        // previous one loaded.
        for (String click : System.getProperty("click", "").split(",")) {
            if (!click.isEmpty()) {
                // "id" taps that view, "id:n" row n of that list or grid
                String[] idRow = click.split(":");
                // The name must be an id resource in the app's own package; the view is looked up
                // only in this activity.
                View view = activity.findViewById(activity.getResources().getIdentifier(idRow[0], "id", activity.getPackageName()));
                if (idRow.length > 1) {
                    // a row without an item listener takes the tap itself
                    AdapterView<?> list = (AdapterView<?>) view;
                    // getChildAt counts only the views on screen, so the row index is offset by
                    // the first visible position. For example, row 12 with rows 10 to 17 showing
                    // is child 2, and a row off screen gives null.
                    View row = list.getChildAt(Integer.parseInt(idRow[1]) - list.getFirstVisiblePosition());
                    // The item id passed is always 0. A null row is still handed to
                    // performItemClick but never tapped directly.
                    if (!list.performItemClick(row, Integer.parseInt(idRow[1]), 0) && row != null) {
                        row.performClick();
                    }
                } else {
                    view.performClick();
                }
                AppRunner.untilQuiet();
            }
        }
        show(activity);
        // Only the most recent toast of the whole run is printed, even if it appeared before the
        // last tap.
        if (ShadowToast.getTextOfLatestToast() != null) {
            System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        }
        // peek leaves the intent queued, unlike the get used after the link, and reports the first
        // activity started since then.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
        if (next != null) {
            // an intent without a class is a system request (a permission, ...)
            System.out.println("started: " + (next.getComponent() != null ? next.getComponent().getClassName() : next.getAction()));
            // Boolean.getBoolean reads the system property, so only -Dfollow=true (any case)
            // follows. System requests without a component are never opened.
            if (Boolean.getBoolean("follow") && next.getComponent() != null) {
                // -Dfollow=true shows the screen the taps opened too
                Activity opened = AppRunner.open((Class<Activity>) Class.forName(next.getComponent().getClassName()), next).get();
                AppRunner.untilQuiet();
                show(opened);
            }
        }
    }

    /**
     * Prints the screen name and its texts, then renders the whole window, decor included, to a
     * PNG named after the class's simple name. A second screen of the same class overwrites the
     * first picture.
     */
    private static void show(Activity activity) throws Exception {
        View root = activity.getWindow().getDecorView();
        System.out.println("screen: " + activity.getClass().getName() + (activity.isFinishing() ? " (finishing)" : ""));
        printTexts(root);
        // A view that is not yet laid out has zero size, and createBitmap rejects zero dimensions,
        // so each side is at least one pixel.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/screens/" + activity.getClass().getSimpleName() + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("picture: " + file.getAbsolutePath());
    }

    private static void printTexts(View view) {
        // isShown checks this view and all its ancestors, so a hidden container cuts off its whole
        // subtree.
        if (!view.isShown()) {
            return;
        }
        // Empty TextViews are skipped. Buttons and edit fields are TextViews too, so their labels
        // and contents print.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            // Children are visited depth first in child index order.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
