/*
 * Exposes a one-element static codec array that holds the default key block.
 */
package downloader;

final class CipherTableD
{
  static final ByteCodec[] entries = { new DefaultKeyBytes(ByteCodec.fromString("")) };
}
