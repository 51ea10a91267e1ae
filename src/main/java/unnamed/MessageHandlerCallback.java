package unnamed;

import android.os.Handler;
import android.os.Message;

/**
 * Main-thread side of a ThrottledWorker: hands each posted message (what = 2) to the filter.
 */
final class MessageHandlerCallback implements Handler.Callback {

    private ThrottledWorker owner;

    public MessageHandlerCallback(ThrottledWorker owner) {
        this.owner = owner;
    }

    @Override
    public final boolean handleMessage(Message msg) {
        // Returning false lets the handler's own handleMessage receive other messages.
        if (msg.what != 2) {
            return false;
        }
        // A message that arrives while no filter is set is consumed and lost.
        if (owner.filter != null) {
            owner.filter.decide(msg.arg1);
        }
        return true;
    }
}
