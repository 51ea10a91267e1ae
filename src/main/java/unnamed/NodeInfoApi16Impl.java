/*
 * Adds nothing; it inherits every node operation from NodeInfoApi14Impl.
 */
package unnamed;

final class NodeInfoApi16Impl extends NodeInfoApi14Impl {}
