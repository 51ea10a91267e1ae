/*
 * Wraps an accessibility node object and forwards addAction, setScrollable and setClassName to one
 * implementation chosen per class load from the SDK level. equals and hashCode follow the wrapped
 * node, so two wrappers around equal nodes behave as the same map key.
 */
package unnamed;

import android.os.Build;

public final class NodeInfoCompat {

    private static final NodeInfoBaseImpl impl;
    private final Object node;

    static {
    	      // Checked newest first: SDK 16 or above gets NodeInfoApi16Impl, 14 and 15 get
    	      // NodeInfoApi14Impl, and anything older gets the base implementation.
    	      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
    	  {
    	    impl = new NodeInfoApi16Impl();
    	  }
    	  else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    	  {
    	    impl = new NodeInfoApi14Impl();
    	  }
    	  else
    	  {
    	    impl = new NodeInfoBaseImpl();
    	  }
    }

    public NodeInfoCompat(Object node) {
    	this.node = node;
    }
    
    public final Object getNode()
    {
      return this.node;
    }
    
    public final void addAction(int action) {
    		impl.addAction(node, action);
  	}
    
    public final void setScrollable(boolean scrollable) {
		impl.setScrollable(node, scrollable);
	}
    
    public final void setClassName(CharSequence className) {
		impl.setClassName(node, className);
	}

    @Override
    public final int hashCode()
    {
      // A null node hashes to 0, which matches equals treating two wrappers with null nodes as
      // equal.
      int hash = 0;
      if (this.node != null) {
        hash = this.node.hashCode();
      }
      return hash;
    }
    
    @Override
    public final boolean equals(Object obj)
    {
      boolean result = true;
      if (this == obj) {
        return true;
      }
      
      if (obj == null) {
        return false;
      }
      
      if (getClass() != obj.getClass()) {
        return false;
      }
      NodeInfoCompat other = (NodeInfoCompat)obj;
      if (this.node == null)
      {
        if (other.node != null) {
        	result = false;
        }
      }
      else if (!this.node.equals(other.node)) {
    	  result = false;
      }
      return result;
    }
}
