/*
 * Exposes a static array of two codec entries, built when the class initializes.
 */
package downloader;

final class CipherTableB
{
  static final ByteCodec[] entries = { new TableBFirstBytes(ByteCodec.fromString("")), new TableBSecondBytes(ByteCodec.fromString("")) };
}
