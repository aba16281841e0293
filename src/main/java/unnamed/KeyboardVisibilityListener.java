package unnamed;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import com.fenberio.insta99.util.callbacks.KeyBoardStateListener;

/**
 * Reports the keyboard state on every layout pass, not only on change, so the listener can receive
 * repeats.
 */
public final class KeyboardVisibilityListener implements ViewTreeObserver.OnGlobalLayoutListener
{
    final View                    view;
    final KeyBoardStateListener   listener;


    public KeyboardVisibilityListener(View view, KeyBoardStateListener listener)
    {
        this.view = view;
        this.listener = listener;
    }

    @Override
    public void onGlobalLayout()
    {
        Rect r = new Rect();

        // r will be populated with the visible area of the window.
        view.getWindowVisibleDisplayFrame(r);

        int screenHeight = view.getRootView().getHeight();

        // the part of the screen below the visible area is taken by the keypad.
        int keypadHeight = screenHeight - r.bottom;

        // More than 15% of the root height hidden counts as open. For example, a 2000 px root with
        // bottom 1400 hides 600, over 300. Smaller gaps count as closed.
        if (keypadHeight > screenHeight * 0.15)
        {
            // keyboard is opened
            listener.onKeyBoardStateChanged(true);

        }
        else
        {
            listener.onKeyBoardStateChanged(false);

        }

    }

}
