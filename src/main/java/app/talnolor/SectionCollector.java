/*
 * Collects the non-null sections of a NavigationSession's data source into a list and runs a
 * SectionTask on them with a new SectionsCallback bound to that session.
 */
package app.talnolor;

import java.util.ArrayList;

public final class SectionCollector implements Runnable {

    public final NavigationSession owner;

    public SectionCollector(NavigationSession navigationSession) {
        owner = navigationSession;
    }

    @Override
    public void run() {
        NavigationSession navigationSession = owner;
        ArrayList<ConnectionSection> arrayList = new ArrayList<>();
        // With no data source the task still runs, with an empty list.
        if (navigationSession.dataSource != null) {
            for (int sectionIndex = 0; sectionIndex < navigationSession.dataSource.getSectionCount(); sectionIndex++) {
                ConnectionSection section = navigationSession.dataSource.getSection(sectionIndex);
                if (section != null) {
                    arrayList.add(section);
                }
            }
        }
        SectionTask task = new SectionTask(navigationSession.context, arrayList, navigationSession.new SectionsCallback());
        // The task runs synchronously on the thread calling this run method.
        task.run();
    }
}
