/*
 * Exposes a NodeProviderBridge as a platform AccessibilityNodeProvider: node creation, text search
 * and action handling each call one delegate method. The view id, text, action and arguments the
 * platform supplies are not passed on.
 */
package unnamed;

import android.os.Bundle;
import android.view.accessibility.AccessibilityNodeInfo;
import android.view.accessibility.AccessibilityNodeProvider;

import java.util.List;

final class DelegatingNodeProvider extends AccessibilityNodeProvider {
	final NodeProviderBridge delegate;
	
	DelegatingNodeProvider(NodeProviderBridge delegate) {
		this.delegate = delegate;
	}
	
	@Override
	public final AccessibilityNodeInfo createAccessibilityNodeInfo(int virtualViewId) {
		delegate.getItem();

		return null;
	}

	@Override
	public final List findAccessibilityNodeInfosByText(String text, int virtualViewId) {
		return delegate.loadItems();
	}

	@Override
	public final boolean performAction(int virtualViewId, int action, Bundle arguments) {
		return delegate.hasItems();
	}
}
