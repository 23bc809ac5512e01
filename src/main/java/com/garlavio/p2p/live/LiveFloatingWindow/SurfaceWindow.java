/*
 * Lazily created singleton that holds the floating preview window's view. It reports whether that
 * view is attached and detaches it from the WindowManager on request.
 */
package com.garlavio.p2p.live.LiveFloatingWindow;

import android.content.Context;
import android.view.View;
import android.view.WindowManager;

/**
 * 主播预览的悬浮小窗口：记录当前挂在 WindowManager 上的小窗口视图，主播页回到前台时把它移除。
 */
public class SurfaceWindow {

    private static SurfaceWindow instance;

    private View mWindowView;

    /**
     * synchronized so that two threads hitting first use at the same moment cannot create two
     * instances.
     */
    public static synchronized SurfaceWindow getInstance() {
        if (instance == null) {
            instance = new SurfaceWindow();
        }
        return instance;
    }

    /**
     * 小窗口是否正在显示。
     */
    public boolean getSurFaceWindowIsShow() {
        // A non-null window token means the view is attached to a window right now. A view that
        // was detached elsewhere reports false even though it is still held.
        return mWindowView != null && mWindowView.getWindowToken() != null;
    }

    /**
     * 从窗口上移除小窗口。
     */
    public void removeSurfaceWindow() {
        if (mWindowView != null) {
            // removeView is called only while the view is attached, because WindowManager throws
            // when asked to remove a view it doesn't hold. The reference is dropped in either
            // case.
            if (mWindowView.getWindowToken() != null) {
                WindowManager wm = (WindowManager) mWindowView.getContext().getSystemService(Context.WINDOW_SERVICE);
                wm.removeView(mWindowView);
            }
            mWindowView = null;
        }
    }
}
