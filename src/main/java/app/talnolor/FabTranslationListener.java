/*
 * Holds a bottom app bar and an int mode. When a is called with a button, it sets the button's
 * horizontal translation to bar.c(mode). It then calls j on the button with true and a listener
 * whose b does nothing.
 */
package app.talnolor;

import androidx.annotation.NonNull;

import com.google.android.material.bottomappbar.BottomAppBar;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public final class FabTranslationListener extends FloatingActionButton.a {
    public final BottomAppBar bar;
    public final int mode;

    public FabTranslationListener(BottomAppBar bottomAppBar, int i) {
        super();
        this.bar = bottomAppBar;
        this.mode = i;
    }

    @Override
    public final void a(@NonNull FloatingActionButton floatingActionButton) {
        BottomAppBar bottomAppBar = this.bar;
        int i = this.mode;
        // The offset depends only on the bar and the mode stored at construction, not on where the
        // button is now.
        floatingActionButton.setTranslationX(bottomAppBar.c(i));
        floatingActionButton.j(new FloatingActionButton.a() {
            @Override
            public final void b() {
                // Intentionally empty.
            }
        }, true);
    }
}
