package protocol

import android.graphics.Bitmap
import bitmap.BitmapStore
import buffer.ByteBufferWriter
import java.io.EOFException
import okhttp3.Protocol

/**
 * Selects and encodes ALPN protocol names. Its [BitmapListener] callbacks do nothing.
 */
class AlpnProtocols : BitmapListener{

  override fun onBitmap(bitmap: Bitmap, store: BitmapStore) {}

  override fun onComplete() {}

  companion object{
    /** Returns the protocol names, skipping HTTP/1.0. */
    @JvmStatic
    fun protocolNames(protocols: List<Protocol>): ArrayList<String> =
      protocols.filterNot ({ it == Protocol.HTTP_1_0}).mapTo(ArrayList()) { it.protocol }

    /**
     * Returns ALPN's binary encoded representation of `protocols`: each name is written
     * after a single byte holding its length.
     */
    @JvmStatic
    @Throws(EOFException::class)
    fun encodeProtocols(protocols: List<Protocol>):ByteArray {
      val result = ByteBufferWriter().apply {
        for (protocol in AlpnProtocols.protocolNames(protocols)) {
          // The length byte comes before the name: "h2" is written as 2, 'h', '2', and "http/1.1"
          // as 8 followed by its eight bytes.
          writeByte(protocol.length)
          writeUtf8(protocol)
        }
      }
      // Reads back everything written, so the array holds exactly the length-prefixed names.
      return result.readByteArray(result.size)
    }

    /** Returns true if the VM reports its name as "Dalvik". */
    @JvmStatic
    fun isDalvik(): Boolean = "Dalvik" == System.getProperty("java.vm.name")
  }
}
