/*
 * Builds a node provider by wrapping the ValueHolder in a NodeProviderBridgeImpl inside a
 * DelegatingNodeProvider.
 */
package unnamed;

final class BridgedNodeProviderFactory extends DefaultValueInitializer {

    @Override
    public final Object create(ValueHolder provider) {
        NodeProviderBridgeImpl bridge = new NodeProviderBridgeImpl(this, provider);
        return new DelegatingNodeProvider(bridge);
    }
}
