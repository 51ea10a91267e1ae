/*
 * BufferedWriter with an 8192-character buffer that writes the text null in place of a null
 * string.
 */
package unnamed;

import java.io.BufferedWriter;
import java.io.IOException;
import java.io.Writer;

final class NullSafeWriter extends BufferedWriter {

    final CrashHandler owner;

    public NullSafeWriter(CrashHandler owner, Writer writer){
        super(writer, 8 * 1024);
        this.owner = owner;
    }

    @Override
    public final void write(String str) throws IOException {
        super.write(str == null ? "null" : str);
    }

    @Override
    public final void write(String str, int offset, int count) throws IOException {
        // With a null string, offset and count index into the four-character text null, so they
        // must fit inside it.
        super.write(str == null ? "null" : str, offset, count);
    }
}
