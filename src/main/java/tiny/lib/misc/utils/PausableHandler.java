/*
 * While paused, dispatchMessage copies each arriving message into a list instead of handling it.
 * resume clears the flag and re-sends the copies in arrival order through the looper. One lock
 * guards the flag and the list, and sending happens outside it.
 */
package tiny.lib.misc.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.ArrayList;
import java.util.List;

// A Handler that holds its messages while paused and releases them, in order, on resume.
public final class PausableHandler extends Handler {
    private final List<Message> held = new ArrayList<Message>();
    private boolean paused;

    public PausableHandler(Looper looper, Handler.Callback callback) {
        super(looper, callback);
    }

    public synchronized void pause() {
        paused = true;
    }

    public void resume() {
        List<Message> release;
        synchronized (this) {
            paused = false;
            release = new ArrayList<Message>(held);
            held.clear();
        }
        for (Message msg : release)
            sendMessage(msg);
    }

    @Override
    public void dispatchMessage(Message msg) {
        synchronized (this) {
            if (paused) {
                // The copy is needed because the looper recycles msg once dispatch returns.
                held.add(Message.obtain(msg));
                return;
            }
        }
        super.dispatchMessage(msg);
    }
}
