package unnamed;

/**
 * One block step over two byte arrays, implemented by BitslicedCipher and BlockCipherEngine.
 */
public interface BlockCipher {

    void processBlock(byte[] in, byte[] out);
}
