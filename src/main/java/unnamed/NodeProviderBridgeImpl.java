/*
 * Answers node-provider queries through static ValueHolder lookups. loadItems unwraps each
 * NodeInfoCompat into the raw node it holds.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

final class NodeProviderBridgeImpl implements NodeProviderBridge {

    final BridgedNodeProviderFactory factory;
    final ValueHolder provider;

    NodeProviderBridgeImpl(BridgedNodeProviderFactory factory, ValueHolder provider){
        this.factory = factory;
        this.provider = provider;
    }

    @Override
    public boolean hasItems() {
        // Calls static ValueHolder methods; the provider field is not used.
        return ValueHolder.hasDefault();
    }

    @Override
    public List<Object> loadItems() {

        List<NodeInfoCompat> children = ValueHolder.getAll();
        List<Object> objects = new ArrayList<Object>();

        // A null list from getAll gives an empty result instead of failing, and size is read once
        // before the loop.
        for(int i = 0, size = children == null ? 0 : children.size(); i < size; i++) {
            objects.add(children.get(i).getNode());
        }
        return objects;
    }

    @Override
    public Object getItem() {
        ValueHolder.getDefaultId();
        return null;
    }
}
