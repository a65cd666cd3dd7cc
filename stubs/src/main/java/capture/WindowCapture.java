// Stand-in for the device's screen capture (MediaProjection), which Robolectric doesn't give: draws the app's topmost
// window into a Bitmap at a fixed interval and hands each picture on, as the capture's virtual display would.
package capture;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.lang.reflect.Field;
import java.util.List;
import java.util.function.Consumer;

public class WindowCapture {
    private final long intervalMillis;
    private final Consumer<Bitmap> onFrame;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private volatile boolean running;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (!running) {
                return;
            }
            View window = topWindow();
            if (window != null && window.getWidth() > 0 && window.getHeight() > 0) {
                Bitmap picture = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
                window.draw(new Canvas(picture));
                onFrame.accept(picture);
            }
            handler.postDelayed(this, intervalMillis);
        }
    };

    public WindowCapture(long intervalMillis, Consumer<Bitmap> onFrame) {
        this.intervalMillis = intervalMillis;
        this.onFrame = onFrame;
    }

    public void start() {
        running = true;
        handler.post(tick);
    }

    public void stop() {
        running = false;
        handler.removeCallbacks(tick);
    }

    /** The root view of the topmost window that is shown (the window manager's list, newest last), or null. */
    private static View topWindow() {
        try {
            Class<?> global = Class.forName("android.view.WindowManagerGlobal");
            Object instance = global.getMethod("getInstance").invoke(null);
            Field views = global.getDeclaredField("mViews");
            views.setAccessible(true);
            List<?> roots = (List<?>) views.get(instance);
            for (int i = roots.size() - 1; i >= 0; i--) {
                View root = (View) roots.get(i);
                if (root.isShown()) {
                    return root;
                }
            }
        } catch (ReflectiveOperationException e) {
            // no window to draw
        }
        return null;
    }
}
