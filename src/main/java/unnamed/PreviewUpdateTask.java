package unnamed;

final class PreviewUpdateTask implements Runnable {

    final ScreenshotPopup owner;

    PreviewUpdateTask(ScreenshotPopup owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        // Calls the static dismiss; owner is not consulted.
        ScreenshotPopup.dismissSurface();
    }
}
