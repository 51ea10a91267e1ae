/*
 * Handles messages on the worker thread. For what 1, the owner's filter decides, from arg1,
 * whether to dispatch the value now, repost it after the interval, or drop it. Any other what
 * returns false and calls onIdle.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

final class WorkerThreadCallback implements Handler.Callback {

    private ThrottledWorker owner;

    public WorkerThreadCallback(ThrottledWorker owner) {
        this.owner = owner;
    }


    @Override
    public final boolean handleMessage(Message msg) {
        boolean processed = true;
        switch (msg.what) {
            case 1: {
                // With no filter set, the message counts as handled and is dropped.
                if (owner.filter != null) {
                    int state = owner.filter.delayFor(msg.arg1);
                    if (state == 2) {
                        owner.dispatchMessage(msg.arg1);

                    } else if (state == 1) {
                        // Reposts a copy because a handled Message is recycled after handleMessage
                        // returns. Example: if the filter returns 1 twice and then 2, the value is
                        // dispatched about 600 ms later.
                        owner.threadHandler().sendMessageDelayed(
                                owner.threadHandler().obtainMessage(msg.what,
                                        msg.arg1, msg.arg2, msg.obj), owner.getInterval());
                    }

                }

            }
            break;


            default:
                processed = false;
                owner.onIdle();
                break;
        }
        return processed;
    }
}
