package unnamed;

/**
 * A ValueBase that also carries a raw byte array, kept as given.
 */
public final class BytesValue extends ValueBase {
	public final byte[] payload;
	
	public BytesValue(ValueBase base, byte[] payload) {
		super(base);
		
		this.payload = payload;
	}	
}
