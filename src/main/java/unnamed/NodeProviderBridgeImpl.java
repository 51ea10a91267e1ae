package unnamed;

import java.util.ArrayList;
import java.util.List;

final class NodeProviderBridgeImpl implements NodeProviderBridge {

    final BridgedNodeProviderFactory factory;
    final NodeProvider provider;

    NodeProviderBridgeImpl(BridgedNodeProviderFactory factory, NodeProvider provider){
        this.factory = factory;
        this.provider = provider;
    }

    @Override
    public boolean hasItems() {
        // Calls static NodeProvider methods; the provider field is not used.
        return NodeProvider.hasItems();
    }

    @Override
    public List<Object> loadItems() {

        NodeProvider.loadItems();
        List<NodeInfoCompat> children = null;
        List<Object> objects = new ArrayList<Object>();

        for(int i = 0, size = children.size(); i < size; i++) {
            objects.add(children.get(i).getNode());
        }
        return objects;
    }

    @Override
    public Object getItem() {
        NodeProvider.getItem();
        return null;
    }
}
