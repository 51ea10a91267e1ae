package unnamed;

final class BridgedNodeProviderFactory extends NodeProviderFactory {

    @Override
    public final Object create(NodeProvider provider) {
        // Wraps the provider in a bridge that points back to this factory.
        NodeProviderBridgeImpl bridge = new NodeProviderBridgeImpl(this, provider);
        return new NodeProviderWrapper(bridge);
    }
}
