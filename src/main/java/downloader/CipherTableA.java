/*
 * Exposes a static array of two codec entries, built when the class initializes.
 */
package downloader;

final class CipherTableA
{
  static final ByteCodec[] entries = { new TableAFirstBytes(ByteCodec.fromString("")), new TableASecondBytes(ByteCodec.fromString("")) };
}
