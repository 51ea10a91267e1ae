package fennevio.apps.snapshoter.ui;

import android.os.AsyncTask;

import fennevio.apps.snapshoter.svc.SnapperService;

import unnamed.RootShell;

/**
 * Checks for a root shell in the background and shows the result on the start screen.
 */
final class RootCheckTask extends AsyncTask<Void, Void, Boolean>
{
    final StartScreenFragment fragment;

    RootCheckTask(StartScreenFragment startScreenFragment)
    {
        fragment = startScreenFragment;
    }

    @Override
    protected final Boolean doInBackground(Void... params)
    {
        // Acquiring the shell can block, hence the background thread; a missing or stopped shell
        // counts as no root.
        final RootShell shell = SnapperService.acquireCapturer();
        return shell != null && shell.isRunning();
    }

    @Override
    protected final void onPostExecute(Boolean result)
    {
        // The fragment may be detached by the time the check ends; then the result is dropped.
        if(fragment.isAdded())
            fragment.updateRootViews(result);
    }
}
