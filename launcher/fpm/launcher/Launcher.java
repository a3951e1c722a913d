/*
 * Drives one run: the single test makes one Host, launches the app, and calls show once after the
 * launch and once after each action from the launcher.actions property. Both calls read the host's
 * current activity and its showing dialog. The step counter numbers both the printed header and
 * the PNG, so a log entry and its screen file match. lastToast carries the previous toast between
 * calls, so a toast is printed once.
 */
package fpm.launcher;


import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import java.io.File;
import java.io.FileOutputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowToast;

/**
 * The start: runs the real App and the manifest's LAUNCHER activity under Robolectric, which is the Android host
 * here. It does the host's part only: it starts the activities that the app starts, hands on the user's actions
 * (-Dlauncher.actions, separated by ';'), and after each prints the current screen's visible texts and writes a
 * PNG of it to target/screens/. The actions are Host's (the README lists them).
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher {
    private final Host host = new Host();
    /**
     * show prints this number in the header and then increments it when naming the PNG, so the
     * launch screen is step 0 and is written to step-00.png.
     */
    private int step;
    /**
     * Compared by reference in show, not by content: a later toast whose text is equal but is a
     * different object is printed again.
     */
    private CharSequence lastToast;

    @Test
    public void start() throws Exception {
        host.launch();
        show("start");
        // An unset property splits into one blank entry, which the isBlank check skips, so only
        // the start screen is shown.
        for (String action : System.getProperty("launcher.actions", "").split(";")) {
            if (action.isBlank()) continue;
            host.act(action.trim());
            show(action.trim());
        }
    }

    private void show(String action) throws Exception {
        Activity activity = host.current();
        System.out.println("=== " + (step) + " [" + action + "] " + activity.getClass().getSimpleName()
                + (activity.isFinishing() ? " (finished)" : ""));
        View root = activity.getWindow().getDecorView();
        texts(root, "  ");
        Dialog dialog = host.dialog();
        if (dialog != null) {
            System.out.println("  [dialog]");
            texts(dialog.getWindow().getDecorView(), "    ");
        }
        CharSequence toast = ShadowToast.getTextOfLatestToast();
        if (toast != null && toast != lastToast) System.out.println("  [toast] " + toast);
        lastToast = toast;
        File dir = new File(System.getProperty("launcher.screens", "target/screens"));
        dir.mkdirs();
        // A view that has not been laid out has a width or height of 0, which Bitmap.createBitmap
        // rejects, so each side is at least 1.
        int w = Math.max(root.getWidth(), 1), h = Math.max(root.getHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        root.draw(canvas);
        if (dialog != null) {
            View d = dialog.getWindow().getDecorView();
            canvas.save();
            // Centres the dialog's window: for a 1080x1920 screen and a 900x600 dialog it is drawn
            // at (90, 660). Only the vertical offset is clamped at 0, so a dialog taller than the
            // screen starts at the top.
            canvas.translate((w - d.getWidth()) / 2f, Math.max(0, h - d.getHeight()) / 2f);
            d.draw(canvas);
            canvas.restore();
        }
        // %02d pads to two digits, so steps 0 to 99 sort by file name. Step 100 gives
        // step-100.png.
        File png = new File(dir, String.format("step-%02d.png", step++));
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("  [screen] " + png.getPath());
    }

    private void texts(View v, String indent) {
        // A hidden view, or a pager page off screen, is skipped together with all its children.
        if (!Host.shows(v)) return;
        if (v instanceof TextView) {
            TextView t = (TextView) v;
            // Only ids whose top byte is 0x7f, the app's own resource package, are printed with
            // their entry name. Framework ids print the text alone.
            String name = v.getId() > 0 && (v.getId() >>> 24) == 0x7f ? v.getResources().getResourceEntryName(v.getId()) : "";
            // An empty EditText prints its hint in parentheses, and a null hint prints as (null).
            // An empty TextView of any other kind prints nothing.
            CharSequence text = t.getText().length() > 0 ? t.getText() : (v instanceof EditText ? "(" + t.getHint() + ")" : "");
            if (text.length() > 0) System.out.println(indent + (name.isEmpty() ? "" : name + ": ") + text);
            if (t.getError() != null) System.out.println(indent + "  [error] " + t.getError());
        }
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), indent);
    }
}
