/*
 * Exposes two key byte blocks as a static codec array, built at class initialization.
 */
package downloader;

final class CipherTableC
{
  static final ByteCodec[] entries = { new FirstKeyBytes(ByteCodec.fromString("")), new SecondKeyBytes(ByteCodec.fromString("")) };
}
