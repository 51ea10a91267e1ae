package unnamed;

/**
 * Runnable form of ScreenshotPopup.dismissSurface, for handing to a handler or thread.
 */
final class DismissSurfaceTask implements Runnable {

    final ScreenshotPopup owner;

    DismissSurfaceTask(ScreenshotPopup owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        // Calls the static dismiss; owner is not consulted.
        ScreenshotPopup.dismissSurface();
    }
}
