/*
 * Launches Splash under Robolectric and lets the main looper run two seconds of posted work. It
 * then launches the activity named in the intent that nextStarted() returns, using that same
 * intent, and waits about 1.5 s of wall-clock time. Finally it prints the visible texts of that
 * screen's decor view and writes the view to target/start.png as a PNG.
 */
package com.dalnolia;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalnolia.Activity.Splash;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;

/**
 * Starts the app as a phone would, from Splash, against the server stand-in: prints the texts
 * of the screen it reaches and writes a picture of it to target/start.png.
 * Run it with: mvn -q test -Dtest=Start
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Start extends ScreenTestBase {

    @Test
    @SuppressWarnings("unchecked")
    public void start() throws Exception {
        launch(Splash.class);
        // Moves the paused main looper's clock ahead two seconds, so tasks Splash posted with a
        // delay of up to 2 s run before the started intent is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent next = nextStarted();
        // The class is loaded from the intent's component name, so an intent without a component
        // fails here with a NullPointerException.
        Activity screen = launch((Class<Activity>) Class.forName(next.getComponent().getClassName()), next);
        long settle = System.currentTimeMillis() + 1500;
        // Waits on the wall clock rather than the looper clock, giving the screen's own loading
        // 1.5 s to finish before it is read.
        waitFor(() -> System.currentTimeMillis() > settle);
        View root = screen.getWindow().getDecorView();
        System.out.println("Screen: " + screen.getClass().getSimpleName());
        print(root);
        // createBitmap throws on a zero width or height, so this needs the decor view to have been
        // laid out already.
        Bitmap picture = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(picture));
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static void print(View view) {
        // A view that is not VISIBLE is skipped together with all of its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // An empty text prints the hint in brackets instead, so a field with neither text nor
            // hint prints "[null]".
            System.out.println("  " + (text.getText().length() > 0 ? text.getText() : "[" + text.getHint() + "]"));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
