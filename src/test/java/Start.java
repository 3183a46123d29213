import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.tbadk.TbConfig;
import com.baidu.tieba.AppRunner;
import com.baidu.tieba.login.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start: boots the app under Robolectric with the stand-in server, opens -Dscreen with
 * -Dextras (name=type:value,...), signed in as -Daccount, prints the screen's visible texts and
 * saves its picture under target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Start {
    @Test
    public void start() throws Exception {
        TbConfig.SOCKET_ADDRESS = AppRunner.server().socketAddress();
        String account = System.getProperty("account");
        if (account != null && !account.isEmpty()) {
            LoginActivity.signIn(account);
        }
        String screen = System.getProperty("screen");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Class.forName(screen));
        String extras = System.getProperty("extras", "");
        for (String extra : extras.split(",")) {
            String[] nameValue = extra.split("=", 2);
            if (nameValue.length < 2) {
                continue;
            }
            String[] typeValue = nameValue[1].split(":", 2);
            String type = typeValue.length == 2 ? typeValue[0] : "string";
            String value = typeValue[typeValue.length - 1];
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
        Activity activity = Robolectric.buildActivity((Class<Activity>) Class.forName(screen), intent).setup().get();
        AppRunner.untilQuiet();
        show(activity);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
        if (next != null) {
            System.out.println("started: " + next.getComponent().getClassName());
        }
    }

    private static void show(Activity activity) throws Exception {
        View root = activity.getWindow().getDecorView();
        System.out.println("screen: " + activity.getClass().getName() + (activity.isFinishing() ? " (finishing)" : ""));
        printTexts(root);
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
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
