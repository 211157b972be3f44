package com.SelsaRa.RacingBikePhotoEditor.photoeditor.Activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.FileInputStream;
import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app in Robolectric as Android would, doing only the host's part: it opens the
 * launcher, taps its button, answers the gallery with the photo file given as -Dphoto, opens the
 * screen that the launcher starts and draws that screen to target/editor.png. Not one of the tests:
 * the README's start command runs it by name.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {
    @Test
    public void start() throws Exception {
        Uri photo = Uri.parse("content://media/external/images/media/1");
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver())
                .registerInputStream(photo, new FileInputStream(System.getProperty("photo")));
        MainActivity launcher = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewGroup) ((ViewGroup) launcher.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0).performClick();
        shadowOf(launcher).receiveResult(Helpers.startedForResult(launcher).intent, Activity.RESULT_OK, new Intent().setData(photo));

        Intent next = shadowOf(launcher).getNextStartedActivity();
        Class<? extends Activity> screenClass = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
        View screen = Robolectric.buildActivity(screenClass, next).setup().get().getWindow().getDecorView();
        Bitmap picture = Helpers.render(screen);
        try (FileOutputStream out = new FileOutputStream("target/editor.png")) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Wrote target/editor.png: " + next.getComponent().getShortClassName());
    }
}
