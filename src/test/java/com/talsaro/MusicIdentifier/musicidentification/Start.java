/*
 * Opens the app and prints the visible view tree of the main screen, and of any dialog showing
 * over it.
 */
package com.talsaro.MusicIdentifier.musicidentification;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/**
 * The start command (mvn -q test -Dtest=Start): opens the app in its host, Robolectric, as a
 * user does, with the stand-in server routed in, and prints what the main screen shows.
 */
public class Start extends AppTest {
    @Test
    public void start() {
        Intent next = shadowOf(Robolectric.setupActivity(Splash.class)).getNextStartedActivity();
        System.out.println("Splash opened " + next.getComponent().getShortClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // Runs work posted during setup, such as a dialog, before anything is printed.
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println(main.getTitle() + ", main screen:");
        print(main.getWindow().getDecorView(), "  ");
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("over it, a dialog:");
            print(dialog.getWindow().getDecorView(), "  ");
        }
    }

    static void print(View view, String indent) {
        // A view that isn't visible is skipped with all its children.
        if (view.getVisibility() != View.VISIBLE) return;
        // Only app resource ids get a name: their top byte is the app package id, so 0x7f0a0012
        // >>> 24 gives 0x7f. Framework ids start with 0x01, and NO_ID (-1) fails the first test.
        String id = view.getId() > 0 && view.getId() >>> 24 == 0x7f ? " #" + view.getResources().getResourceEntryName(view.getId()) : "";
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        // Views with neither a name nor text aren't printed, and their children keep the same
        // indent.
        if (!id.isEmpty() || !text.isEmpty()) {
            System.out.println(indent + view.getClass().getSimpleName() + id + text);
            indent += "  ";
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i), indent);
        }
    }
}
