package unnamed;

final class PreviewUpdateTask implements Runnable {

    final PreviewController owner;

    PreviewUpdateTask(PreviewController owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        // Calls the static update; owner is not consulted.
        PreviewController.update();
    }
}
