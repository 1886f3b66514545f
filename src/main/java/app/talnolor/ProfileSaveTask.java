package app.talnolor;

/**
 * Stores the active profile of a RequestProfileRepository under "activeRequestProfile" (removed
 * when there is none), on the repository's worker.
 */
public final class ProfileSaveTask implements Runnable {
    public final RequestProfileRepository repository;
    public final RequestProfile profile;

    public ProfileSaveTask(RequestProfileRepository repository, RequestProfile profile) {
        this.repository = repository;
        this.profile = profile;
    }

    @Override
    public void run() {
        if (profile == null) {
            repository.storage.remove("activeRequestProfile");
        } else {
            repository.storage.put("activeRequestProfile", repository.provider.encode(profile));
        }
    }
}
