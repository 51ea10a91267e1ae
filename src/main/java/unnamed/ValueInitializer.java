package unnamed;

/**
 * Creates the value of a new ValueHolder.
 */
interface ValueInitializer
{
	/**
	 * Gets the holder being filled, so the value can refer back to it.
	 */
	Object create(ValueHolder holder);
}
