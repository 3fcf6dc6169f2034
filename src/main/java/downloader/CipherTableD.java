package downloader;

final class CipherTableD
{
  static final ByteCodec[] entries = { new TableDBytes(ByteCodec.fromString("")) };
}
