package unnamed;

/**
 * A ConfigEntry that also carries a raw byte array, kept as given.
 */
public final class BytesValue extends ConfigEntry {
	public final byte[] payload;
	
	public BytesValue(ConfigEntry base, byte[] payload) {
		super(base);
		
		this.payload = payload;
	}	
}
