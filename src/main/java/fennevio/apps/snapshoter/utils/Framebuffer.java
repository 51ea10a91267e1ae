package fennevio.apps.snapshoter.utils;

/**
 * A frame read from adbd: the header fields and the raw pixel bytes.
 */
public class Framebuffer {
    public int version;
    public int bpp;
    public int size;
    public int width;
    public int height;
    public int redOffset;
    public int redLength;
    public int greenOffset;
    public int greenLength;
    public int blueOffset;
    public int blueLength;
    public int alphaOffset;
    public int alphaLength;
    public byte[] data;
}
