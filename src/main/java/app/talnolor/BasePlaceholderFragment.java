package app.talnolor;

import androidx.fragment.app.Fragment;

/**
 * Base of PlaceholderFragment: a fragment that shows nothing of its own.
 */
public class BasePlaceholderFragment extends Fragment {
}
