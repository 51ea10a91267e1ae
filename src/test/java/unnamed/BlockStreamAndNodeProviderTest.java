/*
 * Checks that a BlockInputStream reading a five-byte array in two-byte blocks returns full reads
 * and then -1 at the end, and that the provider from ValueHolder finds no nodes for a text search.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.accessibility.AccessibilityNodeProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BlockStreamAndNodeProviderTest {
	@Test
	public void blockStreamEndsWithMinusOne() throws Exception {
		final byte[] data = { 1, 2, 3, 4, 5 };
		BlockInputStream in = new BlockInputStream() {
			{
				dataSize = data.length;
				blockSize = 2;
			}

			@Override
			protected int readBlock(int blockIndex, byte[] buffer, int blockOffset, int size, int bufferOffset) {
				// Clamping the start to the array length makes a read past the end copy zero
				// bytes; block 1 at offset 1 gives from 3 and n at most 2.
				int from = Math.min(blockIndex * blockSize + blockOffset, data.length), n = Math.min(size, data.length - from);
				System.arraycopy(data, from, buffer, bufferOffset, n);
				return n;
			}
		};
		byte[] buffer = new byte[4];
		// The four-byte read spans blocks 0 and 1, leaving only byte 5.
		assertEquals(4, in.read(buffer));
		assertEquals(4, buffer[3]);
		assertEquals(5, in.read());
		assertEquals(-1, in.read());
		// Once the stream is used up, each read form must return -1, not 0.
		assertEquals(-1, in.read(buffer));
		assertEquals(-1, in.read(buffer, 0, 2));
	}

	@Test
	public void nodeProviderFindsNoVirtualNodes() {
		AccessibilityNodeProvider provider = (AccessibilityNodeProvider) new ValueHolder().getValue();
		assertTrue(provider.findAccessibilityNodeInfosByText("x", 0).isEmpty());
	}
}
