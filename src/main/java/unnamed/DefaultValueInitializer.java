/*
 * Initializer whose create ignores the holder and always returns null.
 */
package unnamed;

class DefaultValueInitializer implements ValueInitializer
{
	@Override
	public Object create(final ValueHolder holder)
	{
		return null;
	}
}
