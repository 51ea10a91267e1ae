package unnamed;

import java.util.List;

/**
 * What a DelegatingNodeProvider asks of its delegate.
 */
interface NodeProviderBridge {
    boolean hasItems();

    List<Object> loadItems();

    Object getItem();
}
