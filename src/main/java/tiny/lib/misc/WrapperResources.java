package tiny.lib.misc;

import android.content.res.Resources;

/**
 * Wrapper resources that the wrapper
 * application may use instead of the default ones.
 */
public final class WrapperResources extends Resources {
    /**
     * Passes no asset manager to Resources.
     */
    protected WrapperResources() {
        super(null);
    }
}
