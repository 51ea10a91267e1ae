/*
 * Casts the node to AccessibilityNodeInfo and forwards addAction, setClassName and setScrollable
 * to it; a node of any other type throws ClassCastException.
 */
package unnamed;

import android.view.accessibility.AccessibilityNodeInfo;

class NodeInfoApi14Impl
  extends NodeInfoBaseImpl
{
  @Override
  public final void addAction(Object node, int action)
  {
    ((AccessibilityNodeInfo)node).addAction(action);
  }
  
  @Override
  public final void setClassName(Object node, CharSequence className)
  {
    ((AccessibilityNodeInfo)node).setClassName(className);
  }
  
  @Override
  public final void setScrollable(Object node, boolean scrollable)
  {
    ((AccessibilityNodeInfo)node).setScrollable(scrollable);
  }
}
