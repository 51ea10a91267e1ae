/*
 * Turns data stored as fixed-size blocks into a sequential InputStream. Subclasses supply
 * readBlock, and readBlocks maps a byte position in the data to a block index and an offset inside
 * that block. The private position is the read cursor shared by read, read(byte[]) and skip.
 * unpackTo reads the stream as a zip archive and writes out its first entry.
 */
package unnamed;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipInputStream;

/**
 * InputStream that reads its data as a sequence of fixed-size blocks
 */
public abstract class BlockInputStream extends InputStream 
{
	protected int dataSize;
	/**
	 * Block length in bytes. It must be positive before any read, because readBlocks divides by
	 * it, and unpackTo uses it for both buffer sizes.
	 */
	protected int blockSize;
	
	private int position = 0;
		
	public int getDataSize() 
	{
		return dataSize;
	}	
	
	/**
	 * Copies bytes from block blockIndex, starting at blockOffset, into buffer at bufferOffset and
	 * returns the count. readBlocks treats a return of 0 as the end of the data.
	 */
	protected abstract int readBlock(int blockIndex, byte[] buffer, int blockOffset, int blockSize, int bufferOffset);
	
	/**
	 * offset is a position in the data, not in buffer. With blockSize 4096, offset 5000 and length
	 * 8000, block 1 from offset 904 gives 3192 bytes, block 2 gives 4096 and block 3 gives the
	 * last 712. Each following block is requested from its start, whatever count the previous call
	 * returned.
	 */
	private int readBlocks(byte[] buffer, int offset, int length)
	{
		int i = offset / blockSize, blockOffset = offset - blockSize*i;
		int readSize = 0, block = i, blockBytesRead;
		
		// copy from blocks
		while (readSize < length) 
		{
			blockBytesRead = readBlock(block, buffer, blockOffset, 
						(blockSize - blockOffset > length - readSize) ? 
								length - readSize : blockSize - blockOffset, readSize);
			
			if (blockBytesRead == 0)
				break;
			
			readSize += blockBytesRead;			
			block++;
			blockOffset = 0;
		}
		
		return readSize;
	}
	
	@Override
	public int read()  
	{
		byte[] buffer = new byte[1];
		if (readBlocks(buffer, position++, 1) == 0)
			return -1;
	    // Masking maps the signed byte to 0..255, so a data byte can never equal the -1 end
	    // marker.
	    return buffer[0] & 0xFF;
	}

	@Override
	public int available()  
	{
		return 0;
	}

	@Override
	public void close() throws IOException  
	{
		super.close();
	}

	@Override
	public void mark(int readLimit) { }

	@Override
	public boolean markSupported() 
	{
	    return false;
	}


	/**
	 * position advances only by the bytes actually read; -1 once no data remains.
	 */
	@Override
	public int read(byte[] buffer)  
	{
		int bytesRead = readBlocks(buffer, position, buffer.length);
		position += bytesRead;
		return bytesRead == 0 && buffer.length > 0 ? -1 : bytesRead;
	}

	@Override
	public int read(byte[] buffer, int offset, int length) throws IOException  
	{
	    // InputStream's default builds the result from repeated read() calls, so position advances
	    // one byte at a time.
	    return super.read(buffer, offset, length);
	}

	@Override
	public void reset() throws IOException 
	{
		throw new IOException("Unsupported operation");
	}

	@Override
	public long skip(long n)  
	{
	    // Moves the cursor by n without checking it against the data length and reports all n
	    // bytes as skipped.
	    position += n;
	    return n;
	}
	
    /**
     * The name comes from System.nanoTime and the file itself is not created. If that fails, a
     * created temp file "lib*.so" is used, and after that a fixed name.
     */
    public static File getTempFile(File parentDir)
    {
	File res = null;
	try
	{
	    do
	    {
		String fileName = Long.toString(System.nanoTime());
		res = new File(parentDir, fileName);
	    }
	    while (res.exists());
	}
	catch(Exception e)
	{
	    try
	    {
		res = File.createTempFile("lib", ".so", parentDir);		
	    }
	    catch(Exception tempFileError)
	    {
		try
		{
		    res = new File(parentDir, "libnative_tmp.so");
		}
		catch(Exception fixedNameError)
		{
		    Logger.assertFail("Assertion wtf");
		    res = null;
		}
	    }
	}


	return res;
    }
	
    /**
     * Only the first zip entry is extracted into resFile. The method returns true only if resFile
     * exists afterwards; any failure is logged and gives false.
     */
    public boolean unpackTo(File resFile)
    {
	boolean success = false;
	BufferedInputStream streamIn = null;
	FileOutputStream streamOut = null;
	ZipInputStream streamZip = null;


	try
	{
	    streamIn = new BufferedInputStream(this, blockSize);
	    streamZip =  new ZipInputStream(streamIn);
	    streamOut = new FileOutputStream(resFile);

	    if (streamZip.getNextEntry() == null)
		throw new Exception("Zip stream error");

	    byte[] buf = new byte[blockSize];
	    // ZipInputStream returns -1 at the end of the current entry, which ends the copy.
	    for (int read = streamZip.read(buf); read > 0; 
		    read = streamZip.read(buf))
	    {
		streamOut.write(buf, 0, read);
	    }

	    if (resFile != null && resFile.exists())
		success = true;
	    else
		throw new Exception("File not found");
	}
	catch(Exception e)
	{
	    Logger.e("Error unpacking ib stream", e);
	    success = false;
	}
	finally
	{
	    if (streamIn != null)
	    {
		try
		{
		    streamIn.close();
		}
		catch(Exception e)
		{
		    Logger.e("Error unpacking ib stream", e);
		}
	    }

	    if (streamOut != null)
	    {
		try
		{
		    streamOut.close();
		}
		catch(Exception e)
		{
		    Logger.e("Error unpacking ib stream", e);
		}
	    }

	    if (streamZip != null)
	    {
		try
		{
		    streamZip.close();
		}
		catch(Exception e)
		{
		    Logger.e("Error unpacking ib stream", e);
		}
	    }
	} // finally		

	return success;

    }
}
