package app.talnolor;

import java.util.ArrayList;

/**
 * Told after each navigation update which screens are still alive on any stack, so that state kept
 * for screens that are gone can be dropped.
 */
public interface LivingObserverPruner {

    void prune(ArrayList<TalnolorDialogFragment> livingObservers);
}
